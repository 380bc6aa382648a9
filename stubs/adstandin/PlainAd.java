// Stand-in helper shared by the ad SDK stand-ins in stubs/ (not part of any SDK): runs their
// callbacks on the main looper and shows a plain view in place of an ad. No network.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class PlainAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAd() {}

    /** Runs the callback later on the main looper, as an SDK answers a request. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /**
     * Covers the activity with a plain full-screen view. onShown runs once it is up, onClosed when
     * the user taps it away. False when there is no live activity to show it in.
     */
    public static boolean showFullScreen(Activity activity, Runnable onShown, Runnable onClosed) {
        if (activity == null || activity.isFinishing()) return false;
        View view = new View(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) parent.removeView(v);
            onClosed.run();
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(onShown);
        return true;
    }

    /** Puts one plain view into a banner container, unless it already holds one. */
    public static void fillBanner(ViewGroup banner) {
        if (banner.getChildCount() > 0) return;
        Context context = banner.getContext();
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        banner.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
