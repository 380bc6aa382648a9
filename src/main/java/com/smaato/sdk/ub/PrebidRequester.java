/*
 * Turns a request for a banner, banner video, interstitial, native or rewarded ad space into an
 * asynchronous prebid call, and reports the outcome to a PrebidListener. Each public request
 * method checks its inputs and the publisher ID, then picks the ad formats for its presenter
 * class. On failure it reports an error at once; otherwise it hands off to fetchBids. fetchBids
 * builds a parameter list and wraps it in an AdTypeStrategy on the io scheduler, then calls the
 * PrebidProvider. The provider's callback is posted to the UI thread. The key-value pairs holder
 * is shared state: each prebid call reads whatever setKeyValuePairs last stored.
 */
package com.smaato.sdk.ub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.DummyNativeAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Schedulers;
import com.smaato.sdk.core.hooks.Hook1061;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Pair;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mq.ConnectionManager;

/**
 * Holds the collaborators used by every request. The constructor sets all fields once, except the
 * public mutable nativeAdEnabled.
 */
public class PrebidRequester {

    /**
     * Takes two arguments: the ad type label and the module name, as in the banner case with
     * "BannerView" and "smaato-sdk-banner".
     */
    private static final String MISSING_DEPENDENCY_ERROR_MESSAGE = "Can't get prebid for %s." +
            "Please check your dependencies to make sure that %s module is connected.";
    public final String publisherId;
    /**
     * This field is public and not final, so it can change after construction. requestNative reads
     * it on every call and returns MISSING_DEPENDENCY while it is false.
     */
    public boolean nativeAdEnabled;
    public final Logger logger;

    /**
     * Default strategy factory, which calls newAdTypeStrategy. createAdTypeStrategy goes through
     * this field rather than calling the static method directly.
     */
    @NonNull
    public final BiFunction<Class<? extends AdPresenter>, List<?>, AdTypeStrategy> adTypeStrategyFactory = (adPresenterClass, params) ->
            newAdTypeStrategy(adPresenterClass, params);

    /**
     * Maps each presenter class to the ad formats it supports. Banner, interstitial, rewarded and
     * banner-video requests treat a missing key as a missing module. Native requests never read
     * this map.
     */
    @NonNull
    public final Map<Class<? extends AdPresenter>, Set<AdFormat>> adFormatsByPresenter;
    @NonNull
    public final ConfigurationProvider configurationProvider;
    /**
     * The key-value pairs are read from here on each prebid call, and also through
     * getKeyValuePairs and setKeyValuePairs.
     */
    public final SharedKeyValuePairsHolder keyValuePairsHolder;
    public final SdkConfiguration sdkConfiguration;
    public final Schedulers schedulers;
    public final PrebidProvider prebidProvider;

    public PrebidRequester(@NonNull String publisherId,
                       @NonNull Logger logger,
                       @NonNull Map<Class<? extends AdPresenter>, Set<AdFormat>> adFormatsByPresenter,
                       @NonNull PrebidProvider prebidProvider,
                       @NonNull ConfigurationProvider configurationProvider,
                       @NonNull SharedKeyValuePairsHolder keyValuePairsHolder,
                       @NonNull SdkConfiguration sdkConfiguration,
                       @NonNull Schedulers schedulers,
                       boolean nativeAdEnabled) {
        this.publisherId = Objects.requireNonNull(publisherId);
        this.logger = Objects.requireNonNull(logger);
        // The null check runs first, and then the map passes through Maps.toImmutableMap before it
        // is stored.
        this.adFormatsByPresenter = Maps.toImmutableMap(Objects.requireNonNull(adFormatsByPresenter));
        this.prebidProvider = Objects.requireNonNull(prebidProvider);
        this.configurationProvider = Objects.requireNonNull(configurationProvider);
        this.keyValuePairsHolder = Objects.requireNonNull(keyValuePairsHolder);
        this.sdkConfiguration = Objects.requireNonNull(sdkConfiguration);
        this.schedulers = Objects.requireNonNull(schedulers);
        this.nativeAdEnabled = nativeAdEnabled;
    }

    /**
     * Builds the positional parameter list that is handed to the AdTypeStrategy. Without a banner
     * size it is [publisherId, adSpaceId]. With a size, the size's ordinal is appended, so a size
     * with ordinal 3 gives [publisherId, adSpaceId, 3]. The throws clause lets it run inside
     * Flow.fromCallable.
     */
    public static List buildParams(UBBannerSize bannerSize, String publisherId, String adSpaceId) throws Exception {
        return bannerSize == null ? Lists.of(publisherId, adSpaceId) : Lists.of(publisherId, adSpaceId, bannerSize.ordinal());
    }

    /**
     * User info and key-value pairs are read here, on the io thread, not when the public request
     * method was called. So a setKeyValuePairs call made in between is included. Success and error
     * both come back through one callback, which is reposted to the UI thread.
     */
    private void requestPrebid(String publisherId,
                               String adSpaceId,
                               Set<AdFormat> setAdFormat,
                               UBBannerSize bannerSize,
                               boolean apiVideo,
                               UnifiedBidding.PrebidListener prebidListener,
                               AdTypeStrategy adTypeStrategy) throws Throwable {
        prebidProvider.requestPrebid(publisherId, adSpaceId, setAdFormat, adTypeStrategy,
                sdkConfiguration.getUserInfo(), keyValuePairsHolder.getKeyValuePairs(), bannerSize, apiVideo, (prebid, ubError) -> {
                    deliverResultOnUi(prebidListener, prebid, ubError);
                });
    }

    /**
     * Returns true when at least one parameter is missing, so callers treat true as a reason to
     * reject. Each pair holds a value and its name. Names of null values are collected and logged
     * in one error; a null bannerSize plus a null listener logs [bannerSize, prebidListener]. A
     * missing value whose name is also null throws NullPointerException.
     */
    public final boolean checkRequiredParams(@NonNull Pair<?, String>... params) {
        List<String> missingParams = new ArrayList();
        for (Pair<?, String> param : params) {
            if (param.first() == null) {
                missingParams.add(Objects.requireNonNull(param.second()));
            }
        }
        if (missingParams.isEmpty()) {
            return false;
        } else {
            logger.error(LogDomain.UNIFIED_BIDDING, "Missing required parameter(s): %s", missingParams);
            return true;
        }
    }

    public void requestBanner(@NonNull String adSpaceID,
                                      @NonNull UBBannerSize bannerSize,
                                      @NonNull UnifiedBidding.PrebidListener prebidListener) {
        // Fails fast on a null listener, because every error path below reports through it.
        Objects.requireNonNull(prebidListener);
        // The hook's result is the publisher ID used for validation, for error reports and for the
        // request itself. Only this method and requestBannerVideo pass the ID through the hook.
        final String publisherId = Hook1061.onGetPublisherId(this.publisherId, adSpaceID);
        // Checks run in a fixed order: first the required parameters and a non-empty ad space,
        // then an enabled publisher, then the module. Each failure reports once and returns, so
        // fetchBids is reached only when every check passes.
        if (checkRequiredParams(Pair.of(bannerSize, "bannerSize"), Pair.of(prebidListener, "prebidListener")) ||
                TextUtils.isEmpty(adSpaceID)) {
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceID, bannerSize));
            return;
        }

        if (TextUtils.isEmpty(publisherId)) {
            logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceID, bannerSize));
            return;
        }

        // A null set means no banner presenter was registered. That case is reported as
        // MISSING_DEPENDENCY rather than INVALID_REQUEST.
        final Set<AdFormat> adDimensions = adFormatsByPresenter.get(BannerAdPresenter.class);
        if (adDimensions == null) {
            logger.error(LogDomain.UNIFIED_BIDDING, MISSING_DEPENDENCY_ERROR_MESSAGE, "BannerView", "smaato-sdk-banner");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, publisherId, adSpaceID, bannerSize));
            return;
        }
        fetchBids(publisherId, adSpaceID, BannerAdPresenter.class, adDimensions, bannerSize, false, prebidListener);
    }

    public void requestInterstitial(@NonNull String adSpaceId, @NonNull UnifiedBidding.PrebidListener prebidListener) {
        // Uses the stored publisherId field directly, without the hook. The checks follow the same
        // order as in requestBanner.
        if (checkRequiredParams(Pair.of(prebidListener, "prebidListener")) || TextUtils.isEmpty(adSpaceId)) {
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceId, null));
            return;
        }

        if (TextUtils.isEmpty(publisherId)) {
            logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceId, null));
            return;
        }

        final Set<AdFormat> adDimensions = adFormatsByPresenter.get(InterstitialAdPresenter.class);
        if (adDimensions == null) {
            logger.error(LogDomain.UNIFIED_BIDDING, MISSING_DEPENDENCY_ERROR_MESSAGE, "Interstitial", "smaato-sdk-interstitial");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, publisherId, adSpaceId, null));
            return;
        }
        fetchBids(publisherId, adSpaceId, InterstitialAdPresenter.class, adDimensions, null, false, prebidListener);
    }

    public void requestNative(@NonNull String adSpaceId, @NonNull UnifiedBidding.PrebidListener prebidListener) {
        if (checkRequiredParams(Pair.of(prebidListener, "prebidListener")) || TextUtils.isEmpty(adSpaceId)) {
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceId, null));
            return;
        }

        if (TextUtils.isEmpty(publisherId)) {
            logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceId, null));
            return;
        }

        // Native support is decided by the nativeAdEnabled flag, not by an entry in the presenter
        // map.
        if (!nativeAdEnabled) {
            logger.error(LogDomain.UNIFIED_BIDDING, MISSING_DEPENDENCY_ERROR_MESSAGE, "NativeAd", "smaato-sdk-native");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, publisherId, adSpaceId, null));
            return;
        }
        // Always asks for the NATIVE format alone, and passes DummyNativeAdPresenter as the
        // presenter class for the strategy.
        final Set<AdFormat> adDimensions = new HashSet<>();
        adDimensions.add(AdFormat.NATIVE);
        fetchBids(publisherId, adSpaceId, DummyNativeAdPresenter.class, adDimensions, null, false, prebidListener);
    }

    public void requestBannerVideo(@NonNull String adSpaceID,
                                   @NonNull UBBannerSize bannerSize,
                                   @NonNull UnifiedBidding.PrebidListener prebidListener) {
        Objects.requireNonNull(prebidListener);
        final String publisherId = Hook1061.onGetPublisherId(this.publisherId, adSpaceID);
        if (checkRequiredParams(Pair.of(bannerSize, "bannerSize"), Pair.of(prebidListener, "prebidListener")) ||
                TextUtils.isEmpty(adSpaceID)) {
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceID, bannerSize));
            return;
        }

        if (TextUtils.isEmpty(publisherId)) {
            logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceID, bannerSize));
            return;
        }

        // The banner presenter entry must still exist even though its formats are not used. The
        // request below asks only for VIDEO, with apiVideo set to true, under the banner presenter
        // class.
        final Set<AdFormat> adDimensions = adFormatsByPresenter.get(BannerAdPresenter.class);
        if (adDimensions == null) {
            logger.error(LogDomain.UNIFIED_BIDDING, MISSING_DEPENDENCY_ERROR_MESSAGE, "BannerView", "smaato-sdk-banner");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, publisherId, adSpaceID, bannerSize));
            return;
        }
        fetchBids(publisherId, adSpaceID, BannerAdPresenter.class, Collections.singleton(AdFormat.VIDEO), bannerSize, true, prebidListener);
    }

    public void requestRewarded(@NonNull String adSpaceId, @NonNull UnifiedBidding.PrebidListener prebidListener) {
        if (checkRequiredParams(Pair.of(prebidListener, "prebidListener")) || TextUtils.isEmpty(adSpaceId)) {
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceId, null));
            return;
        }

        if (TextUtils.isEmpty(publisherId)) {
            logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, publisherId, adSpaceId, null));
            return;
        }

        // Uses the same missing-module path as banner and interstitial, with rewarded labels in
        // the log message.
        final Set<AdFormat> adDimensions = adFormatsByPresenter.get(RewardedAdPresenter.class);
        if (adDimensions == null) {
            logger.error(LogDomain.UNIFIED_BIDDING, MISSING_DEPENDENCY_ERROR_MESSAGE, "RewardedInterstitial", "smaato-sdk-rewarded-ads");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, publisherId, adSpaceId, null));
            return;
        }
        fetchBids(publisherId, adSpaceId, RewardedAdPresenter.class, adDimensions, null, false, prebidListener);
    }

    /**
     * Runs the request off the caller's thread. The parameter list is built and wrapped in an
     * AdTypeStrategy on the io scheduler, then requestPrebid runs for the single strategy emitted.
     * Nothing is returned; the listener hears back only through the provider callback, which
     * deliverResultOnUi posts to the UI thread.
     */
    public final void fetchBids(@NonNull String publisherId,
                           @NonNull String adSpaceId,
                           @NonNull Class<? extends AdPresenter> adPresenterClass,
                           @NonNull Set<AdFormat> setAdFormat,
                           @Nullable UBBannerSize bannerSize,
                           boolean apiVideo,
                           @NonNull UnifiedBidding.PrebidListener prebidListener) {
        // The steps run in a fixed order: build the parameters, then build the strategy, then send
        // the request. The strategy needs the list, and the request needs the strategy.
        createBidFlow(publisherId, adSpaceId, bannerSize)
                .map(params -> createAdTypeStrategy(adPresenterClass, params))
                .doOnNext(adTypeStrategy -> requestPrebid(publisherId, adSpaceId, setAdFormat, bannerSize, apiVideo, prebidListener, adTypeStrategy))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribe();
    }

    /**
     * Creates the default strategy as a ConnectionManager from the presenter class and the
     * parameter list. Both arguments must be non-null.
     */
    public static AdTypeStrategy newAdTypeStrategy(Class adPresenterClass, List params) {
        return new ConnectionManager(Objects.requireNonNull(adPresenterClass), Objects.requireNonNull(params));
    }

    /**
     * Goes through adTypeStrategyFactory, so whatever function that field holds decides the
     * strategy type.
     */
    private AdTypeStrategy createAdTypeStrategy(Class adPresenterClass, List params) throws Throwable {
        return adTypeStrategyFactory.apply(adPresenterClass, params);
    }

    /**
     * Calls the listener on the current thread and passes the bid and the error on unchanged.
     */
    public static void deliverResult(UnifiedBidding.PrebidListener prebidListener, UBBid ubBid, UBBidRequestError error) {
        prebidListener.onPrebidResult(ubBid, error);
    }

    /**
     * Posts the delivery to the UI thread, so the listener runs there whichever thread the
     * provider callback uses.
     */
    public static void deliverResultOnUi(UnifiedBidding.PrebidListener prebidListener, UBBid ubBid, UBBidRequestError error) {
        Threads.runOnUi(() -> {deliverResult(prebidListener, ubBid, error);});
    }

    /**
     * Deferred: buildParams runs only when the flow is subscribed. In fetchBids that happens on
     * the io scheduler, together with the strategy creation.
     */
    @NonNull
    public final Flow<List<?>> createBidFlow(@NonNull String publisherId, @NonNull String adSpaceId, @Nullable UBBannerSize bannerSize) {
        return Flow.fromCallable(() -> buildParams(bannerSize, publisherId, adSpaceId));
    }

    /**
     * Fetches configuration for the publisher ID stored at construction, not an ID adjusted by the
     * hook.
     */
    public void refreshConfiguration() {
        configurationProvider.fetchConfiguration(publisherId);
    }

    @Nullable
    public KeyValuePairs getKeyValuePairs() {
        return keyValuePairsHolder.getKeyValuePairs();
    }

    /**
     * Replaces the shared pairs. Any prebid call whose io step has not yet run picks up this
     * value.
     */
    public void setKeyValuePairs(@Nullable KeyValuePairs keyValuePairs) {
        this.keyValuePairsHolder.setKeyValuePairs(keyValuePairs);
    }

    /**
     * Factory type that maps a String to a PrebidRequester. It adds no members of its own.
     */
    public abstract static class PrebidRequesterFactory implements Function<String, PrebidRequester> {
    }
}
