/*
 * Records the tutor's start and the number of each step shown.
 */
package tutor

interface TutorTracker {
    fun logStart()
    fun logStep(stepIndex: Int)
}
