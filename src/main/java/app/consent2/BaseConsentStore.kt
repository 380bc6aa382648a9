/*
 * Partial consent store that keeps state and timestamps in the given settings and notifies
 * listeners after each change. Subclasses supply isConsentRequired and may call emitChange for
 * their own updates.
 */
package app.consent2

import com.f2prateek.rx.preferences2.Preference
import io.reactivex.subjects.PublishSubject
import calendar.Calendar2

abstract class BaseConsentStore<ConsentState : ConsentValue>(
    private val settings: ConsentSettings<ConsentState>,
    protected val calendar: Calendar2
) : ConsentStore<ConsentState> {

    //region ConsentStore
    private val statePreference: Preference<ConsentState> = settings.state
    override val state: ConsentState
        get() = statePreference.get()

    override val lastModifiedTimestamp: Long
        get() = settings.lastModifiedTimestamp.get()

    override fun setState(value: ConsentState) {
        // The time is read once, so the first and last timestamps get the same value when both are
        // written in this call.
        val now = calendar.now()
        statePreference.set(value)
        // The first timestamp is written only while unset; the last timestamp is overwritten on
        // every call.
        if (!settings.firstModifiedTimestamp.isSet()) {
            settings.firstModifiedTimestamp.set(now)
        }
        settings.lastModifiedTimestamp.set(now)
        // Emitted after every write, so subscribers that read state see the new value.
        emitChange()
    }

    /**
     * PublishSubject replays nothing; only current subscribers receive later change signals.
     */
    override fun observeChanges(): PublishSubject<Unit> {
        return changes
    }

    //endregion

    //region Subjects
    private val changesSubject = PublishSubject.create<Unit>()
    protected val changes = changesSubject

    //endregion

    protected fun emitChange() {
        changesSubject.onNext(Unit)
    }
}
