// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController):
// bindView puts a plain view into the container and reports the impression.
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import adstandin.PlainAd;

public final class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerAdapter eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListenerAdapter listener) { eventsListener = listener; }

    public void bindView(ViewGroup container) {
        if (!ready) return;
        PlainAd.fillBanner(container);
        PlainAd.post(() -> { if (eventsListener != null) eventsListener.onAdImpression(spot); });
    }
}
