package ad.mediation

import activity.lifecycle.ActivityProvider
import app.dependencies.AppDependencies
import app.network.ConnectionManager
import app.state.ForegroundSource
import session.SessionManager

/**
 * Implementation of [MediationDi].
 */
class MediationDiImpl(
    private val connectionManager: ConnectionManager,
    private val activityTracker: ActivityProvider,
    override val sessionTracker: SessionManager,
    private val applicationTracker: ForegroundSource,
    override val loggerDi: AppDependencies,
) : MediationDi, AppDependencies by loggerDi
