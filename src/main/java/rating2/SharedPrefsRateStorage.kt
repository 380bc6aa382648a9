/*
 * Persists rate-dialog state in a SharedPreferences file and decides from it whether the dialog is
 * due. rateCount counts impressions. Each write of viewCount also records the current rateCount as
 * the last dialog impression. shouldShowRate checks rateCount against that mark using the config's
 * start, interval and limit.
 */
package rating2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.android.getPrefs
import app.rate2.RateConfig
import app.rate3.RateModule

/**
 * Rating data storage based on SharedPreferences.
 */
internal class SharedPrefsRateStorage(context: Context) : rating2.RateStorage {

    private val prefs: SharedPreferences =
            context.getPrefs("com.lorrafen.ads.SETTINGS")

    override var isRateDisabled: Boolean
        get() = prefs.getBoolean(KEY_RATE_IS_DISABLED, false)
        set(isDisabled) = prefs.edit { putBoolean(KEY_RATE_IS_DISABLED, isDisabled) }

    override var viewCount: Int
        get() = prefs.getInt(KEY_RATE_VIEW_COUNT, 0)
        set(count) = prefs.edit {
            putInt(KEY_RATE_VIEW_COUNT, count)
            // Saving rateCount here makes the next interval count from the impression at which
            // this dialog was shown.
            putInt(KEY_LAST_DIALOG_IMPRESSION, rateCount)
        }

    override var rateCount: Int
        get() = prefs.getInt(KEY_RATE_COUNT, 0)
        set(value) = prefs.edit { putInt(KEY_RATE_COUNT, value) }

    /**
     * -1 means no dialog has been recorded yet, and shouldShowRate then falls back to the config
     * start.
     */
    private val lastDialogImpression: Int
        get() = prefs.getInt(KEY_LAST_DIALOG_IMPRESSION, -1)

    private val isRated: Boolean
        get() = prefs.getBoolean(KEY_IS_RATED, false)

    override fun setRated(value: Boolean) {
        prefs.edit().putBoolean(KEY_IS_RATED, value).apply()
    }

    override fun shouldShowRate(rateConfig: app.rate2.RateConfig): Boolean {
        var start = rateConfig.start
        val interval = rateConfig.interval
        // Rejecting a non-positive interval also keeps the modulo below from dividing by zero.
        if (interval <= 0 || start <= 0) {
            RateModule.logFine("Rate dialog cannot be shown: invalid config: $rateConfig")
            return false
        }

        if (isRated) {
            RateModule.logFine("Rate dialog cannot be shown: already rated")
            return false
        }

        if (viewCount >= rateConfig.limit) {
            RateModule.logFine("Rate dialog cannot be shown: limit reached")
            // This side effect persists the disabled flag, and no code here clears it again.
            isRateDisabled = true
            return false
        }

        val impression = rateCount
        val lastImpression = lastDialogImpression.takeIf { it != -1 } ?: start
        // Example with start 5 and interval 3 and no dialog yet: rateCount 5 gives true through
        // the matching remainder, 6 gives false, 8 gives true since 8-5=3. After a dialog at 8 the
        // mark is 8, so 11 is next.
        return impression - lastImpression >= interval ||
                impression % interval == lastImpression % interval && impression >= lastImpression
    }

    companion object {
        private const val KEY_RATE_IS_DISABLED = "rate_is_disabled"
        private const val KEY_RATE_COUNT = "rate_count"
        private const val KEY_RATE_VIEW_COUNT = "rate_view_count"
        private const val KEY_LAST_DIALOG_IMPRESSION = "last_dialog_impression"
        private const val KEY_IS_RATED = "is_rated"
    }
}
