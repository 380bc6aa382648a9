/*
 * Forwards a yes/no consent decision and a testing flag to IronSource for the shared ad-network
 * fragment; each handler is a stateless singleton that calls static IronSource methods directly.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource

@Keep
internal class IronSourceFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.IRONSOURCE, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = ConsentSetter
    override val enableTesting: (Boolean) -> Unit = DebugSetter

    private object ConsentSetter : (Boolean) -> Unit {
        override fun invoke(consent: Boolean) {
            IronSource.setConsent(consent)
            // The do_not_sell value is the inverse of consent: true consent sends "false" and
            // refused consent sends "true".
            IronSource.setMetaData("do_not_sell", if (consent) "false" else "true")
        }
    }

    private object DebugSetter : (Boolean) -> Unit {
        override fun invoke(enableTesting: Boolean) {
            IronSource.setAdaptersDebug(enableTesting)
        }
    }
}
