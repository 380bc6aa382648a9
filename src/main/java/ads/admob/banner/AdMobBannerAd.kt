package ads.admob.banner

import android.view.View
import app.banner.AbstractBannerPresenter
import app.banner.logger.BannerLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import impression.ImpressionData
import utils.setHidden

class AdMobBannerAd(
    adMobBannerView: AdView,
    impressionData: ImpressionData,
    logger: BannerLogger
) : AbstractBannerPresenter(impressionData, logger) {

    private var adView: AdView? = adMobBannerView

    init {
        adMobBannerView.adListener = object : AdListener() {
            override fun onAdOpened() {
                dispatchEvent(2)
            }
        }
    }

    override fun show(): Boolean {
        val view: View = getBannerView() ?: return false
        if (!dispatchEvent(1)) return false
        // The view becomes visible only when dispatchEvent(1) succeeds; otherwise it stays as it
        // was and show returns false.
        view.visibility = View.VISIBLE
        return true
    }

    override fun getBannerView(): AdView? {
        return adView
    }

    override fun destroy() {
        getBannerView()?.run {
            visibility = View.GONE
            setHidden()
            destroy()
        }
        // Cleared after the SDK view is destroyed, so later show calls return false instead of
        // reusing it.
        adView = null
        super.destroy()
    }
}
