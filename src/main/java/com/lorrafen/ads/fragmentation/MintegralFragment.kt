/*
 * Feeds a yes/no consent decision and a testing flag into the Mintegral SDK for the shared
 * ad-network fragment. Both handlers post their work through AppLovinSdkUtils.runOnUiThread, so
 * the SDK is touched on the UI thread rather than on the caller's thread. The consent handler
 * keeps the constructor's Context because the SDK's consent call needs one.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinSdkUtils
import com.lorrafen.ads.AdNetwork
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBridgeSDKFactory

@Keep
internal class MintegralFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.MINTEGRAL, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = ConsentSetter(context)
    override val enableTesting: (Boolean) -> Unit = DebugSetter

    private class ConsentSetter(private val context: Context) : (Boolean) -> Unit {
        override fun invoke(consent: Boolean) {
            AppLovinSdkUtils.runOnUiThread {
                applyConsentToSdk(context, consent)
            }
        }

        companion object {
            private fun applyConsentToSdk(context: Context, consent: Boolean) {
                MBridgeSDKFactory.getMBridgeSDK().apply {
                    // Consent maps to a numeric status, with true giving 1 and false giving 0;
                    // do-not-track is set to the opposite of consent.
                    setConsentStatus(context, if (consent) 1 else 0)
                    setDoNotTrackStatus(!consent)
                }
            }
        }
    }

    private object DebugSetter : (Boolean) -> Unit {
        override fun invoke(enableTesting: Boolean) {
            AppLovinSdkUtils.runOnUiThread {
                setDebugFlag(enableTesting)
            }
        }

        private fun setDebugFlag(enableTesting: Boolean) {
            MBridgeConstans.DEBUG = enableTesting
        }
    }
}
