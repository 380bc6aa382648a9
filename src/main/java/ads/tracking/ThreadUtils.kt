package ads.tracking

import android.os.Looper

internal fun isMainThread(): Boolean = isMainLooperThread()

/**
 * Returns false on threads that have no looper, since myLooper returns null there.
 */
internal fun isMainLooperThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
