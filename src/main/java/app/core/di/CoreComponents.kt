package app.core.di

import ads.settings.ImpressionStats
import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2

/**
 * SDK components.
 */
interface CoreComponents {

    /**
     * Settings component.
     */
    val settings: ImpressionStats

    /**
     * Calendar.
     */
    val calendar: Calendar2

    /**
     * Instance of analytics event consumer.
     */
    val analytics: EventConsumer

    /**
     * Provider for common analytics params.
     */
    val commonInfo: CommonParamsProvider

    /**
     * Enricher for additional params.
     */
    val mediationInfo: MediationParamsEnricher
}
