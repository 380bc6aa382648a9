package app.startmessage

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.abtest.isSmessageOnly
import app.abtest.isSmessageLowRate
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.android.isNotNullOrEmpty
import app.difficulty.Complexity
import app.difficulty.getLevelKey
import app.season.SudokuGame
import app.ui.addAnimationEndAction
import app.ui.ViewHelper
import app.ui.isKillerGameApp
import com.lorrafen.sudoku.R
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Handles all logic for showing explain tutor view.
 * [createSequence] needs to be called in order to schedule showing. Scheduler MUST be disposed when view
 * is destroyed.
 * @property enabled whether the message is shown at all.
 * @property game instance to obtain winRate value.
 * @property messageText view.
 * @property messageClickLay layout that receives clicks to hide the message.
 */
class StartMessageView(
        private val enabled: Boolean,
        private val game: SudokuGame,
        private val messageText: AppCompatTextView,
        private val messageClickLay: FrameLayout
) : TutorMessageSource {

    /**
     * Schedules display of given message in future.
     * Do not forget to dispose the result when view is destroyed
     * @return scheduler disposable or null if schedule not started.
     */
    override fun createSequence(): Disposable? = if (enabled) createRateObservable()
            .doOnSuccess { showMessage(it) }
            .subscribe({ }, { }) else null

    /**
     * Handles hiding of the messageText text.
     * If text is visible - hides it (and also message layout).
     * @return true if view was visible before this call (e.g it was hidden), false otherwise
     */
    override fun hide(): Boolean = messageText.takeIf { it.visibility == View.VISIBLE }?.let { mt ->
        mt.clearAnimation()
        mt.visibility = View.GONE
        messageClickLay.visibility = View.GONE
        true
    } ?: false


    /**
     * Returns winRate for given [levelId], or the average rate from the first line if [levelId] is not found.
     */
    private fun findWinRate(reader: InputStreamReader, levelId: Int): Float {
        Timber.d("StartMessage. start find rate")
        val buffer = BufferedReader(reader)

        // The first line is a header whose seventh column holds the average rate. An empty file
        // throws here, and loadRate turns that into -1.
        var line: String = buffer.readLine()
        // A header with fewer than seven columns gives -1, which later fails the range check.
        val average = line.split(',').getOrNull(6)?.toFloat() ?: -1f

        Timber.d("StartMessage. average = $average")

        while (true) {
            line = buffer.readLine() ?: break

            val commaIndex = line.indexOf(',')
            if (commaIndex == -1) continue

            val level = line.substring(0, commaIndex)

            // A non-numeric level throws on toInt below. loadRate catches it, so the whole lookup
            // yields -1.
            if (!level.isNotNullOrEmpty()) continue

            if (level.toInt() == levelId) {
                // The fourth column is the level's win rate. A row without it falls back to the
                // average.
                return line.split(',').getOrNull(3)?.toFloat() ?: average
            }
        }

        return average
    }

    private val difficultyOffset: Int
        get() = when (game.complexity) {
            Complexity.EASY -> if (game.isDcGame) -15 else 22
            Complexity.MEDIUM -> if (game.isDcGame) -20 else -10
            Complexity.HARD -> -30
            Complexity.EXPERT -> if (game.isDcGame) -45 else -33
            else -> 0
        }

    /**
     * Locale.US keeps '.' as the separator on every device, with at most two decimals. For
     * example, 48.5f gives "48.5" and 30f gives "30".
     */
    fun formatRate(float: Float) = DecimalFormat("##.##", DecimalFormatSymbols(Locale.US)).format(float)

    /**
     * Creates observable with actual rate computation: reads rate from csv file and provides to subscriber.
     */
    private fun createRateObservable() = Single.create<Pair<Float, Float>> { loadRate(it) }
            .doOnError { Timber.e("StartMessage. $it") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * A daily challenge (non-empty dcDate) wins over the killer type, giving for example
     * "levels_rates/dc_<key>.csv".
     */
    private val rateFilePath
        get() = "levels_rates/${
        when {
            game.dcDate.isNotNullOrEmpty() -> "dc_${game.complexity.key}"
            game.type == "killer" -> "${game.complexity.key}_killer"
            else -> "${game.complexity.key}"
        }
        }.csv"


    /**
     * Sets final message text to [messageText], choosing the text variant by app type and flags.
     * Highlights the inserted rate with the yellow text color.
     */
    private fun setBasicTutorAdaptToWinRateMessage(value: String) = messageText.run {
        val message = if ((context != null && !context.isKillerGameApp) || isSmessageOnly()) {
            resources.getString(R.string.tutor_adapt_start_msg_stats)
        } else {
            resources.getString(R.string.tutor_adapt_start_msg_stats_alt)
        }
        // The "(N1)" placeholder is a regex with escaped parentheses. Every occurrence is replaced
        // by the formatted rate.
        ViewHelper.applyColorSpans(this, message.replace("\\(N1\\)".toRegex(), value), intArrayOf(R.color.yellow_text_fg))
    }

    /**
     * Opens the levels_rates csv file for game complexity and reads
     * input to find its levelNumber and its winRate
     */
    private fun loadRate(emitter: SingleEmitter<Pair<Float, Float>>) = rateFilePath.apply {
        Timber.d("StartMessage. reading $this")
    }.let { path ->
        messageText.context.assets
                .open(path)
                .use { stream ->
                    val winRate = runCatching {
                        // Any read or parse failure becomes -1f, so it lands in the error branch
                        // below.
                        findWinRate(InputStreamReader(stream), game.levelId)
                    }.onFailure {
                        Timber.w("StartMessage. Cannot parse csv:\n$it")
                    }.getOrDefault(-1f)
                    // This range rejects the -1 sentinel and a zero rate.
                    if (winRate in 0.01f..100f) {
                        val text = winRate

                        Timber.d("StartMessage. rate = $winRate")

                        // With the low-rate flag, the shown value is shifted by difficultyOffset
                        // while the default stays unshifted. For example, a 50 rate on EASY
                        // outside a daily challenge sends (72, 50).
                        val (value, default) = if (isSmessageLowRate) {
                            text + difficultyOffset to text.apply {
                                Timber.d("StartMessage. low rate = $winRate")
                            }
                        } else {
                            text to text
                        }

                        // first is the rate shown to the user, second is the unshifted rate
                        // reported as wr_default.
                        emitter.onSuccess(Pair(value, default))
                    } else {
                        val error = "Not found winRate, levelId = ${game.levelId}, fileName = $path"
                        Timber.e("StartMessage. $error")
                        emitter.onError(Exception(error))
                    }
                }
    }

    /**
     * Shows the message with fade-in and fade-out animations, sends the analytics event
     * and marks the game in [StartMessageStorage].
     * A click on [messageClickLay] hides the message.
     *
     * @param value rate to show to user and the default rate
     */
    private fun showMessage(value: Pair<Float, Float>) = value.run { formatRate(first) to formatRate(second) }.let { (rate, default) ->
        setBasicTutorAdaptToWinRateMessage(rate)

        AlphaAnimation(0f, 1f).apply {
            startOffset = 500L
            duration = 1000L

        }.addAnimationEndAction {
            // Analytics and the shown mark run only after the fade-in ends, 1.5 s after start (500
            // ms offset + 1000 ms).
            AnalyticsEvent.g_start_message_show.send(game.isNotStarted) {
                it.putEnumValue(EventParam.id, game.levelId)
                it.putEnumValue(EventParam.difficulty, game.getLevelKey())
                it.putEnumValue(EventParam.wr, rate)
                it.putEnumValue(EventParam.wr_default, default)
            }
            StartMessageStorage.getInstance().markShown(game)
            // The fade-out waits 2 s after the fade-in, lasts 1 s, then hides both views.
            AlphaAnimation(1f, 0f).apply {
                startOffset = 2000L
                duration = 1000L
            }.addAnimationEndAction {
                messageText.visibility = View.GONE
                messageClickLay.visibility = View.GONE
            }.also(messageText::startAnimation)
        }.also(messageText::startAnimation)

        // The click layer becomes visible with the text, so a tap on it hides the message early.
        messageClickLay.run {
            visibility = View.VISIBLE
            setOnClickListener { hide() }
        }

        messageText.visibility = View.VISIBLE
    }
}
