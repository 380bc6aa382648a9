package app.consent

import adid.AdIdRepository
import ads.AdsConsentController
import android.content.Context
import com.lorrafen.consent2.ui.consent.ConsentActivity
import app.events3.CompositeEventContributor
import app.device.DeviceInfo
import di.ConsentComponent
import app.consent6.ConsentModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import activity.lifecycle.ActivityProvider
import app.navigation.BufferedNavigator
import app.navigation.Navigator
import app.navigation.NavigatorHolder
import network.ConnectionManager
import app.provider.ProviderHolder
import consent.region.AppliesProvider
import consent.navigation.ConsentFlow
import consent.navigation.ConsentImpressionTracker
import consent.navigation.ConsentNavigator
import consent.navigation.StackConsentNavigator
import app.services.AppServices
import app.singleton.SingletonHolder
import status.AdsStatus
import analytics4.AnalyticsManager
import ui.isFinishingOrDestroyed

class ConsentManager private constructor(context: Context) : ConsentFacade {

    val adsStatus: AdsStatus
        get() = component.adsStatus

    /**
     * Declared before component, which needs it while being built.
     */
    private val activityHolder: ActivityProvider = AppServices.provideStorage()
    /**
     * Must stay above consentDispatcher, whose initializer reads component through consentModule;
     * properties initialize in declaration order.
     */
    private val component: ConsentComponent =
        ConsentComponent(
            context,
            this,
            ConnectionManager.getInstance(context),
            AdIdRepository.instance,
            AppServices.provideCache(),
            activityHolder,
            AppServices.provideLocal(),
            AnalyticsManager.getInstance(),
            DeviceInfo(context),
        )

    private val consentSink: BufferedNavigator = BufferedNavigator()
    /**
     * Same object as consentSink, exposed under the holder type.
     */
    internal val consentSource: NavigatorHolder = consentSink
    /**
     * The cast succeeds only while BufferedNavigator is also a Navigator.
     */
    internal val consentDispatcher: ConsentNavigator =
        StackConsentNavigator(
            consentSource as Navigator,
            ConsentImpressionTracker(
                CompositeEventContributor(
                    setOf(consentModule.eventContributor, consentModule.extraEventContributor)
                ),
                AnalyticsManager.getInstance()
            )
        )
    val consentRouter: ConsentFlow = consentDispatcher

    /**
     * A PublishSubject replays nothing, so getStateFlow subscribers see only later emissions.
     */
    val subject: Subject<Unit> = PublishSubject.create()

    /**
     * The constructor is private, so instances come only from this holder.
     */
    companion object : SingletonHolder<ConsentManager, Context>(::ConsentManager) {
        fun get(): ConsentManager = super.getInstance()
    }

    override fun addListener(handler: ProviderHolder) {
        controller.addListener(handler)
    }

    override fun getConsentState(): Observable<AdsConsent> = component.controller.getConsentState()
    override fun getConsentEvents(): Completable = component.controller.getConsentEvents()

    val consentModule: ConsentModule
        get() = component.lat

    val appliesProvider: AppliesProvider
        get() = component.appliesProvider

    val controller: ConsentController
        get() = component.controller

    /**
     * Reads the same component.lat object as consentModule.
     */
    override fun getNetworkConfig(): AdsConsentController = component.lat.adsConsentController

    override fun getStateFlow(): Observable<Unit> = subject

    /**
     * Skipped when there is no current activity or it is finishing or destroyed, since no screen
     * can start from it.
     */
    override fun showConsent() {
        val activity = activityHolder.currentActivity
        if (activity != null && !activity.isFinishingOrDestroyed()) {
            ConsentActivity.showConsent(activity)
        }
    }

    /**
     * Same activity guard as showConsent.
     */
    override fun showPrivacyOptions() {
        val activity = activityHolder.currentActivity
        if (activity != null && !activity.isFinishingOrDestroyed()) {
            ConsentActivity.showPrivacyOptions(activity)
        }
    }

    /**
     * Same activity guard as showConsent.
     */
    override fun showCcpaOptions() {
        val activity = activityHolder.currentActivity
        if (activity != null && !activity.isFinishingOrDestroyed()) {
            ConsentActivity.showCcpaOptions(activity)
        }
    }

    /**
     * Not part of ConsentFacade, so callers need ConsentManager itself.
     */
    fun showSettings() {
        val activity = activityHolder.currentActivity
        if (activity != null && !activity.isFinishingOrDestroyed()) {
            ConsentActivity.showSettings(activity)
        }
    }

}
