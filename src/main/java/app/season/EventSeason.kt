/*
 * Builds an EventSeason for a seasonal event by reading its InfoConfig JSON from the app assets,
 * caching the parsed config in SeasonAssets.contentCache, and mapping it through toSeason. The
 * season keeps the Context and the raw dialog configs, and each getter turns one config into a
 * dialog model or drawable only when called, so repeated calls rebuild the result. A null event, a
 * null pack file from getSourceDto, or a failed read all make create return null.
 */
package app.season

import android.content.Context
import app.analytics3.Logger2
import app.config2.SeasonalEvent
import app.difficulty.Medal
import app.seasons.PackFile
import app.seasons.SeasonAssets
import app.seasons.buildPath
import com.google.gson.Gson
import java.io.InputStreamReader

class EventSeason(
    private val cnt: Context,
    id: Int,
    private val title: String?,
    private val notifications: SeasonNotificationsDto?,
    private val eventImage: DrawableLayer?,
    private val whatsNew: SeasonImageDialogDto?,
    private val seasonInfoExtra: SeasonInfoDto?,
    private val completed: SeasonImageDialogDto?,
    private val medals: SeasonImageDialogDto?,
    private val gold: SeasonMedalDialogDto?,
    private val silver: SeasonMedalDialogDto?,
    private val bronze: SeasonMedalDialogDto?,
    private val comboMedals: Array<Medal>?
) : Identifiable(id) {
    companion object Factory {
        @Suppress("DEPRECATION")
        fun create(cnt: Context, event: SeasonalEvent?): EventSeason? {
            return event?.let {
                val infoConfig = PackFile.getSourceDto<InfoConfig>(InfoConfig::class)?.let { packFile ->
                    // cache slot is unique per season id and pack file
                    val cacheIndex = SeasonAssets.packCount * event.id + packFile.ordinal

                    // The slot index is packCount × id + ordinal, e.g. 4 × 2 + 1 = 9. It is
                    // distinct only while ordinal < packCount. A slot holding another type
                    // fails the cast and the file is read again.
                    val cachedData = SeasonAssets.contentCache[cacheIndex] as? InfoConfig
                    // On a cache miss the file is read, parsed and stored under the same slot, so
                    // later creates for this season skip the asset read.
                    cachedData ?: run {
                        val packSuffix = SeasonAssets.getPackSuffix(cnt, packFile, event.type)
                        try {
                            val fileName = packFile.toFileName(packSuffix)
                            Logger2.log("open season $fileName: ${event.id}")
                            // The asset path is the event type's folder for this id plus the pack
                            // file name built with its suffix.
                            cnt.assets.open("${event.type.buildPath(event.id)}/${fileName}").use { inputStream ->
                                Gson().fromJson(InputStreamReader(inputStream), InfoConfig::class.java).also {
                                    SeasonAssets.contentCache.put(cacheIndex, it)
                                }
                            }
                        } catch (e: Exception) {
                            // Any open or parse failure is logged and becomes a null config, so
                            // create returns null instead of throwing.
                            Logger2.logException(e)
                            null
                        }
                    }
                }

                infoConfig?.toSeason(event.id, cnt)
            }
        }
    }

    /**
     * Bronze and silver dialogs get the medal level appended; gold is built without one.
     */
    fun getBronzeBadge(level: Int) = bronze?.toMedalDialog(cnt)?.appendLevel(level)

    fun getCompletedBadge() = completed?.toDialogModel(id, cnt)

    fun getEventImageDrawable() = loadDrawableSafe(id, cnt, eventImage)

    fun getGoldBadge() = gold?.toMedalDialog(cnt)

    fun getNotifications() = notifications

    /**
     * Loads the event image again on each call and combines it with the banner gradient from
     * seasonInfoExtra, which may be null.
     */
    fun getSeasonInfoDrawable() = createEventPostcard(
        cnt.resources,
        seasonInfoExtra?.radialGradientBannerBg,
        getEventImageDrawable()
    )

    fun getComboMedalsDrawable() = createComboPostcard(cnt.resources, comboMedals)

    fun getSeasonInfoExtra() = seasonInfoExtra

    fun getSilverBadge(level: Int) = silver?.toMedalDialog(cnt)?.appendLevel(level)

    fun getTitle() = getStringResource(cnt, title)

    fun getMedalsBadge() = medals?.toDialogModel(id, cnt)

    fun getWhatsNewBadge() = whatsNew?.toDialogModel(id, cnt)
}
