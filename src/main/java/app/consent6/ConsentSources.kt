/*
 * Wraps the LAT source, the region-applies provider and the easy, GDPR and CCPA sources in state
 * providers, each exposed as an EventContributor. Five of these providers are also bundled into a
 * CompositeConsentProvider. Property initializers and the init block run in order of appearance,
 * so every contributor already exists when applies is built.
 */
package app.consent6

import adtracking.LatSource
import app.ccpa.CcpaConsentHolder
import app.consent5.CcpaStateProvider
import app.consent5.CompositeConsentProvider
import app.consent5.EasyStateProvider
import app.consent5.GdprStateProvider
import app.consent5.LatStateProvider
import app.consent5.RegionDetectionProvider
import app.consent5.RegionStateProvider
import app.events3.EventContributor
import consent.gdpr.ConsentManager
import consent.region.AppliesProvider
import tracking.consent.ConsentStore

class ConsentSources(
    latProvider: LatSource,
    appliesProvider: AppliesProvider,
    easyManager: ConsentStore,
    gdprManager: ConsentManager,
    ccpaManager: CcpaConsentHolder
) {

    /**
     * Despite its name, ccpa wraps the LAT source; CCPA state is exposed through ccpaInfo.
     */
    val ccpa: EventContributor = LatStateProvider(latProvider)
    val applies: CompositeConsentProvider
    val appliesInfo: EventContributor = RegionStateProvider(appliesProvider)
    /**
     * appliesInfo and appliesAlt wrap the same AppliesProvider through different state providers.
     */
    val appliesAlt: EventContributor = RegionDetectionProvider(appliesProvider)

    val easy: EventContributor = EasyStateProvider(easyManager)
    val gdpr: EventContributor = GdprStateProvider(gdprManager)
    val ccpaInfo: EventContributor = CcpaStateProvider(ccpaManager)

    init {
        // Composite order is ccpa, appliesInfo, easy, gdpr, ccpaInfo; appliesAlt is not included.
        applies = CompositeConsentProvider(
            ccpa, appliesInfo, easy, gdpr, ccpaInfo
        )
    }

}
