/*
 * Turns a parsed ThemeDto into a ready-to-draw SeasonLevelMap. toLevelTheme picks themed values
 * and scales layers and sizes by density. It then builds the paints and progress rectangle from
 * the scaled sizes and finishes with loadDrawables. createPaint resolves a themed colour and, when
 * given a font, sets up centred text.
 */
package app.season

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import app.android.isTablet
import calendar.Theme
import com.lorrafen.sudoku.R

fun ThemeDto.toLevelTheme(id: Int, context: Context, theme: Theme?): SeasonLevelMap {
    val density = context.resources.displayMetrics.density
    val currentTheme = pickByTheme(theme, this.background)
    val snakeColor = pickByTheme(theme, this.snakeColor)
    val snakeMiddleCount = this@toLevelTheme.snakeMiddleCount
    // Null entries in these arrays stay null; each present layer scales itself by density.
    val medals = medals?.map { it?.scale(density) }?.toTypedArray()
    val snake = snake?.map { it?.scale(density) }?.toTypedArray()
    val images = images?.map { it?.scale(density) }?.toTypedArray()
    val footer = footer?.scale(density)
    val levelsCount = levelsCount
    val lockedIcon = locked?.scale(density)
    val lockedIconColor = pickByTheme(theme, this.lockedIconColor)
    val medalBackgroundSize = medalBackgroundSize
    val medalBackgroundOffsetY = medalBackgroundOffsetY
    val fontSize = fontSize
    val levelLabelSize = levelLabelSize
    val passedLabelSize = passedLabelSize
    val progressLineSize = progressLineSize
    val topOffset = topOffset
    // Sizes are passed in unscaled. The scale call just below converts them, so the stroke widths,
    // font paints and progress rectangle further down see pixel values.
    val levelMap = SeasonLevelMap(id, currentTheme, snakeColor,
            snakeMiddleCount,
            medals, snake, images, footer,
            levelsCount,
            lockedIcon, lockedIconColor, medalBackgroundSize, medalBackgroundOffsetY, fontSize,
            levelLabelSize,
            passedLabelSize,
            progressLineSize, topOffset)
    levelMap.scale(density)
    levelMap.centerImages = context.isTablet()
    levelMap.paintLockedBg = createPaint(context, this.lockedBackgroundColor, theme).apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }
    // Padding is 5 units times density, truncated; density 1.5 gives 7.
    levelMap.padding = (5 * density).toInt()
    levelMap.paintLevelLabelBg = createPaint(context, this.levelLabelBackgroundColor, theme).apply {
        // Shadow blur and vertical offset grow with density, and there is no horizontal offset.
        setShadowLayer((3 * density), (0 * density), (density * 2), 0x20000080)
        isAntiAlias = true
    }
    // Both progress paints stroke rather than fill, with a width equal to the already scaled
    // progressLineSize.
    levelMap.paintProgressBg = createPaint(context, progressBackgroundColor, theme, style = Paint.Style.STROKE)
    levelMap.paintProgressBg.strokeWidth = levelMap.progressLineSize.toFloat()
    levelMap.paintProgressFg = createPaint(context, progressForegroundColor, theme, style = Paint.Style.STROKE)
    levelMap.paintProgressFg.strokeWidth = levelMap.progressLineSize.toFloat()
    levelMap.paintPassedLevel = createPaint(context, passedBackgroundColor, theme)
    levelMap.paintFontLevel = createPaint(context, fontColor, theme, Paint.Style.FILL_AND_STROKE, levelMap.fontSize, R.font.roboto_medium)
    levelMap.paintFontActiveLevel = createPaint(context, this.activeFontColor, theme, Paint.Style.FILL_AND_STROKE, levelMap.fontSize, R.font.roboto_medium)
    levelMap.paintBitmap = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }
    // The rectangle is inset by one line width on every side of the passed label. With
    // passedLabelSize 40 and progressLineSize 4, it is 4, 4, 36, 36.
    levelMap.progressRect = RectF(
            levelMap.progressLineSize.toFloat(),
            levelMap.progressLineSize.toFloat(),
            (levelMap.passedLabelSize - levelMap.progressLineSize).toFloat(),
            (levelMap.passedLabelSize - levelMap.progressLineSize).toFloat())
    levelMap.paintMedalBg = createPaint(context, medalBackgroundColor, theme)
    // Drawables are loaded last, after every paint and size is set, and loadDrawables' result is
    // what the caller receives.
    return levelMap.loadDrawables(context)
}

/**
 * Multiplies each size field by density and truncates toward zero; for example, fontSize 14 at
 * density 2.75 becomes 38. Calling it twice would scale the sizes twice.
 */
private fun SeasonLevelMap.scale(density: Float) {
    fun Int.scale() = (this * density).toInt()
    fontSize = fontSize.scale()
    levelLabelSize = levelLabelSize.scale()
    passedLabelSize = passedLabelSize.scale()
    progressLineSize = progressLineSize.scale()
    topOffset = topOffset.scale()
    medalBackgroundSize = medalBackgroundSize.scale()
    medalBackgroundOffsetY = medalBackgroundOffsetY.scale()
    borderWidth = borderWidth.scale()
    footerMargin = footerMargin.scale()
}

/**
 * The colour comes from pickByTheme through Color.parseColor, which throws on a string it cannot
 * read. Font, centred alignment and text size are set only when fontId is given, so fontSize alone
 * has no effect.
 */
fun createPaint(context: Context, color: Array<String>?, theme: Theme?,
                style: Paint.Style? = Paint.Style.FILL_AND_STROKE,
                fontSize: Int = 0,
                @FontRes fontId: Int? = null): Paint {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = style
        this.color = Color.parseColor(pickByTheme(theme, color))
    }
    fontId?.let {
        paint.apply {
            typeface = ResourcesCompat.getFont(context, fontId)
            textAlign = Paint.Align.CENTER
            textSize = fontSize.toFloat()
        }
    }
    return paint
}
