/*
 * Wires the shared ad-network fragment to myTarget. A single yes/no consent decision sets both its
 * general and its CCPA consent, and the testing flag toggles the SDK's debug mode.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy

@Keep
internal class MyTargetFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.MYTARGET, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = ConsentSetter
    override val enableTesting: (Boolean) -> Unit = DebugSetter

    private object ConsentSetter : (Boolean) -> Unit {
        override fun invoke(consent: Boolean) {
            MyTargetPrivacy.setUserConsent(consent)
            // The same flag serves as CCPA consent, so refusing consent also opts out under CCPA.
            MyTargetPrivacy.setCcpaUserConsent(consent)
        }
    }

    private object DebugSetter : (Boolean) -> Unit {
        override fun invoke(enableTesting: Boolean) {
            MyTargetManager.setDebugMode(enableTesting)
        }
    }
}
