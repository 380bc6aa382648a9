package app.attempt

import if_.f

interface AttemptSettings {

    /**
     * Backing value that SettingsAttemptCounter reads and writes through get() and set().
     */
    val levelAttempt: f<Int>
}
