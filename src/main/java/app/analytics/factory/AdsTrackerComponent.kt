/*
 * Groups the ad trackers built by AdsAnalyticsFactory into one immutable value, which is passed to
 * AdsAnalyticsControllerImpl as its di argument.
 */
package app.analytics.factory

import analytics5.AnalyticsConfig
import app.drarimex.DrariMexStats
import app.analytics.params.CommonParamsProvider
import app.events3.EventContributor
import revenue.RevenueTracker
import waterfall.AbTestWaterfallTracker

/**
 * Adds commonInfoProvider and orientationInfoProvider beyond AdsTrackerSource, so code typed
 * against that interface can't reach them.
 */
internal class AdsTrackerComponent(
    override val abTestWaterfallTracker: AbTestWaterfallTracker,
    override val revenueTracker: RevenueTracker,
    override val avgEventManager: DrariMexStats,
    val commonInfoProvider: CommonParamsProvider,
    val orientationInfoProvider: EventContributor,
    override val initialConfig: AnalyticsConfig,
) : AdsTrackerSource
