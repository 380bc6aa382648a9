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
     * One logger is shared by the Purposes and Partners fragments for as long as this factory
     * lives.
     */
    private val adPrefsLogger: ConsentActions =
        ConsentActionLogger(consent.networkConfig, analytics)

    /**
     * The FragmentManager calls this both for new fragments and when it re-creates fragments from
     * saved state. Each call builds fresh dependencies from `consent`, so restored fragments are
     * wired the same way as new ones.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            ConsentRequestFragment::class.java.name -> {
                // The view model factory is given to the fragment as a lambda taking the owner, so
                // it is only built once the fragment can supply itself.
                ConsentRequestFragment { owner ->
                    ConsentRequestViewModelFactory(
                        owner = owner,
                        navigator = ConsentNavigatorImpl(consent.getConsentRouter()),
                        consentController = consent.getController(),
                        tracker = GdprTracker(consent.networkConfig, analytics),
                        consentStringProvider = consent.getConsentScreen()
                    )
                }
            }
            BrowserFragment::class.java.name -> {
                BrowserFragment(
                    navigable = NavigableImpl(consent.getConsentRouter()),
                    consentStringProvider = consent.getConsentScreen()
                )
            }
            PrivacySettingsFragment::class.java.name -> {
                PrivacySettingsFragment(
                    PrivacySettingsViewModelFactory(
                        context = context,
                        consentController = consent.getController(),
                        notifyConsentChange = {
                            consent.getConsentSubject().onNext(Unit)
                        },
                        router = RouterImpl(consent.getConsentRouter()),
                        analyticsLogger = AnalyticsEventLogger(
                            dispatcher = analytics,
                            eventContributor = CompositeEventContributor(
                                setOf(
                                    consent.component.appContributor(),
                                    consent.component.userContributor(),
                                    consent.component.sessionContributor(),
                                    consent.component.deviceContributor()
                                )
                            )
                        ),
                        adsStatus = consent.getAdsStatus(),
                        consentStringProvider = consent.getConsentScreen()
                    )
                )
            }
            PurposesFragment::class.java.name -> {
                PurposesFragment { owner ->
                    PurposesViewModelFactory(
                        owner = owner,
                        consentController = consent.getController(),
                        consentRouter = ConsentRouter(consent.getConsentRouter()),
                        itemMapper = DefaultAdPrefsItemMapper(),
                        trackerLogger = adPrefsLogger
                    )
                }
            }
            PartnersFragment::class.java.name -> {
                PartnersFragment(
                    PartnersViewModelFactory(
                        router = ConsentRouter(consent.getConsentRouter()),
                        consentController = consent.getController(),
                        consentStringProvider = consent.getConsentScreen(),
                        trackerLogger = adPrefsLogger
                    )
                )
            }
            PurposeLearnMoreFragment::class.java.name -> {
                PurposeLearnMoreFragment { owner ->
                    PurposeLearnMoreViewModelFactory(
                        router = ConsentRouter(consent.getConsentRouter()),
                        purposeId = owner.purposeData,
                    )
                }
            }
            else -> super.instantiate(classLoader, className)
        }
    }
}
