package app.season

import android.content.Context

/**
 * Title and description are resolved from their keys through SeasonDrawables; a null medal leaves
 * no decoration.
 */
fun SeasonMedalDialogDto.toMedalDialog(cnt: Context): SeasonDialogPack {
    return SeasonDialogPack(
        title = SeasonDrawables.getStringResource(cnt, title),
        description = SeasonDrawables.getStringResource(cnt, description),
        decoration = medal?.toDrawable(cnt)
    )
}
