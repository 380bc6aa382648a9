/*
 * Supplies only a testing switch for Ogury and overrides no consent handler.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.ogury.core.OguryLog

@Keep
internal class OguryFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.OGURY, context) {

    override val enableTesting: (Boolean) -> Unit = LogLevelSetter

    private object LogLevelSetter : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            // When testing is on, logging is enabled at DEBUG level; when it is off, logging stays
            // enabled but only at ERROR level.
            val logLevel = if (value) OguryLog.Level.DEBUG else OguryLog.Level.ERROR
            OguryLog.enable(logLevel)
        }
    }
}
