/*
 * Keeps a stored Limit Ad Tracking flag in step with the advertising-ID info. Each refresh fetches
 * the ad info, takes its LAT bit and writes it into the preference, and observers see the change
 * through a de-duplicated stream of that preference. A refresh runs once at construction and again
 * each time the foreground source emits the foreground state. An atomic flag lets only one refresh
 * run at a time, and overlapping calls are dropped rather than queued.
 */
package adtracking

import app.adid.AdIdSource
import app.state.ForegroundSource
import com.f2prateek.rx.preferences2.Preference
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean
import consent.AdsConsentLog

/**
 * Provides Limit Ad Tracking information.
 */
class LatProvider(applicationTracker: app.state.ForegroundSource,
                           settings: LatSettingsSource,
                           private val identification: app.adid.AdIdSource) : LatSource {

    /**
     * Set while a fetch is in flight and cleared in both the success and error paths, so a failed
     * fetch does not block later refreshes.
     */
    private val refreshing = AtomicBoolean(false)
    private val latPreference: Preference<Boolean> = settings.latPreference
    /**
     * distinctUntilChanged keeps a refresh that writes the same value again from reaching
     * subscribers.
     */
    private val latChanges: Observable<Boolean> = latPreference.asObservable().distinctUntilChanged()


    init {
        // The foreground source is RxJava 3, so it is subscribed on its own after the first refresh.
        Completable.fromAction(this::refresh).subscribe()
        applicationTracker.observeState(false)
                .filter(this::isForegroundState)
                .subscribe { refresh() }
    }


    override fun isLatEnabled(): Boolean = latPreference.get()

    override fun observeLat(): Observable<Boolean> = latChanges

    private fun refresh() {
        // compareAndSet claims the flag atomically, so two foreground events arriving together
        // start only one fetch.
        if (!refreshing.compareAndSet(false, true)) {
            AdsConsentLog.logFine("[LatProvider] Refresh already in progress, skipped")
            return
        }
        AdsConsentLog.logFine("[LatProvider] refresh started")

        identification.adInfo
                .map(this::extractLimitAdTracking)
                .subscribeBy(onError = { error -> AdsConsentLog.logWarning("[LatProvider] Error on LAT refresh: " + error.message)
                    refreshing.set(false) },
                        onSuccess = { lat ->
                            AdsConsentLog.logConfig("[LatProvider] LAT updated, isEnabled=" + lat)
                            setLatEnabled(lat)
                            refreshing.set(false)
                        })
    }

    private fun isForegroundState(state: Int): Boolean = state == app.state.ForegroundState.FOREGROUND

    private fun extractLimitAdTracking(info: AdvertisingIdClient.Info): Boolean {
        return info.isLimitAdTrackingEnabled
    }

    /**
     * Writing through the preference is what makes the new value reach observeLat subscribers.
     */
    fun setLatEnabled(value: Boolean) {
        latPreference.set(value)
    }
}
