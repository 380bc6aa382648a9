/*
 * Keeps a main and a rewarded selector in step with the remote config and the session, caches the
 * promo campaigns they produce and hands out only campaigns that are ready to show. Config changes
 * arrive as consecutive (old, new) pairs: campaigns dropped by the new config are cleared from the
 * error-count controller and recycled from the cache, then the selectors get the new placement
 * configs and caching runs again. A started session also triggers caching on the io scheduler.
 * Showing a campaign marks it on the selector chosen by its isRewarded flag and then caches again,
 * so the selectors' updated state decides what comes next.
 */
package app.privatra

import android.content.Context
import cache.CacheManager
import promo.cache.CacheController
import com.lorrafen.lanvitec.model.Campaign
import app.lanvitec.LanviTecConfigSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import promo.LanviTecConfig
import promo.PromoCampaign
import app.bratazo.LanviTecLog
import session.SessionManager
import app.lanmero.LanviTecSettings

internal class CampaignManager(
    context: Context,
    private val configManager: LanviTecConfigSource,
    private val cacheManager: CacheManager,
    settings: LanviTecSettings,
    private val sessionTracker: SessionManager,
    private val cacheErrorCountSkipManager: CacheController
) : CampaignProvider {

    /**
     * Serves non-rewarded requests; both selectors share the same error-count controller, so
     * clearing campaigns there affects both.
     */
    private val mainNortaBex: NortaBex =
        ImpressionLimitedSelector(context, settings, cacheErrorCountSkipManager)

    /**
     * Serves rewarded requests and is asked first when building the list of campaigns to cache.
     */
    private val rewardedNortaBex: NortaBex =
        ImpressionBalancedSelector(context, settings, cacheErrorCountSkipManager)

    /**
     * Holds the config and session subscriptions made in init.
     */
    private var disposables = CompositeDisposable()


    init {
        // Zipping the distinct config stream with itself shifted by one pairs each config with the
        // one before it: distinct configs A, B, C give the pairs (A, B) and (B, C), so the first
        // config ever seen is never applied here.
        val configDisposable = Observable
            .zip(
                configManager.observeConfig().distinctUntilChanged(),
                configManager.observeConfig().distinctUntilChanged().skip(1),
                BiFunction<LanviTecConfig, LanviTecConfig, Pair<LanviTecConfig, LanviTecConfig>> { oldConfig, newConfig ->
                    oldConfig to newConfig
                }
            )
            .flatMapCompletable { (oldConfig, newConfig) ->
                LanviTecLog.instance.info("Applying new config was requested")
                // Errors of one update are logged and then completed away, so a failed recycle
                // does not end the outer stream and later configs are still handled.
                recycleCacheCompletable(oldConfig, newConfig)
                    .doOnComplete { logConfigUpdated(newConfig) }
                    .doOnError(::logConfigUpdateError)
                    .onErrorComplete()
            }.doOnError(::logConfigUpdateError)
            .subscribe()
        disposables.add(configDisposable)
        // refresh cached items on new session start
        val sessionDisposable = sessionTracker.sessionObservable
            .flatMap {
                // flatMap keeps listening to the state streams of earlier sessions as well as the
                // newest one.
                it.getStateObservable()
            }
            .filter {
                // 101 is the state of a started session
                it == 101
            }
            .observeOn(Schedulers.io())
            .doOnNext {
                LanviTecLog.instance.info("New session started")
                // Runs on the io scheduler because of the observeOn above, so cache work stays off
                // the thread that emitted the state.
                cacheCampaigns()
            }
            .subscribe()
        disposables.add(sessionDisposable)
    }

    /**
     * Order matters: recycling finishes before the selectors get the new config and caching
     * starts; if recycling fails, doOnComplete does not run and neither step happens for this
     * pair.
     */
    fun recycleCacheCompletable(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig
    ): Completable {
        return recycleCache(oldConfig, newConfig)
            .doOnComplete {
                setConfigs(newConfig)
                cacheCampaigns()
            }
    }

    /**
     * Wrapped in fromAction so the work runs only on subscribe and any exception from the
     * controller or cache reaches the subscriber as an error.
     */
    fun recycleCache(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig
    ): Completable {
        return Completable.fromAction {
            LanviTecLog.instance.info("Recycling campaigns cache requested")
            val campaignsToRecycle = getCampaignsToRecycle(oldConfig, newConfig)
            if (campaignsToRecycle.isEmpty()) {
                LanviTecLog.instance.info("Campaigns to recycle list is empty, skip recycling cache")
                return@fromAction
            }
            // Error counts for these campaigns are cleared before they are recycled from the
            // cache.
            cacheErrorCountSkipManager.clearCampaigns(campaignsToRecycle)
            cacheManager.recycle(campaignsToRecycle)
        }
    }

    private fun logConfigUpdateError(error: Throwable) {
        LanviTecLog.instance.error(error, "Error on configUpdate")
    }

    private fun logConfigUpdated(newConfig: LanviTecConfig) {
        LanviTecLog.instance.info("Config updated: $newConfig")
    }

    /**
     * Reads the config source's current config and session, so callers need not pass either;
     * nothing is cached when both selectors return null.
     */
    fun cacheCampaigns() {
        LanviTecLog.instance.info("Caching campaigns was requested")
        val campaignsToCache: List<PromoCampaign> =
            getCampaignsForSession(configManager.config, sessionTracker.session.id)
        if (campaignsToCache.isEmpty()) {
            LanviTecLog.instance.info("Campaigns to cache list is empty, skip caching")
            return
        }
        cacheManager.cache(campaignsToCache)
    }

    /**
     * Returns zero, one or two campaigns, rewarded first, because listOfNotNull drops a selector's
     * null result.
     */
    fun getCampaignsForSession(
        config: LanviTecConfig,
        sessionId: Int
    ): List<PromoCampaign> {
        // Pushes this config to the selectors first, so createCampaign sees the placement configs
        // it was given.
        setConfigs(config)
        return listOfNotNull(
            rewardedNortaBex.createCampaign(sessionId),
            mainNortaBex.createCampaign(sessionId)
        )
    }

    /**
     * Splits one config into its main and rewarded placement configs; the error-count controller
     * gets the whole config.
     */
    fun setConfigs(config: LanviTecConfig) {
        cacheErrorCountSkipManager.updateConfig(config)
        mainNortaBex.updateConfig(config.mainConfig)
        rewardedNortaBex.updateConfig(config.rewardedConfig)
    }

    /**
     * A null campaign is invalid, a PromoCampaign is valid only while the cache holds it, and any
     * other Campaign type passes unchecked.
     */
    fun isCampaignValid(campaign: Campaign?): Boolean {
        return when (campaign) {
            null -> false
            is PromoCampaign -> cacheManager.isCached(campaign)
            else -> true
        }
    }

    /** Returns campaigns that should be recycled */
    fun getCampaignsToRecycle(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig
    ): List<PromoCampaign> {
        // Per placement, an old enabled placement recycles its promo campaigns unless the new
        // config keeps their id in an enabled placement. Example: old main has ids 1 and 2, new
        // main has [1] and new rewarded has [2]; with both enabled nothing is recycled, but with
        // rewarded disabled id 2 is recycled.
        val campaignsToClear = mutableListOf<PromoCampaign>()
        val mainCampaigns =
            newConfig.mainConfig.campaigns.map(Campaign::id)
        val rewardCampaigns =
            newConfig.rewardedConfig.campaigns.map(Campaign::id)

        // Ids from both new placements, used only when both new placements are enabled.
        val allCampaigns = (mainCampaigns + rewardCampaigns).distinct()
        when {
            !oldConfig.mainConfig.isEnabled -> {
                LanviTecLog.instance.info("getCampaignsToRecycle: old main config was disabled, nothing to add to recycling")
            }
            newConfig.mainConfig.isEnabled -> {
                LanviTecLog.instance.info("getCampaignsToRecycle: main config is enabled, remove old campaign not existing in new main and rewarded configs")
                // Despite its name, this predicate is true when the id is absent, so it selects
                // the campaigns to recycle.
                val isCampaignInNewConfig: (PromoCampaign) -> Boolean =
                    if (newConfig.rewardedConfig.isEnabled)
                        { campaign -> campaign.id !in allCampaigns }
                    else
                        { campaign -> campaign.id !in mainCampaigns }
                // Only PromoCampaign entries are considered; other campaign types are never
                // recycled.
                campaignsToClear.addAll(oldConfig.mainConfig.campaigns
                    .asSequence()
                    .filterIsInstance<PromoCampaign>()
                    .filter(isCampaignInNewConfig)
                )
            }
            else -> {
                LanviTecLog.instance.info("getCampaignsToRecycle: main config is disabled, remove old main config campaigns not existing in new rewarded config")
                // The new main placement is disabled, so every old main campaign is recycled
                // unless the enabled new rewarded placement still lists its id.
                campaignsToClear.addAll(oldConfig.mainConfig.campaigns
                    .asSequence()
                    .filterIsInstance<PromoCampaign>()
                    .filter { oldCampaign ->
                        !(newConfig.rewardedConfig.isEnabled && oldCampaign.id in rewardCampaigns)
                    }
                )
            }
        }
        when {
            !oldConfig.rewardedConfig.isEnabled -> {
                LanviTecLog.instance.info("getCampaignsToRecycle: old rewarded config was disabled, nothing to add to recycling")
            }
            newConfig.rewardedConfig.isEnabled -> {
                LanviTecLog.instance.info("getCampaignsToRecycle: rewarded config is enabled, remove old campaigns not existing in new rewarded and main configs")
                val isCampaignInNewConfig: (PromoCampaign) -> Boolean =
                    if (newConfig.mainConfig.isEnabled)
                        { campaign -> campaign.id !in allCampaigns }
                    else
                        { campaign -> campaign.id !in rewardCampaigns }
                campaignsToClear.addAll(oldConfig.rewardedConfig.campaigns
                    .asSequence()
                    .filterIsInstance<PromoCampaign>()
                    .filter(isCampaignInNewConfig)
                )
            }
            else -> {
                LanviTecLog.instance.info("getCampaignsToRecycle: rewarded config is disabled, remove old rewarded config campaigns not existing in new main config")
                // Same rule as the main branch with the roles swapped: an old rewarded campaign
                // survives only in an enabled new main placement.
                campaignsToClear.addAll(oldConfig.rewardedConfig.campaigns
                    .asSequence()
                    .filterIsInstance<PromoCampaign>()
                    .filter { oldCampaign ->
                        !(newConfig.mainConfig.isEnabled && oldCampaign.id in mainCampaigns)
                    }
                )
            }
        }
        // An id found in both old placements would be added twice; distinctBy keeps its first
        // occurrence.
        return campaignsToClear.asSequence().distinctBy { it.id }.toList()
    }

    //***************************************************************************************
    // CampaignProvider
    //***************************************************************************************

    override fun isRewardedAvailable(): Boolean {
        // Applies the same selector call and cache check as getCampaign, so the result matches
        // what a rewarded request would return now.
        val rewardedCampaign = getCampaign(isRewarded = true)

        return rewardedCampaign != null
    }

    override fun onImpressed(campaign: Campaign) {
        LanviTecLog.instance.info("Campaign was successfully impressed")
        // Routed by campaign.isRewarded, not by which selector returned the campaign.
        if (campaign.isRewarded) {
            // Marked against the current session id, read at call time.
            rewardedNortaBex.markImpressed(campaign, sessionTracker.session.id)
        } else {
            mainNortaBex.markImpressed(campaign, sessionTracker.session.id)
        }
    }

    /**
     * The selector picks for the current session; a pick that fails isCampaignValid, such as an
     * uncached promo, is reported as null.
     */
    override fun getCampaign(isRewarded: Boolean): Campaign? {
        val campaign =  if (isRewarded) {
            rewardedNortaBex.getCampaign(sessionTracker.session.id)
        } else {
            mainNortaBex.getCampaign(sessionTracker.session.id)
        }
        return if (isCampaignValid(campaign)) {
            campaign
        } else {
            null
        }
    }

    override fun onShowRequested(campaign: Campaign) {
        LanviTecLog.instance.info("Campaign was successfully requested to be shown")
        if (campaign.isRewarded) {
            rewardedNortaBex.markShown(campaign, sessionTracker.session.id)
        } else {
            mainNortaBex.markShown(campaign, sessionTracker.session.id)
        }
        // Caching runs again after marking, so the selectors' updated state decides the next
        // campaigns to cache.
        cacheCampaigns()
    }

}
