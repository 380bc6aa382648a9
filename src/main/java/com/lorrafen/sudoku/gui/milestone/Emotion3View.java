/*
 * Plays a hide animation on an inflated character: the head swings through staged rotations and
 * shifts, the body leans after a 250 ms delay, and when the body's lean rotation ends the nose and
 * ear bounce. reset sends the four animated images through ViewExt.resetView.
 */
package com.lorrafen.sudoku.gui.milestone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import im.Emotion3Binding;

import jn.AnimationExt;

import kotlin.Unit;

import yo.AnimationEndExt;
import yo.ViewExt;

public final class Emotion3View extends EmotionBaseView {

    public final Emotion3Binding binding;

    public Emotion3View(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 4, null);
        // Passing true attaches the inflated children directly to this view.
        binding = Emotion3Binding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    public void hideEmotion() {
        Emotion3Binding binding = this.binding;

        View ivHead = binding.ivHead;
        // true makes every part share the set's interpolator; each RotateAnimation in this method
        // except the ear's pivots at the view's top-left corner.
        AnimationSet headAnimation = new AnimationSet(true);
        headAnimation.addAnimation(AnimationExt.configure(new RotateAnimation(
                0.0F, 15.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F
        ), 100L, 0L, false, false, 0, 0, 62, null));
        // The head moves left by 8 dp and down by 4 dp while turning 75 degrees counterclockwise;
        // both parts get identical configure values.
        Animation[] headSwing = {
                new TranslateAnimation(0.0F, -getDp8(), 0.0F, getDp4()),
                new RotateAnimation(
                        0.0F, -75.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F
                )
        };
        for (int i = 0; i < 2; i++) {
            headAnimation.addAnimation(AnimationExt.configure(headSwing[i], 300L, 100L, false, false, 0, 0, 60, null));
        }
        // Counter-move: a further 4 dp left, 8 dp up and 60 degrees clockwise.
        Animation[] headReturn = {
                new TranslateAnimation(0.0F, -getDp4(), 0.0F, -getDp8()),
                new RotateAnimation(
                        0.0F, 60.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F
                )
        };
        for (int i = 0; i < 2; i++) {
            headAnimation.addAnimation(AnimationExt.configure(headReturn[i], 200L, 700L, false, false, 0, 0, 60, null));
        }
        // fillAfter keeps the final transformation once the set ends, so the head stays in its
        // hidden pose until reset; fillBefore false leaves it untransformed before the set starts.
        headAnimation.setFillAfter(true);
        headAnimation.setFillBefore(false);
        ivHead.startAnimation(headAnimation);

        View ivBody = binding.ivBody;
        AnimationSet bodyAnimation = new AnimationSet(true);
        // Delays the whole body set by 250 ms from the moment it is started.
        bodyAnimation.setStartOffset(250L);
        // The body rises 6 dp and tilts 15 degrees counterclockwise; the lambda given to
        // withEndCallback with the rotation calls playBounce.
        Animation[] bodyLean = {
                new TranslateAnimation(0.0F, 0.0F, 0.0F, -getDp6()),
                AnimationEndExt.withEndCallback(
                        new RotateAnimation(
                                0.0F, -15.0F,
                                Animation.RELATIVE_TO_SELF, 0.0F,
                                Animation.RELATIVE_TO_SELF, 0.0F
                        ),
                        () -> {
                            playBounce();
                            return Unit.INSTANCE;
                        }
                )
        };
        for (int i = 0; i < 2; i++) {
            bodyAnimation.addAnimation(AnimationExt.configure(bodyLean[i], 150L, 0L, false, false, 0, 0, 62, null));
        }
        // Reverses the lean: 6 dp back down and 15 degrees clockwise.
        Animation[] bodyReturn = {
                new TranslateAnimation(0.0F, 0.0F, 0.0F, getDp6()),
                new RotateAnimation(
                        0.0F, 15.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F
                )
        };
        for (int i = 0; i < 2; i++) {
            bodyAnimation.addAnimation(AnimationExt.configure(bodyReturn[i], 100L, 450L, false, false, 0, 0, 60, null));
        }
        bodyAnimation.setFillAfter(true);
        bodyAnimation.setFillBefore(false);
        ivBody.startAnimation(bodyAnimation);
    }

    @Override
    public void reset() {
        Emotion3Binding binding = this.binding;
        // The loop bound 4 must match the length of this array.
        AppCompatImageView[] views = {binding.ivHead, binding.ivBody, binding.ivNose, binding.ivEar};
        for (int i = 0; i < 4; i++) {
            ViewExt.resetView(views[i]);
        }
    }

    public final void playBounce() {
        Emotion3Binding binding = this.binding;
        // Squashes the nose vertically from full height to 0 around an absolute pivot at (0, 8 dp)
        // in pixels, keeping its width.
        binding.ivNose.startAnimation(AnimationExt.configure(new ScaleAnimation(
                1.0F, 1.0F,
                1.0F, 0.0F,
                0.0F, getDp8()
        ), 150L, 0L, false, false, 1, 2, 14, null));
        // The ear tilts 30 degrees counterclockwise around its top centre, 50% across and 0% down.
        binding.ivEar.startAnimation(AnimationExt.configure(new RotateAnimation(
                0.0F, -30.0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.0F
        ), 150L, 0L, false, false, 1, 2, 14, null));
    }
}
