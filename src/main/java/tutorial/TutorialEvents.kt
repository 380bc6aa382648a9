/*
 * Callbacks fired as tutorial screens are shown, stepped, timed, skipped, revisited or resumed.
 */
package tutorial

interface TutorialEvents {

    fun onScreenShown()

    fun onScreenDone()

    fun onScreenTimed(startTime: Long, screen: Int)

    fun onStep(step: Int)

    fun onScreenSkipped(screen: Int)

    fun onScreenBack(screen: Int)

    fun onScreenResumed()
}
