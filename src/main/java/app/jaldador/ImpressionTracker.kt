/*
 * Sends impression and click callback requests to a campaign's URLs and adds an advertising-id
 * query parameter to each one. The id arrives on its own schedule from the Single given to the
 * constructor and is stored in a mutable field, so requests made before it arrives carry a null
 * id. Every outcome goes to the listener: the HTTP code with error code 0 on success, or -1 and -1
 * on failure. Impressions are sent and forgotten, while a click returns a Single holding the
 * response's Location header.
 */
package app.jaldador

import app.callback.CallbackRequest
import app.bratazo.LanviTecLog
import com.lorrafen.lanvitec.model.Campaign
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response

internal class ImpressionTracker(
    private val logger: LanviTecListener,
    googleAdIdObservable: Single<String>,
    private val requestManager: CallbackRequest
) {
    /**
     * Stays null until the id Single succeeds, and stays null for good if that Single fails.
     */
    private var gpsAdId: String? = null

    init {
        // The id is stored in doOnSuccess, so the success consumer is empty and the error consumer
        // only logs.
        googleAdIdObservable
            .doOnSuccess { onGpsAdIdReceived(it) }
            .subscribe({ }, { LanviTecLog.logSevere("ImpressionTracker GPSAdId error ${it.localizedMessage}") })
    }

    private fun onGpsAdIdReceived(gpsAdId: String) {
        this.gpsAdId = gpsAdId

        LanviTecLog.logFine("ImpressionTracker GPSAdId = $gpsAdId")
    }

    fun trackImpression(campaign: Campaign) {
        val requestUrl = campaign.impressionUrl.appendGpsAdId()

        // appendGpsAdId returns null when OkHttp cannot parse the campaign URL.
        if (requestUrl == null) {
            LanviTecLog.logSevere("Can't track impression: url is null, impressionUrl=${campaign.impressionUrl}")
            return
        }

        // The empty error consumer keeps the failure, already reported by doOnError, from reaching
        // RxJava's global error handler.
        requestManager.sendCallbackRequest(requestUrl)
            .doOnSuccess { onImpressionResponse(campaign, it) }
            .doOnError { onImpressionError(campaign, it) }
            .subscribe({ }, { })
    }

    private fun onImpressionResponse(campaign: Campaign, response: Response) {
        // Closing the response releases its connection. Only the status code is used.
        if (response.body != null) response.close()
        logger.onTrackStatus(campaign, response.code, 0)
    }

    private fun onImpressionError(campaign: Campaign, error: Throwable) {
        LanviTecLog.logSevere("Error on trackImpression${error.localizedMessage}")
        logger.onTrackStatus(campaign, -1, -1)
    }

    /**
     * The returned Single is cold, so no request goes out and no status is reported until the
     * caller subscribes.
     */
    fun trackClick(campaign: Campaign): Single<String> {
        val requestUrl = campaign.clickUrl.appendGpsAdId()

        if (requestUrl == null) {
            return Single.error(Exception("Can't track click: url is null, clickUrl=${campaign.clickUrl}"))
        }

        // doOnSuccess reports the status before map runs, and doOnError sits after map, so it
        // catches failures from both the request and the mapping.
        return requestManager.sendCallbackRequest(requestUrl)
            .doOnSuccess { onClickResponse(campaign, it) }
            .map { it.header("Location", "") ?: "" }
            .doOnError { onClickError(campaign, it) }
    }

    private fun onClickResponse(campaign: Campaign, response: Response) {
        if (response.body != null) response.close()
        logger.onTrackStatus(campaign, response.code, 0)
    }

    private fun onClickError(campaign: Campaign, error: Throwable) {
        LanviTecLog.logSevere("Error on trackImpression${error.localizedMessage}")
        logger.onTrackStatus(campaign, -1, -1)
    }

    /**
     * Parses the URL and appends gps_adid with the current id, so a query of a=1 becomes
     * a=1&gps_adid=abc when the id is abc. It returns null for an unparsable URL.
     */
    private fun String.appendGpsAdId(): String? {
        return this.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addQueryParameter(
                QUERY_PARAM_GPS_ADID,
                gpsAdId
            )
            ?.build()
            ?.toString()
    }

    companion object {
        private const val QUERY_PARAM_GPS_ADID = "gps_adid"
    }
}
