package app.core.di

import ads.settings.ImpressionStats
import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2

/**
 * Default implementation of [CoreComponents].
 */
internal class CoreComponentsImpl(
    override val settings: ImpressionStats,
    override val calendar: Calendar2,
    override val analytics: EventConsumer,
    override val commonInfo: CommonParamsProvider,
    override val mediationInfo: MediationParamsEnricher
) : CoreComponents
