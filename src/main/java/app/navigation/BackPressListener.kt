package app.navigation

/**
 * Handles back press events.
 */
interface BackPressListener {

    /**
     * Executes on back press.
     */
    fun onBackPressed()
}
