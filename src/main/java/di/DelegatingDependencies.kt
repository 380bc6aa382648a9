/*
 * Implements AdsDependencies by forwarding every CoreComponents property to loggerDi through
 * getters, so each read returns loggerDi's current value rather than one captured at construction;
 * only bannerHeightController is held directly.
 */
package di

import ads.banner2.BannerHeightProvider
import ads.settings.ImpressionStats
import analytics4.EventConsumer
import app.analytics.params.CommonParamsProvider
import app.ads.mediation.MediationParamsEnricher
import app.core.di.CoreComponents
import calendar.Calendar2

internal class DelegatingDependencies(
    override val loggerDi: CoreComponents,
    override val bannerHeightController: BannerHeightProvider
) : AdsDependencies {

    override val calendar: Calendar2
        get() = loggerDi.calendar

    override val commonInfo: CommonParamsProvider
        get() = loggerDi.commonInfo

    override val mediationInfo: MediationParamsEnricher
        get() = loggerDi.mediationInfo

    override val analytics: EventConsumer
        get() = loggerDi.analytics

    override val settings: ImpressionStats
        get() = loggerDi.settings

}
