package app.privatra

import android.content.Context
import app.android.isPackageInstalled
import app.bratazo.LanviTecLog
import app.lanmero.LanviTecSettings
import com.lorrafen.lanvitec.model.Campaign
import promo.PromoCampaign
import promo.cache.CacheController

/**
 * Selects next show campaign, which non yet shown, and have min due session.
 * Eliminates installed campaigns and skipped cached campaigns.
 */
internal class ImpressionLimitedSelector(
    context: Context,
    settings: LanviTecSettings,
    private val cacheErrorCountSkipManager: CacheController
) : BaseCampaignManager(context, settings) {

    /**
     * createCampaign(sessionId) selects the campaign with the lowest due session.
     * Eliminates installed campaigns, campaigns out of impressions and skipped cached campaigns.
     *
     * @param sessionId session number used to compute the due session
     * @return promo campaign with the lowest due session, or null
     */
    override fun createCampaign(sessionId: Int): PromoCampaign? {
        if (!config.isEnabled) {
            return null
        }
        // Config order matters: a campaign's impressions are checked before the type filter, and
        // ties in nextDueSession go to the earliest campaign. A campaign that is inactive (zero
        // start or interval), or any sessionId <= 0, gives -1, so it sorts before every real due
        // session.
        return config.campaigns.asSequence()
            .filterNot { context.isPackageInstalled(it.appPackageName) }
            .filter { settings.getImpressions(it.id) < it.count }
            .filterIsInstance<PromoCampaign>()
            .filterNot { cacheErrorCountSkipManager.shouldSkipCaching(it) }
            .minByOrNull { (it as Campaign).nextDueSession(sessionId) }
    }

    /**
     * getCampaign(sessionId) records the request session and returns nothing if a campaign
     * was already requested or shown during this session. Eliminates installed campaigns and skipped cached campaigns.
     * Selects the first campaign, which impressions < count and due=sessionId.
     *
     * @param sessionId session at which the campaign is shown
     * @return next campaign to show
     */
    override fun getCampaign(sessionId: Int): Campaign? {
        // At most one request per session; a repeated call in the same session returns null.
        if (settings.lastPromoRequestSessionNumber == sessionId) {
            LanviTecLog.logInfo("Was requested during this session. Ignore show")
            return null
        }
        // Stored before the enabled check, so a request made while disabled still uses up this
        // session's request.
        settings.lastPromoRequestSessionNumber = sessionId

        if (!config.isEnabled) {
            return null
        }
        // Set by markShown, so a campaign shown this session blocks any further show until
        // sessionId changes.
        if (settings.lastPromoSessionNumber == sessionId) {
            LanviTecLog.logInfo("Was shown during this session. Ignore show")
            return null
        }
        // Returns the first match in config order. Only PromoCampaign entries are checked against
        // the cache skip rule.
        return config.campaigns.asSequence()
            .filter { it.isDueInSession(sessionId) }
            .filterNot { context.isPackageInstalled(it.appPackageName) }
            .filter { settings.getImpressions(it.id) < it.count }
            .filterNot { it is PromoCampaign && cacheErrorCountSkipManager.shouldSkipCaching(it) }
            .firstOrNull()
    }

    /**
     * markImpressed(campaign, sessionNumber) increments impressions count of the provided campaign.
     */
    override fun markImpressed(campaign: Campaign, sessionNumber: Int) {
        // Incremented before reading, so the logged total includes this impression.
        settings.incrementImpressions(campaign.id)
        val totalImpressions = settings.getImpressions(campaign.id)
        LanviTecLog.logInfo("Show: totalImpressions: $totalImpressions sessionNumber: $sessionNumber")
    }

    override fun markShown(campaign: Campaign, sessionNumber: Int) {
        settings.lastPromoSessionNumber = sessionNumber
    }
}
