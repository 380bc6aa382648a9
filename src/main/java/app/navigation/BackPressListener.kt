package app.navigation

/**
 * Handles back press events.
 */
internal interface BackPressListener {

    /**
     * Executes on back press.
     */
    fun onBackPressed()
}
