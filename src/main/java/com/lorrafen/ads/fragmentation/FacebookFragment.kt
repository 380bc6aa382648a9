/*
 * Sets Facebook's data processing options from IAB consent and switches its debug build and test
 * mode together with one testing flag.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.facebook.ads.AdSettings
import app.consent.AdsConsent

@Keep
internal class FacebookFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.FACEBOOK, context = context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = { consent ->
        // Limited Data Use only when CCPA applies and the network has no consent.
        if (consent.isCcpaApplies && !consent.isNetworkEnabled(adNetwork.value)) {
            AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        } else {
            // Every other case, such as CCPA not applying or the network having consent, sets an
            // empty option list.
            AdSettings.setDataProcessingOptions(arrayOf())
        }
    }

    override val enableTesting: (Boolean) -> Unit = {
        AdSettings.setDebugBuild(it)
        AdSettings.setTestMode(it)
    }
}
