/*
 * Turns boolean consent into DraraTix's given or declined consent status and maps the testing flag
 * to its debug logs. IAB consent stays at the base class's null default.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.utility.DraraTixLog

@Keep
internal class DraraTixFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.DRARATIX, context = context) {

    override val boolConsentConsumer: (Boolean) -> Unit = {
        val consentStatus =
            if (it) ConsentStatus.CONSENT_GIVEN else ConsentStatus.CONSENT_DECLINED
        DraraTix.setConsentStatus(consentStatus)
    }

    override val enableTesting: (Boolean) -> Unit = { DraraTixLog.enableDebugLogs(it) }
}
