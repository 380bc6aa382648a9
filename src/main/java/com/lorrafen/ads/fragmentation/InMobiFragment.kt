/*
 * Maps the testing flag to InMobi's log level, DEBUG when on and ERROR when off. The consent hooks
 * keep the base class's null defaults.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.inmobi.sdk.InMobiSdk

@Keep
internal class InMobiFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.INMOBI, context = context) {

    override val enableTesting: (Boolean) -> Unit = {
        InMobiSdk.setLogLevel(if (it) InMobiSdk.LogLevel.DEBUG else InMobiSdk.LogLevel.ERROR)
    }
}
