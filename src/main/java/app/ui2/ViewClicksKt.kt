package app.ui2

import android.view.View
import java.util.concurrent.TimeUnit
import ss.r_2
import vs.a_2

fun View.throttledClicks(throttleWindow: Long): r_2<Unit> {
    // A zero or negative window skips N0; both paths then pass through H0.
    return if (throttleWindow > 0) {
        ViewClickObservable(this)
            .N0(throttleWindow, TimeUnit.MILLISECONDS)
    } else {
        ViewClickObservable(this)
    }
        .H0(a_2.a())
}
