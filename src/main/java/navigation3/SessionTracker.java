/*
 * Records session analytics around app lifecycle callbacks. onAppStarted bumps the persistent
 * session count, on the first session schedules 30-second and 2-minute in-app events, and on every
 * start sends memory and screen data. onAppForeground stamps the start time that onAppBackground
 * uses to report time spent, and both save their times through UiNavigatorPrefs.
 */
package navigation3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;

import ads2.SessionStorage;
import app.analytics3.AnalyticsEvent;
import app.analytics3.EventParam;
import app.analytics3.MilestoneTracker;
import app.analytics.event.Event;
import app.memory.MemoryUnit;
import app.memory.RamInfo;
import app.ui2.UiNavigatorPrefs;
import app.stability.StabilityModule;
import app.timeline.TimeFormatKt;
import app.timeline.TimeStep;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

public class SessionTracker {
    public final SessionStorage storage;
    public final CompositeDisposable timer;
    public final UiNavigatorPrefs helper;
    /**
     * Static, so shared by all trackers; it stays zero until the first onAppForeground.
     */
    public static long sessionStartTime;
    public final DisplayMetrics displayMetrics;

    public SessionTracker(Context context) {
        storage = new SessionStorage(context);
        timer = new CompositeDisposable();
        helper = new UiNavigatorPrefs(context);
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is copied once here, so addMemoryAttributes reports the dimensions from
        // construction time.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private Event.EventBuilder addMemoryAttributes(RamInfo ramInfo, Event.EventBuilder eventBuilder) {
        eventBuilder.putEnumLong(EventParam.ram_available, MemoryUnit.BYTES.convert(ramInfo.getAvailableBytes()));
        eventBuilder.putEnumLong(EventParam.ram_total, MemoryUnit.BYTES.convert(ramInfo.getTotalBytes()));
        eventBuilder.putEnumLong(EventParam.ram_threshold, MemoryUnit.BYTES.convert(ramInfo.getThresholdBytes()));
        eventBuilder.putEnumInt(EventParam.ram_is_low, ramInfo.isLowMemory() ? 1 : 0);
        eventBuilder.putEnumInt(EventParam.screen_width, displayMetrics.widthPixels);
        eventBuilder.putEnumInt(EventParam.screen_height, displayMetrics.heightPixels);
        return eventBuilder;
    }



    public void onAppBackground() {
        helper.setBackgroundTimeNow();
        // Skips timing when no foreground start was recorded; the spentTime check drops zero or
        // negative spans, such as after the clock moves backwards.
        if (sessionStartTime > 0) {
            long spentTime = System.currentTimeMillis() - sessionStartTime;
            if (spentTime > 0) {
                AnalyticsEvent.total_time.send(false, builder -> addTotalTime(spentTime, builder));
            }
        }
        final int sessionCount = storage.getSessionCount();
        // On the first session only, clearing disposes the pending timers, so backgrounding 20
        // seconds in sends neither timed event; clear leaves the CompositeDisposable reusable.
        if (sessionCount == 1) {
            timer.clear();
        }
        AnalyticsEvent.app_inBackground.sendDefault();
    }

    public void onIdle() {
    }

    public void onAppForeground() {

        helper.setForegroundTimeNow();
        sessionStartTime = System.currentTimeMillis();
    }

    public void onAppStarted() {
        // Persisted before anything else, so the first launch sees 1 and later launches 2, 3 and
        // so on.
        final int sessionCount = storage.incrementSessionCount();

        if (sessionCount == 1) {
            MilestoneTracker.startSession();
            // Each timer's Disposable goes into timer so onAppBackground can cancel it before it
            // fires.
            timer.add(Completable.timer(30_000, TimeUnit.MILLISECONDS).doOnComplete(AnalyticsEvent.time_in_app_30sec::sendDefault).subscribe());
            timer.add(Completable.timer(120_000, TimeUnit.MILLISECONDS).doOnComplete(AnalyticsEvent.time_in_app_2min::sendDefault).subscribe());
        }
        final RamInfo ramInfo = StabilityModule.Companion.getInstance().getStabilityStorage();

        AnalyticsEvent.device_info.send(true, eventBuilder -> addMemoryAttributes(ramInfo, eventBuilder));
        MilestoneTracker.checkSessionEachNDays();
        MilestoneTracker.checkDate1Session();

        logSessionStart(sessionCount);
    }

    public static Event.EventBuilder addTotalTime(long spent, Event.EventBuilder eventBuilder) {
        // Formats the elapsed milliseconds with a one-second step into the time_1s parameter.
        return eventBuilder.putEnumValue(EventParam.time_1s, TimeFormatKt.formatStep(spent, TimeStep.STEP_1S));
    }

    public static void logSessionStart(int sessionCount) {
        if (sessionCount == 1) {
            AnalyticsEvent.start_session_1.sendDefault();
        }
    }

}
