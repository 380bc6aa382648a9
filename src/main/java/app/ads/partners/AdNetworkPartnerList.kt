/*
 * Builds the ad partner lists once, at construction, by reading the AdNetwork enum through
 * reflection and sorting each consentable constant into either the IAB list or the boolean list.
 * It then compares the enum's static VERSION with the stored preference, saves the higher value
 * and signals observers through a one-shot Maybe. Any reflection or cast failure is caught and
 * logged as a warning, and entries added before the failure stay in the lists.
 */
package app.ads.partners

import com.lorrafen.ads.AdNetwork
import consent3.ConsentModule
import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject

/**
 * Extract [AdNetwork] ad partner list info using reflection.
 */
// "rawtypes", "unchecked" - loose type checking for reflection-based code.
@Suppress("rawtypes", "unchecked", "BooleanLiteralArgument")
class AdNetworkPartnerList(
    private val settings: AdsSettings
) : AdsPartnerList {

    /**
     * Terminates exactly once in init: success when the version rose, completion otherwise; as a
     * MaybeSubject it replays that result to later subscribers.
     */
    private val updates = MaybeSubject.create<Unit>()

    /**
     * Filled only during init; the getters hand out these mutable lists directly.
     */
    private val boolPartners = mutableListOf<AdsBoolPartnerData>()
    private val iabPartners = mutableListOf<AdsIabPartnerData>()

    override fun getBoolPartners(): List<AdsBoolPartnerData> = boolPartners

    override fun getIabPartners(): List<AdsIabPartnerData> = iabPartners

    override fun observeUpdates(): Maybe<Unit> = updates

    /**
     * Partners are collected before the version check, so the lists are complete by the time the
     * update signal is emitted.
     */
    init {
        runCatching {
            val adNetworkClass = AdNetwork::class.java
            val versionField = adNetworkClass.getField("VERSION")

            val isConsentableMethod = adNetworkClass.getMethod("isConsentable")
            val isIabPartnerMethod = adNetworkClass.getMethod("isIabPartner")

            val getValueMethod = adNetworkClass.getMethod("getValue")
            val getTitleResIdMethod = adNetworkClass.getMethod("getTitleResId")
            val getDescriptionResIdMethod = adNetworkClass.getMethod("getDescriptionResId")
            val getPrivacyPoliceUrlMethod = adNetworkClass.getMethod("getPrivacyPolicyUrl")

            val getIabVendorIdMethod = adNetworkClass.getMethod("getIabVendorId")

            (adNetworkClass.enumConstants as Array<Any>)
                .filter { op -> isConsentableMethod.invoke(op) as Boolean }
                .forEach { op ->
                    if (isIabPartnerMethod.invoke(op) as Boolean) {
                        iabPartners += AdsIabPartnerData(
                            name = getValueMethod.invoke(op) as String,
                            vendorId = getIabVendorIdMethod.invoke(op) as Int
                        )
                    }else {
                        boolPartners += AdsBoolPartnerData(
                            name = getValueMethod.invoke(op) as String,
                            titleResId = getTitleResIdMethod.invoke(op) as Int,
                            descriptionResId = getDescriptionResIdMethod.invoke(op) as Int,
                            privacyPolicyUrl = getPrivacyPoliceUrlMethod.invoke(op) as String,
                        )
                    }
                }

            // A null receiver is passed because VERSION is read as a static field.
            val version = versionField.getInt(null)

            val currentVersion = settings.adsPartnerListVersion.get()
            // Example: stored 3 and VERSION 4 store 4 and emit success; VERSION 3 or lower only
            // completes.
            if (version > currentVersion) {
                settings.adsPartnerListVersion.set(version)
                updates.onSuccess(Unit)
            } else {
                updates.onComplete()
            }

            ConsentModule.instance.debug("Ads partner list info extracted, " +
                "version=$version, " +
                "bool partners count=${boolPartners.size}, " +
                "iab partners count=${iabPartners.size}, ")
        }.onFailure {
            // Only the exception message is logged, and the stored version stays unchanged.
            ConsentModule.instance.warning("Can't extract ads partner list info: ${it.message}")
        }

    }
}
