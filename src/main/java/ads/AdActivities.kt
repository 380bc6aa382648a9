/*
 * Classifies activities as ad screens or client screens by exact class name and builds RxJava
 * streams of activities from ActivityProvider. One stream merges state-change events with a
 * one-time snapshot of the current activity. The other watches three activity states. Both drop
 * finishing activities, and the second also drops ad activities. isClientActivity is simply the
 * negation of isAdActivity, so the list below is the only data the checks share.
 */
package ads

import android.app.Activity
import activity.lifecycle.ActivityProvider
import io.reactivex.Emitter
import io.reactivex.Observable

internal object AdActivities {
    // Activity classes of ad SDKs and promo screens; anything else counts as a client activity
    val adActivityClasses: List<String> = listOf(
        "com.amazon.device.ads.DTBInterstitialActivity",
        "com.amazon.device.ads.DTBAdActivity",
        "com.smaato.sdk.interstitial.InterstitialAdActivity",
        "com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity",
        "com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
        "com.ironsource.sdk.controller.ControllerActivity",
        "com.ironsource.sdk.controller.InterstitialActivity",
        "com.ironsource.sdk.controller.OpenUrlActivity",
        "com.applovin.adview.AppLovinFullscreenActivity",
        "com.applovin.mediation.MaxDebuggerActivity",
        "com.applovin.mediation.MaxDebuggerDetailActivity",
        "com.applovin.sdk.AppLovinWebViewActivity",
        "com.applovin.mediation.MaxDebuggerMultiAdActivity",
        "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
        "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
        "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
        "com.facebook.ads.AudienceNetworkActivity",
        "com.google.android.gms.ads.AdActivity",
        "com.google.android.gms.common.api.GoogleApiActivity",
        "com.my.target.common.MyTargetActivity",
        "com.unity3d.services.ads.adunit.AdUnitActivity",
        "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
        "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
        "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
        "com.fyber.miterix.sdk.activities.MiterixInternalBrowserActivity",
        "com.fyber.miterix.sdk.activities.MiterixFullscreenAdActivity",
        "com.fyber.miterix.sdk.activities.MiterixRichMediaVideoPlayerActivityCore",
        "com.yandex.mobile.ads.common.AdActivity",
        "net.pubnative.lite.sdk.consent.UserConsentActivity",
        "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
        "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
        "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
        "com.verizon.ads.interstitialvastadapter.VASTActivity",
        "com.verizon.ads.interstitialwebadapter.WebViewActivity",
        "com.verizon.ads.webview.MRAIDExpandedActivity",
        "io.bidmachine.nativead.view.VideoPlayerActivity",
        "com.lorrafen.lanvitec.ui.DialogLanviTecActivity",
        "com.lorrafen.lanvitec.ui.HtmlLanviTecActivity",
        "com.lorrafen.rate.ui.RateActivity",
        "com.explorestack.iab.mraid.MraidActivity",
        "com.explorestack.iab.vast.activity.VastActivity",
        "com.vungle.warren.ui.VungleActivity",
        "com.inmobi.ads.rendering.InMobiAdActivity",
        "io.presage.interstitial.ui.InterstitialActivity",
        "io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity",
        "io.presage.interstitial.ui.InterstitialAndroid8RotableActivity",
        "io.presage.mraid.browser.ShortcutActivity",
        "io.presage.mraid.browser.Android8AndLaterShortcutActivity",
        "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
        "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
        "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity",
        "com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity",
        "com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity",
        "com.draratix.android.sdk.activity.DraraTixNoOffersActivity",
        "com.draratix.android.sdk.activity.DraraTixOfferViewerActivity",
        "com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity",
        "com.draratix.android.sdk.overlay.DraraTixBrowserActivity",
        "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
        "com.mbridge.msdk.activity.MBCommonActivity",
        "com.mbridge.msdk.out.LoadingActivity"
    )

    /**
     * Subscribers get each activity from a state change as it arrives, plus, once, whatever
     * anyActivity holds at subscribe time. The snapshot source completes at once, but merge keeps
     * running on the state-change source. Finishing activities are dropped from both sources.
     */
    fun asActiveActivityObservable(activityProvider: ActivityProvider): Observable<Activity> {
        // Observable.create runs its block for each subscription, so every new subscriber gets a
        // fresh snapshot of the current activity, not a value fixed when this method was called.
        return Observable.merge(
            activityProvider.observeStateChanges().map(AdActivities::extractActivity),
            Observable.create { emitter ->
                emitActiveActivity(activityProvider, emitter)
            }
        ).filter(AdActivities::isNotFinishing)
    }

    /**
     * A null anyActivity emits nothing and only completes, so a subscriber then waits for the
     * first state change.
     */
    private fun emitActiveActivity(activityProvider: ActivityProvider, emitter: Emitter<Activity>) {
        activityProvider.anyActivity?.let(emitter::onNext)
        emitter.onComplete()
    }

    /**
     * Unlike asActiveActivityObservable, this stream takes no snapshot of the current activity.
     * Only activities reported in the listed states pass, and only if they are client activities
     * that are not yet finishing.
     */
    fun activitiesInState(activityProvider: ActivityProvider): Observable<Activity> {
        // activity states 100, 101 and 102
        return activityProvider.observeActivity(
            100,
            101,
            102
        ).filter(AdActivities::isActiveClientActivity)
    }

    /**
     * The state code in first is dropped, so downstream filters see only the activity.
     */
    private fun extractActivity(stateChangeInfo: Pair<Int, Activity>): Activity {
        return stateChangeInfo.second
    }

    private fun isNotFinishing(activity: Activity): Boolean {
        return !activity.isFinishing()
    }

    private fun isActiveClientActivity(activity: Activity): Boolean {
        return isClientActivity(activity) && !activity.isFinishing()
    }

    fun isAdActivity(activity: Activity): Boolean {
        // Exact string match against localClassName, scanned linearly on each call. A subclass of
        // a listed activity, or any name not in the list, counts as a client activity.
        return adActivityClasses.contains(activity.localClassName)
    }

    /**
     * Every activity missing from adActivityClasses, including the app's own screens, is treated
     * as client.
     */
    fun isClientActivity(activity: Activity): Boolean {
        return !isAdActivity(activity)
    }
}
