package app.di

import activity.lifecycle.ActivityProvider
import analytics4.EventConsumer
import app.analytics.params.CommonParamsProvider
import app.ads.mediation.MediationParamsEnricher
import app.network.ConnectionManager
import app.state.ForegroundSource
import calendar.Calendar2
import sdk.AppDependencies
import session.SessionManager

/**
 * Each AppDependencies getter forwards to loggerDi unchanged. The tracker properties are extra and
 * are not part of that interface.
 */
class SdkDependencies(
    val connectionManager: ConnectionManager,
    val activityTracker: ActivityProvider,
    val sessionTracker: SessionManager,
    val applicationTracker: ForegroundSource,
    override val loggerDi: AppDependencies
) : LoggerDependencies {
    override fun getCalendar(): Calendar2 {
        return loggerDi.getCalendar()
    }

    override fun getAnalytics(): EventConsumer {
        return loggerDi.getAnalytics()
    }

    override fun getCommonInfo(): CommonParamsProvider {
        return loggerDi.getCommonInfo()
    }

    override fun getMediationInfo(): MediationParamsEnricher {
        return loggerDi.getMediationInfo()
    }
}
