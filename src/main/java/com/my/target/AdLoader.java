package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of ad results with a shared loading timeout.
 */
public final class AdLoader extends AdLoaderBase<AdResult> {

    /**
     * Null means fetchAd uses the base loading. A non-null list, even an empty one, takes the
     * preset path.
     */
    public final @Nullable List<AdItem> items;
    public final @NonNull RunnableScheduler timeoutHandler;
    public @Nullable Runnable timeoutAction;

    /**
     * Creates loader with shared timeout.
     *
     * @param adConfig ad configuration.
     * @param requestFactory factory of requests.
     * @param timeoutSeconds loading timeout in seconds.
     */
    public AdLoader(@NonNull AdConfig adConfig, @NonNull AdRequest.Factory requestFactory, int timeoutSeconds) {
        this(null, adConfig, requestFactory, timeoutSeconds);
    }

    /**
     * Creates loader for preset items with shared timeout.
     *
     * @param items preset items, or null to load normally.
     * @param adConfig ad configuration.
     * @param requestFactory factory of requests.
     * @param timeoutSeconds loading timeout in seconds.
     */
    public AdLoader(@Nullable List<AdItem> items,@NonNull AdConfig adConfig,@NonNull AdRequest.Factory requestFactory,int timeoutSeconds) {
        super(new AdLoaderConfig(), adConfig, requestFactory);

        this.items = items;
        // Seconds to milliseconds, e.g. 10 gives 10000. Values above 2147483 overflow int.
        this.timeoutHandler = RunnableScheduler.create(timeoutSeconds * 1000);
    }

    public interface AdLoaderListener extends LoaderListener<AdResult> {
    }

    /**
     * Creates {@link AdLoaderBase} without preset items.
     */
    public static @NonNull AdLoaderBase<AdResult> create(
            @NonNull AdConfig adConfig,
            @NonNull AdRequest.Factory requestFactory,
            int timeoutSeconds
    ) {
        return new AdLoader(adConfig, requestFactory, timeoutSeconds);
    }

    /**
     * Creates {@link AdLoaderBase} for a single preset item.
     */
    public static @NonNull AdLoaderBase<AdResult> create(
            @NonNull AdItem item,
            @NonNull AdConfig adConfig,
            @NonNull AdRequest.Factory requestFactory,
            int timeoutSeconds
    ) {
        // A single item is wrapped in a mutable one-element list.
        List<AdItem> items = new ArrayList<>();
        items.add(item);
        return new AdLoader(items, adConfig, requestFactory, timeoutSeconds);
    }

    /**
     * Creates {@link AdLoaderBase} for preset items.
     */
    public static @NonNull AdLoaderBase<AdResult> create(
            @NonNull List<AdItem> items,
            @NonNull AdConfig adConfig,
            @NonNull AdRequest.Factory requestFactory,
            int timeoutSeconds
    ) {
        return new AdLoader(items, adConfig, requestFactory, timeoutSeconds);
    }

    private void onTimeout(AdRequest requestContext, Context context) {
        // The action is removed before the result is reported, so this is the only timeout result
        // for this run.
        timeoutHandler.remove(timeoutAction);
        onResult(null,"ad loading timeout",requestContext,context);
    }

    @Override
    /**
     * Start asynchronous loading ad
     * @param requestContext a request object for ad
     * @param context see {@link Activity}, {@link Service} and {@link android.content.ContentProvider ContentProvider}
     */
    public @NonNull AdLoaderBase<AdResult> load(@NonNull AdRequest requestContext,@NonNull Context context) {
        // Created for each call, capturing that call's request and context. A previous action is
        // removed, so a timeout always reports against the latest request.
        if (timeoutAction != null) {
            timeoutHandler.remove(timeoutAction);
        }
        timeoutAction = () -> onTimeout(requestContext, context);
        // Scheduled before loading starts, so the timeout covers the whole load.
        timeoutHandler.add(timeoutAction);
        return super.load(requestContext, context);
    }

    /**
     * Fetch ad, using the preset items when given
     *
     * @param requestContext the request object for ad
     * @param context see {@link Activity}, {@link Service} and {@link android.content.ContentProvider ContentProvider}
     * @return ad object
     */
    @Override
    public @Nullable AdResult fetchAd(@NonNull AdRequest requestContext,@NonNull Context context) {
        AdResult adResult;
        // Preset items are processed with fresh params in place of the base fetch.
        if (items != null){
            AdParams params = AdParams.create();
            adResult = processResult(fetchItems(items, null, loaderConfig.createFactory(), params, requestContext, context), context);
        } else {
            adResult = super.fetchAd(requestContext,context);
        }
        Runnable action = timeoutAction;
        if (adResult != null && action != null) {
            timeoutHandler.remove(action);
        }
        return  adResult;
    }

    public static class AdLoaderConfig implements LoaderConfig<AdResult> {

        /**
         * Instances are created only by AdLoader.
         */
        private AdLoaderConfig() {
        }

        @Override
        public @NonNull AdCacheSettings getSettings() {
            return AdCacheSettings.create();
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public @Nullable CacheStrategy<AdResult> getCacheStrategy() {
            return CacheStrategyFactory.create();
        }

        @Override
        public @NonNull AdResultCache<AdResult> createFactory() {
            return AdFactory.create();
        }
    }
}
