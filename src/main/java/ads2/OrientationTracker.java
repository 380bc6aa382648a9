/*
 * Tracks device orientation on the shared application context and sends a portrait or landscape
 * analytics event when each orientation period starts and again when it ends. A single lazily
 * created ConfigChangeOrientationTracker is shared; setContext must run before getInstance because
 * the constructor initializes, registers and checks orientation using appContext. reset stops
 * listening and closes any open period; resume registers again and rereads the orientation.
 */
package ads2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import app.analytics3.AnalyticsEvent;
import app.analytics3.Logger2;

@SuppressLint("StaticFieldLeak")
public abstract class OrientationTracker {

    public static void setContext(@NonNull Context context) {
        if (context == null)
            Logger2.INSTANCE.error("Invalid null context");
        OrientationTracker.appContext = context.getApplicationContext();
    }

    public static synchronized OrientationTracker getInstance() {
        if (instance == null) {
            instance =  new ConfigChangeOrientationTracker();
        }
        return instance;
    }

    public static OrientationTracker instance;
    public static Context appContext;

    /**
     * Zero equals Configuration.ORIENTATION_UNDEFINED, so the first check that reads a defined
     * orientation counts as a change.
     */
    public int currentOrientation = 0;

    public boolean landscapeTracked = false;
    public boolean portraitTracked = false;

    public abstract void initialize(Context context);

    public abstract void unregister();

    public abstract void register();

    public OrientationTracker() {
        initialize(appContext);
        register();
        checkOrientation();
    }

    public final void reset() {
        unregister();
        resetOrientation();
    }

    public final void resume() {
        register();
        checkOrientation();
    }

    /**
     * Sends a closing event only for a period that was opened, then clears its flag, so repeated
     * calls send nothing extra.
     */
    public final void stopTracking() {
        if (portraitTracked) {
            AnalyticsEvent.time_in_portrait.sendDefault();
            portraitTracked = false;
        }

        if (landscapeTracked) {
            AnalyticsEvent.time_in_landscape.sendDefault();
            landscapeTracked = false;
        }

    }

    public final void onOrientationChanged(final int newOrientation) {
        switch (newOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                AnalyticsEvent.time_in_landscape.sendDefault();
                landscapeTracked = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                AnalyticsEvent.time_in_portrait.sendDefault();
                portraitTracked = true;
                break;
            default:
                Logger2.INSTANCE.error("Unknown device orientation");
        }
    }

    public synchronized void resetOrientation() {
        // Setting undefined makes the next checkOrientation treat the current orientation as new
        // and open a fresh period.
        currentOrientation = Configuration.ORIENTATION_UNDEFINED;
        stopTracking();
    }

    public synchronized void checkOrientation() {
        // Example: going from portrait to landscape closes the portrait period through
        // stopTracking, then opens landscape; an unchanged value does nothing.
        final int newOrientation = appContext.getResources().getConfiguration().orientation;

        if (newOrientation != currentOrientation) {
            currentOrientation = newOrientation;
            stopTracking();
            onOrientationChanged(currentOrientation);
        }
    }
}
