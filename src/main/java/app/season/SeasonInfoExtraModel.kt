/*
 * Resolved season extras: a colour int, a banner drawable and description text.
 */
package app.season

import android.graphics.drawable.GradientDrawable

data class SeasonInfoExtraModel(
        val topBadgeBg: Int,
        val bannerBg: GradientDrawable,
        val comingSoonDescription: String
)
