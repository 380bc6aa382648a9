/*
 * Passes IAB consent to the AdMob side as a restriction flag string plus the CCPA string. The
 * testing and boolean consent hooks stay at the base class's null defaults.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import app.consent.AdsConsent
import ad.consent.ConsentExtras

@Keep
internal class AdMobFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.ADMOB, context = context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = { consent ->
        // 1 when the network has no consent, 0 otherwise.
        val restricted = if (!consent.isNetworkEnabled(adNetwork.value)) 1 else 0
        ConsentExtras.setConsent(restricted.toString(), consent.ccpaString)
    }
}
