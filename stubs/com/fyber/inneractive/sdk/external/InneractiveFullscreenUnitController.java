// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController):
// show covers the activity with a plain view, dismissed when the user taps it.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import adstandin.PlainAd;

public final class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;

    public InneractiveFullscreenAdEventsListener getEventsListener() { return eventsListener; }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) { eventsListener = listener; }

    public boolean isAvailable() { return ready; }

    /**
     * Tapping the plain view only dismisses it, so onAdClicked is never called here, unlike Fyber,
     * which reports clicks.
     */
    public void show(Activity activity) {
        boolean shown = ready && PlainAd.showFullScreen(activity,
                () -> { if (eventsListener != null) eventsListener.onAdImpression(spot); },
                () -> { if (eventsListener != null) eventsListener.onAdDismissed(spot); });
        ready = false;
        if (!shown && eventsListener != null) {
            eventsListener.onAdEnteredErrorState(spot, new AdDisplayError("No ad available or no activity to show in"));
        }
    }
}
