/*
 * Hands IAB-style consent and a log-level switch to the Verizon ads SDK. Consent is layered onto
 * the SDK's current data-privacy object, and the result is written back.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import app.consent.AdsConsent
import com.lorrafen.ads.AdNetwork
import com.verizon.ads.DataPrivacy
import com.verizon.ads.VASAds

@Keep
internal class VerizonFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.VERIZON, context) {

    override val iabConsentConsumer: (consent: AdsConsent) -> Unit = ConsentSetter
    override val enableTesting: (Boolean) -> Unit = LogLevelSetter

    private object LogLevelSetter : (Boolean) -> Unit {
        override fun invoke(enableTesting: Boolean) {
            // When testing is on, logging is set to VERBOSE; when it is off, only ERROR-level
            // output remains.
            val logLevel: Int = if (enableTesting) Log.VERBOSE else Log.ERROR
            VASAds.setLogLevel(logLevel)
        }
    }

    private object ConsentSetter : (AdsConsent) -> Unit {
        override fun invoke(consent: AdsConsent) {
            // The builder is seeded with the SDK's current data privacy. It then takes GDPR scope
            // from isGdprApplies, the TCF string as GDPR consent, and the CCPA string, and is
            // built into the object set below.
            val dataPrivacy = DataPrivacy.Builder(VASAds.getDataPrivacy())
                .setGdprScope(consent.isGdprApplies)
                .setGdprConsent(consent.tcfString)
                .setCcpaPrivacy(consent.ccpaString)
                .build()
            VASAds.setDataPrivacy(dataPrivacy)
        }
    }
}
