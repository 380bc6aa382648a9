package app.ui2

import android.view.MenuItem
import ss.r_2
import ss.v_2
import ts.a_2

class MenuItemClickObservable(private val menuItem: MenuItem) : r_2<Unit>() {

    override fun G0(observer: v_2<in Unit>) {
        val listener = MenuItemClickListener(menuItem, observer)
        observer.a(listener)
        // Replaces any listener already on the item, so clicks reach only this subscriber.
        menuItem.setOnMenuItemClickListener(listener)
    }

    class MenuItemClickListener(
        private val menuItem: MenuItem,
        private val observer: v_2<in Unit>
    ) : a_2(), MenuItem.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem): Boolean {
            // When j() is true the click is left unconsumed and nothing is emitted.
            if (j()) return false
            observer.onNext(Unit)
            return true
        }

        /**
         * Detaching drops the item's reference to this listener and observer.
         */
        override fun a() {
            menuItem.setOnMenuItemClickListener(null)
        }
    }
}
