/*
 * Implements AnalyticsController by taking each tracker and provider from an AnalyticsComponent
 * once at construction. Screen changes go to screenNameController, and both elapsed-time queries
 * read from stabilityTracker. The contributor and common-params properties are the component's own
 * objects, handed out as they are.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import ad.session.SessionEventHandler
import app.zenremex.SpendTracker
import analytics.AnalyticsController
import app.analytics.factory.AnalyticsComponent
import app.analytics.params.CommonParamsProvider
import app.crash.AppUptimeProvider
import app.events3.EventContributor
import app.screentime.ScreenChangeListener
import app.update.AppVersionChecker
import screenshot.ScreenshotTracker

internal class AnalyticsControllerImpl(di: AnalyticsComponent) : AnalyticsController {

    @Keep
    private val screenshotTracker: ScreenshotTracker = di.screenshotTracker

    @Keep
    private val spentTimeTracker: SpendTracker = di.spentTimeTracker

    @Keep
    private val appUpdateTracker: AppVersionChecker = di.appUpdateTracker

    @Keep
    private val sessionEventManager: SessionEventHandler = di.sessionEventManager

    @Keep
    private val screenNameController: ScreenChangeListener = di.screenNameController

    @Keep
    private val stabilityTracker: AppUptimeProvider = di.stabilityTracker

    /**
     * eventContributor is the component's screenNameProvider, not a separate object.
     */
    override val eventContributor: EventContributor = di.screenNameProvider

    /**
     * orientationInfoProvider is also typed as EventContributor and is handed out alongside
     * eventContributor.
     */
    override val orientationInfoProvider: EventContributor = di.orientationInfoProvider

    override val commonParamsProvider: CommonParamsProvider = di.commonInfoProvider

    /**
     * screen may be null and is passed through unchanged; this class keeps no screen state of its
     * own.
     */
    override fun onScreenChanged(screen: String?) {
        screenNameController.onScreenChanged(screen)
    }

    /**
     * Both come from the same stabilityTracker.
     */
    override fun getSecondsSinceLastLaunch(): Long {
        return stabilityTracker.getSecondsSinceLastLaunch()
    }

    /**
     * The result is whatever stabilityTracker reports; no caching or conversion happens here.
     */
    override fun getSecondsSinceLastSession(): Long {
        return stabilityTracker.getSecondsSinceLastSession()
    }
}
