/*
 * Hide animation: a hand swings and then swaps to a tapping image, the foot turns outward, the
 * body drops 4 dp, and the ears and hair tilt while dropping by the same amount. reset sends all
 * eight images through ViewExt.resetView and restores the hand images' starting visibility, which
 * playHandTap changes.
 */
package com.lorrafen.sudoku.gui.milestone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import im.Emotion5Binding;

import jn.AnimationExt;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import yo.AnimationEndExt;
import yo.ViewExt;

public final class Emotion5View extends EmotionBaseView {

    public final Emotion5Binding binding;

    public Emotion5View(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 4, null);
        binding = Emotion5Binding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    public void hideEmotion() {
        Emotion5Binding binding = this.binding;

        // The hand swings 80 degrees counterclockwise about its top-left corner; the lambda given
        // to withEndCallback then calls playHandTap.
        binding.ivHand.startAnimation(AnimationEndExt.withEndCallback(
                AnimationExt.configure(new RotateAnimation(
                        0.0F, -80.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F
                ), 300L, 0L, false, false, 1, 2, 14, null),
                () -> {
                    playHandTap();
                    return Unit.INSTANCE;
                }
        ));

        View ivFoot = binding.ivFoot;
        AnimationSet shoeAnimation = new AnimationSet(true);
        Animation[] shoeParts = {
                new RotateAnimation(
                        0.0F, 35.0F,
                        Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F
                ),
                new TranslateAnimation(0.0F, binding.ivFoot.getWidth() * 0.22F, 0.0F, 0.0F)
        };
        for (int i = 0; i < 2; i++) {
            shoeAnimation.addAnimation(AnimationExt.configure(shoeParts[i], 150L, 150L, false, false, 0, 0, 60, null));
        }
        shoeAnimation.setFillAfter(true);
        shoeAnimation.setFillBefore(false);
        ivFoot.startAnimation(shoeAnimation);

        // Read once so every ear and hair piece drops by the same 4 dp the body moves.
        float dp4 = getDp4();
        binding.ivBody.startAnimation(AnimationExt.configure(
                new TranslateAnimation(0.0F, 0.0F, 0.0F, getDp4()),
                300L, 0L, false, false, 1, 2, 14, null));

        // Ears tilt 10 degrees clockwise and hair pieces 10 degrees counterclockwise, each about
        // its own centre.
        Pair[] hairRotations = {
                TuplesKt.to(binding.ivEar1, 10.0F),
                TuplesKt.to(binding.ivEar2, 10.0F),
                TuplesKt.to(binding.ivHair1, -10.0F),
                TuplesKt.to(binding.ivHair2, -10.0F)
        };
        for (int i = 0; i < 4; i++) {
            Pair hairRotation = hairRotations[i];
            // The raw Pair is unpacked by casts, so each entry must hold an AppCompatImageView and
            // a Number.
            View hairView = (AppCompatImageView) hairRotation.component1();
            float rotation = ((Number) hairRotation.component2()).floatValue();
            AnimationSet hairAnimation = new AnimationSet(true);
            Animation[] hairParts = {
                    new RotateAnimation(
                            0.0F, rotation,
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F
                    ),
                    new TranslateAnimation(0.0F, 0.0F, 0.0F, dp4)
            };
            for (int j = 0; j < 2; j++) {
                hairAnimation.addAnimation(AnimationExt.configure(hairParts[j], 300L, 0L, false, false, 1, 2, 14, null));
            }
            hairAnimation.setFillAfter(true);
            hairAnimation.setFillBefore(false);
            hairView.startAnimation(hairAnimation);
        }
    }

    @Override
    public void reset() {
        Emotion5Binding binding = this.binding;
        AppCompatImageView[] views = {
                binding.ivHand, binding.ivHandTapped, binding.ivFoot,
                binding.ivEar1, binding.ivHair1, binding.ivEar2, binding.ivHair2, binding.ivBody
        };
        // The loop bound 8 must match the length of this array.
        for (int i = 0; i < 8; i++) {
            ViewExt.resetView(views[i]);
        }
        // Undoes the swap made in playHandTap, which hides ivHand and shows ivHandTapped.
        binding.ivHand.setVisibility(View.VISIBLE);
        binding.ivHandTapped.setVisibility(View.GONE);
    }

    public final void playHandTap() {
        Emotion5Binding binding = this.binding;
        ViewExt.resetView(binding.ivHand);

        binding.ivHand.setVisibility(View.GONE);
        binding.ivHandTapped.setVisibility(View.VISIBLE);
        View ivHandTapped = binding.ivHandTapped;
        AnimationSet handTapAnimation = new AnimationSet(true);
        // The tapped hand turns 125 degrees counterclockwise and then 15 degrees clockwise, both
        // around a point 25% across and 36% down.
        handTapAnimation.addAnimation(AnimationExt.configure(new RotateAnimation(
                0.0F, -125.0F,
                Animation.RELATIVE_TO_SELF, 0.25F,
                Animation.RELATIVE_TO_SELF, 0.36F
        ), 210L, 0L, false, false, 0, 0, 62, null));
        handTapAnimation.addAnimation(AnimationExt.configure(new RotateAnimation(
                0.0F, 15.0F,
                Animation.RELATIVE_TO_SELF, 0.25F,
                Animation.RELATIVE_TO_SELF, 0.36F
        ), 90L, 210L, false, false, 0, 0, 60, null));
        // fillAfter holds the tapped pose after the set finishes, until reset.
        handTapAnimation.setFillAfter(true);
        handTapAnimation.setFillBefore(false);
        ivHandTapped.startAnimation(handTapAnimation);
    }
}
