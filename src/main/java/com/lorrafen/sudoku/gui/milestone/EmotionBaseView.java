/*
 * Abstract frame layout that gives emotion views pixel sizes for fixed dp steps and a single
 * pending timer. The sizes are computed once in the constructor and read through getters.
 * startTimer stores a handle whose completion clears it and calls the subclass's hideEmotion.
 * cancelTimer clears the handle and calls the subclass's reset, and it also runs when the view is
 * detached.
 */
package com.lorrafen.sudoku.gui.milestone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import e00.b_2;

import h00.a_2;

import i00.c_2;

import java.util.concurrent.TimeUnit;

import utils.ContextUtils;

public abstract class EmotionBaseView extends FrameLayout {

    /**
     * Pixel sizes for 1, 2, 4, 6, 8 and 10 dp, taken from the constructing context once and never
     * updated afterwards.
     */
    public final float dp1, dp2, dp4, dp6, dp8, dp10;

    /**
     * Handle of the current timer, or null when none is stored; startTimer sets it, and
     * cancelTimer or the timer's own callback clears it.
     */
    public c_2 timerDisposable;

    public EmotionBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp1 = ContextUtils.dpToPx(context, 1);
        dp2 = ContextUtils.dpToPx(context, 2);
        dp4 = ContextUtils.dpToPx(context, 4);
        dp6 = ContextUtils.dpToPx(context, 6);
        dp8 = ContextUtils.dpToPx(context, 8);
        dp10 = ContextUtils.dpToPx(context, 10);
    }


    /**
     * reset runs even when no handle is stored, so cancelling always returns the subclass to its
     * initial look.
     */
    public final void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.e();
        }
        timerDisposable = null;
        reset();
    }

    public abstract void reset();

    public abstract void hideEmotion();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching clears the timer handle and resets the view through cancelTimer.
        cancelTimer();
    }

    /**
     * The completion callback given to o nulls the field before hideEmotion runs, so a later
     * cancelTimer finds no handle and only calls reset.
     */
    public final void startTimer(long durationMillis) {
        timerDisposable = b_2.L(durationMillis, TimeUnit.MILLISECONDS,
                a_2.a())
                .o(() -> {
                    if (timerDisposable != null) {
                        timerDisposable.e();
                    }
                    timerDisposable = null;

                    hideEmotion();
                })
                .C();
    }

    public final float getDp10() {
        return dp10;
    }

    public final float getDp2() {
        return dp2;
    }

    public final float getDp6() {
        return dp6;
    }

    public final float getDp4() {
        return dp4;
    }

    public final float getDp1() {
        return dp1;
    }

    public final float getDp8() {
        return dp8;
    }
}
