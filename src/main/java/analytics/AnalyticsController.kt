package analytics

import app.analytics.params.CommonParamsProvider
import app.crash.AppUptimeProvider
import app.events3.EventContributor
import app.screentime.ScreenChangeListener

/**
 * The app-wide analytics of the ads module: the current screen, the time since the last launch and
 * session, and the params that every ad event carries.
 */
internal interface AnalyticsController : ScreenChangeListener, AppUptimeProvider {

    /**
     * Adds the current screen to an event.
     */
    val eventContributor: EventContributor

    /**
     * Adds the params common to all ad events.
     */
    val commonParamsProvider: CommonParamsProvider

    /**
     * Adds the screen orientation to an event.
     */
    val orientationInfoProvider: EventContributor
}
