/*
 * Singleton that wires up consent and serves it through ConsentFacade. Construction builds a
 * ConsentModule from app services, then a stack-based consent navigator that drives a buffered
 * navigator and reports impressions through the module's two applies sources. Most accessors
 * forward to the module's session, sync, locale or consentSources parts, and the show methods open
 * consent screens on the resumed activity.
 */
package app.consent

import app.adid.AdIdProvider
import ads.AdsConsentController
import android.content.Context
import com.lorrafen.consent2.ui.consent.ConsentActivity
import app.events3.CompositeEventContributor
import app.device.DeviceInfo
import app.consent6.ConsentModule
import app.consent.utils.StringProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import activity.lifecycle.ActivityProvider
import app.navigation.BufferedNavigator
import app.navigation.Navigator
import app.navigation.NavigatorHolder
import app.network.ConnectionManager
import app.provider.ProviderHolder
import consent.region.AppliesProvider
import consent.navigation.ConsentFlow
import consent.navigation.ConsentImpressionTracker
import consent.navigation.ConsentNavigator
import consent.navigation.StackConsentNavigator
import app.services.AppServices
import app.singleton.SingletonHolder
import consent.region.AppliesProvider as AdsStatus
import analytics4.AnalyticsManager
import app.android.isActivityDead

class ConsentManager private constructor(context: Context) : ConsentFacade {

    val adsStatus: AdsStatus
        get() = component.session

    /**
     * Must stay above component, whose initializer passes it to the module.
     */
    private val activityHolder: ActivityProvider = AppServices.provideStorage()
    /**
     * Must also stay above consentDispatcher, which reaches it through the consentModule getter.
     */
    private val component: ConsentModule =
        ConsentModule(
            context,
            this,
            ConnectionManager.getInstance(context),
            AdIdProvider.getInstance(context),
            AppServices.provideCache(),
            activityHolder,
            AppServices.provideLocal(),
            AnalyticsManager.getInstance(),
            DeviceInfo(context),
        )

    /**
     * consentSink and consentSource are one object, the buffered navigator, typed as a
     * NavigatorHolder and then cast to Navigator for the dispatcher.
     */
    private val consentSink: BufferedNavigator = BufferedNavigator()
    internal val consentSource: NavigatorHolder = consentSink
    /**
     * Impression tracking gets a composite of the applies and appliesAlt sources plus the
     * analytics manager.
     */
    internal val consentDispatcher: ConsentNavigator =
        StackConsentNavigator(
            consentSource as Navigator,
            ConsentImpressionTracker(
                CompositeEventContributor(
                    setOf(consentModule.consentSources.applies, consentModule.consentSources.appliesAlt)
                ),
                AnalyticsManager.getInstance()
            )
        )
    /**
     * Same object as consentDispatcher, exposed only through its ConsentFlow type.
     */
    val consentRouter: ConsentFlow = consentDispatcher

    /**
     * A PublishSubject keeps no last value, so getStateFlow subscribers see only signals sent
     * after they subscribe.
     */
    val subject: Subject<Unit> = PublishSubject.create()

    /**
     * The constructor is private, so instances come only from this holder, which is given the
     * constructor reference.
     */
    companion object : SingletonHolder<ConsentManager, Context>(::ConsentManager) {
        fun get(): ConsentManager = super.getInstance()
    }

    override fun addListener(handler: ProviderHolder) {
        controller.addListener(handler)
    }

    override fun getConsentState(): Observable<AdsConsent> = component.sync.getConsentState()
    override fun getConsentEvents(): Completable = component.sync.getConsentEvents()

    internal val consentModule: ConsentModule
        get() = component

    /**
     * Resolves the consent screens' strings.
     */
    internal val consentScreen: StringProvider
        get() = component.locale

    /**
     * Returns the same session object as adsStatus.
     */
    val appliesProvider: AppliesProvider
        get() = component.session

    val controller: ConsentController
        get() = component.sync

    /**
     * The composite of the consent state contributors that the module builds.
     */
    override val networkConfig: AdsConsentController
        get() = component.consentSources.applies

    override fun getStateFlow(): Observable<Unit> = subject

    /**
     * Each show method acts only on the resumed activity; when none is resumed or isActivityDead
     * is true, the call does nothing and reports nothing.
     */
    override fun showConsent() {
        val activity = activityHolder.resumedActivity
        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.openTerms(activity)
        }
    }

    override fun showPrivacyOptions() {
        val activity = activityHolder.resumedActivity
        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.openPrivacyPolicy(activity)
        }
    }

    override fun showCcpaOptions() {
        val activity = activityHolder.resumedActivity
        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.openPrivacySettings(activity)
        }
    }

    /**
     * Not part of ConsentFacade, so callers need the ConsentManager type to open the update
     * screen.
     */
    fun showSettings() {
        val activity = activityHolder.resumedActivity
        if (activity != null && !activity.isActivityDead()) {
            ConsentActivity.openUpdate(activity)
        }
    }

}
