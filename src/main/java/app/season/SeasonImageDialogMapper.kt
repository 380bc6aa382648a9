/*
 * Converts the dialog DTO into a SeasonDialogPack, scaling the image layer by screen density
 * before loading it; without an image, the icon is null.
 */
package app.season

import android.content.Context
import android.graphics.drawable.Drawable

fun SeasonImageDialogDto.toDialogModel(
    id: Int, cnt: Context
): SeasonDialogPack {
    val scale = cnt.resources.displayMetrics.density
    val icon = image?.scale(scale)?.let { loadDrawableSafe(id, cnt, it) }
    val title = getStringResource(cnt, this.title)
    val description = getStringResource(cnt, this.description)
    return SeasonDialogPack(title, description, icon)
}
