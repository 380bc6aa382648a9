/*
 * Plain holder that fills AppDependencies from constructor arguments and also exposes impression
 * stats as settings, which the interface does not declare.
 */
package sdk

import ads.settings.ImpressionStats
import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2

internal class AppDependenciesImpl(
    val settings: ImpressionStats,
    override val calendar: Calendar2,
    override val analytics: EventConsumer,
    override val commonInfo: CommonParamsProvider,
    override val mediationInfo: MediationParamsEnricher
) : AppDependencies
