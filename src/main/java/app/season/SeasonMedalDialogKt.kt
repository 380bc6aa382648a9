/*
 * Turns a medal dialog DTO into a dialog pack, resolving both texts through getStringResource; a
 * null medal leaves the image null.
 */
package app.season

import android.content.Context

fun SeasonMedalDialogDto.toMedalDialog(cnt: Context): SeasonDialogPack {
    return SeasonDialogPack(
        title = getStringResource(cnt, title),
        description = getStringResource(cnt, description),
        image = medal?.toDrawable(cnt)
    )
}
