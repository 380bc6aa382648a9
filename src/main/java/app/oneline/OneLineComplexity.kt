/*
 * Chooses the difficulty for the next one-line game and records progress between games.
 * getComplexity uses isOnelineNewReducedAny to pick one of two Rx sources. The static source reads
 * a row, chosen by nextOrder, from a per-segment CSV asset. The adaptive source makes a weighted
 * random pick from the previous game's complexity and time via COMPLEXITY_TABLE. Both run on the
 * io scheduler, and getComplexity waits at most 300 ms, falling back to EASY. updateProgress
 * stores the finished game in OneLineSettings, may change the segment, and advances the counters
 * the next call reads.
 */
package app.oneline

import android.content.Context
import app.abtest.isOnelineNewReducedAny
import app.analytics3.Logger2
import app.config2.DifficultyProbabilities
import app.config2.DifficultyProbabilitiesImpl
import app.difficulty.Complexity
import app.difficulty.DcComplexityPicker
import app.season.SudokuGame
import io.reactivex.Single
import io.reactivex.SingleEmitter
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

/**
 * NO_LIMIT is below any non-negative time, so the last row of each table matches whenever no
 * earlier threshold did.
 */
private const val NO_LIMIT = -1L
/**
 * Stored as the previous time when updateProgress gets no game; it exceeds every table threshold,
 * so the first row is used, and it is at least 480, so segment detection yields GROUP_EASY.
 */
private const val NO_RECENT_GAME = 9999999L

/**
 * Segment ids stored as userSegment; their numeric order matters because updateProgress only
 * raises a segment by comparing them.
 */
private const val GROUP_EASY = 1
private const val GROUP_MEDIUM = 2
private const val GROUP_EXPERT = 3

private const val GROUP_PATH_EASY = "easy"
private const val GROUP_PATH_MEDIUM = "medium"
private const val GROUP_PATH_EXPERT = "expert"
private const val LEVELS_LINES_PATH = "levels_lines"

/**
 * Segment detection runs only while levelCounter is between 1 and this value.
 */
private const val SEGMENT_CHECK_LEVELS = 3
/**
 * An easy game finished under 280 puts the user in GROUP_EXPERT, under 480 in GROUP_MEDIUM,
 * otherwise GROUP_EASY.
 */
private const val SEGMENT_AVERAGE_SOLVE_EXPERT = 280L
private const val SEGMENT_AVERAGE_SOLVE_MEDIUM = 480L

/**
 * For each previous complexity, rows run from high to low threshold, and the first row whose
 * threshold is below the previous time gives the weights for the pick. FAST and GIANT have no
 * rows, so the adaptive source falls back to the previous complexity for them. Example: MEDIUM
 * with time 400 skips 470 and takes the 330 row.
 */
private val COMPLEXITY_TABLE: Map<Complexity, Array<Pair<Long, DifficultyProbabilities>>?> = mapOf(
    Pair(Complexity.FAST, null),
    Pair(
        Complexity.EASY, arrayOf(
        Pair(450L, DifficultyProbabilitiesImpl(70, 30, 0, 0)),
        Pair(300L, DifficultyProbabilitiesImpl(60, 35, 5, 0)),
        Pair(210L, DifficultyProbabilitiesImpl(50, 40, 10, 0)),
        Pair(NO_LIMIT, DifficultyProbabilitiesImpl(30, 55, 10, 5))
    )
    ),
    Pair(
        Complexity.MEDIUM, arrayOf(
        Pair(470L, DifficultyProbabilitiesImpl(30, 60, 10, 0)),
        Pair(330L, DifficultyProbabilitiesImpl(15, 70, 10, 5)),
        Pair(240L, DifficultyProbabilitiesImpl(0, 65, 30, 5)),
        Pair(NO_LIMIT, DifficultyProbabilitiesImpl(0, 50, 40, 10))
    )
    ),
    Pair(
        Complexity.HARD, arrayOf(
        Pair(880L, DifficultyProbabilitiesImpl(5, 30, 60, 5)),
        Pair(610L, DifficultyProbabilitiesImpl(0, 15, 65, 10)),
        Pair(430L, DifficultyProbabilitiesImpl(0, 10, 65, 25)),
        Pair(NO_LIMIT, DifficultyProbabilitiesImpl(0, 10, 50, 40))
    )
    ),
    Pair(
        Complexity.EXPERT, arrayOf(
        Pair(1500L, DifficultyProbabilitiesImpl(0, 35, 35, 30)),
        Pair(1000L, DifficultyProbabilitiesImpl(0, 15, 25, 60)),
        Pair(680L, DifficultyProbabilitiesImpl(0, 5, 25, 70)),
        Pair(NO_LIMIT, DifficultyProbabilitiesImpl(0, 0, 10, 90))
    )
    ),
    Pair(Complexity.GIANT, null)
)


/**
 * The work runs on the io scheduler when subscribed, and errors are logged by onAdaptiveError
 * before they reach the subscriber.
 */
fun createAdaptiveSource(context: Context): Single<Complexity> {
    return Single.create<Complexity> {
        findAdaptiveComplexity(context, it)
    }.doOnError(::onAdaptiveError)
        .subscribeOn(Schedulers.io())
}

/**
 * Same shape as the adaptive source, but the pick comes from a CSV asset; a missing row becomes an
 * error logged by onStaticError.
 */
fun createStaticSource(context: Context): Single<Complexity> {
    return Single.create<Complexity> {
        findStaticComplexity(context, it)
    }.doOnError(::onStaticError)
        .subscribeOn(Schedulers.io())
}

// picks the complexity from the previous game's complexity and solve time
private fun findAdaptiveComplexity(context: Context, emitter: SingleEmitter<Complexity>) {
    val oneLineSettings = OneLineSettings(context)
    val prevGameComplexity = oneLineSettings.prevGameComplexity
    val prevGameTime = oneLineSettings.prevGameTime
    Timber.d("OneLineChain. Start find complexity for prevComplexity = ${prevGameComplexity.name}, prevTime = $prevGameTime")
    // Level 1 always gets EASY; otherwise a null from the table lookup, for a complexity without
    // rows or with no matching row, falls through the elvis to the previous complexity and logs an
    // error.
    val pickedComplexity = when {
        oneLineSettings.levelCounter == 1 -> Complexity.EASY.also {
            Timber.d("OneLineChain. Set first complexity as = ${it.name}")
        }
        else -> COMPLEXITY_TABLE[prevGameComplexity]
            ?.find {
                prevGameTime > it.first
            }
            ?.second
            ?.also {
                Timber.d("OneLineChain. Select probabilities = $it")
            }
            ?.let {
                DcComplexityPicker.pickComplexityWeighted(it).also {
                    Timber.d("OneLineChain. Select random complexity = ${it.name}")
                }
            }
    } ?: prevGameComplexity.also {
        Logger2.logError("Adaptive complexity error: prevComplexity = ${prevGameComplexity.name}, prevTime = $prevGameTime")
    }

    // The pick is saved as adaptiveComplexity, which getComplexityKey returns outside the reduced
    // mode; the event uses levelCounter minus one as its level number.
    oneLineSettings.adaptiveComplexity = pickedComplexity
    val segment = pickedComplexity.name.lowercase(Locale.US)
    val segmentPrev = prevGameComplexity.name.lowercase(Locale.US)
    LevelEventTracker.logLevelEvent(segment, segmentPrev, oneLineSettings.levelCounter-1, prevGameTime)
    emitter.onSuccess(pickedComplexity)
}

private fun onAdaptiveError(throwable: Throwable) {
    Timber.e("OneLineChain. $throwable")
    Logger2.logException(throwable)
}

// reads the complexity for the next order from the user segment's levels file
private fun findStaticComplexity(context: Context, emitter: SingleEmitter<Complexity>) {
    val oneLineSettings = OneLineSettings(context)
    val userSegment = oneLineSettings.userSegment
    val levelsLinesFileName = levelsLinesFileName(userSegment)

    val pickOrder = oneLineSettings.nextOrder

    Timber.d("OneLineChain. Start find complexity for userSegment = $userSegment, order = $pickOrder")

    // use closes the asset stream even when parsing throws.
    val result = context.assets.open(levelsLinesFileName).use { inputStream ->
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        var complexityPick: Complexity? = null
        try {
            var orderCounter = 0
            // The first line is read and discarded, so orderCounter 1 is the file's second line;
            // with nextOrder 3 the fourth line is parsed.
            var line: String? = bufferedReader.readLine()
            while (line != null) {
                line = bufferedReader.readLine()
                if (line != null) {
                    orderCounter++
                    if (orderCounter == pickOrder) {
                        Timber.d("OneLineChain. found \"$line\"")
                        // The row is used only if its first cell equals pickOrder; the first of
                        // columns 1 to 4 holding "1" gives EASY, MEDIUM, HARD or EXPERT, and a row
                        // with none leaves the pick null.
                        val cells = line.split(',')
                        val order = cells[0].trim().toInt()
                        if (order == pickOrder) {
                            complexityPick = when {
                                cells[1].trim() == "1" -> Complexity.EASY
                                cells[2].trim() == "1" -> Complexity.MEDIUM
                                cells[3].trim() == "1" -> Complexity.HARD
                                cells[4].trim() == "1" -> Complexity.EXPERT
                                else -> null
                            }
                        }
                        // break while loop
                        line = null
                    }
                }
            }
        } catch (e: Throwable) {
            // A short row or a non-numeric order lands here and leaves the pick null, which
            // becomes an error below.
            Timber.w("OneLineChain. Cannot parse csv:\n$levelsLinesFileName")
        }
        complexityPick
    }

    // If the file has fewer rows than pickOrder, the loop ends without a pick and the emitter gets
    // an error.
    if (result != null) {
        emitter.onSuccess(result)
    } else {
        emitter.onError(Exception("Missed complexity: order = $pickOrder, file = $levelsLinesFileName"))
    }
}

private fun onStaticError(throwable: Throwable) {
    Timber.e("OneLineChain. $throwable")
    Logger2.logException(throwable)
}

/**
 * Blocks the calling thread until the source emits, for at most 300 ms; a timeout or any error
 * yields EASY.
 */
fun getComplexity(context: Context): Complexity {
    val source = if (isOnelineNewReducedAny()) {
        createStaticSource(context)
    } else {
        createAdaptiveSource(context)
    }
    return source.timeout(300, TimeUnit.MILLISECONDS)
        .onErrorReturnItem(Complexity.EASY).blockingGet()
}

/**
 * Writes the values both sources read on the next getComplexity call; with no game, EASY and
 * NO_RECENT_GAME are stored.
 */
fun OneLineSettings.updateProgress(lastGame: SudokuGame? = null) {
    run {
        // save previous complexity and time
        prevGameComplexity = lastGame?.complexity ?: Complexity.EASY
        // totalTime is divided by 1000 before being stored and compared with the table and segment
        // thresholds.
        prevGameTime = lastGame?.let { it.totalTime / 1000 } ?: NO_RECENT_GAME

        if (isOnelineNewReducedAny()) {
            val levelCounterNewAdaptive = levelCounter
            // Segment detection applies only on the first three levels and only after an EASY
            // game.
            if (levelCounterNewAdaptive in 1..SEGMENT_CHECK_LEVELS &&
                prevGameComplexity == Complexity.EASY
            ) {
                Timber.d("OneLineChain. Easy game solve time = $prevGameTime")
                // determinate correct userSegment and log analytics
                val oldSegment = userSegment
                val newSegment = when {
                    prevGameTime < SEGMENT_AVERAGE_SOLVE_EXPERT -> GROUP_EXPERT
                    prevGameTime < SEGMENT_AVERAGE_SOLVE_MEDIUM -> GROUP_MEDIUM
                    else -> GROUP_EASY
                }
                // On level 1 the segment is set outright; later it can only rise. Example: segment
                // 2 and time 500 give 1, so 2 is kept.
                if (levelCounter == 1 || userSegment < newSegment) {
                    userSegment = newSegment
                    Timber.v("OneLineChain. Set userSegment = $userSegment")
                } else {
                    Timber.d("OneLineChain. Don't change userSegment = $userSegment")
                }
                LevelEventTracker.logLevelEvent(
                    segmentName(userSegment),
                    segmentName(oldSegment),
                    levelCounter,
                    prevGameTime
                )
            } else {
                Timber.d("OneLineChain. Skip determinate userSegment, prev levelCounter = $levelCounter")
            }
            // increment nextOrder only for static levels
            nextOrder = if (nextOrder >= 2000) {
                1668
            }
            else {
                nextOrder + 1
            }
            Timber.d("OneLineChain. Increment nextOrder = $nextOrder")
        }
        // move to next level
        levelCounter += 1
        Timber.d("OneLineChain. Increment levelCounter = $levelCounter")
    }
}

/**
 * Example: segment 2 gives "levels_lines/static_medium.csv"; an unknown segment is logged and
 * falls back to the easy file.
 */
private fun levelsLinesFileName(userSegment: Int): String =
    (when (userSegment) {
        GROUP_EASY -> GROUP_PATH_EASY
        GROUP_MEDIUM -> GROUP_PATH_MEDIUM
        GROUP_EXPERT -> GROUP_PATH_EXPERT
        else -> {
            Logger2.logError("Wrong userSegment = $userSegment when call levelsLinesFileName")
            GROUP_PATH_EASY
        }
    }).let {
        "$LEVELS_LINES_PATH/static_$it.csv"
    }

/**
 * Unlike levelsLinesFileName, an unknown segment maps to "easy" here without logging.
 */
fun segmentName(userSegment: Int): String =
    when (userSegment) {
        GROUP_MEDIUM -> "medium"
        GROUP_EXPERT -> "expert"
        else -> "easy"
    }
