/*
 * Exposes a menu item's clicks as an Observable of Unit; each subscription sets its own listener
 * on the item, replacing any earlier one, and disposing clears it on the main thread.
 */
package app.ui2

import android.view.MenuItem
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class MenuItemClickObservable(private val menuItem: MenuItem) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        val listener = MenuItemClickListener(menuItem, observer)
        observer.onSubscribe(listener)
        menuItem.setOnMenuItemClickListener(listener)
    }

    class MenuItemClickListener(
        private val menuItem: MenuItem,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), MenuItem.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem): Boolean {
            // Once disposed, clicks return false so they are not marked as consumed.
            if (isDisposed()) return false
            observer.onNext(Unit)
            return true
        }

        override fun onDispose() {
            menuItem.setOnMenuItemClickListener(null)
        }
    }
}
