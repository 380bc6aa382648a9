package fragmentobserver

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * In each pair, the Int is a lifecycle state code for the Fragment.
 */
interface FragmentObserver {

    /**
     * Stream of fragment lifecycle pairs for [activity].
     */
    fun observeFragments(activity: FragmentActivity): Observable<Pair<Int, Fragment>>

}
