/*
 * Integer lifecycle codes, with 1xx for forward steps and 2xx for teardown; getStateName maps any
 * other value to "NotImplemented" for logging.
 */
package activity.lifecycle

@Retention(AnnotationRetention.SOURCE)
annotation class ActivityState {
	companion object {
		const val Created = 100
		const val Started = 101
		const val Resumed = 102
		const val Paused = 200
		const val Stopped = 201
		const val Destroyed = 202

		fun getStateName(state: Int): String = when (state) {
			Created -> "Created"
			Started -> "Started"
			Resumed -> "Resumed"
			Paused -> "Paused"
			Stopped -> "Stopped"
			Destroyed -> "Destroyed"
			else -> "NotImplemented"
		}
	}
}
