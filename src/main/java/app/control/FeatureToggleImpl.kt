/*
 * Holds a feature switch that is on only when both the client flag and the server flag are on. It
 * publishes that combined value through a BehaviorSubject. Each setter flips its atomic flag and
 * pushes the recomputed value only when the flag really changed. Observers get distinct values,
 * starting at the first true.
 */
package app.control

import app.logging.TaggedLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class FeatureToggleImpl(
    clientEnabled: Boolean = false,
    serverEnabled: Boolean = false,
    private val log: TaggedLogger
) : FeatureToggle {

    private val clientEnabled = AtomicBoolean(clientEnabled)
    private val serverEnabled = AtomicBoolean(serverEnabled)

    /**
     * Seeded with the combined value at construction, so every subscriber gets the current state
     * at once before any setter call.
     */
    private val stateSubject = BehaviorSubject.createDefault(isEnabled)

    override val stateObservable: Observable<Boolean>
        get() = stateSubject
            .distinctUntilChanged()
            .skipWhile(::isNotEnabled)

    override val isServerEnabled: Boolean
        get() = serverEnabled.get()

    override val isClientEnabled: Boolean
        get() = clientEnabled.get()

    override val isEnabled: Boolean
        get() = isClientEnabled && isServerEnabled

    override fun setClientEnabled(enabled: Boolean) {
        log.logInfo("Client ${if (enabled) "enable" else "disable"} called")
        // compareAndSet(!enabled, enabled) succeeds only on a real change, such as false to true.
        // A repeated call with the same value only logs a warning and emits nothing.
        if (clientEnabled.compareAndSet(!enabled, enabled)) {
            stateSubject.onNext(isEnabled)
        } else {
            log.logWarning("Already ${if (enabled) "enabled" else "disabled"}")
        }
    }

    override fun setServerEnabled(enabled: Boolean) {
        if (serverEnabled.compareAndSet(!enabled, enabled)) {
            log.logInfo("Server ${if (enabled) "enable" else "disable"} called")
            stateSubject.onNext(isEnabled)
        }
    }

    private companion object {
        fun isNotEnabled(value: Boolean) = value.not()
    }
}
