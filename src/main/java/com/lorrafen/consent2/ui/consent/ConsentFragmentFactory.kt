/*
 * Builds the consent flow's fragments with their constructor dependencies, all taken from one
 * ConsentManager, so they can be recreated by class name. Every navigator wraps the same
 * consent.consentRouter, and each view model factory gets consent.controller as its consent
 * manager. Some fragments take a ready ViewModel factory; others take a lambda that the fragment
 * calls with an owner to build the factory. Any class name not listed falls back to
 * FragmentFactory's default instantiation.
 */
package com.lorrafen.consent2.ui.consent

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import analytics4.EventConsumer
import app.analytics5.AnalyticsEventLogger
import app.consent.ConsentManager
import app.consent.gdpr.GdprTracker
import app.consent4.ConsentNavigatorImpl
import app.consent9.ConsentActionLogger
import app.consent9.ConsentActions
import app.events3.CompositeEventContributor
import app.consent11.ConsentRouter
import consent.adprefs.DefaultAdPrefsItemMapper
import navigation.NavigableImpl
import navigation2.RouterImpl
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersViewModelFactory
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreViewModelFactory
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesViewModelFactory
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestViewModelFactory
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsViewModelFactory

class ConsentFragmentFactory(
    private val context: Context,
    private val consent: ConsentManager,
    private val analytics: EventConsumer
) : FragmentFactory() {

    /**
     * One logger instance per factory, shared by the Purposes and Partners screens.
     */
    private val adPrefsLogger: ConsentActions =
        ConsentActionLogger(consent.networkConfig, analytics)

    /**
     * Matching is on the exact class name, so a subclass of any listed fragment goes to the
     * default branch.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            // The fragment calls this lambda with an owner when it needs its factory. Tracking for
            // this screen goes through GdprTracker rather than the shared ad-preferences logger.
            ConsentRequestFragment::class.java.name -> {
                ConsentRequestFragment { owner ->
                    ConsentRequestViewModelFactory(
                        owner = owner,
                        navigator = ConsentNavigatorImpl(consent.consentRouter),
                        consentManager = consent.controller,
                        consentLogger = GdprTracker(consent.networkConfig, analytics),
                        resourceProvider = consent.consentScreen
                    )
                }
            }
            // The browser gets its navigator and screen resources directly, without a view model
            // factory.
            BrowserFragment::class.java.name -> {
                BrowserFragment(
                    navigator = NavigableImpl(consent.consentRouter),
                    resourceProvider = consent.consentScreen
                )
            }
            PrivacySettingsFragment::class.java.name -> {
                PrivacySettingsFragment(
                    PrivacySettingsViewModelFactory(
                        context = context,
                        consentManager = consent.controller,
                        openSupportAction = {
                            consent.subject.onNext(Unit)
                        },
                        navigator = RouterImpl(consent.consentRouter),
                        // The app, user, session and device contributors this logger was given are
                        // not in the tree; the consent state contributor fills the events instead.
                        logger = AnalyticsEventLogger(
                            analytics = analytics,
                            consentInfoProvider = CompositeEventContributor(
                                setOf(consent.networkConfig)
                            )
                        ),
                        appliesProvider = consent.adsStatus,
                        resourceProvider = consent.consentScreen
                    )
                )
            }
            PurposesFragment::class.java.name -> {
                // Screen items are mapped by DefaultAdPrefsItemMapper, and actions are logged
                // through the shared adPrefsLogger.
                PurposesFragment { owner ->
                    PurposesViewModelFactory(
                        owner = owner,
                        consentManager = consent.controller,
                        navigator = ConsentRouter(consent.consentRouter),
                        uiConfig = DefaultAdPrefsItemMapper(),
                        logger = adPrefsLogger
                    )
                }
            }
            PartnersFragment::class.java.name -> {
                PartnersFragment(
                    PartnersViewModelFactory(
                        navigator = ConsentRouter(consent.consentRouter),
                        consentManager = consent.controller,
                        resourceProvider = consent.consentScreen,
                        logger = adPrefsLogger
                    )
                )
            }
            PurposeLearnMoreFragment::class.java.name -> {
                // Purpose data is read from the owner when the fragment builds its factory, not
                // when this factory runs.
                PurposeLearnMoreFragment { owner ->
                    PurposeLearnMoreViewModelFactory(
                        navigator = ConsentRouter(consent.consentRouter),
                        purposeData = owner.getPurposeData(),
                    )
                }
            }
            else -> super.instantiate(classLoader, className)
        }
    }
}
