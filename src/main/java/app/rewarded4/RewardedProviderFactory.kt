/*
 * Builds the rewarded-ad manager by chaining its parts. The LanviTec manager, calendar and session
 * tracker go into the DI object, which feeds the ad factory, and that factory is wrapped in a
 * holder for LanviTecManagerImpl.
 */
package app.rewarded4

import app.ixlador.LanviTecManager
import app.ixlador.LanviTecManagerImpl
import app.caltadex.LanviTecRewardedProviderDiImpl
import calendar.Calendar2
import lanvitec.LanviTecManager as LanviTec
import rewarded2.RewardedAdFactoryImpl
import session.SessionManager

internal object RewardedProviderFactory {
    fun createProvider(
        calendar: Calendar2,
        sessionTracker: SessionManager
    ): LanviTecManager {
        val lanviTecManager = LanviTec.get()
        val rewardedProviderDi = LanviTecRewardedProviderDiImpl(
            lanviTecManager,
            calendar,
            sessionTracker
        )
        val rewardedProvider = RewardedAdFactoryImpl(rewardedProviderDi)
        val rewardedProviderHolder = RewardedProviderHolder(rewardedProvider)
        return LanviTecManagerImpl(rewardedProviderHolder)
    }
}
