/*
 * Declares the general analytics collaborators that AnalyticsControllerFactory builds and
 * AnalyticsComponentImpl stores.
 */
package app.analytics.factory

import ad.session.SessionEventHandler
import app.zenremex.SpendTracker
import app.analytics.params.CommonParamsProvider
import app.crash.AppUptimeProvider
import app.events3.EventContributor
import app.screentime.ScreenChangeListener
import app.update.AppVersionChecker
import screenshot.ScreenshotTracker

internal interface AnalyticsComponent {

    // Analytics components
    val screenNameProvider: EventContributor

    val screenNameController: ScreenChangeListener

    val sessionEventManager: SessionEventHandler

    val spentTimeTracker: SpendTracker

    val stabilityTracker: AppUptimeProvider

    val screenshotTracker: ScreenshotTracker

    val commonInfoProvider: CommonParamsProvider

    /**
     * Has the same EventContributor type as screenNameProvider; the factory fills it with the
     * orientation provider, which is also nested inside commonInfoProvider.
     */
    val orientationInfoProvider: EventContributor

    val appUpdateTracker: AppVersionChecker
}
