/*
 * Connects the shared ad-network fragment to the Yandex mobile ads SDK, passing consent and
 * toggling SDK logging for testing. Construction also turns off Yandex.Metrica location tracking
 * and statistics sending for the given Context, whatever consent later arrives.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.MobileAds

@Keep
internal class YandexFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.YANDEX, context) {

    init {
        // Disable location tracking and Yandex.Metrica statistics sending
        YandexMetrica.setLocationTracking(context, false)
        YandexMetrica.setStatisticsSending(context, false)
    }

    override val boolConsentConsumer: (Boolean) -> Unit = ConsentSetter
    override val enableTesting: (Boolean) -> Unit = DebugSetter

    private object ConsentSetter : (Boolean) -> Unit {
        override fun invoke(consent: Boolean) {
            MobileAds.setUserConsent(consent)
            // Location consent is set to false on every call, even when the user grants consent.
            MobileAds.setLocationConsent(false)
        }
    }

    private object DebugSetter : (Boolean) -> Unit {
        override fun invoke(enableTesting: Boolean) {
            MobileAds.enableLogging(enableTesting)
        }
    }
}
