/*
 * Turns a SeasonInfoDto, possibly null, into a SeasonInfoExtraModel with a parsed badge colour, a
 * banner gradient and a description.
 */
package app.season

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.ui.dpToPx
import app.ui2.getStringByResName
import com.lorrafen.sudoku.R

class SeasonExtraMapper(private val context: Context) {

    fun map(dto: SeasonInfoDto?) = SeasonInfoExtraModel(
            topBadgeBg = parseColorOrDefault(dto?.topBadgeBg),
            bannerBg = createGradientDrawable(
                    gradientColors = dto?.radialGradientBannerBg,
                    radius = dto?.gradientRadius
            ),
            comingSoonDescription = context.getStringByResName(dto?.comingSoonDescription)
    )

    /**
     * Builds a radial gradient centred at the top middle, with its radius in dp (default 120)
     * converted to pixels. Null colours give a bare GradientDrawable and ignore the radius; a
     * malformed colour throws.
     */
    private fun createGradientDrawable(gradientColors: Array<String>?, radius: Int?) =
            gradientColors?.run {
                GradientDrawable().apply {
                    gradientType = GradientDrawable.RADIAL_GRADIENT
                    setGradientCenter(0.5f, 0.0f)
                    colors = map { Color.parseColor(it) }.toIntArray()
                    gradientRadius = context.dpToPx((radius ?: 120).toFloat())
                    cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
                }
            } ?: GradientDrawable()
}
