/*
 * Applies IAB-style consent to TTAdSdk by turning whether GDPR and CCPA apply into the integer
 * flags the SDK takes; no testing switch is overridden.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import app.consent.AdsConsent
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorrafen.ads.AdNetwork

@Keep
internal class TikTokFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.TIKTOK, context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = ConsentSetter

    private object ConsentSetter : (AdsConsent) -> Unit {
        override fun invoke(consent: AdsConsent) {
            with(consent) {
                // true maps to 1 and false to 0; the TCF and CCPA strings are not passed on.
                TTAdSdk.setGdpr(if (isGdprApplies) 1 else 0)
                TTAdSdk.setCCPA(if (isCcpaApplies) 1 else 0)
            }
        }
    }
}
