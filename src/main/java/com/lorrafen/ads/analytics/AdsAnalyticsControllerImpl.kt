/*
 * Adds config handling to a base AnalyticsController. Every AnalyticsController member is
 * forwarded to the wrapped instance through Kotlin `by` delegation. setConfig keeps the last
 * config and passes changes on to avgEventManager.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import analytics5.AnalyticsConfig
import waterfall.AbTestWaterfallTracker
import app.drarimex.DrariMexStats
import analytics.AdsAnalyticsController
import analytics.AnalyticsController
import app.analytics.factory.AdsTrackerSource
import revenue.RevenueTracker

/**
 * AnalyticsController implementation.
 *
 * @param analyticsController: Base [AnalyticsController].
 * @param di [AdsTrackerSource] to declare which components are being used and tracked.
 */
internal class AdsAnalyticsControllerImpl(
    di: AdsTrackerSource,
    private val analyticsController: AnalyticsController,
) : AdsAnalyticsController, AnalyticsController by analyticsController {

    /**
     * These trackers are read from di once, at construction, and the controller holds a reference
     * to each for as long as it lives.
     */
    @Keep
    private val abTestWaterfallTracker: AbTestWaterfallTracker = di.abTestWaterfallTracker

    @Keep
    private val revenueTracker: RevenueTracker = di.revenueTracker

    @Keep
    private val avgEventManager: DrariMexStats = di.avgEventManager

    /**
     * Seeded from di.initialConfig, so a first setConfig with an equal value is skipped and never
     * reaches avgEventManager.
     */
    private var currentConfig: AnalyticsConfig = di.initialConfig

    override fun setConfig(value: AnalyticsConfig) {
        // Uses AnalyticsConfig equality, so an equal but distinct instance is also treated as no
        // change.
        if (currentConfig == value) return

        currentConfig = value
        avgEventManager.config = value
    }
}
