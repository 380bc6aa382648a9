/*
 * Shows a milestone overlay and tears it down again. showMilestone makes the view visible and,
 * once the view is ready, starts an effect on the space container and stops it 200 ms later. It
 * also shows one of three emotion views chosen at random, with a 300 ms timer, and plays a
 * fade-and-slide animation on the message block. When that animation ends, hideMilestone runs and
 * then the caller's onFinished callback. hideMilestone also runs on detach: it clears the effect
 * timer, cancels the effect and the emotion's timer, stops the message animation and sets the view
 * to GONE.
 */
package com.lorrafen.sudoku.gui.milestone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrafen.sudoku.R;

import databinding.ViewMilestoneBinding;

import effects.SpaceEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.analytics3.Logger2;

import milestone.MilestoneEffects;
import milestone.RandomEmotionProvider;

import utils.AnimationUtils;
import utils.ContextUtils;
import utils.ViewUtils;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * View that represents milestone with emotion.
 */
public final class MilestoneView extends ConstraintLayout {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view during
     * construction.
     */
    public final ViewMilestoneBinding binding;
    public EmotionBaseView currentEmotion;
    public final RandomEmotionProvider randomProvider;
    /**
     * Handle for the 200 ms timer that stops the effect; null when none is stored.
     */
    public i00.c_2 hideTimer;
    /**
     * Effect created on the space container; the timer stops it and hideMilestone cancels it.
     */
    public SpaceEffect pendingTimer;

    public MilestoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilestoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        randomProvider = new RandomEmotionProvider(context);

        binding = ViewMilestoneBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        );
    }

    public void showMilestone(Function0<Unit> onFinished) {
        setVisibility(VISIBLE);

        final ViewMilestoneBinding binding = this.binding;

        // Starts the effect over the space view and stops it after a short delay
        final FrameLayout space = binding.space;
        // The effect and its stop timer are created inside the block given to
        // ViewUtils.runWhenReady, so they may start after the rest of this method has run.
        ViewUtils.runWhenReady(this, () -> {
            pendingTimer = MilestoneEffects.createEffect(space);

            hideTimer = e00.b_2.L(MILLISECONDS.toMillis(200), MILLISECONDS,
                    h00.a_2.a())
                    .o(() -> {
                        if (pendingTimer != null) {
                            pendingTimer.stop();
                        }
                        if (hideTimer != null) {
                            hideTimer.e();
                        }
                        hideTimer = null;
                    })
                    .C();
            return Unit.INSTANCE;
        });

        final EmotionBaseView emotion = getNextRandomEmotionView();
        // The 300 ms emotion timer matches the message fade-in; when it fires, that emotion's
        // hideEmotion runs.
        emotion.startTimer(MILLISECONDS.toMillis(300));
        currentEmotion = emotion;

        final View messageView = binding.emotionAndMessage;
        final AnimationSet animationSet = new AnimationSet(true);

        {
            final Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(MILLISECONDS.toMillis(300));
            animation.setInterpolator(new DecelerateInterpolator());
            // fillAfter keeps the entry values once the 300 ms have passed, so the message stays
            // shown until the exit phase.
            animation.setFillAfter(true);
            animationSet.addAnimation(animation);
        }
        {
            final Animation animation = MilestoneEffects.translate(0, 1, 0, 0, 12, null);
            animation.setDuration(MILLISECONDS.toMillis(300));
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setFillAfter(true);
            animationSet.addAnimation(animation);
        }
        {
            // The exit phase starts 1200 ms in, so the message is held from 300 ms to 1200 ms and
            // the whole set ends at 1500 ms.
            final Animation animation = new AlphaAnimation(1, 0);
            animation.setStartOffset(MILLISECONDS.toMillis(1200));
            animation.setDuration(MILLISECONDS.toMillis(300));
            animation.setInterpolator(new AccelerateInterpolator());
            animationSet.addAnimation(animation);
        }
        {
            final Animation animation = MilestoneEffects.translate(1, 0, 0, 0, 12, null);
            animation.setStartOffset(MILLISECONDS.toMillis(1200));
            animation.setDuration(MILLISECONDS.toMillis(300));
            animation.setInterpolator(new AccelerateInterpolator());
            animationSet.addAnimation(animation);
        }

        // hideMilestone runs before onFinished, so the callback sees the view already GONE; a null
        // onFinished is skipped.
        AnimationUtils.doOnEnd(animationSet, () -> {
            hideMilestone();

            if (onFinished != null) {
                onFinished.invoke();
            }
            return Unit.INSTANCE;
        });

        messageView.startAnimation(animationSet);
    }


    public void hideMilestone() {
        // Every step checks for null, so this can run at animation end and again on detach; the
        // emotion's cancelTimer also resets that emotion.
        if (hideTimer != null) {
            hideTimer.e();
        }
        hideTimer = null;
        if (pendingTimer != null) {
            pendingTimer.cancel();
        }
        if (currentEmotion != null) {
            currentEmotion.cancelTimer();
        }
        ViewUtils.stopAnimation(binding.emotionAndMessage);
        setVisibility(GONE);
    }


    private EmotionBaseView getNextRandomEmotionView() {
        final ViewMilestoneBinding binding = this.binding;
        // All three candidates are hidden first, so only the chosen one is visible afterwards.
        final EmotionBaseView[] emotions = new EmotionBaseView[]{
                binding.emotion3,
                binding.emotion4,
                binding.emotion5
        };
        for (EmotionBaseView emotion : emotions) {
            emotion.setVisibility(GONE);
        }

        EmotionBaseView emotion;
        final int nextEmotion = randomProvider.next();
        switch (nextEmotion) {
            // An unexpected value is logged and falls through to case 3, so emotion is always
            // assigned; for example, 7 is logged and emotion3 is shown.
            default:
                Logger2.INSTANCE.log("MilestoneEmotion. Wrong next random emotion = " + nextEmotion);
            case 3: {
                emotion = binding.emotion3;
                break;
            }
            case 4: {
                emotion = binding.emotion4;
                break;
            }
            case 5: {
                emotion = binding.emotion5;
                break;
            }
        }
        emotion.setVisibility(VISIBLE);

        return emotion;
    }


    public void applyTheme() {
        final ViewMilestoneBinding binding = this.binding;
        // The text colour is resolved from the milestoneFg theme attribute each time this is
        // called.
        binding.message.setTextColor(ContextUtils.getColorAttr(getContext(), R.attr.milestoneFg));
        binding.message.setBackgroundDrawable(q2.a_2.e(getContext(), R.drawable.bg_milestone_message));
        binding.emotionBackground.setBackgroundDrawable(q2.a_2.e(getContext(), R.drawable.bg_milestone_emotion));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching triggers the same teardown as the end of the animation.
        hideMilestone();
    }
}
