package app.dailychallenge

/**
 * Daily-challenge flags kept in preferences (AppPreferences): the welcome popup flag and the
 * stored first-open date that getToken reads back after setPlayerName wrote it.
 */
interface SettingsStore {
    fun setAutoPlay(value: Boolean)
    fun getIsMuted(): Boolean
    fun getToken(): String
    fun setPlayerName(value: String)
}
