/*
 * Banner refresh timing: show time per network, precache load time, switch barrier.
 */
package banner

import com.lorrafen.ads.AdNetwork

interface BannerRefreshStrategy {
    fun getTimeShowMillis(network: AdNetwork?): Long
    val precacheTimeLoadMillis: Long

    val switchBarrier: Int
}
