package app.season

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.analytics3.Logger2
import app.config2.SeasonalEvent
import app.seasons.SeasonAssets
import calendar.Theme

/**
 * Drawing setup of one season map, built by ThemeDto.toLevelTheme: the levels sit one under the
 * other from the top, level 1 first, on a zigzag of three columns joined by the snake line. Levels
 * before the active one are passed, the ones after it are locked. All sizes are pixels once
 * toLevelTheme has scaled them.
 */
class SeasonLevelMap(
    id: Int,
    private val background: SeasonThemeDto?,
    private val snakeColor: String?,
    private val snakeMiddleCount: Int,
    private val medals: Array<LeveledImageInfo?>?,
    private val snake: Array<DrawableLayer?>?,
    private val images: Array<DrawableLayer?>?,
    private val footer: DrawableLayer?,
    val levelsCount: Int,
    private val lockedIcon: DrawableLayer?,
    private val lockedIconColor: String?,
    var medalBackgroundSize: Int,
    var medalBackgroundOffsetY: Int,
    var fontSize: Int,
    var levelLabelSize: Int,
    var passedLabelSize: Int,
    var progressLineSize: Int,
    var topOffset: Int
) : Identifiable(id) {

    var borderWidth: Int = 2
    var footerMargin: Int = 0
    var centerImages: Boolean = false
    var padding: Int = 0

    lateinit var paintLockedBg: Paint
    lateinit var paintLevelLabelBg: Paint
    lateinit var paintProgressBg: Paint
    lateinit var paintProgressFg: Paint
    lateinit var paintPassedLevel: Paint
    lateinit var paintFontLevel: Paint
    lateinit var paintFontActiveLevel: Paint
    lateinit var paintBitmap: Paint
    lateinit var paintMedalBg: Paint
    lateinit var progressRect: RectF

    private var activeLevel = 1
    private var activeProgress = 0f
    private var activeLocked = true
    private var activeScale = 1f

    /** Null when the map config has no background for the theme. */
    val backgroundDrawable: Drawable?
        get() = background?.toDrawable()

    /** Distance between two level centres. */
    private val levelStep: Int
        get() = passedLabelSize + 2 * padding + levelLabelSize

    /** Content height: the levels, then the footer below them. */
    val totalHeight: Int
        get() = topOffset + levelsCount * levelStep + footerMargin + (footer?.height ?: 0)

    /** Y of the active level's centre, where the first scroll aims. */
    val activeLevelY: Int
        get() = levelCenterY(activeLevel.coerceIn(1, levelsCount.coerceAtLeast(1)))

    /**
     * A layer that fails to load is logged and left without drawable, so the map still draws its
     * levels.
     */
    fun loadDrawables(context: Context): SeasonLevelMap {
        val layers = listOfNotNull(footer, lockedIcon) +
                (medals?.filterNotNull() ?: emptyList()) +
                (snake?.filterNotNull() ?: emptyList()) +
                (images?.filterNotNull() ?: emptyList())
        layers.forEach { layer ->
            try {
                applyDrawable(id, context, layer)
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
        lockedIconColor?.let { color ->
            lockedIcon?.drawable?.let {
                lockedIcon.drawable = DrawableCompat.wrap(it).mutate().also { d ->
                    DrawableCompat.setTint(d, Color.parseColor(color))
                }
            }
        }
        return this
    }

    /**
     * level is 1-based; past levelsCount every level is passed.
     */
    fun updateActiveLevel(level: Int, progress: Float, locked: Boolean) {
        activeLevel = level
        activeProgress = progress
        activeLocked = locked
    }

    /**
     * The background image for the universal map's scroll view: [size] px wide, and tall enough
     * for the map content plus [offsetY] of paddings, or for the image's own aspect if that is
     * taller.
     */
    fun scaleDrawable(drawable: Drawable, offsetY: Int, size: Int): Bitmap {
        val width = size.coerceAtLeast(1)
        val aspectHeight = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0)
            width * drawable.intrinsicHeight / drawable.intrinsicWidth else 0
        val height = maxOf(aspectHeight, totalHeight + offsetY, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /** Scale of the active level's label, driven by the play button pulse. */
    fun setScale(scale: Float) {
        activeScale = scale
    }

    /**
     * A button over the active level, or null when the map is finished or locked.
     */
    fun createPlayButton(parent: ViewGroup): View? {
        if (activeLocked || activeLevel > levelsCount) return null
        return TextView(parent.context).apply {
            text = activeLevel.toString()
            gravity = Gravity.CENTER
            setTextColor(paintFontActiveLevel.color)
            textSize = fontSize / resources.displayMetrics.scaledDensity
            layoutParams = FrameLayout.LayoutParams(passedLabelSize, passedLabelSize, Gravity.CENTER_HORIZONTAL).apply {
                topMargin = levelCenterY(activeLevel) - passedLabelSize / 2
                leftMargin = columnOffset(activeLevel)
            }
        }
    }

    fun drawMap(canvas: Canvas) {
        val width = canvas.width
        drawSnake(canvas, width)
        images?.forEach { layer -> layer?.let { drawLayer(canvas, it, width, 0) } }
        val snakePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = snakeColor?.let(Color::parseColor) ?: Color.GRAY
        }
        for (level in 1 until levelsCount) {
            canvas.drawLine(
                levelCenterX(level, width).toFloat(), levelCenterY(level).toFloat(),
                levelCenterX(level + 1, width).toFloat(), levelCenterY(level + 1).toFloat(), snakePaint
            )
        }
        for (level in 1..levelsCount) {
            drawLevel(canvas, level, levelCenterX(level, width).toFloat(), levelCenterY(level).toFloat())
        }
        footer?.let { drawLayer(canvas, it, width, topOffset + levelsCount * levelStep + footerMargin) }
    }

    private fun drawLevel(canvas: Canvas, level: Int, cx: Float, cy: Float) {
        val radius = passedLabelSize / 2f
        val textY = cy - (paintFontLevel.descent() + paintFontLevel.ascent()) / 2
        when {
            level < activeLevel || (level == activeLevel && activeLevel > levelsCount) -> {
                canvas.drawCircle(cx, cy, radius, paintPassedLevel)
                val medal = medals?.lastOrNull { it != null && it.level == level && it.drawable != null }
                if (medal != null) {
                    val half = medalBackgroundSize / 2f
                    val my = cy + medalBackgroundOffsetY
                    canvas.drawCircle(cx, my, half, paintMedalBg)
                    medal.draw((cx - half).toInt(), (my - half).toInt(), (cx + half).toInt(), (my + half).toInt(), canvas, null)
                } else {
                    canvas.drawText(level.toString(), cx, textY, paintFontLevel)
                }
            }
            level == activeLevel && !activeLocked -> {
                canvas.save()
                canvas.scale(activeScale, activeScale, cx, cy)
                canvas.drawCircle(cx, cy, radius, paintLevelLabelBg)
                canvas.translate(cx - radius, cy - radius)
                canvas.drawOval(progressRect, paintProgressBg)
                canvas.drawArc(progressRect, -90f, 360f * activeProgress, false, paintProgressFg)
                canvas.restore()
                canvas.drawText(level.toString(), cx, textY, paintFontActiveLevel)
            }
            else -> {
                canvas.drawCircle(cx, cy, radius, paintLockedBg)
                val icon = lockedIcon
                if (icon?.drawable != null) {
                    val hw = icon.width / 2
                    val hh = icon.height / 2
                    icon.draw(cx.toInt() - hw, cy.toInt() - hh, cx.toInt() + hw, cy.toInt() + hh, canvas, null)
                } else {
                    canvas.drawText(level.toString(), cx, textY, paintFontLevel)
                }
            }
        }
    }

    /**
     * The snake background: the first layer, the middle one snakeMiddleCount times, then the last,
     * stacked from the top offset down and centred.
     */
    private fun drawSnake(canvas: Canvas, width: Int) {
        val parts = snake?.filterNotNull()?.takeIf { it.isNotEmpty() } ?: return
        val order = mutableListOf(parts.first())
        if (parts.size > 2) repeat(snakeMiddleCount) { order += parts[1] }
        if (parts.size > 1) order += parts.last()
        var top = topOffset
        order.forEach { layer ->
            drawLayer(canvas, layer, width, top)
            top += layer.height
        }
    }

    /** Draws a layer at its offsets, centred horizontally when centerImages is set. */
    private fun drawLayer(canvas: Canvas, layer: DrawableLayer, width: Int, top: Int) {
        val left = if (centerImages || layer.gravity == Gravity.CENTER_HORIZONTAL) {
            (width - layer.width) / 2 + layer.offsetX
        } else {
            layer.offsetX
        }
        val t = top + layer.offsetY
        layer.draw(left, t, left + layer.width, t + layer.height, canvas, null)
    }

    /** The zigzag: levels 1, 2, 3, 4... go centre, right, centre, left... */
    private fun columnOffset(level: Int): Int = when (level % 4) {
        2 -> passedLabelSize
        0 -> -passedLabelSize
        else -> 0
    }

    private fun levelCenterX(level: Int, width: Int): Int = width / 2 + columnOffset(level)

    private fun levelCenterY(level: Int): Int = topOffset + (level - 1) * levelStep + levelStep / 2

    companion object FACTORY {
        /**
         * Null when the event has no readable map config.
         */
        fun createMap(context: Context, event: SeasonalEvent, theme: Theme?): SeasonLevelMap? =
            SeasonAssets.loadConfig<ThemeDto>(context, event.id, event.type)?.toLevelTheme(event.id, context, theme)
    }
}
