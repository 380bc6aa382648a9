package app.adsource

import app.ads.mediation.AdControllerLoadStateInfo
import app.rx.Optional
import io.reactivex.Observable
import impression.ImpressionData

/**
 * Provides load state and impression data of an ad source.
 */
interface AdSourceProvider {

    /**
     * Stream of ad load state data.
     */
    val loadStateStream: Observable<AdControllerLoadStateInfo>

    /**
     * Stream of impression data.
     */
    val impressionStream: Observable<Optional<ImpressionData>>

    /**
     * Holder of impression data.
     */
    val impressionHolder: ImpressionData?

}
