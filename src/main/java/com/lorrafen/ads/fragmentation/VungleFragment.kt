/*
 * Maps a yes/no consent decision to Vungle's opted-in or opted-out status and applies that one
 * status to both GDPR-style consent and CCPA. No testing switch is overridden, so only consent
 * reaches the SDK from here.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.vungle.warren.Vungle

@Keep
internal class VungleFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.VUNGLE, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = ConsentSetter

    private object ConsentSetter : (Boolean) -> Unit {
        override fun invoke(consent: Boolean) {
            val vungleConsent = if (consent) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT
            Vungle.updateConsentStatus(vungleConsent, "")
            Vungle.updateCCPAStatus(vungleConsent)
        }
    }
}
