/*
 * Detects a stalled main thread with a heartbeat. A timer posts a runnable to the main looper
 * every ping interval, and each run pushes into pingSubject. A debounce on that subject fires only
 * after no ping arrives for the threshold, then captures the main thread's stack as an AnrReport.
 * Subscribing registers the watchdog as the emitter's disposable, so disposing the subscription
 * stops both pipelines.
 */
package app.anr

import android.os.Debug
import android.os.Handler
import android.os.Looper
import app.ads.log.EasyAdsLogger
import java.util.concurrent.TimeUnit
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Watchdog detects that main thread has been blocked for at least [anrThresholdMs] ms.
 */
class AnrWatchdog(
    private val anrThresholdMs: Long = 5000L,
    private val mainThreadPingFrequencyMs: Long = 500
) : ObservableOnSubscribe<AnrReport>, Disposable {

    private val pingSubject: PublishSubject<Unit> = PublishSubject.create()
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val pingRunnable = Runnable {
        pingSubject.onNext(Unit)
    }

    override fun subscribe(emitter: ObservableEmitter<AnrReport>) {
        emitter.setDisposable(this)
        startWatching(emitter)
    }

    private fun startWatching(emitter: ObservableEmitter<AnrReport>) {
        // Watching is skipped when a debugger is attached or awaited, leaving the Observable open
        // but silent.
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            return
        }

        disposables.add(
            Observable
                .interval(mainThreadPingFrequencyMs, TimeUnit.MILLISECONDS)
                .subscribe {
                    // With the defaults, 5000 / 500 gives about ten pings per window. A few
                    // delayed pings do not trigger a report; the main queue must stay blocked for
                    // the full threshold.
                    mainHandler.post(pingRunnable)
                }
        )

        // Fires when no ping from the main thread arrived within the threshold
        disposables.add(
            pingSubject
                .toFlowable(BackpressureStrategy.MISSING)
                .debounce(anrThresholdMs, TimeUnit.MILLISECONDS)
                .map {
                    val mainThread = Looper.getMainLooper().thread
                    // The stack is taken when the debounce fires, while the thread may still be
                    // blocked. The reported duration is the threshold, not a measured time.
                    AnrReport(anrThresholdMs, mainThread.stackTrace)
                }
                .subscribe { anrReport ->
                    EasyAdsLogger.log("ANR Detected: $anrReport")
                    emitter.onNext(anrReport)
                }
        )
    }

    override fun dispose() {
        // A disposed CompositeDisposable also disposes anything added later, so this instance
        // cannot be watched again.
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }
}
