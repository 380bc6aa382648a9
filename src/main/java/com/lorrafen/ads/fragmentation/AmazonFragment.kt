/*
 * Forwards the CCPA string to the shared US privacy setting and lets one flag switch Amazon's test
 * mode and logging together.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.amazon.device.ads.AdRegistration
import com.lorrafen.ads.AdNetwork
import app.consent.AdsConsent
import ad.consent.UsPrivacyString

@Keep
internal class AmazonFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.AMAZON, context = context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = { consent ->
        UsPrivacyString.setUsPrivacyString(consent.ccpaString ?: "")
    }

    override val enableTesting: (Boolean) -> Unit = {
        AdRegistration.enableTesting(it)
        AdRegistration.enableLogging(it)
    }
}
