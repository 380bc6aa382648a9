/*
 * Joins ad-source access and banner display, and adds a stream of prices and a config-based
 * listener setter.
 */
package app.banner

import app.adsource.AdSourceProvider
import banner.BannerConfig
import io.reactivex.Observable

interface BannerHost : AdSourceProvider, BannerDisplay {
    val price: Observable<Double>
    fun setListener(config: BannerConfig)
}
