/*
 * Backs the attempt counter with the settings preference, so every get and set goes straight
 * through to it.
 */
package app.attempt

class SettingsAttemptCounter(
    private val settings: AttemptSettings
) : AttemptCounter {

    override var levelAttempt: Int
        get() = settings.levelAttempt.get()
        set(value) {
            settings.levelAttempt.set(value)
        }
}
