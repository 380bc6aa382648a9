package app.dependencies

import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2

/**
 * Application dependencies
 */
interface AppDependencies {

    /**
     * Calendar
     */
    val calendar: Calendar2

    /**
     * Common params provider
     */
    val commonInfo: CommonParamsProvider

    /**
     * Mediation info
     */
    val mediationInfo: MediationParamsEnricher

    /**
     * Events consumer
     */
    val analytics: EventConsumer
}
