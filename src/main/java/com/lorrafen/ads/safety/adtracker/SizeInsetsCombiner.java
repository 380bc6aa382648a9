/*
 * Pairs a view size with its cutout insets for combineLatest in AdWrapFrameLayout; one shared
 * INSTANCE is enough because the class holds no state.
 */
package com.lorrafen.ads.safety.adtracker;

import android.graphics.Rect;

import io.reactivex.functions.BiFunction;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

import sdk.core.ads.safety.adtracker.Size;

public final class SizeInsetsCombiner implements BiFunction<Size, Rect, Pair<Size, Rect>> {
    public static final SizeInsetsCombiner INSTANCE = new SizeInsetsCombiner();

    @Override
    @NotNull
    public final Pair<Size, Rect> apply(@NotNull Size size, @NotNull Rect insets) {
        return TuplesKt.to(size, insets);
    }
}
