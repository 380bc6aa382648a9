/*
 * Common base for per-network settings. Subclasses override only the consent and testing hooks
 * their network supports and leave the rest null. Initialization state comes from
 * NetworkInitTracker, keyed by adNetwork.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import com.lorrafen.ads.AdNetwork
import app.consent.AdsConsent
import app.fragmentation.AdSettings2
import ads.core2.NetworkInitTracker
import io.reactivex.Completable

internal abstract class BaseAdNetworkFragment(
    final override val adNetwork: AdNetwork,
    val context: Context
) : AdSettings2 {

    open override val boolConsentConsumer: ((Boolean) -> Unit)? = null

    open override val iabConsentConsumer: ((AdsConsent) -> Unit)? = null

    open override val enableTesting: ((Boolean) -> Unit)? = null

    /**
     * Calls waitForInitialization on every read rather than keeping one Completable.
     */
    open val initCompletable: Completable
        get() = NetworkInitTracker.waitForInitialization(adNetwork)

    open fun isInitialized(): Boolean =
        NetworkInitTracker.isNetworkInitialized(adNetwork)
}
