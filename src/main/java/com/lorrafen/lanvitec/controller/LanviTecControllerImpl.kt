/*
 * Runs the cross-promo controller for three campaign kinds (main, rewarded and interstitial), each
 * with its own provider and CampaignSession. Construction starts two background coroutines. One
 * collects config updates through CampaignsCollector, and the other triggers caching when sessions
 * and network availability emit. The create methods pick a campaign for the current session and
 * wrap it with this controller. show gates a display, records it in currentCampaign and stateFlow,
 * and starts LanviTecActivity. onCampaignClosed clears that shared state and starts caching the
 * next campaigns.
 */
package com.lorrafen.lanvitec.controller

import ad.CampaignAd
import ad.LanviTecAd
import analytics.Analytics
import android.app.Activity
import androidx.annotation.Keep
import api.CrossPromoController
import cache.CacheController
import campaign.CampaignInfo
import campaign.InterstitialCampaign
import campaign.MainCampaign
import campaign.RewardedCampaign
import com.lorrafen.lanvitec.ui.LanviTecActivity
import config.CrossPromoConfig
import configuration.ConfigManager
import connection.ConnectionManager
import coroutines.CrossPromoCoroutines
import display.AutoCloseManager
import display.CampaignSession
import events.CampaignEventTracker
import interstitial.InterstitialLanviTec
import interstitial.InterstitialLanviTecImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import lifecycle.SessionTracker
import logging.CrossPromoLog
import main.MainCrossPromo
import main.MainCrossPromoImpl
import option.None
import option.Option
import option.toShowingState
import provider.CampaignProvider
import r40.b1_2
import rewarded.RewardedLanviTec
import rewarded.RewardedLanviTecImpl
import settings.CrossPromoSettings
import tracking.CrossPromoTracker
import utils.isDead

class LanviTecControllerImpl(
    private val mainCampaignProvider: CampaignProvider<MainCampaign>,
    private val rewardedCampaignProvider: CampaignProvider<RewardedCampaign>,
    private val interstitialCampaignProvider: CampaignProvider<InterstitialCampaign>,
    private val configManager: ConfigManager,
    private val settings: CrossPromoSettings,
    private val cacheController: CacheController,
    private val tracker: CrossPromoTracker,
    @field:Keep private val autoCloseManager: AutoCloseManager,
    private val sessionTracker: SessionTracker,
    private val connectionManager: ConnectionManager,
    private val analytics: Analytics
) : CrossPromoController {

    /**
     * Starts as None and holds the showing state of the current ad. show sets it and
     * onCampaignClosed resets it to None, always together with currentCampaign.
     */
    private val stateFlow = MutableStateFlow<Option<LanviTecAd>>(None)

    /**
     * There is one session per campaign kind, and all three share sessionTracker and
     * cacheController. A session is refreshed after a show of its kind and after every config
     * emission.
     */
    private val mainSession =
        CampaignSession(sessionTracker, cacheController, mainCampaignProvider)

    private val mainReady = mainSession.readyFlow()
    private val rewardedSession =
        CampaignSession(sessionTracker, cacheController, rewardedCampaignProvider)

    private val rewardedReady = rewardedSession.readyFlow()
    private val interstitialSession =
        CampaignSession(sessionTracker, cacheController, interstitialCampaignProvider)

    private val interstitialReady = interstitialSession.readyFlow()
    /**
     * A non-null value means a show is in progress. show refuses to start another while it is set,
     * and only onCampaignClosed clears it.
     */
    private var currentCampaign: CampaignAd? = null

    init {
        // This collection lasts as long as the coroutine scope does. Every emitted config is
        // handled by CampaignsCollector.
        CrossPromoCoroutines.scope().launch(b1_2.a()) {
            configManager.configFlow()
                .collect(CampaignsCollector(this@LanviTecControllerImpl))
        }
        CrossPromoCoroutines.scope().launch(b1_2.a()) {
            val activeSessionFlow = sessionTracker.sessionFlow()
            val readyFlow = connectionManager.networkAvailableFlow()

            // Re-caches campaigns on session state 101 and network availability updates
            combine(activeSessionFlow.filter { session ->
                session.state == 101
            }, readyFlow.filter { isReady ->
                isReady
            }) { _, _ ->
            }.collect {
                // combine emits only after both filtered flows have produced a value. After that,
                // each later matching emission from either flow reuses the other's latest value.
                // For example, if the network turns available before any session with state 101
                // arrives, nothing is cached until such a session appears.
                cacheNextCampaigns()
            }
        }
        CrossPromoLog.info("CrossPromoController initialized")
    }

    /**
     * Show [campaign].
     *
     * @param activity is activity from which show will be initiated.
     * @return true if show is started.
     */
    override fun show(activity: Activity, campaign: CampaignAd): Boolean {
        CrossPromoLog.info("Show attempt")
        // Checks run in order, and the first one that fails returns false without changing any
        // state.
        if (!sessionTracker.isSessionActive()) {
            CrossPromoLog.info("Show attempt failed: session is not active")
            return false
        }
        // Interstitial ads may be shown without a network, while other kinds need one.
        if (!connectionManager.isNetworkAvailable() && campaign !is InterstitialLanviTec) {
            CrossPromoLog.info("Show attempt failed: network not available")
            return false
        }
        if (activity.isDead) {
            CrossPromoLog.info("Show attempt failed: activity is dead")
            return false
        }
        if (getCurrentCampaign() != null) {
            CrossPromoLog.info("Show attempt failed: already showing")
            return false
        }
        // The showing state is set before the activity starts. It stays set until
        // onCampaignClosed, which blocks any further show calls until then.
        currentCampaign = campaign
        stateFlow.value = campaign.toShowingState()
        val campaignInfo = campaign.campaignInfo()
        LanviTecActivity.start(
            activity, campaignInfo
        )
        // Dispatch uses the runtime type of the campaign info, not the ad wrapper. An unknown type
        // only logs an error, and show still returns true with the state already set.
        when (campaignInfo) {
            is RewardedCampaign -> {
                rewardedCampaignProvider.onCampaignShown(
                    campaignInfo,
                    sessionTracker.currentSession().id
                )
                // The provider records the show against the current session id before the session
                // is refreshed.
                rewardedSession.refresh()
            }
            is MainCampaign -> {
                mainCampaignProvider.onCampaignShown(campaignInfo, sessionTracker.currentSession().id)
                mainSession.refresh()
            }
            is InterstitialCampaign -> {
                interstitialCampaignProvider.onCampaignShown(
                    campaignInfo,
                    sessionTracker.currentSession().id
                )
                interstitialSession.refresh()
            }
            else -> CrossPromoLog.error("Unknown campaign type received")
        }
        return true
    }

    /**
     * Create main ad.
     *
     * @return main ad or null.
     */
    override fun createMain(): MainCrossPromo? {
        // The provider chooses a campaign for the current session id. If one is found, the cache
        // controller is told it was selected before the ad is wrapped with a per-campaign event
        // tracker and this controller. If the provider returns null, no ad is created.
        val campaign = mainCampaignProvider.campaignToShow(sessionTracker.currentSession().id)
        campaign?.let {
            cacheController.onCampaignSelected(it.id)
            return MainCrossPromoImpl(it, CampaignEventTracker(it, settings, analytics), settings, this)
        }
        return null
    }

    /**
     * Create rewarded ad.
     *
     * @return rewarded ad or null.
     */
    override fun createRewarded(): RewardedLanviTec? {
        // Follows the same steps as createMain, using the rewarded provider and wrapper.
        val campaign = rewardedCampaignProvider.campaignToShow(sessionTracker.currentSession().id)
        campaign?.let {
            cacheController.onCampaignSelected(it.id)
            return RewardedLanviTecImpl(it, CampaignEventTracker(it, settings, analytics), settings, this)
        }
        return null
    }

    /**
     * Create interstitial ad.
     *
     * @return interstitial ad or null.
     */
    override fun createInterstitial(): InterstitialLanviTec? {
        // Follows the same steps as createMain, using the interstitial provider and wrapper.
        val campaign = interstitialCampaignProvider.campaignToShow(sessionTracker.currentSession().id)
        campaign?.let {
            cacheController.onCampaignSelected(it.id)
            return InterstitialLanviTecImpl(it, CampaignEventTracker(it, settings, analytics), settings, this)
        }
        return null
    }

    /**
     * Caches the next campaign of each type in background.
     */
    private fun cacheNextCampaigns() {
        // This runs asynchronously, so callers return before caching happens. Each provider may
        // return null, and listOfNotNull drops those. For example, if only the rewarded and
        // interstitial providers have candidates, a list of two is passed on. An empty list is
        // still handed to cacheCampaigns.
        CrossPromoCoroutines.scope().launch(b1_2.a()) {
            val campaignInfos =
                listOfNotNull(
                    rewardedCampaignProvider.campaignToCache(sessionTracker.currentSession().id),
                    mainCampaignProvider.campaignToCache(sessionTracker.currentSession().id),
                    interstitialCampaignProvider.campaignToCache(sessionTracker.currentSession().id)
                )
            cacheController.cacheCampaigns(campaignInfos)
        }
    }

    override fun getTracker(): CrossPromoTracker {
        return tracker
    }

    /**
     * Get current [CampaignAd] that is showing.
     *
     * @return [CampaignAd] or null.
     */
    override fun getCurrentCampaign(): CampaignAd? {
        return currentCampaign
    }

    /**
     * Get state flow of the showing [LanviTecAd].
     *
     * @return [MutableStateFlow] of [Option] of [LanviTecAd].
     */
    override fun getStateFlow(): MutableStateFlow<Option<LanviTecAd>> {
        return stateFlow
    }

    /**
     * This undoes what show set up. The cache controller learns which campaign closed, and then
     * caching of the next campaigns starts.
     */
    override fun onCampaignClosed(campaignInfo: CampaignInfo) {
        currentCampaign = null
        stateFlow.value = None
        cacheController.onCampaignClosed(campaignInfo.id)
        cacheNextCampaigns()
    }

    /**
     * Get cache controller.
     */
    override fun getCacheController(): CacheController {
        return cacheController
    }

    /**
     * Each config is applied in a fixed order. All three providers receive their new lists before
     * the cache controller sees the config and before caching starts, so the selections come from
     * the new lists. cacheNextCampaigns launches its own coroutine, so its work may finish after
     * the three session refreshes.
     */
    private class CampaignsCollector(
        private val impl: LanviTecControllerImpl
    ) : FlowCollector<CrossPromoConfig> {
        override suspend fun emit(value: CrossPromoConfig) {
            impl.mainCampaignProvider.setCampaigns(value.mainCampaigns())
            impl.rewardedCampaignProvider.setCampaigns(value.rewardedCampaigns())
            impl.interstitialCampaignProvider.setCampaigns(value.interstitialCampaigns())
            impl.cacheController.onConfigReceived(value)
            impl.cacheNextCampaigns()
            impl.mainSession.refresh()
            impl.rewardedSession.refresh()
            impl.interstitialSession.refresh()
        }
    }

}
