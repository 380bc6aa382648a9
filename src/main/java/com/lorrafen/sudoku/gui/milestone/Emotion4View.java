/*
 * Hide animation for a character made of two head pieces, two arms and a body; each piece gets its
 * own animation, all started in the same call, and reset sends the five images through
 * ViewExt.resetView.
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

import im.Emotion4Binding;

import jn.AnimationExt;

import kotlin.Pair;
import kotlin.TuplesKt;

import yo.ViewExt;

public final class Emotion4View extends EmotionBaseView {

    public final Emotion4Binding binding;

    public Emotion4View(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 4, null);
        binding = Emotion4Binding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    public void hideEmotion() {
        Emotion4Binding binding = this.binding;

        View ivHead1 = binding.ivHead1;
        // Head piece one turns 45 degrees clockwise around a point 30% across and 60% down while
        // moving 8 dp right and 2 dp up.
        AnimationSet head1Animation = new AnimationSet(true);
        Animation[] head1Parts = {
                new RotateAnimation(
                        0.0F, 45.0F,
                        Animation.RELATIVE_TO_SELF, 0.3F,
                        Animation.RELATIVE_TO_SELF, 0.6F
                ),
                new TranslateAnimation(0.0F, getDp8(), 0.0F, -getDp2())
        };
        for (int i = 0; i < 2; i++) {
            head1Animation.addAnimation(AnimationExt.configure(head1Parts[i], 450L, 0L, false, false, 1, 2, 14, null));
        }
        // fillAfter keeps the piece in its moved pose after the set ends, until reset.
        head1Animation.setFillAfter(true);
        head1Animation.setFillBefore(false);
        ivHead1.startAnimation(head1Animation);

        View ivHead2 = binding.ivHead2;
        // Piece two turns the same 45 degrees around 70% across and 40% down, moving 10 dp right
        // and 1 dp down.
        AnimationSet head2Animation = new AnimationSet(true);
        Animation[] head2Parts = {
                new RotateAnimation(
                        0.0F, 45.0F,
                        Animation.RELATIVE_TO_SELF, 0.7F,
                        Animation.RELATIVE_TO_SELF, 0.4F
                ),
                new TranslateAnimation(0.0F, getDp10(), 0.0F, getDp1())
        };
        for (int i = 0; i < 2; i++) {
            head2Animation.addAnimation(AnimationExt.configure(head2Parts[i], 450L, 0L, false, false, 1, 2, 14, null));
        }
        head2Animation.setFillAfter(true);
        head2Animation.setFillBefore(false);
        ivHead2.startAnimation(head2Animation);

        // Arm one turns 15 degrees counterclockwise and arm two 15 degrees clockwise, so the arms
        // mirror each other.
        Pair[] armRotations = {TuplesKt.to(binding.ivArm1, -15.0F), TuplesKt.to(binding.ivArm2, 15.0F)};
        for (int i = 0; i < 2; i++) {
            Pair armRotation = armRotations[i];
            // The raw Pair is unpacked by casts, so each entry must hold an AppCompatImageView and
            // a Number.
            View armView = (AppCompatImageView) armRotation.component1();
            float rotation = ((Number) armRotation.component2()).floatValue();
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(AnimationExt.configure(
                    new TranslateAnimation(0.0F, 0.0F, 0.0F, -getDp6()),
                    450L, 0L, false, false, 1, 2, 14, null));
            animation.addAnimation(AnimationExt.configure(
                    new RotateAnimation(
                            0.0F, rotation,
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F
                    ),
                    450L, 0L, false, false, 1, 2, 14, null));
            // ScaleAnimation pivots are absolute pixels taken from the current size; before layout
            // width and height are 0, so the 5% growth would centre on the top-left corner.
            animation.addAnimation(AnimationExt.configure(
                    new ScaleAnimation(
                            1.0F, 1.05F,
                            1.0F, 1.05F,
                            armView.getWidth() * 0.5F,
                            armView.getHeight() * 0.5F
                    ),
                    450L, 0L, false, false, 1, 2, 14, null));
            animation.setFillAfter(true);
            animation.setFillBefore(false);
            armView.startAnimation(animation);
        }

        // The body grows to 150% around a point halfway across and 80% down, in pixels from its
        // laid-out size.
        binding.ivBody.startAnimation(AnimationExt.configure(new ScaleAnimation(
                1.0F, 1.5F,
                1.0F, 1.5F,
                binding.ivBody.getWidth() * 0.5F,
                binding.ivBody.getHeight() * 0.8F
        ), 450L, 0L, false, false, 1, 2, 14, null));
    }

    @Override
    public void reset() {
        Emotion4Binding binding = this.binding;
        AppCompatImageView[] views = {binding.ivHead1, binding.ivHead2, binding.ivArm1, binding.ivArm2, binding.ivBody};
        // The loop bound 5 must match the length of this array.
        for (int i = 0; i < 5; i++) {
            ViewExt.resetView(views[i]);
        }
    }
}
