/*
 * Plain holder that implements AnalyticsComponent with values passed to its constructor. It
 * creates nothing itself, so all wiring, including which objects are shared, happens in
 * AnalyticsControllerFactory.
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

/**
 * The constructor order differs from the interface, and two parameters share the EventContributor
 * type, so callers use named arguments, as the factory does, to avoid swapping them.
 */
internal class AnalyticsComponentImpl(
    override val screenshotTracker: ScreenshotTracker,
    override val spentTimeTracker: SpendTracker,
    override val appUpdateTracker: AppVersionChecker,
    override val screenNameController: ScreenChangeListener,
    override val screenNameProvider: EventContributor,
    override val sessionEventManager: SessionEventHandler,
    override val stabilityTracker: AppUptimeProvider,
    override val commonInfoProvider: CommonParamsProvider,
    override val orientationInfoProvider: EventContributor,
) : AnalyticsComponent
