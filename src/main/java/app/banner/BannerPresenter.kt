/*
 * Contract for one banner's presenter: a stream of BannerState values, its impression data, height
 * binding, show, a showing check and destroy.
 */
package app.banner

import ads.banner2.BannerHeightProvider
import io.reactivex.Observable
import impression.ImpressionData

interface BannerPresenter {

    val stateStream: Observable<Int>

    val impressionData: ImpressionData

    fun bindHeightController(bannerHeightController: BannerHeightProvider)

    fun show(): Boolean

    fun isShowing(): Boolean

    fun destroy()
}
