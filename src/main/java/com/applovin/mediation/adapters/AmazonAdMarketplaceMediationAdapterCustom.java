/*
 * Connects the Amazon ads SDK to AppLovin MAX bidding for ad-view (banner and leader),
 * interstitial and rewarded formats. initialize registers the SDK once per process, and
 * collectSignal only runs after that. collectSignal requests a bid for the format's slot, stores
 * the response in the static bidCache under the bid id plus a format label, and returns the bid id
 * as the signal. A later load reads that id from the "encoded_bid_id" server parameter, removes
 * the matching entry and fetches the creative with its bid info, so each signal serves at most one
 * load and must not have expired. The inner listener classes turn SDK callbacks into MAX listener
 * calls and attach a bundle of creative and bid values on load.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c6.o_2;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.DTBInterstitialActivity;
import com.amazon.device.ads.MRAIDPolicy;
import com.amazon.device.ads.SDKUtilities;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lorrafen.ads.AdNetwork;

import i00.c_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pk.d_2;

import qb.a_2;
import qb.b_2;
import qb.i_2;
import qb.k_2;

/**
 * One adapter instance keeps the most recently loaded ad of each kind in its instance fields. The
 * SDK setup flag and the bid cache are static, so they are shared by every instance.
 */
public class AmazonAdMarketplaceMediationAdapterCustom extends MediationAdapterBase
        implements MaxSignalProvider, MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter {
    /**
     * Key written into the nested ad_values bundle by createExtraInfo on every call, whatever the
     * cache entry holds.
     */
    private static final String KEY_AD_ADAPTER_TYPE = "ad_adapter_type";
    private static final String AD_VALUES = "ad_values";
    private static final String CREATIVE_ID = "creative_id";

    /**
     * Set to true only by the first successful initialize. It stays false when initialize fails,
     * and collectSignal then fails with "disabled".
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Static, so a bid stored by collectSignal on one adapter instance can be consumed by a load
     * on another. It is a plain HashMap, so every read and write is wrapped in synchronized
     * (bidCache), because SDK callbacks and load calls may run on different threads.
     */
    private static final Map<String, BidCacheEntry> bidCache = new HashMap<>();

    private final b_2 config = k_2.a();

    /**
     * The last ad of each kind loaded by this instance. A new load replaces the previous
     * reference, and onDestroy only clears them.
     */
    private DTBAdView adView;
    private DTBAdInterstitial interstitialAd;
    private DTBAdInterstitial rewardedAd;

    public AmazonAdMarketplaceMediationAdapterCustom(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
    }

    /**
     * Builds the bundle passed to the MAX load callbacks. For example, an entry with creativeId
     * "c1" and no hashed bidder id gives {creative_id: "c1", ad_values: {ad_adapter_type:
     * CUSTOM}}. With a hashed bidder id, ad_values also carries that id and the bid as the price
     * point.
     */
    @NonNull
    private Bundle createExtraInfo(final BidCacheEntry cacheEntry) {
        final Bundle extraInfo = new Bundle(3); // Max parameters count.

        if (cacheEntry.hasCreativeId()) {
            extraInfo.putString(CREATIVE_ID, cacheEntry.creativeId);
        }

        if (cacheEntry.hasHashedBidId()) {
            final Bundle adValues = new Bundle(2);
            adValues.putString("amazon_hashed_bidder_id", cacheEntry.hashedBidderId);
            adValues.putString("amazon_price_point", cacheEntry.bid);

            extraInfo.putBundle(AD_VALUES, adValues);
        }

        // ad_values may already exist from the hashed-id branch. Reusing it keeps those two values
        // and adds the adapter type beside them. Because this step always runs, a bundle built
        // here is never empty.
        Bundle adValues = extraInfo.getBundle(AD_VALUES);
        if (adValues == null) {
            adValues = new Bundle(1);
        }
        adValues.putString(KEY_AD_ADAPTER_TYPE, a_2.CUSTOM.name());
        extraInfo.putBundle(AD_VALUES, adValues);
        return extraInfo;
    }

    /**
     * Key shared by collectSignal and the load methods. LEADER is mapped to BANNER, so a bid
     * collected as one of these two formats is found when loading as the other. For example, bid
     * "abc" for LEADER gives "abc_" plus BANNER's label. A null bid id still gives a key, starting
     * with "null_".
     */
    private String getBidCacheEntryId(final String bidId, final MaxAdFormat adFormat) {
        return bidId + "_" + (adFormat == MaxAdFormat.LEADER ? MaxAdFormat.BANNER : adFormat).getLabel();
    }

    /**
     * Ad-view formats read "amznp" from the display custom params, and all other formats read it
     * from the video params. The value is turned into a string, or null when the key is absent,
     * which leaves ad_values out of the extra info.
     */
    private String getHashedBidderId(@NonNull final DTBAdResponse bidResponse, @NonNull final MaxAdFormat adFormat) {
        if (adFormat.isAdViewAd()) {
            final Object amznp = bidResponse.getDefaultDisplayAdsRequestCustomParams().get("amznp");
            return amznp != null ? String.valueOf(amznp) : null;
        } else {
            final Object amznp = bidResponse.getDefaultVideoAdsRequestCustomParams().get("amznp");
            return amznp != null ? String.valueOf(amznp) : null;
        }
    }

    // region signal

    @Override
    public void collectSignal(final MaxAdapterSignalCollectionParameters parameters,
                              final Activity activity,
                              final MaxSignalCollectionListener callback) {
        // Fails at once when the k_2.e check for this network and format returns true, or when
        // initialize has not yet set up the SDK.
        if (k_2.e(AdNetwork.AMAZON, parameters.getAdFormat()) || !initialized.get()) {
            callback.onSignalCollectionFailed("disabled");
            return;
        }

        // Generate signal
        log("Collecting signal: " + parameters.getAdFormat().getLabel() + " ...");
        final Context context = getContext(activity);
        final MaxAdFormat maxAdFormat = parameters.getAdFormat();
        final z9.b_2 adType;
        @Nullable final String slotId;
        // Picks the SDK ad type and slot id from config by format. Interstitials use the video
        // slot when config.d() is true and the static slot otherwise. Any format other than
        // ad-view, interstitial or rewarded is rejected.
        if (maxAdFormat.isAdViewAd()) {
            adType = z9.b_2.BANNER;
            slotId = config.b();
        } else if (maxAdFormat == MaxAdFormat.INTERSTITIAL) {
            if (config.d()) {
                adType = z9.b_2.INTERSTITIAL_VIDEO;
                slotId = config.f();
            } else {
                adType = z9.b_2.INTERSTITIAL_STATIC;
                slotId = config.e();
            }
        } else if (maxAdFormat == MaxAdFormat.REWARDED) {
            adType = z9.b_2.REWARDED;
            slotId = config.g();
        } else {
            callback.onSignalCollectionFailed("Received unsupported ad type");
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            log("Initializing failed: appKey not provided");
            callback.onSignalCollectionFailed("SlotUuid not provided");
            return;
        }

        // errorLogger brackets the request: a() runs before loadAd, b() gets the error message on
        // failure, and c() gets the bid id on success.
        final sb.a_2 errorLogger = new sb.a_2(AdNetwork.AMAZON, maxAdFormat);
        final DTBAdRequest request = new DTBAdRequest();
        // The request size comes from the ad type, the slot and the two values d_2 derives from
        // the context. p7.b_2.a is applied to the finished request before loading.
        request.setSizes(z9.a_2.a(adType, slotId, d_2.m(context), d_2.l(context)));
        p7.b_2.a(request);
        errorLogger.a();
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull final AdError adError) {
                log("Signal collection failed: " + adError.getMessage());
                errorLogger.b(adError.getMessage());
                callback.onSignalCollectionFailed(adError.getMessage());
            }

            @Override
            public void onSuccess(@NonNull final DTBAdResponse response) {
                log("Signal collection successful");
                // The price point serves as the bid id. It becomes the signal returned to MAX and,
                // with the format label, the cache key that the later load looks up.
                final String amznBidId = SDKUtilities.getPricePoint(response);
                final String cacheEntryId = getBidCacheEntryId(amznBidId, maxAdFormat);
                errorLogger.c(amznBidId);

                if (AppLovinSdkUtils.isValidString(amznBidId)) {
                    // Time to live for the cached bid comes from the server, defaulting to 5
                    // minutes. For example, the default is 300 s, which becomes 300000 ms in
                    // BidCacheEntry. After that the load fails with AD_EXPIRED.
                    final long mediationHintsCleanupDelaySec = parameters.getServerParameters().getLong("mediation_hints_cleanup_delay_sec",
                            TimeUnit.MINUTES.toSeconds(5));

                    final String hashedBidderId = getHashedBidderId(response, maxAdFormat);
                    final BidCacheEntry cacheEntry = new BidCacheEntry(amznBidId, SDKUtilities.getBidInfo(response),
                            response.getCrid(), hashedBidderId, TimeUnit.SECONDS.toMillis(mediationHintsCleanupDelaySec));
                    // A second bid with the same id and format overwrites the earlier entry.
                    synchronized (bidCache) {
                        bidCache.put(cacheEntryId, cacheEntry);
                    }

                    d("Successfully loaded encoded bid id: " + amznBidId);
                    callback.onSignalCollected(amznBidId);
                } else {
                    // No entry is stored here, so a load for this format can only fail with a
                    // missing-entry error.
                    callback.onSignalCollectionFailed("Received empty bid id");
                }
            }
        });
    }

    // endregion

    // region init

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity,
                           final OnCompletionListener onCompletionListener) {
        // Wrapped only so the testing flag can be read below.
        final MaxAdapterParameters adapterParameters = new i_2(parameters);
        // A true k_2.c result for this network reports failure and leaves the SDK untouched.
        if (k_2.c(AdNetwork.AMAZON)) {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, null);
            return;
        }

        final String appKey = config.a();
        if (TextUtils.isEmpty(appKey)) {
            log("Initializing failed: appKey not provided");
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, null);
            return;
        }

        // compareAndSet lets only the first caller across all instances register the SDK. Later
        // calls skip setup and still report DOES_NOT_APPLY, even if they pass a different testing
        // flag.
        if (initialized.compareAndSet(false, true)) {
            log("Initializing Amazon SDK with app key: " + appKey + "...");
            AdRegistration.getInstance(appKey, activity);
            // MRAID versions and the CUSTOM policy are set right after registration and before any
            // bid request can be sent, since collectSignal waits for the initialized flag.
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            if (adapterParameters.isTesting()) {
                AdRegistration.enableTesting(true);
                AdRegistration.enableLogging(true);
            }

            // Runs only once, together with the first SDK setup.
            l9.i_2.r(AdNetwork.AMAZON);
        }

        onCompletionListener.onCompletion(InitializationStatus.DOES_NOT_APPLY, null);
    }

    @Override
    public String getAdapterVersion() {
        return "9.8.4.0";
    }

    @Override
    public String getSdkVersion() {
        return AdRegistration.getVersion();
    }

    // endregion

    // region banner

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat format,
                             final Activity activity,
                             final MaxAdViewAdapterListener listener) {
        // A true k_2.d result for banners fails the load before the cache is touched.
        if (k_2.d(AdNetwork.AMAZON, o_2.BANNER)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        final String encodedBidId = parameters.getServerParameters().getString("encoded_bid_id");
        // Uses the format passed in, not the one given at signal time, so getBidCacheEntryId's
        // LEADER mapping is what lets the two match.
        final String cacheEntryId = getBidCacheEntryId(encodedBidId, format);

        d("Loading " + format.getLabel() + " ad view ad for encoded bid id: " + encodedBidId + "...");

        final BidCacheEntry cacheEntry;
        // remove, not get: the entry is taken out before the checks below, so a bid is gone after
        // one load attempt whatever the outcome.
        synchronized (bidCache) {
            cacheEntry = bidCache.remove(cacheEntryId);
        }
        // Checks run in this order: a missing bid id gives INVALID_CONFIGURATION, no cached entry
        // gives INVALID_LOAD_STATE, and an expired entry gives AD_EXPIRED.
        if (TextUtils.isEmpty(encodedBidId)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        if (cacheEntry == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            return;
        }
        if (cacheEntry.isExpired()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.AD_EXPIRED);
            return;
        }

        // The application context from getContext is used for the view. The result arrives later
        // through AdViewListener, not from this method.
        adView = new DTBAdView(getContext(activity), new AdViewListener(listener, createExtraInfo(cacheEntry)));
        adView.fetchAd(cacheEntry.bidInfo);
    }

    // endregion

    // region interstitial

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        if (k_2.d(AdNetwork.AMAZON, o_2.INTERSTITIAL)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        final String encodedBidId = parameters.getServerParameters().getString("encoded_bid_id");
        // Static and video interstitial bids are both keyed under INTERSTITIAL, matching the key
        // collectSignal built from the MAX format.
        final String cacheEntryId = getBidCacheEntryId(encodedBidId, MaxAdFormat.INTERSTITIAL);
        d("Loading interstitial ad for encoded bid id: " + encodedBidId + "...");

        final BidCacheEntry cacheEntry;
        synchronized (bidCache) {
            cacheEntry = bidCache.remove(cacheEntryId);
        }
        if (TextUtils.isEmpty(encodedBidId)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        if (cacheEntry == null) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            return;
        }
        if (cacheEntry.isExpired()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.AD_EXPIRED);
            return;
        }

        // The interstitial is built with the activity itself, unlike the ad view, which uses the
        // application context.
        interstitialAd = new DTBAdInterstitial(activity, new InterstitialListener(listener, createExtraInfo(cacheEntry)));
        interstitialAd.fetchAd(cacheEntry.bidInfo);
    }

    /**
     * Shows whatever interstitialAd currently holds. Hidden and displayed events come later
     * through InterstitialListener.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        log("Showing interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            log("Interstitial ad not ready");
            // -4205 with "Ad Display Failed" is reported when no interstitial was loaded on this
            // instance or onDestroy has cleared it.
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed", 0,
                    "Interstitial ad is null"));
        }
    }

    // endregion

    // region rewarded

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                               final MaxRewardedAdapterListener listener) {
        if (k_2.d(AdNetwork.AMAZON, o_2.REWARDED)) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        final String encodedBidId = parameters.getServerParameters().getString("encoded_bid_id");
        final String cacheEntryId = getBidCacheEntryId(encodedBidId, MaxAdFormat.REWARDED);
        d("Loading rewarded ad for encoded bid id: " + encodedBidId + "...");

        final BidCacheEntry cacheEntry;
        synchronized (bidCache) {
            cacheEntry = bidCache.remove(cacheEntryId);
        }
        if (TextUtils.isEmpty(encodedBidId)) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        if (cacheEntry == null) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            return;
        }
        if (cacheEntry.isExpired()) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.AD_EXPIRED);
            return;
        }

        rewardedAd = new DTBAdInterstitial(activity, new RewardedAdListener(listener, createExtraInfo(cacheEntry)));
        rewardedAd.fetchAd(cacheEntry.bidInfo);
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                               final MaxRewardedAdapterListener listener) {
        log("Showing rewarded ad...");
        if (rewardedAd != null) {
            // Reward settings come from the show parameters before show(), because
            // RewardedAdListener.onAdClosed reads getReward() and shouldAlwaysRewardUser() when
            // deciding on a reward.
            configureReward(parameters);
            rewardedAd.show();
        } else {
            e("Rewarded ad is null");
            listener.onRewardedAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed", 0,
                    "Rewarded ad is null"));
        }
    }
    // endregion

    // region Destroy

    @Override
    public void onDestroy() {
        // Only drops the references, so the show methods then report a display failure. Cached
        // bids in the static map are left in place.
        adView = null;
        interstitialAd = null;
        rewardedAd = null;
    }

    // endregion

    // region Util

    private Context getContext(@Nullable final Activity activity) {
        // Prefers the activity's application context and falls back to the base class's when no
        // activity is given.
        return activity != null ? activity.getApplicationContext() : getApplicationContext();
    }

    // endregion

    // ---------------------------------------------------------------------------------------------------------------------------------------------

    public static class BidCacheEntry {
        @NonNull
        public final String bid;
        @NonNull
        public final String bidInfo;
        @Nullable
        public final String creativeId;
        @Nullable
        public final String hashedBidderId;

        /**
         * An absolute deadline in SystemClock.uptimeMillis() terms, not the duration passed in.
         */
        private final long expireTime;

        public BidCacheEntry(@NonNull final String bid, @NonNull final String bidInfo, @Nullable final String creativeId,
                             @Nullable final String hashedBidderId, final long expireTime) {
            this.bid = bid;
            this.bidInfo = bidInfo;
            this.creativeId = creativeId;
            this.hashedBidderId = hashedBidderId;
            // Converts the duration into a deadline. For example, at uptime 1000000 ms with a
            // 300000 ms duration, the deadline is 1300000. uptimeMillis stops during deep sleep,
            // so the real wall time before expiry can be longer.
            this.expireTime = SystemClock.uptimeMillis() + expireTime;
        }

        public boolean hasCreativeId() {
            return !TextUtils.isEmpty(creativeId);
        }

        public boolean hasHashedBidId() {
            return !TextUtils.isEmpty(hashedBidderId);
        }

        public boolean isExpired() {
            // Strictly less, so the entry still counts as valid at exactly the deadline
            // millisecond.
            return expireTime < SystemClock.uptimeMillis();
        }
    }

    /**
     * Shared base for the interstitial and rewarded listeners. It holds the load bundle and a
     * subscription that detects the ad activity closing, as a second path to the close handling.
     */
    public abstract static class BaseFullscreenAdListener {
        public final Bundle extraInfo;

        /**
         * Non-null only between startTrackingCloseEvent and stopTrackingCloseEvent.
         */
        @Nullable
        private c_2 mCloseEventDisposable;

        public BaseFullscreenAdListener(final Bundle extra) {
            this.extraInfo = extra;
        }

        public abstract void onFullscreenAdClosed();

        /**
         * Called from onImpressionFired, so tracking only starts once an ad is on screen. A second
         * call overwrites the stored subscription without stopping the first.
         */
        public final void startTrackingCloseEvent() {
            // Reacts once to the first activity event with code 104 and reports the ad closed
            // if an Amazon interstitial activity is the one returned by the activity tracker
            mCloseEventDisposable = zk.a_2.d().a()
                    .M(el.a_2::a)
                    .J(eventCode -> eventCode == 104)
                    .K0(1L)
                    .b0()
                    .D(() -> {
                        if (zk.a_2.a().b() instanceof DTBInterstitialActivity) {
                            onFullscreenAdClosed();
                        }
                    });
        }

        /**
         * Calls e() on the stored subscription and clears the field, so repeated calls after the
         * first do nothing.
         */
        public final void stopTrackingCloseEvent() {
            final c_2 disposable = this.mCloseEventDisposable;
            if (disposable != null) {
                disposable.e();
                mCloseEventDisposable = null;
            }
        }
    }

    /**
     * Maps interstitial SDK events to MAX. A failed load is reported as NO_FILL.
     */
    public class InterstitialListener extends BaseFullscreenAdListener implements DTBAdInterstitialListener {
        public final MaxInterstitialAdapterListener listener;
        /**
         * Guards onAdClosed. A close can arrive both from the SDK and from the close tracker, and
         * only the first reports hidden.
         */
        private boolean hasClosed;

        public InterstitialListener(final MaxInterstitialAdapterListener listener, final Bundle extraInfo) {
            super(extraInfo);
            this.listener = listener;
        }

        @Override
        public void onFullscreenAdClosed() {
            // Entry point from the close tracker. A null view is passed since none is available
            // there.
            onAdClosed(null);
        }

        @Override
        public void onAdLoaded(final View view) {
            d("Interstitial loaded");
            // extraInfo from createExtraInfo always holds ad_values, so the overload with the
            // bundle is the one taken for loads started by this adapter.
            if (extraInfo.isEmpty()) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoaded(extraInfo);
            }
        }

        @Override
        public void onAdFailed(final View view) {
            e("Interstitial failed to load");
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onAdClicked(final View view) {
            d("Interstitial clicked");
            listener.onInterstitialAdClicked();
        }

        @Override
        public void onAdClosed(@Nullable final View view) {
            if (hasClosed) {
                return;
            }
            hasClosed = true;
            d("Interstitial closed");
            listener.onInterstitialAdHidden();
            // Stops tracking after hidden is reported, so the tracker cannot fire a second close
            // later.
            stopTrackingCloseEvent();
        }

        @Override
        public void onAdOpen(final View view) {
            d("Interstitial did open");
        }

        @Override
        public void onImpressionFired(final View view) {
            d("Interstitial did fire impression");
            listener.onInterstitialAdDisplayed();
            // Displayed is reported before tracking starts, so a close detected by the tracker
            // always follows a display.
            startTrackingCloseEvent();
        }

        @Override
        public void onAdLeftApplication(final View view) {
            d("Interstitial will leave application");
        }

        @Override
        public void onVideoCompleted(final View view) {
            d("Interstitial video completed");
        }
    }

    public class RewardedAdListener extends BaseFullscreenAdListener implements DTBAdInterstitialListener {
        private final MaxRewardedAdapterListener listener;
        /**
         * Set only by onVideoCompleted and read once in onAdClosed.
         */
        private boolean hasGrantedReward;
        private boolean hasClosed;

        public RewardedAdListener(final MaxRewardedAdapterListener listener, final Bundle extraInfo) {
            super(extraInfo);
            this.listener = listener;
        }

        @Override
        public void onFullscreenAdClosed() {
            onAdClosed(null);
        }

        @Override
        public void onAdLoaded(final View view) {
            d("Rewarded ad loaded");
            if (extraInfo.isEmpty()) {
                listener.onRewardedAdLoaded();
            } else {
                listener.onRewardedAdLoaded(extraInfo);
            }
        }

        @Override
        public void onAdFailed(final View view) {
            e("Rewarded ad failed to load");
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onAdClicked(final View view) {
            d("Rewarded ad clicked");
            listener.onRewardedAdClicked();
        }

        @Override
        public void onAdClosed(@Nullable final View view) {
            if (hasClosed) {
                return;
            }
            hasClosed = true;
            d("Rewarded ad closed");
            // Rewards when the video completed, or when shouldAlwaysRewardUser() is true even
            // without completion. The reward is sent before hidden.
            if (hasGrantedReward || shouldAlwaysRewardUser()) {
                final MaxReward reward = getReward();
                d("Rewarded user with reward: " + reward);
                listener.onUserRewarded(reward);
            }
            listener.onRewardedAdHidden();
            stopTrackingCloseEvent();
        }

        @Override
        public void onAdOpen(final View view) {
            d("Rewarded ad did open");
            // Opening the ad is reported as the video start, while onImpressionFired separately
            // reports the display.
            listener.onRewardedAdVideoStarted();
        }

        @Override
        public void onImpressionFired(final View view) {
            d("Rewarded ad did fire impression");
            listener.onRewardedAdDisplayed();
            startTrackingCloseEvent();
        }

        @Override
        public void onAdLeftApplication(final View view) {
            d("Rewarded ad will leave application");
        }

        @Override
        public void onVideoCompleted(final View view) {
            d("Rewarded ad video completed");
            // The flag is set before notifying MAX, so a close that follows always sees it.
            hasGrantedReward = true;
            listener.onRewardedAdVideoCompleted();
        }
    }

    /**
     * Maps banner SDK events to MAX. Open and close map to expand and collapse, not show and hide,
     * and a failed load is reported as UNSPECIFIED rather than NO_FILL. Its constructor is
     * private, so only this adapter builds it.
     */
    public class AdViewListener implements DTBAdBannerListener {
        private final MaxAdViewAdapterListener listener;
        private final Bundle extraInfo;

        private AdViewListener(final MaxAdViewAdapterListener listener, final Bundle extraInfo) {
            this.listener = listener;
            this.extraInfo = extraInfo;
        }

        @Override
        public void onAdLoaded(final View view) {
            d("AdView ad loaded");
            if (extraInfo.isEmpty()) {
                // The loaded view from the SDK callback is handed to MAX. As with the full-screen
                // listeners, a bundle from createExtraInfo is never empty, so the overload with
                // the bundle is used.
                listener.onAdViewAdLoaded(view);
            } else {
                listener.onAdViewAdLoaded(view, extraInfo);
            }
        }

        @Override
        public void onAdFailed(final View view) {
            e("AdView failed to load");
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
        }

        @Override
        public void onAdClicked(final View view) {
            d("AdView clicked");
            listener.onAdViewAdClicked();
        }

        @Override
        public void onAdLeftApplication(final View view) {
            d("AdView left application");
        }

        @Override
        public void onAdOpen(final View view) {
            d("AdView expanded");
            listener.onAdViewAdExpanded();
        }

        @Override
        public void onAdClosed(final View view) {
            d("AdView collapsed");
            listener.onAdViewAdCollapsed();
        }

        @Override
        public void onImpressionFired(final View view) {
            d("AdView impression fired");
            listener.onAdViewAdDisplayed();
        }
    }
}
