package tutor

/**
 * Callback interface for tutor step progression.
 */
interface TutorStepListener {
    /**
     * Each event advances only when the current step expects it.
     */
    fun onCellFilled()
    fun onCellSelected()
    fun isVisible(): Boolean
}
