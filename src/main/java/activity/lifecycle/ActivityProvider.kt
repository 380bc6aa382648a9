package activity.lifecycle

import android.app.Activity
import ss.r_2

interface ActivityProvider {
	/**
	 * Any activity may be null, since activities are held weakly.
	 */
	val anyActivity: Activity?
	fun findActivity(vararg state: Int): Activity?
	fun observeStateChanges(): r_2<Pair<Int, Activity>>
	fun observeActivity(vararg states: Int): r_2<Activity>
	val resumedActivity: Activity?
	fun observeResumedActivity(): r_2<Activity>
	val activityCount: Int
	val startedCount: Int
	val resumedCount: Int
	/**
	 * True while an activity is stopped as part of a configuration change.
	 */
	val isChangingConfigurations: Boolean
}
