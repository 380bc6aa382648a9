/*
 * Formats millisecond durations as a count of TimeStep units, with one decimal for fractional
 * steps.
 */
package app.timeline

import java.util.Locale

import kotlin.math.roundToInt

fun formatStep(totalTime: Long, timeStep: TimeStep): String {
    return if (timeStep.isFractional) {
        String.format(Locale.US, "%.1f", scaledFloat(totalTime, timeStep))
    } else {
        scaledLong(totalTime, timeStep).toString()
    }
}

fun scaledFloat(timeInMillis: Long, timeStep: TimeStep): Float {
    // 1234 ms at STEP_01S rounds to 12 steps, which is 12 × 0.1, giving "1.2".
    val value = (timeInMillis.toFloat() / timeStep.stepMs).roundToInt()

    return value * when (timeStep) {
        TimeStep.STEP_05S -> 0.5f
        TimeStep.STEP_01S -> 0.1f
        else -> 1f
    }
}

fun scaledLong(timeInMillis: Long, timeStep: TimeStep): Long {
    // 47000 ms at STEP_5S is 9.4, rounded to 9, times 5 gives 45. STEP_1M returns the plain step
    // count.
    val value = (timeInMillis.toFloat() / timeStep.stepMs).roundToInt()
    return value * when (timeStep) {
        TimeStep.STEP_30S -> 30L
        TimeStep.STEP_5S -> 5L
        else -> 1L
    }
}

fun formatElapsed(startTimeMs: Long, endTimeMs: Long, timeStep: TimeStep): String {
    // A negative start, or a start not before the end, gives 0.
    val elapsed = if (startTimeMs in 0L until endTimeMs) {
        endTimeMs - startTimeMs
    } else {
        0L
    }

    return formatStep(elapsed, timeStep)
}
