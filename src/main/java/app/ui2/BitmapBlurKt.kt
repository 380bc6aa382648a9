package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import androidx.annotation.WorkerThread

/**
 * Produces a new bitmap the same size and config as the source; the source is only read.
 */
@WorkerThread
fun blurBitmap(bitmap: Bitmap, applicationContext: Context): Bitmap {
    val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)

    val renderScript = RenderScript.create(applicationContext, RenderScript.ContextType.DEBUG)
    try {
        val input = Allocation.createFromBitmap(renderScript, bitmap)
        val output = Allocation.createTyped(renderScript, input.type)
        // U8_4 is four 8-bit channels, so the source is expected in ARGB_8888.
        ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            .apply {
                // ScriptIntrinsicBlur accepts radii up to 25; 8 is a fixed strength.
                setRadius(8f)
                setInput(input)
                forEach(output)
            }
        output.copyTo(resultBitmap)
        return resultBitmap
    } finally {
        // Runs on success and failure, waiting for queued RenderScript work and then releasing the
        // context with the allocations and script made on it.
        renderScript.finish()
        renderScript.destroy()
    }
}
