/*
 * Holds a board's visual theme: an optional background, grid and selection colours, and colours
 * for each complexity. The companion builds it from a seasonal event's loaded ThemeConfig through
 * toLevelDef.
 */
package app.season

import android.content.Context
import android.graphics.drawable.Drawable
import calendar.Theme
import app.difficulty.Complexity
import app.config2.SeasonalEvent
import app.seasons.SeasonAssets

class BoardTheme(
    id: Int,
    private val background: SeasonThemeDto?,
    val gridBackground: Int,
    val selectedColors: ColorPair,
    val complexityColors: Array<ComplexityColor>
) : Identifiable(id) {

    /**
     * Fixed at 3 whatever grid size the theme is used with.
     */
    val sectorSize = 3

    val backgroundDrawable: Drawable?
        get() {
            return background?.toDrawable()
        }

    /**
     * Takes the first entry whose complexity matches, and falls back to a fresh default pair when
     * none does.
     */
    fun getColorsFor(complexity: Complexity) =
        complexityColors.find { complexity == it.complexity }?.colors
            ?: ColorPair.createDefault()


    companion object {

        // Returns null when event is null or when its config cannot be loaded.
        fun create(cnt: Context, event: SeasonalEvent?, theme: Theme?): BoardTheme? {
            val t = event?.let {
                val m = SeasonAssets.loadConfig<ThemeConfig>(cnt, it.id, it.type)?.toLevelDef(it.id, theme)
                m
            }
            return t
        }
    }
}
