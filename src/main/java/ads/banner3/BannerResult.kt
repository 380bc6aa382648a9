/*
 * Result of a banner load: Success carries the presenter and optional waterfall info; Error
 * carries a message and, by default, no waterfall info.
 */
package ads.banner3

import adapter.AdapterProvider
import app.banner.BannerPresenter
import java.util.Locale
import waterfall.WaterfallInfo

sealed class BannerResult : AdapterProvider {

    data class Success(
        val banner: BannerPresenter,
        override val waterfallInfo: WaterfallInfo?
    ) : BannerResult() {
        /**
         * Prints the ad type's value in upper case with Locale.ROOT, e.g. a value of "banner"
         * gives "Success: BANNER".
         */
        override fun toString(): String {
            return "Success: ${banner.impressionData.adType.value.uppercase(Locale.ROOT)}"
        }
    }

    data class Error(
        val error: String,
        override val waterfallInfo: WaterfallInfo? = null
    ) : BannerResult()
}
