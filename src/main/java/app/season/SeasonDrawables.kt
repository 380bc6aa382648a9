/*
 * Loads season artwork from app assets into DrawableLayer objects, with helpers for themes,
 * colours, strings and event targets. applyDrawable builds a path from the layer's fields and
 * reads either a legacy PNG, optionally downsampled, or a compiled XML drawable. The loaders log
 * failures and return null, applyDrawable turns that null into an exception, and loadDrawableSafe
 * catches it again.
 */
package app.season

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.analytics3.Logger2
import calendar.Theme
import java.io.InputStream
import java.util.Locale
import kotlin.math.max

/**
 * Random targets for special events; BOARD is the fallback for all other ids.
 */
private val targetKinds = arrayOf(TargetType.COLUMN, TargetType.ROW, TargetType.BLOCK)

private val specialEventIds = arrayOf(46, 48)

/**
 * Doubles the sample size while halving keeps both dimensions at or above the request. Example:
 * 4000x3000 with 1000x1000 wanted gives halves of 2000x1500, which pass at 1; at 2 the height is
 * 750 and fails, so 2 is returned. An image already within the request returns 1.
 */
private fun calculateInSampleSize(
        opt: BitmapFactory.Options, reqW: Int, reqH: Int
): Int {
    val (height, width) = opt.run { outHeight to outWidth }
    var inSampleSize = 1
    if (height > reqH || width > reqW) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2
        while (halfHeight / inSampleSize >= reqH && halfWidth / inSampleSize >= reqW) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

private fun drawableToBitmap(res: Resources, d: Drawable, scale: Int): BitmapDrawable {
    val bitmap = Bitmap.createBitmap(d.intrinsicWidth * scale, d.intrinsicHeight * scale, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    d.setBounds(0, 0, canvas.width, canvas.height)
    d.draw(canvas)
    return BitmapDrawable(res, bitmap)
}

/**
 * Reads the stream twice, first for bounds only and then, after reset, for pixels; without
 * optimization the sample size stays 1. Throws when the pixel decode gives null.
 */
private fun decodeScaledStream(
        res: Resources?, ins: InputStream,
        width: Int, height: Int, optimization: Boolean
): BitmapDrawable {
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    ins.mark(0)
    BitmapFactory.decodeStream(ins, null, options)
    options.apply {
        inSampleSize = if (optimization) {
            calculateInSampleSize(this, width, height)
        } else {
            1
        }
        inJustDecodeBounds = false
    }
    ins.reset()

    val bmp = BitmapFactory.decodeStream(ins, null, options)
            ?: throw Exception("impossible to decode bitmap")
    return BitmapDrawable(res, bmp)
}

private fun decodeResourceScaled(
        res: Resources,
        resId: Int,
        reqWidth: Int,
        reqHeight: Int
): Bitmap {

    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    BitmapFactory.decodeResource(res, resId, options)

    options.apply {
        inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
        inJustDecodeBounds = false
    }

    return BitmapFactory.decodeResource(res, resId, options)
}

internal fun flipHorizontally(src: Bitmap): Bitmap {
    val matrix = Matrix().apply { preScale(-1.0f, 1.0f) }
    return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
}

/**
 * Renders the drawable at its intrinsic size, mirrors it, and returns a new layer that copies only
 * width and height from the source. Throws when the layer has no drawable.
 */
internal fun flipConfig(res: Resources, d: DrawableLayer): DrawableLayer {

    if (d.drawable == null) {
        throw Exception("Try to flip empty drawable")
    }

    val drawable = d.drawable!!
    val origin = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(origin)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    val flipped = flipHorizontally(origin)

    val c = DrawableLayer(
            width = d.width, height = d.height
    )
    c.drawable = BitmapDrawable(res, flipped)

    return c
}

/**
 * Special ids draw a new random row, column or block target on each call, so repeated calls can
 * differ; other ids always give BOARD.
 */
fun getEventType(eventId: Int): TargetType = if (isSpecialEvent(eventId)) {
    targetKinds.random()
} else {
    TargetType.BOARD
}

/**
 * getIdentifier gives 0 for unknown names, which yields null instead of an exception.
 */
fun getStringResource(cnt: Context, name: String?): String? {
    val id = cnt.resources.getIdentifier(name, "string", cnt.packageName)
    return if (id > 0) cnt.getString(id) else null
}

fun isSpecialEvent(id: Int): Boolean = id in specialEventIds

private fun loadSeasonDrawable(
        id: Int, cnt: Context,
        subPath: String?, name: String?, legacy: Boolean,
        w: Int, h: Int, optimization: Boolean
): Drawable? {
    // The folder falls back to the decimal id: id 12, name bg and legacy set give
    // seasons/12/legacy/bg.png.
    val sub = if (!subPath.isNullOrEmpty()) {
        subPath
    } else {
        String.format(Locale.US, "%d", id)
    }
    return if (legacy) {
        val path = String.format(Locale.US, "seasons/%s/legacy/%s.png", sub, name)
        loadPngDrawable(cnt, path, w, h, optimization)
    } else {
        val path = String.format(Locale.US, "assets/seasons/%s/compiled/%s.xml", sub, name)
        loadXmlDrawable(cnt, path)
    }
}

/**
 * Throws for a null layer or when loading yields null, so callers get either a filled layer or an
 * exception.
 */
internal fun applyDrawable(id: Int, cnt: Context, layer: DrawableLayer?) {
    if (layer == null) {
        throw Exception("empty config object")
    }
    layer.drawable = loadSeasonDrawable(
            id, cnt,
            layer.subPath, layer.name, layer.legacy,
            layer.width, layer.height, layer.memoryOptimization
    )
    if (layer.drawable == null) {
        throw Exception("impossible to parse object: " + layer.name)
    }
}

/**
 * Open failures and decode failures are each logged and become null; use closes the stream either
 * way.
 */
private fun loadPngDrawable(
        cnt: Context, s: String,
        w: Int, h: Int, optimization: Boolean
): Drawable? {
    Logger2.log("try to parse png: $s")
    val stream: InputStream
    try {
        stream = cnt.assets.open(s)
    } catch (e: Exception) {
        Logger2.logException(e)
        return null
    }
    try {
        return stream.use {
            val res = cnt.applicationContext.resources
            decodeScaledStream(res, it, w, h, optimization)
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        return null
    }
}

/**
 * The parser is closed in finally even when inflation throws; failures are logged and yield null.
 */
private fun loadXmlDrawable(cnt: Context, s: String): Drawable? {
    Logger2.log("try to parse xml: $s")
    return try {
        val xpp = cnt.assets.openXmlResourceParser(s)
        try {
            Drawable.createFromXml(cnt.resources, xpp)
        } finally {
            xpp.close()
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        null
    }
}

private fun loadDrawables(id: Int, cnt: Context, ds: Array<DrawableLayer>?, fixedCount: Int) {
    val tmp = ds

    if (tmp == null || tmp.isEmpty()) {
        throw Exception("empty config array")
    }

    if (fixedCount > 0 && tmp.size != fixedCount) {
        throw Exception("empty config array")
    }

    for (d in tmp) {
        applyDrawable(id, cnt, d)
    }
}

/**
 * On success returns the layer's rescale result, then clears layer.drawable so the layer does not
 * keep it.
 */
fun loadDrawableSafe(id: Int, cnt: Context, sd: DrawableLayer?): Drawable? {
    try {
        applyDrawable(id, cnt, sd)
    } catch (e: Exception) {
        Logger2.logException(e)
        return null
    }
    val res = sd?.rescale(cnt.resources)
    sd?.drawable = null
    return res
}
/**
 * The image is decoded near the mask's longer side, stretched into a square of that side, and
 * cropped by a canvas sized like the mask; DST_IN then keeps it only where the mask is opaque.
 * Example: a 200x100 mask keeps the top 200x100 of a 200x200 square.
 */
fun applyMask(res: Resources, imageResId: Int, mask: Bitmap): Bitmap {
    val max = max(mask.width, mask.height)
    val background = decodeResourceScaled(res, imageResId, max, max)
    val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    canvas.drawBitmap(background, null, RectF(0f, 0f, max.toFloat(), max.toFloat()), null)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    canvas.drawBitmap(mask, 0f, 0f, paint)
    return result
}

/**
 * Uses index 1 for SEPIA and 2 for DARK, and 0 for other themes or when the array is too short, so
 * DARK with two entries gives arr[0]. A null theme, or a null or empty array, gives null.
 */
fun <T> pickByTheme(theme: Theme?, arr: Array<T>?): T? {
    var res: T? = null
    if (theme != null) {
        val index = when (theme) {
            Theme.SEPIA -> 1
            Theme.DARK -> 2
            else -> 0
        }
        if (arr != null && arr.isNotEmpty()) {
            res = if (index < arr.size) {
                arr[index]
            } else {
                arr[0]
            }
        }
    }
    return res
}

/**
 * Replaces every literal (N); null and strings without it come back unchanged.
 */
fun replacePlaceholder(s: String?, replacement: String): String? {
    return s.takeIf { it?.contains("(N)") == true }
        ?.replace("\\(N\\)".toRegex(), replacement)
        ?: s
}

/**
 * Null gives transparent; Color.parseColor throws on a malformed string.
 */
fun parseColorOrDefault(s: String?): Int {
    return s?.let { Color.parseColor(it) } ?: Color.TRANSPARENT
}
