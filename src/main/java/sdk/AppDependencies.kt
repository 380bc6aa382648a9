package sdk

import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2

/**
 * App dependencies needed for ads and analytics classes
 */
interface AppDependencies {
    val calendar: Calendar2
    val commonInfo: CommonParamsProvider
    val mediationInfo: MediationParamsEnricher
    val analytics: EventConsumer
}
