/*
 * Loads a bundled CSV of solve-time percentiles for each complexity and answers what percent a
 * given solve time maps to. The constructor starts the read on the io scheduler and returns at
 * once; ready is set on the main thread after parsing. Until then addUsersBeatTrend returns false
 * and getUsersBeatPercent returns 0. A parse failure is logged and the default distribution stays
 * in place, but ready is still set.
 */
package app.trend

import android.content.Context
import app.android.readText
import app.difficulty.Complexity
import app.season.SudokuGame
import difficulty.Difficulty as HeadersLevelTimeDistribution
import difficulty2.ComplexityDistributionsImpl
import difficulty2.DistributionSource
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import org.apache.commons.csv.CSVFormat

internal class UsersBeatTrend(context: Context) {

    /**
     * This is replaced only when parsing succeeds; otherwise the default from createDefault is
     * kept.
     */
    private var levelTimes: DistributionSource = DistributionSource.createDefault()
    private val ready = AtomicBoolean()

    init {
        Timber.d("UsersBeatTrend. reading csv")

        Single.create<String> {
            it.onSuccess(
                    context.assets.open("stat/level_time_distribution.csv").readText())
        }
                .map { it.trim() }
                .doOnSuccess { csv ->
                    runCatching {
                        levelTimes = parseLevelTimes(csv)
                    }.onFailure { error ->
                        Timber.w("UsersBeatTrend. cannot parse csv: $error")
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { ready.set(true) }
                .doOnError { Timber.w("UsersBeatTrend. cannot parse csv: $it") }
                .subscribe()
    }

    fun addUsersBeatTrend(game: SudokuGame): Boolean {
        if (!ready.get()) {
            return false
        }
        // The lookup is subtracted from 100, and the trend needs a result of 20 or more. A lookup
        // of 75 gives 25 and qualifies, while 85 gives 15 and does not. A time past the last key
        // looks up 100 and gives 0.
        val usersBeatPercent = 100 - getUsersBeatPercent(game.complexity, game.totalTime)
        return if (20 <= usersBeatPercent) {
            game.loadLevel(TrendType.users_beat, usersBeatPercent.toString())
            true
        } else {
            false
        }
    }

    fun getUsersBeatPercent(complexity: Complexity, time: Long): Int {
        if (!ready.get()) {
            return 0
        }
        // Zero or negative times give 0. Milliseconds become whole seconds, so 125900 ms is 125.
        if (time <= 0) {
            return 0
        }
        val time = TimeUnit.MILLISECONDS.toSeconds(time)
        // map of time in seconds -> percent
        val levelTimesMap = levelTimes.distributionFor(complexity)
        // Takes the first key at or above the time in insertion order. mutableMapOf keeps CSV row
        // order, so rows must ascend by time. A time beyond the last key gives 100.
        val position = levelTimesMap.keys.firstOrNull { it >= time } ?: return 100
        return levelTimesMap[position] ?: 0
    }

    /**
     * Each row gives a percent (PRC) and one time per complexity, and each map stores time →
     * percent. FAST and GIANT are filled only from rows where they are set. A repeated time
     * overwrites the earlier percent but keeps its first position in the map's order. A
     * non-numeric cell throws, and the runCatching in init logs it.
     */
    private fun parseLevelTimes(config: String): DistributionSource {
        val format = CSVFormat.DEFAULT
                .withDelimiter(',').withFirstRecordAsHeader()
                .withHeader(HeadersLevelTimeDistribution::class.java)

        // parse each line
        val reader = config.byteInputStream().run { InputStreamReader(this) }
        val parsed = format.parse(reader)

        val easy = mutableMapOf<Int, Int>()
        val medium = mutableMapOf<Int, Int>()
        val hard = mutableMapOf<Int, Int>()
        val expert = mutableMapOf<Int, Int>()
        val fast = mutableMapOf<Int, Int>()
        val giant = mutableMapOf<Int, Int>()

        parsed.forEach {
            val prc = it.get(HeadersLevelTimeDistribution.PRC).toInt()

            easy[it.get(HeadersLevelTimeDistribution.EASY).toInt()] = prc
            medium[it.get(HeadersLevelTimeDistribution.MEDIUM).toInt()] = prc
            hard[it.get(HeadersLevelTimeDistribution.HARD).toInt()] = prc
            expert[it.get(HeadersLevelTimeDistribution.EXPERT).toInt()] = prc

            if (it.isSet(HeadersLevelTimeDistribution.FAST.name)) {
                fast[it.get(HeadersLevelTimeDistribution.FAST).toInt()] = prc
            }
            if (it.isSet(HeadersLevelTimeDistribution.GIANT.name)) {
                giant[it.get(HeadersLevelTimeDistribution.GIANT).toInt()] = prc
            }
        }
        return ComplexityDistributionsImpl(easy, medium, hard, expert, fast, giant)
    }
}
