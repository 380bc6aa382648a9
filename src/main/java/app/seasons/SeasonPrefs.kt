/*
 * Declares the season flags and welcome-popup setters that season code reads and writes.
 */
package app.seasons

interface SeasonPrefs {
    var isSendFinishEvent: Boolean
    var isPopupCompleteShown: Boolean

    fun setWelcomeUniversalShown(newValue: Boolean)

    fun setWelcomePopupShown(newValue: Boolean)

    fun setWelcomePopup12Shown(newValue: Boolean)

    fun setEventStarted(newValue: Boolean)
}
