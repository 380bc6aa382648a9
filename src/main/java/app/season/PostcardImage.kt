/*
 * Composes postcard drawables on a mutable copy of a shared base image. createBaseBitmap supplies
 * the canvas, and each postcard function paints on it at offsets taken from dimension resources,
 * then wraps the bitmap in a BitmapDrawable. The event variant adds two lock bitmaps, an optional
 * radial-gradient rounded square and a centered icon. The combo variant places three medal images
 * cut through rounded-square masks built by createRoundedSquare. Both catch OutOfMemoryError, log
 * it and return null instead of a drawable.
 */
package app.season

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.analytics3.Logger2
import app.difficulty.Medal
import com.lorrafen.sudoku.R

fun createEventPostcard(
    res: Resources, gradientColors: Array<String>?, eventIcon: Drawable?
): Drawable? {
    try {
        val canvasDrawable = createBaseBitmap(res)
        val canvas = Canvas(canvasDrawable)

        val lock = BitmapFactory.decodeResource(res, R.drawable.pop_up_event_image_lock)
        val offsetLeft = res.getDimension(R.dimen.postcard_combo_image_lock_offset_left)
        val offsetTop = res.getDimension(R.dimen.postcard_combo_image_lock_offset_top)

        canvas.drawBitmap(lock, offsetLeft, offsetTop, null)
        // The second lock's x is canvas width minus lock width minus offsetLeft, so it keeps the
        // same margin from the right edge as the first keeps from the left; a canvas of 300 with a
        // lock of 40 and an offset of 10 gives x 250.
        canvas.drawBitmap(flipHorizontally(lock),
            canvasDrawable.width - lock.width - offsetLeft, offsetTop, null)


        if (gradientColors != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; only
            // OutOfMemoryError is caught here, so that exception reaches the caller.
            val colors = gradientColors.map { Color.parseColor(it) }.toIntArray()
            val size = res.getDimension(R.dimen.postcard_combo_image_middle_size)
            // The gradient is centered at the top middle of the canvas with radius size, while the
            // square it fills is centered on the canvas, so the square shows the gradient falling
            // off from the top; CLAMP repeats the last color past the radius.
            val shader = RadialGradient(
                canvasDrawable.width / 2f, 0f, size, colors, null, Shader.TileMode.CLAMP
            )
            val paint = Paint().apply {
                isDither = true
                setShader(shader)
            }
            val x = (canvasDrawable.width - size) / 2f
            val y = (canvasDrawable.height - size) / 2f
            val rect = RectF(x, y, x + size, y + size)
            val corner = res.getDimension(R.dimen.postcard_combo_image_corner_radius)
            canvas.drawRoundRect(rect, corner, corner, paint)
        }

        (eventIcon as? BitmapDrawable)?.let {
            // Only a BitmapDrawable icon is drawn, so any other Drawable type is skipped silently;
            // its bitmap is drawn unscaled and centered on the canvas.
            canvas.drawBitmap(it.bitmap,
                (canvasDrawable.width - it.bitmap.width) / 2f,
                (canvasDrawable.height - it.bitmap.height) / 2f, null)
        }
        return BitmapDrawable(res, canvasDrawable)
    } catch (e: OutOfMemoryError) {
        Logger2.logException(e)
        return null
    }
}

fun createComboPostcard(res: Resources, comboMedals: Array<Medal>?): Drawable? {
    // At least three medals are required; only indices 0, 1 and 2 are drawn, and any further
    // entries are ignored.
    if (comboMedals == null || comboMedals.count() < 3) return null

    try {
        val canvasDrawable = createBaseBitmap(res)
        val canvas = Canvas(canvasDrawable)

        val offsetLeft = res.getDimension(R.dimen.postcard_combo_image_lock_offset_left)
        val offsetTop = res.getDimension(R.dimen.postcard_combo_image_lock_offset_top)

        val maskWidth = res.getDimension(R.dimen.postcard_combo_mask_small_width)
        val maskHeight = res.getDimension(R.dimen.postcard_combo_mask_small_height)
        // The small mask is a square with side maskHeight, while the destination rectangles
        // measure maskWidth by maskHeight.
        val small = createRoundedSquare(maskHeight.toInt(),
            res.getDimension(R.dimen.postcard_combo_image_corner_radius))


        val rectSmall = RectF(offsetLeft, offsetTop, offsetLeft + maskWidth,
            offsetTop + maskHeight)
        // srcRect crops the top-left maskWidth by maskHeight region of the masked image; it is a
        // var because it is reused for the second medal.
        var srcRect = Rect(0, 0, maskWidth.toInt(), maskHeight.toInt())

        val imageTopLeft = applyMask(res, comboMedals[0].getImage(res), small)
        canvas.drawBitmap(imageTopLeft, srcRect, rectSmall, null)

        val imageBottomRight = applyMask(res, comboMedals[2].getImage(res), small)
        // This rectangle is built from the old srcRect's width and height before reassignment, so
        // it crops a region of the same size from the bottom-right corner; a 60 by 60 image with a
        // 40 by 40 crop gives (20, 20, 60, 60). The destination is the top-right slot, mirroring
        // the first.
        srcRect = Rect(imageBottomRight.width - srcRect.width(),
            imageBottomRight.height - srcRect.height(), imageBottomRight.width,
            imageBottomRight.height)
        val rectBottomRight = RectF(
            canvasDrawable.width - maskWidth - offsetLeft, offsetTop,
            canvasDrawable.width - offsetLeft, offsetTop + maskHeight)
        canvas.drawBitmap(imageBottomRight, srcRect, rectBottomRight, null)

        val middle = res.getDimension(R.dimen.postcard_combo_image_middle_size)
        val center = createRoundedSquare(middle.toInt(),
            res.getDimension(R.dimen.postcard_combo_image_corner_radius))
        val imageCenter = applyMask(res, comboMedals[1].getImage(res), center)

        // The center medal is drawn at the masked image's own size, centered on the canvas.
        canvas.drawBitmap(imageCenter, (canvasDrawable.width - imageCenter.width) / 2f,
            (canvasDrawable.height - imageCenter.height) / 2f, null)

        return BitmapDrawable(res, canvasDrawable)
    } catch (e: OutOfMemoryError) {
        Logger2.logException(e)
        return null
    }
}

/**
 * BitmapFactory.decodeResource normally returns an immutable bitmap, which Canvas rejects, so a
 * mutable ARGB_8888 copy is made. Each call decodes the resource again, giving every postcard its
 * own canvas.
 */
fun createBaseBitmap(res: Resources): Bitmap {
    val opt = BitmapFactory.decodeResource(res, R.drawable.pop_up_event_image)
    return opt.copy(Bitmap.Config.ARGB_8888, true)
}

/**
 * Returns a size by size bitmap holding an anti-aliased white rounded square on a transparent
 * background, used as a mask. size must be positive, or Bitmap.createBitmap throws.
 */
fun createRoundedSquare(size: Int, corner: Float): Bitmap {
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
        val style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }
    val rect = RectF(0f, 0f, size.toFloat(), size.toFloat())
    canvas.drawRoundRect(rect, corner, corner, paint)
    return bitmap
}
