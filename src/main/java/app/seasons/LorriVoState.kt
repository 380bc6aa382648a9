/*
 * Wraps one seasonal event and exposes its badge content, image and title through nullable calls,
 * all of which give null when the event content could not be created.
 */
package app.seasons

import android.content.Context
import android.graphics.drawable.Drawable
import app.config2.SeasonalEvent
import app.season.EventSeason
import app.season.LevelConfig
import app.season.SeasonDialogPack

class LorriVoState(
        context: Context,
        val event: SeasonalEvent
) {

    val content: app.season.EventSeason? = app.season.EventSeason.create(context, event)

    /**
     * Medal data is loaded only for MAP, UNIVERSAL and UNIVERSAL_KILLER events; other types get
     * null, so getLevelReward then returns null.
     */
    private val rewards: app.season.LevelConfig? = when (event.type) {
        SeasonType.MAP, SeasonType.UNIVERSAL, SeasonType.UNIVERSAL_KILLER -> app.season.LevelConfig.loadForEvent(context, event)
        else -> null
    }

    fun getStartContent() = content?.getCompletedBadge()
    /**
     * Stages are 1-based while badge indices are 0-based, so stage 3 reads index 2.
     */
    fun getMidContent(stage: Int) = content?.getBronzeBadge(stage - 1)
    fun getEndContent() = content?.getGoldBadge()
    fun getLevelEndContent(stage: Int) = content?.getSilverBadge(stage - 1)

    fun getLevelReward(stage: Int): app.season.SeasonDialogPack? {
        var reward: app.season.SeasonDialogPack? = null
        rewards?.medalForLevel(stage - 1)?.let {
            // Checked in order, so gold wins over silver and bronze; a medal with no flag gives
            // null.
            reward = when {
                it.isGold -> getEndContent()
                it.isSilver -> getLevelEndContent(stage)
                it.isBronze -> getMidContent(stage)
                else -> null
            }
        }
        return reward
    }

    fun getPreviewContent() = content?.getMedalsBadge()
    fun getFinalContent() = content?.getWhatsNewBadge()

    fun getImage(): Drawable? = content?.getEventImageDrawable()

    fun getTitle(): String? = content?.getTitle()
}
