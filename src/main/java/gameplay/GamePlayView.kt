package gameplay

/**
 * The play screen as its [GamePlayViewModel] sees it.
 */
interface GamePlayView {
    /** Shows the hints left on the control panel's hint button. */
    fun updateControlPanelBadgeView()
}
