/*
 * Supplies one shared RxJava scheduler backed by a single named worker thread, so tasks scheduled
 * on it run one at a time, in order.
 */
package unity.zendesk;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class BackgroundExecutor {

    public static final Scheduler executor =
            Schedulers.from(Executors.newSingleThreadExecutor(
                    BackgroundExecutor::newThread
            ));

    public static Thread newThread(Runnable r) {
        return new Thread(r, "Unity-Plugin-Thread");
    }

    public static Scheduler getExecutor() {
        return executor;
    }
}
