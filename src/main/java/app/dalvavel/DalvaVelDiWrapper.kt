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
    override fun getCalendar(): Calendar2 {
        return providerDi.calendar
    }

    override fun getCommonParamsProvider(): CommonParamsProvider {
        return providerDi.commonParamsProvider
    }

    override fun getMediationParamsEnricher(): MediationParamsEnricher {
        return providerDi.mediationParamsEnricher
    }

    override fun getLoggerDi(): AppDependencies {
        return providerDi.loggerDi
    }

    override fun getEventConsumer(): EventConsumer {
        return providerDi.eventConsumer
    }

    override fun getSessionTracker(): SessionManager {
        return providerDi.sessionTracker
    }
}
