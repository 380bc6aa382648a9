/*
 * Holds, as read-only properties, every collaborator the banner controller uses;
 * ComponentFactory.createSdk fills them all and passes the instance to BannerController2.
 */
package di

import activity.lifecycle.ActivityProvider
import ads.banner2.BannerHeightProvider
import ads.banner3.BannerManagerImpl
import android.content.Context
import app.banner2.BannerSettings
import app.brirovik.BriroVikController
import banner.BannerConfig
import app.control.FeatureToggle
import app.control.RetryStrategy
import app.network.ConnectionManager
import app.stability.StabilityInfoSource
import app.state.ForegroundSource
import tracking.BannerTracker
import calendar.Calendar2
import session.SessionManager

/**
 * bannerHeightController is the same instance that ComponentFactory puts in
 * DelegatingDependencies, while mediatorManager and dalvaVelManager come from
 * initialConfig.mediatorConfig and initialConfig.dalvaVelConfig.
 */
internal class AdsContext(
    val applicationTracker: ForegroundSource,
    val context: Context,
    val initialConfig: BannerConfig,
    val activityTracker: ActivityProvider,
    val sessionTracker: SessionManager,
    val connectionManager: ConnectionManager,
    val mediatorManager: BannerManagerImpl,
    val dalvaVelManager: BriroVikController,
    val logger: BannerTracker,
    val adRetryTimeout: RetryStrategy,
    val toggle: FeatureToggle,
    val calendar: Calendar2,
    val stability: StabilityInfoSource,
    val settings: BannerSettings,
    val bannerHeightController: BannerHeightProvider
)
