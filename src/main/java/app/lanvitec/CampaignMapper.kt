/*
 * Converts the promo config DTO into the runtime LanviTecConfig, checking every campaign field and
 * dropping anything that fails. map builds the main and rewarded placements through
 * mapCampaignSlot, which sends each DTO subtype to its own mapper and removes duplicate ids. Each
 * per-type mapper builds its campaign inside runCatching, so a missing or out-of-range field
 * throws there, is logged, and yields null instead of breaking the whole config. Rewarded slots
 * skip the timing fields and get a close timer, while dialog campaigns are refused there.
 */
package app.lanvitec

import android.util.Patterns
import promo.LanviTecConfig
import promo.PlacementConfig
import app.bratazo.LanviTecLog
import app.promo.LanviTecConfigDto
import app.promo.LinkCampaign
import app.promo.PlacementConfigDto
import app.promo.PopupCampaign
import app.promo.PromoCampaign
import app.promo.RedirectCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlayableCampaign
import com.lorrafen.lanvitec.model.WebCampaign

internal class CampaignMapper : CampaignConfigMapper {

    /**
     * Missing thresholds fall back to 5 for cache-error analytics and 0 for cache-error skipping.
     * The rewarded flag passed for each slot decides which validation rules apply below.
     */
    override fun map(dto: LanviTecConfigDto): LanviTecConfig {
        return LanviTecConfig(
            mainConfig = mapCampaignSlot(
                config = dto.mainConfig,
                isRewarded = false
            ),
            rewardedConfig = mapCampaignSlot(
                config = dto.rewardedConfig,
                isRewarded = true
            ),
            cacheErrorAnalyticsThreshold = dto.cacheErrorAnalyticsThreshold ?: 5,
            cacheErrorSkipThreshold = dto.cacheErrorSkipThreshold ?: 0
        )
    }

    /**
     * Unknown PromoCampaign subtypes map to null and are silently dropped by mapCampaigns.
     */
    private fun mapCampaign(campaignDto: PromoCampaign, isRewarded: Boolean): Campaign? {
        return when (campaignDto) {
            is PopupCampaign -> mapDialogCampaign(campaignDto, isRewarded)
            is RedirectCampaign -> mapPlayableCampaign(campaignDto, isRewarded)
            is LinkCampaign -> mapWebCampaign(campaignDto, isRewarded)
            else -> null
        }
    }

    private fun mapCampaigns(
        campaigns: List<PromoCampaign>?,
        isRewarded: Boolean
    ): List<Campaign> {
        // Invalid campaigns are removed before deduplication, and distinctBy keeps the first valid
        // campaign for each id; for example, ids a, b, a give a, b. A null list gives an empty
        // list.
        return campaigns?.asSequence()?.mapNotNull { campaignDto ->
            mapCampaign(campaignDto, isRewarded)
        }?.distinctBy { campaign -> campaign.id }?.toList() ?: emptyList()
    }

    private fun mapCampaignSlot(
        config: PlacementConfigDto?,
        isRewarded: Boolean
    ): PlacementConfig {
        // Only an enabled value of exactly 1 turns the slot on; a null config yields a disabled
        // slot with no campaigns.
        val isEnabled = config?.enabled == 1
        val campaigns: List<Campaign> = mapCampaigns(config?.campaigns, isRewarded)

        return PlacementConfig(
            isEnabled = isEnabled,
            campaigns = campaigns
        )
    }

    /**
     * Returns null for any rewarded slot. Otherwise start must be at least 2, interval and count
     * at least 1, all texts non-empty and both URLs full web URLs.
     */
    private fun mapDialogCampaign(campaign: PopupCampaign, isRewarded: Boolean): DialogCampaign? {
        if (isRewarded) {
            LanviTecLog.logSevere("Dialog Campaign can't be in rewarded campaigns, skipped")
            return null
        }

        // The first failing field throws, so only that field's message reaches the log.
        return runCatching {
            DialogCampaign(
                start = campaign.startDelay?.takeIf { it >= 2 }
                    ?: throw IllegalArgumentException("start is not valid"),
                id = campaign.promoId?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("id is not valid"),
                interval = campaign.interval?.takeIf { it >= 1 }
                    ?: throw IllegalArgumentException("interval is not valid"),
                count = campaign.count?.takeIf { it >= 1 }
                    ?: throw IllegalArgumentException("count is not valid"),
                appPackageName = campaign.appPackageName?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("appPackageName is not valid"),
                clickUrl = campaign.clickUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("clickUrl is not valid"),
                impressionUrl = campaign.impressionUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("impressionUrl is not valid"),
                title = campaign.title?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("title is not valid"),
                message = campaign.message?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("message is not valid"),
                closeButtonText = campaign.closeButton?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("closeButtonText is not valid"),
                actionButtonText = campaign.actionButton?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("actionButtonText is not valid")
            )
        }.onFailure {
            LanviTecLog.logSevereThrowable("Dialog Campaign can't be created: ${it.message}", it)
        }.getOrNull()
    }

    /**
     * Applies the same rules as the dialog mapper plus a required campaignUrl. In a rewarded slot,
     * start, interval and count are forced to 0 without reading or checking the DTO values.
     */
    private fun mapPlayableCampaign(campaign: RedirectCampaign, isRewarded: Boolean): PlayableCampaign? {
        return runCatching {
            PlayableCampaign(
                start = if (isRewarded) 0 else campaign.startDelay?.takeIf { it >= 2 }
                    ?: throw IllegalArgumentException("start is not valid"),
                id = campaign.promoId?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("id is not valid"),
                interval = if (isRewarded) 0 else campaign.interval?.takeIf { it >= 1 }
                    ?: throw IllegalArgumentException("interval is not valid"),
                count = if (isRewarded) 0 else campaign.count?.takeIf { it >= 1 }
                    ?: throw IllegalArgumentException("count is not valid"),
                appPackageName = campaign.appPackageName?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("appPackageName is not valid"),
                clickUrl = campaign.clickUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("clickUrl is not valid"),
                impressionUrl = campaign.impressionUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("impressionUrl is not valid"),
                isRewarded = isRewarded,
                campaignUrl = campaign.campaignUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("campaignUrl is not valid"),
                closeTimerSeconds = if (isRewarded) campaign.closeTimer.valueInRangeOr(1L..30L, 15L) else 0L
            )
        }.onFailure {
            LanviTecLog.logSevereThrowable("Playable Campaign can't be created: ${it.message}", it)
        }.getOrNull()
    }

    /**
     * Validated the same way as the playable mapper; only the produced type and the log text
     * differ.
     */
    private fun mapWebCampaign(campaign: LinkCampaign, isRewarded: Boolean): WebCampaign? {
        return runCatching {
            WebCampaign(
                start = if (isRewarded) 0 else campaign.startDelay?.takeIf { it >= 2 }
                    ?: throw IllegalArgumentException("start is not valid"),
                id = campaign.promoId?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("id is not valid"),
                interval = if (isRewarded) 0 else campaign.interval?.takeIf { it >= 1 }
                    ?: throw IllegalArgumentException("interval is not valid"),
                count = if (isRewarded) 0 else campaign.count?.takeIf { it >= 1 }
                    ?: throw IllegalArgumentException("count is not valid"),
                appPackageName = campaign.appPackageName?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("appPackageName is not valid"),
                clickUrl = campaign.clickUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("clickUrl is not valid"),
                impressionUrl = campaign.impressionUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("impresssionUrl is not valid"),
                isRewarded = isRewarded,
                campaignUrl = campaign.campaignUrl?.takeIf { it.isWebUrl() }
                    ?: throw IllegalArgumentException("campaignUrl is not valid"),
                closeTimerSeconds = if (isRewarded) campaign.closeTimer.valueInRangeOr(1L..30L, 15L) else 0L
            )
        }.onFailure {
            LanviTecLog.logSevereThrowable("Web Campaign can't be created: ${it.message}", it)
        }.getOrNull()
    }

    /**
     * Returns the receiver when it is non-null and inside the range, otherwise the default.
     */
    private fun Long?.valueInRangeOr(range: LongRange, default: Long): Long {
        val value = this ?: return default
        return when (value) {
            in range -> value
            else -> default
        }
    }

    companion object {
        /**
         * Shared stateless instance, used as the repository's default mapper.
         */
        val instance = CampaignMapper()

        /**
         * Check if the string is a valid Web URL
         */
        private fun String.isWebUrl(): Boolean {
            // matches() requires the whole string to be a URL, so surrounding text or spaces fail
            // validation.
            return Patterns.WEB_URL.matcher(this).matches()
        }
    }
}
