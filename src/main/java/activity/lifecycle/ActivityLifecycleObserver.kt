/*
 * Lifecycle callbacks that do nothing, except that save-state events are passed to the overridable
 * handleSaveState hook; register attaches the instance at application level.
 */
package activity.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

open class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
	/**
	 * Throws ClassCastException if applicationContext is not an Application.
	 */
	fun register(context: Context) {
		(context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
	}

	/**
	 * Receives only the activity, because the outState bundle is not passed on.
	 */
	protected open fun handleSaveState(activity: Activity) {}

	override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
	}

	override fun onActivityStarted(activity: Activity) {
	}

	override fun onActivityResumed(activity: Activity) {
	}

	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		handleSaveState(activity)
	}

	override fun onActivityDestroyed(activity: Activity) {
	}
}
