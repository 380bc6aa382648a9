package app.season

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity

open class DrawableLayer(
    val subPath: String? = null,
    val name: String? = null,
    val legacy: Boolean = false,
    val gravity: Int = Gravity.NO_GRAVITY,
    val offsetX: Int = 0,
    val offsetY: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val memoryOptimization: Boolean = true
) {

    var drawable: Drawable? = null

    /**
     * Draws nothing when drawable is null. When p is given, the rectangle is painted over the
     * drawable afterwards.
     */
    fun draw(l: Int, t: Int, r: Int, b: Int, c: Canvas, p: Paint?): Drawable? {
        drawable?.let {
            it.setBounds(l, t, r, b)
            it.draw(c)
            p?.let { paint ->
                c.drawRect(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat(), paint)
            }
        }
        return drawable
    }

    // Returns a copy scaled to width x height; the stored drawable is left as it is
    fun rescale(r: Resources?): Drawable? {
        val d = drawable
        // Only bitmap drawables are scaled. Any other drawable, or null, is returned as it is.
        if (d is BitmapDrawable) {
            // width and height must be positive. With the default of 0, createScaledBitmap throws.
            val bmp = Bitmap.createScaledBitmap(d.bitmap, width, height, true)
            return BitmapDrawable(r, bmp)
        }
        return d
    }
}
