/*
 * Refresh strategy with per-network show times and a shared default.
 */
package banner

import com.lorrafen.ads.AdNetwork

internal data class BannerRefreshRateImpl(
    private val defaultTimeShowMillis: Long,
    private val timeShowMillisByNetwork: Map<AdNetwork, Long>,
    override val precacheTimeLoadMillis: Long,
    override val switchBarrier: Int
) : BannerRefreshStrategy {

    /**
     * A null or unmapped network gets the default; with an empty map every call returns
     * defaultTimeShowMillis.
     */
    override fun getTimeShowMillis(network: AdNetwork?): Long =
        network
            ?.let { timeShowMillisByNetwork[it] }
            ?: defaultTimeShowMillis
}
