/*
 * Binds one optional image banner to a BannerImageView: bind shows the image and sets a click
 * listener, unbind cancels image loading and hides the view again. A click either opens the banner
 * URL or, when the banner has items, shows them through BannerClickHandler, whose callback bind
 * sets and unbind clears. Between the two calls the view is held only through a weak reference.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageBannerBinder {

    public final @Nullable ImageBannerData banner;
    public final @Nullable BannerClickHandler clickHandler;
    public final @Nullable BannerClickListener clickListener;
    public @Nullable WeakReference<BannerImageView> viewRef;

    public ImageBannerBinder(@Nullable ImageBannerData banner) {
        this.banner = banner;
        if (banner == null){
            clickHandler = null;
        } else {
            List<ImageBannerData.ImageBannerItem> clickItems = banner.getItems();
            // A null or empty item list leaves no handler, which makes clicks open the URL
            // instead.
            clickHandler = clickItems == null || clickItems.isEmpty() ? null : BannerClickHandler.create(clickItems);
        }
        clickListener = banner == null ? null : new BannerClickListener(banner.getUrl());
    }

    public static @NonNull ImageBannerBinder create(@Nullable ImageBannerData banner){
        return new ImageBannerBinder(banner);
    }

    public void bind(final @NonNull BannerImageView imageView, final @NonNull ClickCallback callback) {

        ImageData imageData;

        // A null banner hides the view and records no reference, so a later unbind leaves that
        // view alone.
        if (banner == null){
            resetView(imageView);
            return;
        } else {
            if (clickHandler != null){
                clickHandler.setCallback(callback);
            }
            viewRef = new WeakReference<>(imageView);
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(clickListener);

        imageData = banner.getImage();
        // A bitmap the image already holds is set at once; otherwise ImageBinder loads it into the
        // view.
        Bitmap bitmap = imageData.getBitmap();
        if (imageData.getBitmap() != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ImageBinder.load(imageData, imageView);
        }
    }

    public void resetView(@NonNull final BannerImageView imageView) {
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(null);
    }

    public void unbind() {
        if (clickHandler != null) {
            clickHandler.setCallback(null);
        }

        // If the view has already been collected, only the callback is cleared and viewRef stays
        // set.
        BannerImageView imageView = viewRef == null ? null : viewRef.get();
        if (imageView == null) {
            return;
        }
        if (banner != null){
            ImageBinder.cancel(banner.getImage(), imageView);
        }
        resetView(imageView);
        viewRef.clear();
        viewRef = null;
    }

    public interface ClickCallback {
        void onClick(@NonNull Context context);

    }

    /**
     * An inner class, so it reads the binder's clickHandler at click time.
     */
    public class BannerClickListener implements View.OnClickListener {

        public final @NonNull String url;

        public BannerClickListener(final @NonNull String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();

            if (clickHandler == null) {
                UrlOpener.open(url, context);
            } else {
                // Clicks while the handler is showing are ignored, so repeated taps do not show it
                // again.
                if (clickHandler.isShowing()) {
                    return;
                }

                clickHandler.show(context);
            }
        }
    }
}
