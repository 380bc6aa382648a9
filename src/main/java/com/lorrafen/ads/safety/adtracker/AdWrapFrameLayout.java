/*
 * Wraps ad content in a FrameLayout that reports taps, its size and its display-cutout insets as
 * Rx streams. Every touch goes to a gesture detector whose listener forwards single taps into a
 * PublishSubject, which is exposed as the click observable. Size changes and cutout insets feed
 * two BehaviorSubjects, and getSizeObservable joins them with combineLatest into size and insets
 * pairs. The insets listener is installed when the view is attached to a window.
 */
package com.lorrafen.ads.safety.adtracker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdk.core.ads.safety.adtracker.Size;

public final class AdWrapFrameLayout extends FrameLayout {

    public final PublishSubject<MotionEvent> touchSubject;

    @NotNull
    public final Observable<MotionEvent> getClickObservable() {
        return clickObservable;
    }

    @NotNull
    public final Observable<Pair<Size, Rect>> getSizeObservable() {
        // Builds a new combined stream on each call. Nothing is emitted until the first
        // onSizeChanged, because sizeSubject has no default; for example, a first layout at
        // 1080x1920 with no cutout emits that size paired with an empty Rect.
        Observable<Pair<Size, Rect>> observable = Observable.combineLatest(sizeSubject, insetsSubject, SizeInsetsCombiner.INSTANCE);
        return observable;
    }

    /**
     * Adapts the tap callback to Function1 with arity 1: invoke casts its argument to MotionEvent,
     * pushes it into touchSubject and returns Unit.
     */
    private final class TouchForwarder extends Lambda implements Function1 {

        TouchForwarder() {
            super(1);
        }

        public final void forward(@NotNull MotionEvent event) {
            touchSubject.onNext(event);
        }

        @Override
        public Object invoke(Object o) {
            forward((MotionEvent) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Only onSingleTapUp reports anything. Because the layout feeds every event to the detector
     * itself, returning false from onDown does not stop taps from being detected.
     */
    public static final class TapGestureListener implements GestureDetector.OnGestureListener {

        @NotNull
        public final Function1<MotionEvent, Unit> clickHandler;

        public TapGestureListener(@NotNull Function1<? super MotionEvent, Unit> clickHandler) {
            this.clickHandler = (Function1<MotionEvent, Unit>) clickHandler;
        }

        @Override
        public boolean onDown(@NotNull MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(@NotNull MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(@NotNull MotionEvent e) {
            // Passes the up event of each completed single tap to the handler, which here is
            // TouchForwarder.
            clickHandler.invoke(e);
            return true;
        }

        @Override
        public boolean onScroll(@NotNull MotionEvent e1, @NotNull MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(@NotNull MotionEvent e) {
        }

        @Override
        public boolean onFling(@NotNull MotionEvent e1, @NotNull MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    }

    @NotNull
    public final Observable<MotionEvent> clickObservable;
    public final BehaviorSubject<Rect> insetsSubject;
    public final BehaviorSubject<Size> sizeSubject;

    public final GestureDetectorCompat gestureDetector;

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0, so mask 6
     * gives (context, null, 0); marker is never read.
     */
    public AdWrapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Taps are reported through the gesture detector; the event is always consumed
    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent ev) {
        // The detector sees each event before the children do, so taps are recorded while the ad's
        // own views still receive every event through super.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces the view's own insets handling, so inset values reach this code only after the
        // view is attached.
        ViewCompat.setOnApplyWindowInsetsListener(
                this,
                new OnApplyWindowInsetsListener() {
                    @Override
                    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                        DisplayCutoutCompat cutout;
                        cutout = insets.getDisplayCutout();
                        // Only a present cutout updates the subject; without one, the last value
                        // stays, which at first is the empty default Rect.
                        if (cutout != null) {
                            insetsSubject.onNext(
                                    new Rect(
                                            cutout.getSafeInsetLeft(),
                                            cutout.getSafeInsetTop(),
                                            cutout.getSafeInsetRight(),
                                            cutout.getSafeInsetBottom()
                                    )
                            );
                        }
                        // The insets are returned unchanged, so this listener consumes none of
                        // them.
                        return insets;
                    }

                }
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pushes the new width and height in pixels, which supplies the first value combineLatest
        // needs.
        sizeSubject.onNext(new Size(w, h));
    }

    public AdWrapFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PublishSubject<MotionEvent> touches = PublishSubject.create();
        this.touchSubject = touches;
        // Clicks and forwarded touches share one subject, so each tap reaches current subscribers
        // once; late subscribers get no replay of earlier taps.
        this.clickObservable = touches;
        this.gestureDetector = new GestureDetectorCompat(context, new TapGestureListener(new TouchForwarder()));
        // Insets start as an empty Rect so that a screen with no cutout does not hold back the
        // combined stream; sizes get no default because no size is known before layout.
        BehaviorSubject<Rect> defaultInsets = BehaviorSubject.createDefault(new Rect());
        this.insetsSubject = defaultInsets;
        BehaviorSubject<Size> sizes = BehaviorSubject.create();
        this.sizeSubject = sizes;
    }
}
