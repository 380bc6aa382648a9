package revenue

import android.content.Context
import app.revenue.RevenueSettings
import calendar.Calendar2
import io.reactivex.Observable
import session.SessionManager
import java.util.concurrent.TimeUnit

/**
 * Sums the revenue of every ad impression in settings, and sends the sum at the start of the first
 * session a day or more after the last report.
 */
class RevenueTracker(
    sessionTracker: SessionManager,
    revenueTracker: Observable<Double>,
    appContext: Context,
    private val clock: Calendar2,
    private val revenueAnalytics: RevenueAnalytics,
    private val adSettings: RevenueSettings,
) {

    init {
        revenueTracker.subscribe { revenue ->
            adSettings.revenue.set(adSettings.revenue.get() + revenue)
        }

        sessionTracker.sessionObservable
            .subscribe { reportIfDue() }
    }

    private fun reportIfDue() {
        val now = clock.now()
        val total = adSettings.revenue.get()
        if (total > 0.0 && now - adSettings.revenueSentTime.get() >= TimeUnit.DAYS.toMillis(1)) {
            revenueAnalytics.logRevenue(total)
            adSettings.revenue.set(0.0)
            adSettings.revenueSentTime.set(now)
        }
    }
}
