package app.analytics3

/**
 * The analytics calls of the wrong-solution dialog on the play screen.
 */
interface AnalyticsLogger {

    fun logWrongSolution(action: String, contentId: String, difficulty: String, mode: String)

    fun logWrongSolutionShown(placement: String)
}
