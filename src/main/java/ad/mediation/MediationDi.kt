package ad.mediation

import app.dependencies.AppDependencies
import session.SessionManager

/**
 * Dependency contract for the mediation module.
 */
interface MediationDi : AppDependencies {

    /**
     * Session tracker.
     */
    val sessionTracker: SessionManager

    /**
     * Dependencies that the [AppDependencies] members are forwarded to.
     */
    val loggerDi: AppDependencies
}
