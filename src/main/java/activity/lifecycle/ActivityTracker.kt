/*
 * Tracks all activities through the lifecycle callbacks. Each synchronized callback first updates
 * counters or flags, then dispatchState logs the step, stamps the new state on the stored
 * TrackedActivity and publishes a (state, activity) pair. Entries are keyed by activity hashCode
 * in insertion order, so lookups favor the newest match. Observers receive the current match
 * before the live events.
 */
package activity.lifecycle

import android.app.Activity
import android.os.Bundle
import app.collections.InsertionOrderMap
import app.lifecycle.LifecycleModule
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ActivityTracker : ActivityLifecycleObserver(), ActivityProvider {
	var inForeground = false
		private set

	private val stateSubject = PublishSubject.create<Pair<Int, Activity>>()
	private val activities = InsertionOrderMap<Int, TrackedActivity>()

	override var startedCount = 0
		private set

	override var resumedCount = 0
		private set

	override val anyActivity get() = findActivityIn(activities)
	override val resumedActivity get() = findActivityIn(activities, ActivityState.Resumed)
	override val activityCount get() = activities.size

	var changingConfigurations = false
		private set

	override val isChangingConfigurations get() = changingConfigurations

	override fun findActivity(vararg state: Int) = findActivityIn(activities, *state)

	override fun observeStateChanges(): Observable<Pair<Int, Activity>> = stateSubject

	/**
	 * startWith prepends the match found at subscription time, because a PublishSubject replays
	 * nothing; when nothing matches, the Maybe only completes.
	 */
	override fun observeActivity(vararg states: Int): Observable<Activity> =
		observeStateChanges().filter { it.first in states }.map { it.second }.startWith(
			Maybe.create<Activity> { emitter ->
				findActivity(*states)?.apply { emitter.onSuccess(this) }
				emitter.onComplete()
			}.toObservable()
		)

	/**
	 * The trailing filter keeps an emission only if it equals what resumedActivity returns at that
	 * moment, which is the newest resumed entry.
	 */
	override fun observeResumedActivity(): Observable<Activity> =
		observeStateChanges().filter { it.first == ActivityState.Resumed }.map { it.second }.startWith(
			Maybe.create<Activity> { emitter ->
				resumedActivity?.apply { emitter.onSuccess(this) }
				emitter.onComplete()
			}.toObservable()
		).filter { resumedActivity == it }

	@Synchronized
	override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
		// Stored before dispatch so that dispatchState finds the entry to stamp.
		activities[activity.hashCode()] = TrackedActivity(activity)
		dispatchState(activity, ActivityState.Created)
	}

	@Synchronized
	override fun onActivityDestroyed(activity: Activity) {
		// Removed before dispatch, so Destroyed is published but never stored.
		activities.remove(activity.hashCode())
		dispatchState(activity, ActivityState.Destroyed)
	}

	@Synchronized
	override fun onActivityPaused(activity: Activity) {
		// Clamped at zero so that a pause without a counted resume cannot make the count negative.
		resumedCount--
		if (resumedCount < 0) resumedCount = 0
		dispatchState(activity, ActivityState.Paused)
	}

	@Synchronized
	override fun onActivityResumed(activity: Activity) {
		resumedCount++
		dispatchState(activity, ActivityState.Resumed)
	}

	@Synchronized
	override fun onActivityStarted(activity: Activity) {
		// The app becomes foreground only on a first start that does not follow a
		// configuration-change stop, so a rotation leaves inForeground unchanged.
		startedCount++
		if (startedCount == 1 && !isChangingConfigurations) inForeground = true
		dispatchState(activity, ActivityState.Started)
		// Reset after the check, so the flag set by the last stop affects only this start.
		changingConfigurations = false
	}

	@Synchronized
	override fun onActivityStopped(activity: Activity) {
		startedCount--
		if (startedCount < 0) startedCount = 0
		// Recorded before the check, so stopping the last activity for a configuration change
		// keeps inForeground true.
		changingConfigurations = activity.isChangingConfigurations
		if (startedCount == 0 && !isChangingConfigurations) inForeground = false
		dispatchState(activity, ActivityState.Stopped)
	}

	// Walks from the most recently added entry back to the oldest one
	@Synchronized
	private fun findActivityIn(array: InsertionOrderMap<Int, TrackedActivity>, vararg states: Int): Activity? {
		for (i in array.size - 1 downTo 0) {
			val key: Int = array.getKeyAt(i)
			val r = array.getValueAt(i)
			val activity = r.activity
			// Collected activities are skipped; an empty states list matches any state.
			if (activity != null && (states.isEmpty() || r.state in states)) {
				return activity
			}
		}

		return null
	}

	private fun dispatchState(activity: Activity, state: Int) {
		LifecycleModule.instance.logInfo("[Activity] ${ActivityState.getStateName(state)} : ${activity::class.java.simpleName}")
		activities[activity.hashCode()]?.apply { this.state = state }
		stateSubject.onNext(Pair(state, activity))
	}
}
