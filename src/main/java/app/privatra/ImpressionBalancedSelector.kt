package app.privatra

import android.content.Context
import app.android.isPackageInstalled
import app.bratazo.LanviTecLog
import app.lanmero.LanviTecSettings
import com.lorrafen.lanvitec.model.Campaign
import promo.PlacementConfig
import promo.PromoCampaign
import promo.cache.CacheController
import java.util.TreeMap

/**
 * Selects the least shown campaign. Skips installed campaigns on any selection.
 * Eliminates skipped cached campaigns.
 */
internal class ImpressionBalancedSelector(
    context: Context,
    settings: LanviTecSettings,
    private val cacheErrorCountSkipManager: CacheController
) : BaseCampaignManager(context, settings) {

    /**
     * markImpressed(campaign, sessionNumber) increments impressions count of the provided campaign.
     */
    override fun markImpressed(campaign: Campaign, sessionNumber: Int) {
        // Only the impression counter changes here; selection in this class reads only the stored
        // states.
        settings.incrementImpressions(campaign.id)
        val totalImpressions = settings.getImpressions(campaign.id)
        LanviTecLog.logInfo("Show: totalImpressions: $totalImpressions sessionNumber: $sessionNumber")
    }

    /**
     * markShown(campaign, sessionNumber) marks the provided campaign as shown (state 1)
     * and stores the updated campaign states.
     */
    override fun markShown(campaign: Campaign, sessionNumber: Int) {
        // Rebuilds states first, which may reset them to 0, then marks this campaign 1 and
        // persists the map.
        with(buildCampaignStates(config)) {
            set(campaign.id, 1)
            settings.rewardedImpressions = this
        }
    }

    /**
     * buildCampaignStates(config) Updates campaign states from [settings] current campaign states.
     * If all campaign states equal 1, then the states of campaigns that are not excluded are set to zero.
     *
     * @return Current campaign states with status: -1 - not shown yet, 0 - available again, 1 - shown or excluded
     */
    fun buildCampaignStates(config: PlacementConfig): MutableMap<String, Int> {
        // Copied into a TreeMap so edits below touch a local map until it is stored.
        val campaignStates = TreeMap(settings.rewardedImpressions)
        // Add campaigns
        config.campaigns.forEach {
            // Existing states are kept; only campaigns new to the config start at -1.
            if (!campaignStates.containsKey(it.id)) {
                campaignStates[it.id] = -1
            }
        }
        // Drop unknown campaigns, mark excluded ones as shown
        val iterator = campaignStates.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val campaign = config.findCampaign(item.key)
            if (campaign == null) {
                // Ids no longer in the config are dropped, so stale states are not persisted.
                iterator.remove()
                continue
            }
            // When isEligible is true the campaign is forced to 1, so it counts as shown and is
            // never picked.
            if (isEligible(campaign)) {
                item.setValue(1)
            }
        }
        // If all shown, then reset the rest to zero
        if (campaignStates.values.all { it == 1 }) {
            for (key in campaignStates.keys) {
                val campaign = config.findCampaign(key)
                if (campaign != null && !isEligible(campaign)) {
                    campaignStates[key] = 0
                }
            }
        }
        return campaignStates
    }

    /**
     * pickLeastShownCampaign() finds the first campaign not shown yet, or else the first one available again.
     * Eliminates installed campaigns.
     *
     * @return campaign not shown or shown the least
     */
    fun pickLeastShownCampaign(): Campaign? {
        if (!config.isEnabled) return null
        if (!config.nonEmpty) return null
        val campaignStates = buildCampaignStates(config)
        // If any campaign is not shown yet (-1), only those are picked, otherwise the zeros
        val maxShows = if (campaignStates.containsValue(-1)) -1 else 0
        // Walks config order, not map order, so the first qualifying campaign in the config wins.
        for (campaign in config.campaigns) {
            // Picks the first campaign with least show count, so they all will take turn
            if ((campaignStates[campaign.id] ?: -1) <= maxShows) {
                return campaign
            }
        }
        return null
    }

    /**
     * isEligible(campaign) returns true if the campaign's app is installed or caching of the campaign is skipped.
     *
     * @param campaign campaign to check
     * @return true if campaign is excluded from selection
     */
    fun isEligible(campaign: Campaign) = context.isPackageInstalled(campaign.appPackageName) ||
            campaign is PromoCampaign && cacheErrorCountSkipManager.shouldSkipCaching(campaign)

    /**
     * createCampaign(sessionId) returns the least shown campaign if it is a promo campaign.
     *
     * @param sessionId session number, at which the campaign shall be created
     * @return least shown promo campaign
     */
    override fun createCampaign(sessionId: Int): PromoCampaign? {
        // If the least shown campaign is not a PromoCampaign, null is returned rather than trying
        // the next one.
        return pickLeastShownCampaign() as? PromoCampaign
    }

    /**
     * getCampaign(sessionId) returns the least shown campaign.
     *
     * @param sessionId session at which the campaign is shown
     * @return next campaign to show
     */
    override fun getCampaign(sessionId: Int): Campaign? {
        // sessionId is ignored; this selector applies no per-session limit.
        return pickLeastShownCampaign()
    }
}
