/*
 * Holds one session's id pair and mutable state code, logging each change and replaying the latest
 * state to subscribers through a BehaviorSubject. The constructor pair is split into id (first)
 * and vid (second). Only updateState logs and emits; assigning state directly reaches neither the
 * log nor the subject.
 */
package session

import app.lifecycle.LifecycleModule
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Class for Application sessions.
 * Holds current session state and track state changes.
 */
class Session(id: Pair<Int, Int>, @get:SessionStateLabel override var state: Int) : SessionInfo {
    override val id: Int
        get() = sessionId
    override val vid: Int
        get() = visitId

    override fun getStateObservable(): Observable<Int> = stateSubject

    /**
     * Seeded with the constructor state, so a new subscriber first receives the current value.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    private val sessionId: Int
    private val visitId: Int

    /**
     * Every state other than STOPPED counts as active, including FORCE_STOPPED and MERGED.
     */
    fun isActive(): Boolean {
        return state != SessionStates.STOPPED
    }

    fun updateState(@SessionStateLabel newState: Int) {
        state = newState
        LifecycleModule.instance.logInfo(this.toString())
        stateSubject.onNext(newState)
    }

    override fun toString(): String {
        return "[Session] " + SessionStateLabel.stateName(state) + ": id=" + id + ", vid=" + vid
    }

    /**
     * Runs after the property initializers above, so both ids are assigned before toString logs
     * them.
     */
    init {
        sessionId = id.first
        visitId = id.second

        LifecycleModule.instance.logInfo(this.toString())
    }
}
