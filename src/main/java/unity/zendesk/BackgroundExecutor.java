package unity.zendesk;

import java.util.concurrent.Executors;

import reactive.Scheduler;

import schedulers.SchedulerProvider;

public final class BackgroundExecutor {

    /**
     * One shared thread, so tasks scheduled here run one at a time, in submission order.
     */
    public static final Scheduler executor =
            SchedulerProvider.from(Executors.newSingleThreadExecutor(
                    BackgroundExecutor::newThread
            ));

    public static Thread newThread(Runnable r) {
        return new Thread(r, "Unity-Plugin-Thread");
    }

    public static Scheduler getExecutor() {
        return executor;
    }
}
