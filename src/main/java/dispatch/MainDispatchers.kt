package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

/**
 * Returns Main dispatcher configured for current app.
 */
@JvmField
internal val mainDispatcher: DelayAwareDispatcher? = runCatching {
    // Any failure while building the handler leaves this null instead of throwing, so callers must
    // handle null.
    Achievements(Looper.getMainLooper().createMainHandler(true))
}.getOrNull()

/**
 * @return a [Handler] to facilitate communications with this looper.
 */
@VisibleForTesting
fun Looper.createMainHandler(async: Boolean): Handler {
    if (!async) return Handler(this)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On API 28 and later, createAsync is used, looked up reflectively.
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
    }

    val ctor = try {
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        )
    } catch (e: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to non-async constructor.
        return Handler(this)
    }
    // The true argument asks for async messages, which sync barriers do not hold back.
    return ctor.newInstance(this, null, true)
}

@Volatile
private var choreographer: Choreographer? = null
