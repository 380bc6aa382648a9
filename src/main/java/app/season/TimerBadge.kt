/*
 * Loads a timer badge config for a seasonal event from assets, caches it, and turns it into a
 * TimerBadge that draws two images around the horizontal center of a canvas. After create,
 * prepareDrawables must run before draw: it loads the left image, derives the right image from it
 * and tints both. draw then places the left image ending at the center and the right one starting
 * there, each shifted by its offsets. The offset and height setters change the layout in place
 * without reloading drawables.
 */
package app.season

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.graphics.drawable.DrawableCompat
import app.analytics3.Logger2
import app.config2.SeasonalEvent
import app.seasons.PackFile
import app.seasons.SeasonAssets
import app.seasons.buildPath
import calendar.Theme
import com.google.gson.Gson
import java.io.InputStreamReader

class TimerBadge(
    id: Int,
    internal val imageLeft: DrawableLayer? = null,
    internal var imageLeftOffsetX: Int = 0,
    internal var imageLeftOffsetY: Int = 0,
    internal var imageRightOffsetX: Int = 0,
    internal var imageRightOffsetY: Int = 0,
    private val imageColor: String? = null,
    private val fontDigitColor: String,
    private val fontTitleColor: String,
    internal var height: Int = 0,
    private var imageRight: DrawableLayer? = null
) : Identifiable(id) {
    companion object Factory {
        @Suppress("DEPRECATION")
        fun create(cnt: Context, event: SeasonalEvent?, theme: Theme?): TimerBadge? {
            return event?.let {
                val configDto = PackFile.getSourceDto<TimerConfig>(TimerConfig::class)?.let { packFile ->
                    // cache slot is unique per season id and pack file
                    val cacheIndex = SeasonAssets.packCount * event.id + packFile.ordinal

                    // Shares SeasonAssets.contentCache with EventSeason; the safe cast treats a
                    // slot holding another type as a miss, so the file is read again.
                    val cachedData = SeasonAssets.contentCache[cacheIndex] as? TimerConfig
                    cachedData ?: run {
                        val packSuffix = SeasonAssets.getPackSuffix(cnt, packFile, event.type)
                        try {
                            val fileName = packFile.toFileName(packSuffix)
                            Logger2.log("open season $fileName: ${event.id}")
                            cnt.assets.open("${event.type.buildPath(event.id)}/${fileName}").use { inputStream ->
                                Gson().fromJson(InputStreamReader(inputStream), TimerConfig::class.java).also {
                                    SeasonAssets.contentCache.put(cacheIndex, it)
                                }
                            }
                        } catch (e: Exception) {
                            // A missing asset or bad JSON is logged and yields null, so create
                            // returns null.
                            Logger2.logException(e)
                            null
                        }
                    }
                }

                configDto?.toSeasonInfo(event.id, cnt, theme)
            }
        }
    }

    /**
     * Example: canvas width 400 and height 100 give center (200, 50); a 60×40 left image with
     * offset X -10 spans left 130, top 30, right 190, bottom 70. Integer division rounds odd sizes
     * down.
     */
    fun draw(c: Canvas) {
        val centerX = c.width / 2
        val centerY = height / 2

        imageLeft?.let {
            val left = centerX - (it.width) + imageLeftOffsetX
            val top = centerY - (it.height / 2) + imageLeftOffsetY

            val right = centerX + imageLeftOffsetX
            val bottom = centerY + (it.height / 2) + imageLeftOffsetY

            it.draw(left, top, right, bottom, c, null)
        }

        imageRight?.let {
            // The right image starts at the center, where the left one ends.
            val left = centerX + imageRightOffsetX
            val top = centerY - (it.height / 2) + imageRightOffsetY

            val right = centerX + it.width + imageRightOffsetX
            val bottom = centerY + (it.height / 2) + imageRightOffsetY

            it.draw(left, top, right, bottom, c, null)
        }
    }

    fun getFontDigitColor() = fontDigitColor

    fun getFontTitleColor() = fontTitleColor

    fun getHeight() = height

    /**
     * Returns this on success, or null if any step throws, such as an unparsable imageColor or a
     * null drawable hit by the !! checks.
     */
    fun prepareDrawables(cnt: Context): TimerBadge? {
        Logger2.log("start parse drawables")
        try {
            // image left drawable
            imageLeft?.let {
                // Must run first: the tint step below reads it.drawable, and the right image is
                // built from this same layer, so any imageRight passed to the constructor is
                // replaced.
                applyDrawable(id, cnt, it)

                // image right drawable
                imageRight = flipConfig(cnt.resources, it)

                // colorize image
                imageColor?.let { strColor ->
                    val color = Color.parseColor(strColor)
                    // Wrapping lets DrawableCompat tint the drawable; the wrapped drawable
                    // replaces the original in the layer.
                    it.drawable = DrawableCompat.wrap(it.drawable!!)
                    DrawableCompat.setTint(it.drawable!!, color)

                    imageRight?.let { drwR ->
                        drwR.drawable = DrawableCompat.wrap(drwR.drawable!!)
                        DrawableCompat.setTint(drwR.drawable!!, color)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            return null
        }

        return this.also {
            Logger2.log("finish parse drawables")
        }
    }

    fun getImageLeft() = imageLeft

    fun getImageLeftOffsetX() = imageLeftOffsetX

    fun getImageLeftOffsetY() = imageLeftOffsetY

    fun getImageRightOffsetX() = imageRightOffsetX

    fun getImageRightOffsetY() = imageRightOffsetY

    /**
     * Setters change the layout only; the next draw uses the new values and the drawables are not
     * reloaded.
     */
    fun setHeight(height: Int) {
        this.height = height
    }

    fun setImageLeftOffsetX(offsetX: Int) {
        imageLeftOffsetX = offsetX
    }

    fun setImageLeftOffsetY(offsetY: Int) {
        imageLeftOffsetY = offsetY
    }

    fun setImageRightOffsetX(offsetX: Int) {
        imageRightOffsetX = offsetX
    }

    fun setImageRightOffsetY(offsetY: Int) {
        imageRightOffsetY = offsetY
    }
}
