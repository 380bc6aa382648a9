/*
 * Passes IAB-style consent and a log-level switch to InneractiveAdManager. Consent that arrives
 * before the fragment reports itself initialized is parked in consentAds. The initCompletable
 * subscription then replays it once initialization completes and clears it.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import app.consent.AdsConsent
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdManager

@Keep
internal class MiterixFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.MITERIX, context) {

    /**
     * Holds only the latest consent received before initialization, so a later early call
     * overwrites an earlier one.
     */
    private var consentAds: AdsConsent? = null

    init {
        // Apply consent that arrived before the SDK finished initializing
        initCompletable.subscribe {
            consentAds?.let { iabConsentConsumer(it) }
            // Clearing stops the same parked consent from being applied a second time.
            consentAds = null
        }
    }

    override val iabConsentConsumer: (AdsConsent) -> Unit = { consent ->
        if (isInitialized()) {
            InneractiveAdManager.setGdprConsent(consent.isNetworkEnabled(adNetwork.value))
            InneractiveAdManager.setGdprConsentString(consent.tcfString)
            InneractiveAdManager.setUSPrivacyString(consent.ccpaString)
        } else {
            consentAds = consent
        }
    }

    override val enableTesting: (Boolean) -> Unit = LogLevelSetter

    private object LogLevelSetter : (Boolean) -> Unit {
        override fun invoke(logLevelEnabled: Boolean) {
            val logLevel: Int = if (logLevelEnabled) Log.VERBOSE else Log.ERROR
            InneractiveAdManager.setLogLevel(logLevel)
        }
    }
}
