/*
 * Drives the showing of cross promo campaigns and turns campaign callbacks into integer event
 * codes. show asks the campaign provider for a campaign and stores it as the current one. It then
 * runs the session, network, activity and already-showing checks before starting LanviTecActivity.
 * onImpression, onClose and onReward push 101, 102 and 103 into the interstitial or rewarded
 * subject, chosen by the campaign's isRewarded flag. Subscriptions made at construction report the
 * current campaign on application state 101 and finish the promo activity on session state 104.
 */
package lanvitec

import android.app.Activity
import app.android.isActivityDead
import app.android.openLink
import app.consent.ConsentFacade
import app.bratazo.LanviTecLog
import app.privatra.CampaignProvider
import app.jaldador.LanviTecListener
import app.jaldador.ImpressionTracker
import app.network.ConnectionManager
import app.state.ForegroundSource
import activity.lifecycle.ActivityProvider
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.LanviTecActivity
import promo.PromoCampaign
import session.SessionManager
import io.reactivex.Completable
import io.reactivex.Observable
import cache.CacheManager
import io.reactivex.subjects.PublishSubject

internal class LanviTecControllerImpl(private val tracker: ImpressionTracker,
                                        private val logger: LanviTecListener,
                                        applicationTracker: ForegroundSource,
                                        private val sessionTracker: SessionManager,
                                        private val activityTracker: ActivityProvider,
                                        private val connectionManager: ConnectionManager,
                                        private val campaignProviderManager: CampaignProvider,
                                        private val cacheManager: CacheManager,
                                        private val consent: ConsentFacade) : LanviTecController {

    /**
     * Set by every show call, before the checks run. It becomes null when no campaign is available
     * and keeps the campaign even when the checks later fail.
     */
    private var currentCampaign: Campaign? = null
    /**
     * PublishSubjects hand events only to current subscribers, so codes emitted before anyone
     * subscribes are lost.
     */
    private val interstitialEvents = PublishSubject.create<Int>()
    private val rewardedEvents = PublishSubject.create<Int>()

    init {
        // Report the current campaign to the logger on application state 101
        applicationTracker
            .observeState()
            .filter { it == 101 }
            .subscribe {
                // Null before any show or after a show that found no campaign, so nothing is
                // reported then. It is not cleared on close, so the last requested campaign is the
                // one reported.
                currentCampaign
                    ?.also { logger.onMissClick(it) }
            }

        // Close the cross promo screen on session state 104
        sessionTracker.sessionObservable
            .switchMap { it.getStateObservable() }
            .filter { it == 104 }
            .subscribe { closeActivity() }
    }

    /**
     * Opens the link in whichever activity is resumed at call time; with none resumed, nothing is
     * opened.
     */
    fun openLink(link: String) {
        LanviTecLog.logFine("Tracking link $link")
        activityTracker.resumedActivity?.let { activity ->
            activity.openLink(link)
        }
    }

    /**
     * Notifies the logger, then emits 102 on the rewarded or interstitial stream according to the
     * campaign type.
     */
    override fun onClose(campaign: Campaign) {
        LanviTecLog.logConfig("onClose")
        logger.onClose(campaign)
        if (campaign.isRewarded) {
            rewardedEvents.onNext(102)
        } else {
            interstitialEvents.onNext(102)
        }
    }

    /**
     * The provider, logger and impression tracker are all told of the impression before 101 is
     * emitted, so subscribers see it after those calls.
     */
    override fun onImpression(campaign: Campaign) {
        LanviTecLog.logConfig("onImpression")
        campaignProviderManager.onImpressed(campaign)
        logger.onShow(campaign)
        tracker.trackImpression(campaign)
        if (campaign.isRewarded) {
            rewardedEvents.onNext(101)
        } else {
            interstitialEvents.onNext(101)
        }
    }

    /**
     * The logger's onRequested fires on every call, even when no campaign exists. Example: a
     * rewarded request with a campaign available but no network stores the campaign, logs, and
     * returns false without starting the activity.
     */
    override fun show(activity: Activity, isRewarded: Boolean): Boolean {
        logger.onRequested(isRewarded)
        val campaign = campaignProviderManager.getCampaign(isRewarded)
            .also { currentCampaign = it }
            ?: return false

        // onShowRequested is reported only after the activity start call, and only when every
        // check passes.
        return if (canShow(activity)) {
            LanviTecLog.logFine("Preparing cross promo show")
            LanviTecActivity.start(activity, campaign)
            campaignProviderManager.onShowRequested(campaign)
            true
        } else {
            false
        }
    }

    /**
     * trackClick yields the link to open, which is opened on success. doOnError only logs, so a
     * tracking failure still fails the returned Completable, while ignoreElement drops the link
     * value.
     */
    override fun onClick(campaign: Campaign): Completable {
        LanviTecLog.logConfig("onClick")
        logger.onClick(campaign)

        return tracker
            .trackClick(campaign)
            .doOnSuccess { openLink(it) }
            .doOnError {
                LanviTecLog.logSevereThrowable("Error on click tracking", it)
            }
            .ignoreElement()
    }

    /**
     * Only rewarded campaigns emit 103, on the rewarded stream; an interstitial campaign is logged
     * as an error and emits nothing.
     */
    override fun onReward(campaign: Campaign) {
        LanviTecLog.logConfig("onReward")
        if (!campaign.isRewarded) {
            LanviTecLog.logSevere("Can't reward not rewarded campaign")
            return
        }
        rewardedEvents.onNext(103)
    }

    /**
     * Checks run in this order and the first failing one decides: inactive session, no network,
     * dead activity, then a promo activity already tracked.
     */
    private fun canShow(activity: Activity): Boolean {
        return when {
            !sessionTracker.isActive() -> {
                LanviTecLog.logInfo("Session is not active. Ignore show")
                false
            }
            !connectionManager.isNetworkAvailable() -> {
                LanviTecLog.logInfo("Network not available. Ignore show")
                false
            }
            activity.isActivityDead() -> {
                LanviTecLog.logInfo("Activity is dead. Ignore show")
                false
            }
            // Blocks a second show while a LanviTecActivity is the tracked activity.
            isLanviTecShowing() -> {
                LanviTecLog.logInfo("Already showing. Ignore show")
                false
            }
            else -> true
        }
    }

    /**
     * Reflects rewarded availability only, whichever kind of campaign the caller means to show.
     */
    override fun isAvailable(): Boolean = campaignProviderManager.isRewardedAvailable()

    override fun getCachedCampaign(campaign: PromoCampaign): NortaBexState = cacheManager.getCacheState(campaign)

    /**
     * Typed as Observable so the interface exposes no way to push events.
     */
    override fun getInterstitialEvents(): Observable<Int> = interstitialEvents

    override fun getRewardedEvents(): Observable<Int> = rewardedEvents

    /**
     * Does nothing if the tracked activity is not a LanviTecActivity.
     */
    private fun closeActivity() {
        (activityTracker.anyActivity as? LanviTecActivity)?.finish()
    }

    /**
     * Checks anyActivity rather than the resumed one, which is the same activity closeActivity
     * finishes.
     */
    private fun isLanviTecShowing(): Boolean = activityTracker.anyActivity is LanviTecActivity
}
