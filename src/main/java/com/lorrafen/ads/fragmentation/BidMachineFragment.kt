/*
 * Maps IAB consent onto BidMachine's GDPR flag, consent config and US privacy string, and ties
 * both its logging and test mode to one testing flag.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import app.consent.AdsConsent
import io.bidmachine.BidMachine

@Keep
internal class BidMachineFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.BIDMACHINE, context = context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = { consent ->
        val hasConsent = consent.isNetworkEnabled(adNetwork.value)
        BidMachine.setSubjectToGDPR(consent.isGdprApplies)
        val tcString = consent.tcfString
        BidMachine.setConsentConfig(hasConsent, tcString)
        BidMachine.setUSPrivacyString(consent.ccpaString)
    }

    override val enableTesting: (Boolean) -> Unit = {
        BidMachine.setLoggingEnabled(it)
        BidMachine.setTestMode(it)
    }
}
