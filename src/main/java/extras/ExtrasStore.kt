package extras

/**
 * The first-time-open flag kept in preferences (AppPreferences): getIsPaused reads back what
 * setVibrate wrote.
 */
interface ExtrasStore {
    fun setVibrate(value: Boolean)
    fun getIsPaused(): Boolean
}
