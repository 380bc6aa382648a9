/*
 * Connects the shared ad-network fragment to Unity Ads. Consent is written as MetaData bound to
 * the constructor's Context, and the testing flag toggles the SDK's debug mode.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

@Keep
internal class UnityFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.UNITY, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = ConsentSetter(context)
    override val enableTesting: (Boolean) -> Unit = DebugSetter

    private class ConsentSetter(private val context: Context) : (Boolean) -> Unit {
        override fun invoke(consent: Boolean) {
            // A new MetaData object is built on each call, and the same flag fills both consent
            // keys. commit() comes after both set calls so that both entries are included.
            MetaData(context).apply {
                set("gdpr.consent", consent)
                set("privacy.consent", consent)
                commit()
            }
        }
    }

    private object DebugSetter : (Boolean) -> Unit {
        override fun invoke(enableTesting: Boolean) {
            UnityAds.setDebugMode(enableTesting)
        }
    }
}
