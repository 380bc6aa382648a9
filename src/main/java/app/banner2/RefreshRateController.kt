/*
 * Picks the active banner refresh strategy from a list by a barrier count: the chosen strategy is
 * the last one in list order whose switchBarrier is at most the count. The count grows through
 * increaseBarrier, can be set directly and is reset to zero, including whenever a session emits
 * state 104. Each change reselects the strategy, which then supplies the precache and show times.
 */
package app.banner2

import banner.BannerRefreshStrategy
import app.ads.easybanner.EasyBannerModule
import com.lorrafen.ads.AdNetwork
import session.SessionManager

internal class RefreshRateController(
    strategy: List<BannerRefreshStrategy>,
    sessionTracker: SessionManager
) {

    @Suppress("MemberVisibilityCanBePrivate")
    var currentStrategy: BannerRefreshStrategy = strategy.lastOrNull { it.switchBarrier <= 0 } ?: strategy.last()
        private set

    private var strategies = strategy

    private var barrierCount: Int = 0

    init {
        // session state 104 resets the barrier
        sessionTracker.sessionObservable
            .flatMap { it.getStateObservable() }
            .filter { it == 104 }
            .subscribe {
                resetBarrier()
            }
    }

    fun getPrecacheTimeoutMillis(): Long {
        val result = currentStrategy.precacheTimeLoadMillis
        EasyBannerModule.logFine("[RefreshRate] PrecacheTimeoutMillis: $result")
        return result
    }

    fun getShowTimeMillis(network: AdNetwork?): Long {
        val result = currentStrategy.getTimeShowMillis(network)
        EasyBannerModule.logFine("[RefreshRate] TimeShowMillis: $result")
        return result
    }

    fun increaseBarrier() {
        setBarrierCount(barrierCount + 1)
        EasyBannerModule.logConfig("[RefreshRate] barrier count increased: $barrierCount")
    }

    fun resetBarrier() {
        EasyBannerModule.logConfig("[RefreshRate] reset barrier")
        barrierCount = 0
        updateStrategy()
    }

    fun setBarrierCount(barrierCount: Int) {
        this.barrierCount = barrierCount
        updateStrategy()
    }

    fun setStrategy(strategy: BannerRefreshStrategy) {
        // An equal strategy is skipped, so only real changes are logged.
        if (currentStrategy == strategy) return
        currentStrategy = strategy
        EasyBannerModule.logFine("[RefreshRate] strategy changed to: $strategy")
    }

    fun setStrategies(strategies: List<BannerRefreshStrategy>) {
        this.strategies = strategies
        updateStrategy()
    }

    private fun updateStrategy() {
        // Example: barriers 0, 3, 5 with count 4 select the entry at 3. This throws if no entry
        // qualifies, such as a list whose lowest barrier is above the count.
        setStrategy(strategies.last { it.switchBarrier <= barrierCount })
    }
}
