/*
 * Subscribes one shared listener to the AnalyticsManager once, and passes each "ad_banner_click"
 * event it receives to the milestone check for ad clicks within a window of days.
 */
package app.analytics3;

import androidx.annotation.NonNull;

import app.analytics.event.Event;
import analytics4.AnalyticsManager;
import analytics4.EventConsumer;

public class AdClickTracker {
    public static volatile boolean registered = false;

    public static final EventConsumer adClickListener = new EventConsumer() {
        @Override
        public void consume(@NonNull Event event) {
            switch (event.getName()) {
                case "ad_banner_click":
                    MilestoneTracker.checkNAdClicksInXDays();
                    break;
            }
        }
    };

    /**
     * Being synchronized and checking the flag makes repeated or concurrent calls subscribe the
     * listener only once.
     */
    public static synchronized void register() {
        if (registered) return;

        AnalyticsManager.getInstance().subscribe(adClickListener);
        registered = true;
    }
}
