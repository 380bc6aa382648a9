/*
 * Banner ad source settings: adaptive sizing, refresh strategies and auto-reuse.
 */
package banner

import app.adsource.AdSource

interface BannerConfig : AdSource {

    val isAdaptive: Boolean
    val refreshStrategy: List<BannerRefreshStrategy>
    val isAutoReuse: Boolean
}
