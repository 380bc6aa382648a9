/*
 * Maps a parsed InfoConfig to an EventSeason, scaling the event image by the screen density.
 */
package app.season

import android.content.Context

fun InfoConfig.toSeason(id: Int, cnt: Context): EventSeason {
    val density = cnt.resources.displayMetrics.density
    // comboMedals passes through only when it has exactly three entries; any other count becomes
    // null.
    return EventSeason(
        cnt,
        id,
        title,
        notifications,
        eventImage?.scale(density),
        whatsNew,
        seasonInfoExtra,
        completed,
        medals,
        gold,
        silver,
        bronze,
        comboMedals?.toList()?.takeIf { it.size == 3 }?.toTypedArray()
    )
}
