/*
 * Holds an activity weakly, together with its latest state code, so tracking does not keep it
 * alive. Hash and equality use the hash captured at construction, which remains valid after the
 * activity is collected.
 */
package activity.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

class TrackedActivity(activity: Activity, var state: Int = ActivityState.Created) {
	private val activityRef = WeakReference(activity)
	private val activityHash = activity.hashCode()

	val activity: Activity? get() = activityRef.get()

	override fun hashCode() = activityHash
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as TrackedActivity

		return activityHash == other.activityHash
	}
}
