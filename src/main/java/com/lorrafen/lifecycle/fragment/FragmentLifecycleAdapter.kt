/*
 * Turns every FragmentManager lifecycle callback into a stream of (event code, fragment) pairs,
 * covering nested child fragments too, and logs each one at INFO level through LifecycleModule
 * when that level is enabled. register attaches the adapter to an activity's support
 * FragmentManager, or completes the stream at once if the activity or manager is already gone.
 * unregister detaches it and completes the stream. Subscribers get the stream from asObservable;
 * since it is a PublishSubject, they only see events emitted after they subscribe. Once the stream
 * has completed, this instance emits nothing more, so each activity needs a fresh adapter.
 */
package com.lorrafen.lifecycle.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.android.isActivityDead
import app.lifecycle.LifecycleModule
import java.util.logging.Level
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FragmentLifecycleAdapter : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Holds no replay buffer, and onNext is called on whichever thread FragmentManager delivers
     * callbacks on.
     */
    private val fragmentStateSubject = PublishSubject.create<Pair<Int, Fragment>>()

    fun register(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        val isDead = activity.isActivityDead() || fragmentManager.isDestroyed
        // Completing here keeps subscribers from waiting forever on a manager that will never call
        // back.
        if (isDead) {
            fragmentStateSubject.onComplete()
            return
        }
        // The true flag makes callbacks fire for child fragments at any depth as well as top-level
        // ones.
        fragmentManager.registerFragmentLifecycleCallbacks(this, true)
    }

    fun unregister(activity: FragmentActivity) {
        // Turns unregister into a no-op after register bailed out on a dead activity or after an
        // earlier unregister.
        if (fragmentStateSubject.hasComplete()) return
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.unregisterFragmentLifecycleCallbacks(this)
        fragmentStateSubject.onComplete()
    }


    /**
     * The return type is Observable, so callers see only the subscribe side of the subject, not
     * onNext or onComplete.
     */
    fun asObservable(): Observable<Pair<Int, Fragment>> {
        return fragmentStateSubject
    }

    override fun onFragmentAttached(
        fm: FragmentManager,
        fragment: Fragment,
        context: Context
    ) {
        registerEvent(fragment, FRAGMENT_ATTACHED)
    }

    override fun onFragmentCreated(
        fm: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        registerEvent(fragment, FRAGMENT_CREATED)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_DESTROYED)
    }

    override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_DETACHED)
    }

    override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_PAUSED)
    }

    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_RESUMED)
    }

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_STARTED)
    }

    override fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_STOPPED)
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        registerEvent(fragment, FRAGMENT_VIEW_CREATED)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, FRAGMENT_VIEW_DESTROYED)
    }

    /**
     * The name lookup and string building only run when INFO is loggable, but the event is emitted
     * either way.
     */
    private fun registerEvent(fragment: Fragment, event: Int) {
        with(LifecycleModule.instance) {
            if (isLoggable(Level.INFO)) {
                val eventName = when (event) {
                    FRAGMENT_STARTED -> "Started"
                    FRAGMENT_RESUMED -> "Resumed"
                    FRAGMENT_ATTACHED -> "Attached"
                    FRAGMENT_CREATED -> "Created"
                    FRAGMENT_VIEW_CREATED -> "ViewCreated"

                    FRAGMENT_STOPPED -> "Stopped"
                    FRAGMENT_PAUSED -> "Paused"
                    FRAGMENT_DETACHED -> "Detached"
                    FRAGMENT_DESTROYED -> "Destroyed"
                    FRAGMENT_VIEW_DESTROYED -> "ViewDestroyed"
                    else -> "NotImplemented"
                }
                logInfo("[Fragment] $eventName : ${fragment::class.java.simpleName}")
            }

            // Emission comes after logging, so a log line for an event always appears before
            // subscribers receive it.
            fragmentStateSubject.onNext(Pair(event, fragment))
        }
    }

    companion object {

        /**
         * registerEvent and subscribers compare these codes by value alone, so each one must stay
         * distinct or two events would be indistinguishable.
         */
        const val FRAGMENT_STARTED = 0x68
        const val FRAGMENT_STOPPED = 0xca
        const val FRAGMENT_RESUMED = 0x69
        const val FRAGMENT_PAUSED = 0xc9
        const val FRAGMENT_ATTACHED = 0x65
        const val FRAGMENT_DETACHED = 0xcd
        const val FRAGMENT_CREATED = 0x66
        const val FRAGMENT_DESTROYED = 0xcc
        const val FRAGMENT_VIEW_CREATED = 0x67
        const val FRAGMENT_VIEW_DESTROYED = 0xcb
    }
}
