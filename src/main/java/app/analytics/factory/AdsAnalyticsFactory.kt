/*
 * Wires the ad analytics object graph by hand. One EventConsumer feeds the A/B test, revenue and
 * DrariMexStats trackers, which are bundled into an AdsTrackerComponent with two providers taken
 * from an existing AnalyticsController and handed to AdsAnalyticsControllerImpl. The general
 * AnalyticsController must be built before this call, because its commonParamsProvider and
 * orientationInfoProvider are read here. SessionManager, AdSettings2, Calendar2 and initialConfig
 * are each given to several trackers, so those trackers share the same instances.
 */
package app.analytics.factory

import android.content.Context
import abtest.AbTestApi
import ads.settings.AdSettings2
import analytics4.EventConsumer
import analytics5.AnalyticsConfig
import app.drarimex.DrariMexStats
import calendar.Calendar2
import com.lorrafen.ads.analytics.AdsAnalyticsControllerImpl
import analytics.AdsAnalyticsController
import analytics.AnalyticsController
import revenue.RevenueAnalytics
import revenue.RevenueTracker
import session.SessionManager
import io.reactivex.Observable
import waterfall.AbTestAnalytics
import waterfall.AbTestWaterfallTracker

internal object AdsAnalyticsFactory {

    /**
     * Builds a new graph on every call; nothing is cached, so calling it twice gives two
     * independent sets of trackers.
     */
    fun createAdsAnalyticsController(
        context: Context,
        calendar: Calendar2,
        analytics: EventConsumer,
        sessionTracker: SessionManager,
        abTestApi: AbTestApi,
        settings: AdSettings2,
        revenueObservable: Observable<Double>,
        initialConfig: AnalyticsConfig,
        analyticsController: AnalyticsController,
    ): AdsAnalyticsController {

        val abTestAnalytics = AbTestAnalytics(
            analytics = analytics,
        )

        // Takes the abTestAnalytics built just above, so that wrapper must be created first.
        val abTestWaterfallTracker = AbTestWaterfallTracker(
            api = abTestApi,
            sessionTracker = sessionTracker,
            abTestAnalytics = abTestAnalytics,
            adSettings = settings,
        )

        val revenueAnalytics = RevenueAnalytics(
            eventConsumer = analytics,
        )

        // Turns revenue values from revenueObservable into events through revenueAnalytics, using
        // session, clock and ad settings alongside.
        val revenueTrackerProcessor = RevenueTracker(
            sessionTracker = sessionTracker,
            revenueTracker = revenueObservable,
            appContext = context,
            clock = calendar,
            revenueAnalytics = revenueAnalytics,
            adSettings = settings,
        )

        val avgEventManager = DrariMexStats(
            sessionTracker = sessionTracker,
            initialConfig = initialConfig,
            calendarProvider = calendar,
            settings = settings,
            analytics = analytics,
        )

        // Only the trackers and config come from this method; the two info providers come from
        // analyticsController.
        val adsAnalyticsComponent = AdsTrackerComponent(
            abTestWaterfallTracker = abTestWaterfallTracker,
            revenueTracker = revenueTrackerProcessor,
            avgEventManager = avgEventManager,
            commonInfoProvider = analyticsController.commonParamsProvider,
            orientationInfoProvider = analyticsController.orientationInfoProvider,
            initialConfig = initialConfig,
        )

        return AdsAnalyticsControllerImpl(
            di = adsAnalyticsComponent,
            analyticsController = analyticsController,
        )
    }
}
