/*
 * Holds the application-wide services that AdControllers draws on, each as a read-only property
 * set at construction. AdControllers passes the same instances into several factories. For
 * example, one sessionTracker is shared by the banner, interstitial and rewarded controllers,
 * analytics and the auto-close controller. One calendar is likewise shared by analytics, the
 * show-date tracker and the controllers.
 */
package ads.core

import android.app.Application
import abtest.AbTestApi
import ads.settings.AdSettings2
import activity.lifecycle.ActivityProvider
import app.adid.AdIdSource
import analytics4.AnalyticsManager
import app.attempt.AttemptCounter
import app.consent.ConsentFacade
import app.network.ConnectionManager
import remote.config.ConfigProvider
import app.stability.StabilityModule
import app.state.ForegroundSource
import calendar.Calendar2
import session.SessionManager

internal class AppDependencies(
    val application: Application,
    val settings: AdSettings2,
    val connectionManager: ConnectionManager,
    val applicationTracker: ForegroundSource,
    val activityTracker: ActivityProvider,
    val sessionTracker: SessionManager,
    val analytics: AnalyticsManager,
    val consentApi: ConsentFacade,
    val stability: StabilityModule,
    val calendar: Calendar2,
    val configApi: ConfigProvider,
    val abTestApi: AbTestApi,
    val gameDataController: AttemptCounter,
    val identification: AdIdSource,
)
