/*
 * Applies boolean consent to AppLovin's privacy settings and maps the testing flag to verbose
 * logging, both using the context kept by the base class.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork

@Keep
@Suppress("deprecation", "RedundantSuppression")
internal class ApplovinFragment(
    context: Context
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.APPLOVIN,
    context = context
) {

    /**
     * The two settings always get opposite values: true gives user consent with do-not-sell off.
     */
    override val boolConsentConsumer: (Boolean) -> Unit = { consent ->
        AppLovinPrivacySettings.setHasUserConsent(consent, context)
        AppLovinPrivacySettings.setDoNotSell(!consent, context)
    }

    override val enableTesting: (Boolean) -> Unit = {
        AppLovinSdk.getInstance(context).settings.setVerboseLogging(it)
    }
}
