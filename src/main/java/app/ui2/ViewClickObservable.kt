package app.ui2

import android.view.View
import ss.r_2
import ss.v_2
import ts.a_2

class ViewClickObservable(private val view: View) : r_2<Unit>() {

    override fun G0(observer: v_2<in Unit>) {
        val listener = ViewClickListener(view, observer)
        observer.a(listener)
        // Replaces any existing click listener and makes the view clickable.
        view.setOnClickListener(listener)
    }

    class ViewClickListener(
        private val view: View,
        private val observer: v_2<in Unit>
    ) : a_2(), View.OnClickListener {

        override fun onClick(v: View) {
            // When j() is true the click produces no item.
            if (j()) return
            observer.onNext(Unit)
        }

        /**
         * Clearing releases the view's reference to this listener and observer.
         */
        override fun a() {
            view.setOnClickListener(null)
        }
    }
}
