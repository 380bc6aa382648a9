/*
 * Read-only view of the ad trackers and startup config; AdsTrackerComponent implements it with
 * constructor vals.
 */
package app.analytics.factory

import analytics5.AnalyticsConfig
import app.drarimex.DrariMexStats
import revenue.RevenueTracker
import waterfall.AbTestWaterfallTracker

internal interface AdsTrackerSource {

    val abTestWaterfallTracker: AbTestWaterfallTracker

    val revenueTracker: RevenueTracker

    val avgEventManager: DrariMexStats

    val initialConfig: AnalyticsConfig
}
