/*
 * Exposes the ads manager to Unity through static methods and sends state changes back as named
 * Unity messages. Most calls forward straight to one AdsApi instance. Interstitial and rewarded
 * streams are subscribed on enable and disposed on disable, each guarded by its own lock. Stream
 * events are mapped from integer codes to state names and delivered on the Unity single scheduler.
 */
package com.lorrafen.ads.unity

import androidx.annotation.Px
import app.ads.log.EasyAdsLogger
import app.banner.BannerPosition
import ads.AdsApi
import ads.AdsManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.logging.Level
import unity.zendesk.JsonWrapper
import unity.zendesk.UnityMessage
import unity.UnitySchedulers

internal object AdsPlugin {

    /**
     * Created once when the object is first used and shared by every call below.
     */
    private val adsManager: AdsApi = AdsManager.factory.create()

    /**
     * Non-null only while the interstitial stream is subscribed; read and written under
     * interstitialLock.
     */
    private var interstitialSubscription: Disposable? = null
    private val interstitialLock: Any = Any()

    /**
     * Same rule as the interstitial subscription, under rewardedLock.
     */
    private var rewardedSubscription: Disposable? = null
    private val rewardedLock: Any = Any()

    @JvmStatic
    fun AdsInit(params: String) {
        val unityParams = JsonWrapper.parseOrThrow(params, "couldn't parse init params")

        // The level changes only when the logs key is present: true enables all logging, false
        // turns it off.
        if (unityParams.hasValue("logs")) {
            EasyAdsLogger.setLevel(if (unityParams.getBoolean("logs")) Level.ALL else Level.OFF)
        }

        // Completion posts EASdkInitialized on the Unity scheduler; an error is logged and no
        // message is sent.
        adsManager.initCompletable
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = { EasyAdsLogger.logSevereThrowable("Error received in ads initialization", it) },
                onComplete = InitNotifier
            )
    }

    @JvmStatic
    fun EnableInterstitial() {
        synchronized(interstitialLock) {
            adsManager.subscribeCallback()
            // The null check means a second enable does not start a second stream.
            if (interstitialSubscription == null) {
                observeInterstitial()
            }
        }
    }

    @JvmStatic
    fun EnableRewarded() {
        synchronized(rewardedLock) {
            adsManager.pause()
            if (rewardedSubscription == null) {
                observeRewarded()
            }
        }
    }

    @JvmStatic
    fun DisableInterstitial() {
        synchronized(interstitialLock) {
            adsManager.load()
            // Disposing stops further state messages; resetting to null lets a later enable
            // subscribe again.
            interstitialSubscription?.dispose()
            interstitialSubscription = null
        }
    }

    @JvmStatic
    fun DisableRewarded() {
        synchronized(rewardedLock) {
            adsManager.reset()
            rewardedSubscription?.dispose()
            rewardedSubscription = null
        }
    }

    @JvmStatic
    fun EnableBanner() {
        adsManager.loadBanner()
    }

    @JvmStatic
    fun DisableBanner() {
        adsManager.reset2()
    }

    @JvmStatic
    fun ShowBanner(placement: String, position: String) {
        adsManager.showBanner(placement, BannerPosition.fromValue(position))
    }

    @JvmStatic
    fun ShowBanner(placement: String, position: String, @Px heightPx: Int) {
        adsManager.showBanner(placement, BannerPosition.fromValue(position), heightPx)
    }

    @JvmStatic
    fun HideBanner() {
        adsManager.hideBanner()
    }

    @JvmStatic
    fun GetBannerHeight(): Int =
        adsManager.bannerHeight

    @JvmStatic
    fun SetAppScreen(value: String?) {
        adsManager.onScreenChanged(value)
    }

    @JvmStatic
    fun GetLastCrashTimeInterval(): Long =
        adsManager.secondsSinceLastLaunch

    @JvmStatic
    fun GetLastAnrTimeInterval(): Long =
        adsManager.secondsSinceLastSession

    @JvmStatic
    fun SetLevelAttempt(attempt: Int) {
        adsManager.setLevelAttempt(attempt)
    }

    @JvmStatic
    fun IsInterstitialCached(placement: String): Boolean =
        adsManager.canShow2(placement)

    @JvmStatic
    fun IsRewardedCached(placement: String): Boolean =
        adsManager.canShow(placement)

    @JvmStatic
    fun ShowInterstitial(placement: String): Boolean =
        adsManager.isLoaded(placement)

    @JvmStatic
    fun ShowRewarded(placement: String): Boolean =
        adsManager.isAvailable(placement)

    private fun observeInterstitial() {
        // Each int state becomes a name, e.g. code 3 becomes "clicked", and is sent as
        // EAInterstitialStateChanged with that name as its state param.
        interstitialSubscription = adsManager.asInterstitialObservable()
            .observeOn(UnitySchedulers.single())
            .map(::interstitialStateName)
            .subscribeBy(
                onError = InterstitialErrorLogger,
                onNext = InterstitialStateSender
            )
    }

    private fun observeRewarded() {
        // Same pipeline for rewarded, with EARewardedStateChanged. A stream error ends the
        // subscription after logging, but the field stays non-null, so EnableRewarded does not
        // resubscribe until DisableRewarded runs.
        rewardedSubscription = adsManager.asRewardedObservable()
            .observeOn(UnitySchedulers.single())
            .map(::rewardedStateName)
            .subscribeBy(
                onError = RewardedErrorLogger,
                onNext = RewardedStateSender
            )
    }

    /**
     * Singleton callback passed as onComplete in AdsInit.
     */
    private object InitNotifier : (() -> Unit) {
        override fun invoke() {
            UnityMessage("EASdkInitialized").send()
        }
    }

    private object RewardedStateSender : (String) -> Unit {
        override fun invoke(state: String) {
            UnityMessage("EARewardedStateChanged")
                .addParam("state", state)
                .send()
        }
    }

    private object RewardedErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            EasyAdsLogger.logSevereThrowable(
                "Error received in stream EARewardedStateChanged",
                throwable
            )
        }
    }

    private object InterstitialStateSender : (String) -> Unit {
        override fun invoke(state: String) {
            UnityMessage("EAInterstitialStateChanged")
                .addParam("state", state)
                .send()
        }
    }

    private object InterstitialErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            EasyAdsLogger.logSevereThrowable(
                "Error received in stream EAInterstitialStateChanged",
                throwable
            )
        }
    }

    // Maps an interstitial state code to the name sent to Unity
    private fun interstitialStateName(state: Int): String = when (state) {
        // Codes outside 0 to 4 fall to the else branch, so an unexpected code 5 reaches Unity as
        // "UNKNOWN".
        0 -> "idle"
        1 -> "cached"
        2 -> "shown"
        3 -> "clicked"
        4 -> "closed"
        else -> "UNKNOWN"
    }

    // Maps a rewarded state code to the name sent to Unity
    private fun rewardedStateName(state: Int): String = when (state) {
        0 -> "idle"
        1 -> "cached"
        2 -> "shown"
        3 -> "clicked"
        // Rewarded inserts "completed" at 4, so code 4 means completed here but closed on the
        // interstitial stream, and closed moves to 5.
        4 -> "completed"
        5 -> "closed"
        else -> "UNKNOWN"
    }

}
