/*
 * Display step sizes in milliseconds, with isFractional marking one-decimal output. allSteps
 * returns a new array of all eight, finest first.
 */
package app.timeline

enum class TimeStep(
    val isFractional: Boolean,
    val stepMs: Long
) {
    STEP_1MS(false, 1),
    STEP_01S(true, 100L),
    STEP_05S(true, 500L),
    STEP_1S(false, 1000L),
    STEP_5S(false, 1000L * 5),
    STEP_30S(false, 1000L * 30),
    STEP_1M(false, 1000L * 60),
    STEP_1H(false, 1000L * 60 * 60);

    companion object {
        fun allSteps() =
            arrayOf(
                STEP_1MS,
                STEP_01S,
                STEP_05S,
                STEP_1S,
                STEP_5S,
                STEP_30S,
                STEP_1M,
                STEP_1H)
    }
}
