/*
 * Combines the tracker objects with an AppDependencies instance and forwards calendar, analytics,
 * commonInfo and mediationInfo to loggerDi. The getters delegate rather than store values, so they
 * always return whatever loggerDi returns at the time of the read.
 */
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

class SdkDependencies(
    val connectionManager: ConnectionManager,
    val activityTracker: ActivityProvider,
    val sessionTracker: SessionManager,
    val applicationTracker: ForegroundSource,
    override val loggerDi: AppDependencies
) : LoggerDependencies {
    /**
     * This is a computed getter, evaluated again on each access.
     */
    override val calendar: Calendar2
        get() = loggerDi.calendar

    override val analytics: EventConsumer
        get() = loggerDi.analytics

    override val commonInfo: CommonParamsProvider
        get() = loggerDi.commonInfo

    override val mediationInfo: MediationParamsEnricher
        get() = loggerDi.mediationInfo
}
