package app.dependencies

import ads.settings.ImpressionStats
import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2

/**
 * Application level dependencies implementation
 */
class AppDependenciesImpl(
    private val settings: ImpressionStats,
    override val calendar: Calendar2,
    override val analytics: EventConsumer,
    override val commonInfo: CommonParamsProvider,
    override val mediationInfo: MediationParamsEnricher
) : AppDependencies
