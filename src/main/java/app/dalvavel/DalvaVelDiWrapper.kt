package app.dalvavel

import ad.mediation.MediationDi
import admob.rewarded.AdMobBiddingProvider
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import app.dependencies.AppDependencies
import analytics4.EventConsumer
import calendar.Calendar2
import session.SessionManager

/**
 * Passes every MediationDi member straight through to providerDi and adds only
 * ralneLiaProvider, so post-bid code gets the AdMob bidding provider alongside the shared
 * dependencies.
 */
class DalvaVelDiWrapper(
    val ralneLiaProvider: AdMobBiddingProvider,
    private val providerDi: MediationDi
) : MediationDi {
    override val calendar: Calendar2
        get() = providerDi.calendar

    override val commonInfo: CommonParamsProvider
        get() = providerDi.commonInfo

    override val mediationInfo: MediationParamsEnricher
        get() = providerDi.mediationInfo

    override val loggerDi: AppDependencies
        get() = providerDi.loggerDi

    override val analytics: EventConsumer
        get() = providerDi.analytics

    override val sessionTracker: SessionManager
        get() = providerDi.sessionTracker
}
