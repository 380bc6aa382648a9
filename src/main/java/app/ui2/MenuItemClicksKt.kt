/*
 * Gives a menu item's clicks subscribed on the main thread; a positive throttleWindow passes only
 * the first click per window in milliseconds, otherwise every click.
 */
package app.ui2

import android.view.MenuItem
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

fun MenuItem.throttledClicks(throttleWindow: Long): Observable<Unit> {
    return if (throttleWindow > 0) {
        MenuItemClickObservable(this)
            .throttleFirst(throttleWindow, TimeUnit.MILLISECONDS)
    } else {
        MenuItemClickObservable(this)
    }
        .subscribeOn(AndroidSchedulers.mainThread())
}
