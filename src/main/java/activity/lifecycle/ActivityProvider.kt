/*
 * A read-only view of the tracked activities: lookup by ActivityState codes, counts, and Rx
 * streams of lifecycle changes as (state, activity) pairs.
 */
package activity.lifecycle

import android.app.Activity
import io.reactivex.Observable

interface ActivityProvider {
	val anyActivity: Activity?
	fun findActivity(vararg state: Int): Activity?
	fun observeStateChanges(): Observable<Pair<Int, Activity>>
	fun observeActivity(vararg states: Int): Observable<Activity>
	val resumedActivity: Activity?
	fun observeResumedActivity(): Observable<Activity>
	val activityCount: Int
	val startedCount: Int
	val resumedCount: Int
	val isChangingConfigurations: Boolean
}
