/*
 * Builds the general analytics graph from platform services and app-level trackers, then wraps it
 * in AnalyticsControllerImpl. One EventConsumer goes to each dedicated logger (screenshot, spend,
 * screen time, crash and update), so all of them report to the same place. A single
 * ScreenTrackerImpl backs both the screen-name and screen-id providers, giving them one source of
 * screen state. Objects are built top-down because later ones take earlier ones as arguments.
 */
package app.analytics.factory

import android.content.Context
import ads.settings.AdSettings2
import analytics4.EventConsumer
import activity.lifecycle.ActivityProvider
import app.adsource.AdSourceProvider
import app.zenremex.AdSpentReporter
import app.zenremex.SpendTracker
import app.analytics.params.CommonParamsProvider
import app.analytics.params.OrientationParamProvider
import app.analytics.params.PersonalizedAdsParamProvider
import app.analytics.params.ScreenIdParamProvider
import app.analytics.params.ScreenNameParamProvider
import app.analytics6.ConnectionIdTracker
import app.analytics6.WebViewInfoProvider
import app.consent.ConsentFacade
import app.crash.CrashController
import app.crash.DefaultCrashLogger
import app.network.ConnectionManager
import app.screentime.ScreenTimeLogger
import app.screentime.ScreenTrackerImpl
import app.stability.StabilityModule
import app.state.ForegroundSource
import app.update.AppUpdateLogger
import app.update.AppVersionChecker
import ad.session.SessionEventHandler
import calendar.Calendar2
import com.lorrafen.ads.analytics.AnalyticsControllerImpl
import analytics.AnalyticsController
import impression.InstallTimeProvider2
import screenshot.ScreenshotAnalytics
import screenshot.ScreenshotTracker
import session.SessionManager

/**
 * AnalyticsController factory object
 */
internal object AnalyticsControllerFactory {

    /**
     * Creates instance of AnalyticsControllerImpl class.
     * See [implementation][AnalyticsControllerImpl].
     */
    fun createAnalyticsController(
        context: Context,
        calendar: Calendar2,
        analytics: EventConsumer,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        applicationTracker: ForegroundSource,
        settings: AdSettings2,
        connectionManager: ConnectionManager,
        consent: ConsentFacade,
        stability: StabilityModule,
        adControllerInfoProviders: List<AdSourceProvider>,
    ): AnalyticsController {

        // Used only as an input to CommonParamsProvider.
        val connectionIdTracker = ConnectionIdTracker(
            connectionManager = connectionManager,
        )

        // This single instance goes into CommonParamsProvider and, separately, into the component
        // as orientationInfoProvider.
        val orientationParamProvider = OrientationParamProvider(
            resources = context.resources,
        )

        val personalizedAdsParamProvider = PersonalizedAdsParamProvider(
            consentRepo = consent,
        )

        // Combines connection id, orientation and personalized-ads parameters in one provider.
        val commonParamProvider = CommonParamsProvider(
            connectionIdTracker = connectionIdTracker,
            orientationParamProvider = orientationParamProvider,
            personalizedAdsParamProvider = personalizedAdsParamProvider,
        )

        // Gets the foreground source and content resolver, and reports through its own
        // ScreenshotAnalytics wrapper around the shared consumer.
        val screenshotTracker = ScreenshotTracker(
            applicationTracker = applicationTracker,
            contentResolver = context.contentResolver,
            logger = ScreenshotAnalytics(analytics),
        )

        // Arguments are positional, so their order must match SpendTracker's constructor: session
        // manager, settings, then the AdSpentReporter.
        val spentTimeTracker = SpendTracker(
            sessionTracker,
            settings,
            AdSpentReporter(analytics),
        )

        // The one screen tracker: it becomes screenNameController and is also read by
        // ScreenIdParamProvider and ScreenNameParamProvider.
        val screenTrackerImpl = ScreenTrackerImpl(
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            logger = ScreenTimeLogger(analytics),
        )

        // Shared by the crash logger and the analytics component
        val screenIdParamProvider = ScreenIdParamProvider(screenTrackerImpl)

        // Session events combine install time, the consent network config's event contributor, the
        // current screen name, per-ad-source providers, settings and the calendar.
        val sessionEventManager = SessionEventHandler(
            installTimeProvider = InstallTimeProvider2(context),
            latInfoProvider = consent.networkConfig.eventContributor,
            sessionTracker = sessionTracker,
            screenNameProvider = ScreenNameParamProvider(screenTrackerImpl),
            activityTracker = activityTracker,
            adControllerInfoProviders = adControllerInfoProviders,
            settings = settings,
            calendar = calendar,
        )

        // The crash controller and its DefaultCrashLogger receive the same StabilityModule; the
        // logger adds screen id and WebView info and reports to the shared consumer.
        val stabilityTracker = CrashController(
            applicationTracker = applicationTracker,
            adControllerInfoProviders = adControllerInfoProviders,
            safetySettings = settings,
            logger = DefaultCrashLogger(
                screenNameProvider = screenIdParamProvider,
                webViewInfoProvider = WebViewInfoProvider(context),
                analytics = analytics,
                stability = stability,
            ),
            calendar = calendar,
            stability = stability,
        )

        // Needs context, session manager and settings, and logs through AppUpdateLogger.
        val appUpdateTracker = AppVersionChecker(
            context = context,
            sessionTracker = sessionTracker,
            settings = settings,
            logger = AppUpdateLogger(analytics),
        )

        // screenNameProvider gets screenIdParamProvider, not a ScreenNameParamProvider; that type
        // is created only inside SessionEventHandler.
        val analyticsComponent = AnalyticsComponentImpl(
            screenshotTracker = screenshotTracker,
            spentTimeTracker = spentTimeTracker,
            appUpdateTracker = appUpdateTracker,
            screenNameController = screenTrackerImpl,
            screenNameProvider = screenIdParamProvider,
            sessionEventManager = sessionEventManager,
            stabilityTracker = stabilityTracker,
            commonInfoProvider = commonParamProvider,
            orientationInfoProvider = orientationParamProvider,
        )

        return AnalyticsControllerImpl(
            di = analyticsComponent,
        )
    }
}
