/*
 * Turns each listener callback into an analytics event. Campaign events carry the id, the app
 * package, the impression count from settings and a rewarded flag of 1 or 0. Two pieces of state
 * shape what gets sent. requestSent limits non-rewarded request events to one until session state
 * 101 clears it. clicked and clickTimeMillis pair a click with a later miss-click, so only a
 * miss-click that follows a recent click is reported.
 */
package app.jaldador

import android.os.SystemClock
import analytics4.AnalyticsManager
import app.analytics.event.Event
import app.lanmero.LanviTecSettings
import app.jaldador.LanviTecParam.app
import app.jaldador.LanviTecParam.count
import app.jaldador.LanviTecParam.errorCode
import app.jaldador.LanviTecParam.errorCount
import app.jaldador.LanviTecParam.id
import app.jaldador.LanviTecParam.rewarded
import com.lorrafen.lanvitec.model.Campaign
import promo.PromoCampaign
import promo.cache.CacheException
import session.SessionManager

internal class LanviTecTracker(
    private val settings: LanviTecSettings,
    private val analytics: AnalyticsManager,
    sessionTracker: SessionManager
) : LanviTecListener {

    /**
     * Set by the first non-rewarded onRequested call and cleared only by the session-state
     * subscription in init.
     */
    private var requestSent = false
    /**
     * True from onClick until the next onMissClick, which resets it.
     */
    private var clicked = false
    /**
     * A monotonic timestamp from SystemClock.elapsedRealtime, so wall-clock changes do not distort
     * the 2-second window.
     */
    private var clickTimeMillis = 0L

    /**
     * switchMap follows only the latest session's state stream and drops the previous session's
     * stream when a new session is emitted.
     */
    init {
        // session state 101 re-enables the one-time non-rewarded request event
        sessionTracker.sessionObservable
            .switchMap { it.getStateObservable() }
            .filter { it == 101 }
            .doOnNext { requestSent = false }
            .subscribe()
    }

    override fun onShow(campaign: Campaign) {
        Event.EventBuilder(LanviTecEvent.ad_lanvitec_show.name)
            .putEnumValue(id, campaign.id)
            .putEnumValue(app, campaign.appPackageName)
            .putEnumValue(count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Records the click time before sending, so a following onMissClick can measure the delay.
     */
    override fun onClick(campaign: Campaign) {
        clicked = true
        clickTimeMillis = elapsedRealtime()
        Event.EventBuilder(LanviTecEvent.ad_lanvitec_click.name)
            .putEnumValue(id, campaign.id)
            .putEnumValue(app, campaign.appPackageName)
            .putEnumValue(count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun onClose(campaign: Campaign) {
        Event.EventBuilder(LanviTecEvent.ad_lanvitec_close.name)
            .putEnumValue(id, campaign.id)
            .putEnumValue(app, campaign.appPackageName)
            .putEnumValue(count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Does nothing without a prior click. If the click came at 10000 ms, a miss-click at 11500 ms
     * (1500 elapsed) is reported, and one at 12500 ms is not. Either way the click state resets,
     * so a second miss-click is ignored.
     */
    override fun onMissClick(campaign: Campaign) {
        if (clicked) {
            // reported only when it comes within 2 seconds of the click
            if (elapsedSince(clickTimeMillis) < 2000L) {
                Event.EventBuilder(LanviTecEvent.ad_lanvitec_missclick.name)
                    .putEnumValue(id, campaign.id)
                    .putEnumValue(app, campaign.appPackageName)
                    .putEnumValue(count, settings.getImpressions(campaign.id).toString())
                    .putEnumInt(rewarded, if (campaign.isRewarded) 1 else 0)
                    .build()
                    .send(analytics)
            }
            resetClick()
        }
    }

    /**
     * Both codes are sent as strings. ImpressionTracker passes the HTTP code with 0, or -1 and -1
     * when the request fails.
     */
    override fun onTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int) {
        Event.EventBuilder(LanviTecEvent.ad_lanvitec_trackStatus.name)
            .putEnumValue(id, campaign.id)
            .putEnumValue(app, campaign.appPackageName)
            .putEnumValue(count, settings.getImpressions(campaign.id).toString())
            .putEnumValue(LanviTecParam.statusCode, statusCode.toString())
            .putEnumValue(LanviTecParam.errorCode, errorCode.toString())
            .putEnumInt(rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * A rewarded request is always reported. A non-rewarded one is reported only while requestSent
     * is false, and reporting it sets the flag, so repeats in the same session are dropped.
     */
    override fun onRequested(rewarded: Boolean) {
        if (rewarded || !requestSent) {
            if (!rewarded) requestSent = true
            Event.EventBuilder(LanviTecEvent.ad_lanvitec_requested.name)
                .putEnumInt(LanviTecParam.rewarded, if (rewarded) 1 else 0)
                .build()
                .send(analytics)
        }
    }

    /**
     * Carries the error count from settings instead of an impression count. errorCode is the
     * CacheException's own code, or 0 for any other Throwable.
     */
    override fun onCacheError(campaign: PromoCampaign, error: Throwable) {
        Event.EventBuilder(LanviTecEvent.ad_lanvitec_cache_error_threshold.name)
            .putEnumValue(id, campaign.id)
            .putEnumInt(errorCount, settings.getErrorCount(campaign.id))
            .putEnumInt(errorCode, if (error is CacheException) error.errorCode else 0)
            .putEnumInt(rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    private fun resetClick() {
        clicked = false
        clickTimeMillis = 0L
    }

    /**
     * Both helpers read the same clock, so the elapsedSince subtraction stays consistent.
     */
    private fun elapsedRealtime() = SystemClock.elapsedRealtime()

    private fun elapsedSince(pointMillis: Long) =
        elapsedRealtime() - pointMillis
}
