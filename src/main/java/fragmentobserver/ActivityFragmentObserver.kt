/*
 * Exposes the fragment lifecycle events of one activity as an Observable. A fragment lifecycle
 * adapter is registered on the activity, and it is unregistered once the activity tracker emits
 * state code 202 for that same activity instance.
 */
package fragmentobserver

import activity.lifecycle.ActivityProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.lifecycle.fragment.FragmentLifecycleAdapter
import io.reactivex.Observable

internal class ActivityFragmentObserver(
    private val activityTracker: ActivityProvider
) : FragmentObserver {

    override fun observeFragments(activity: FragmentActivity): Observable<Pair<Int, Fragment>> {
        val adapter = FragmentLifecycleAdapter()
        adapter.register(activity)

        // The adapter is unregistered on any completion of this chain. That includes the
        // completion take(1) causes after the first matching event, and completion of the tracker
        // stream itself with no match.
        activityTracker.observeStateChanges()
            .filter { pair ->
                // Handle only events with state code 202
                pair.first == 202
            }
            .filter { pair ->
                // Only events for [activity] need to be handled
                pair.second === activity
            }
            .take(1)
            .doOnComplete {
                // Stop tracking the fragments of [activity]
                adapter.unregister(activity)
            }
            .subscribe()

        return adapter.asObservable()
    }
}
