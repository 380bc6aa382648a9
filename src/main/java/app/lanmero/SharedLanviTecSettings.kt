/*
 * Persists cross-promo campaign counters and session markers in one named preferences file.
 * Per-campaign error and impression counts live under keys built by putting the campaign id into a
 * template. The rewarded impressions map is stored as one JSON string, and the two session numbers
 * are plain ints. Every read goes straight to preferences, so values survive restarts and nothing
 * is held in memory.
 */
package app.lanmero

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.android.getPrefs
import app.bratazo.LanviTecLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TreeMap

internal class SharedLanviTecSettings(
        context: Context,
        private val gson: Gson = Gson()
) : LanviTecSettings {

    private val prefs: SharedPreferences = context.getPrefs(PREFS_NAME)

    /**
     * Each get decodes a fresh map, so changing the returned map stores nothing until it is
     * assigned back through the setter. With no stored JSON, Gson yields null and an empty TreeMap
     * is returned instead.
     */
    override var rewardedImpressions: MutableMap<String, Int>
        get() {
            val json = requireNotNull(prefs.getString(KEY_REWARDED_IMPRESSIONS, ""))
            return gson.fromJson(json, ImpressionsMapType().type) ?: TreeMap()
        }
        set(value) = prefs.edit {
            putString(KEY_REWARDED_IMPRESSIONS, gson.toJson(value))
        }

    /**
     * Reads the stored count (0 when absent) and writes it back plus one, e.g. 2 becomes 3.
     * resetErrorCount stores 0 rather than removing the key.
     */
    override fun incrementErrorCount(campaignId: String) {
        val key = errorCountKey(campaignId)
        val newValue = prefs.getInt(key, 0) + 1
        prefs.edit { putInt(key, newValue) }
        LanviTecLog.logFine("[LanviTecSettings] incrementErrorCount, campaignId: $campaignId, newValue: $newValue")
    }

    override fun getErrorCount(campaignId: String): Int {
        val key = errorCountKey(campaignId)
        val value = prefs.getInt(key, 0)
        LanviTecLog.logFine("[LanviTecSettings] getErrorCount, campaignId: $campaignId, value: $value")
        return value
    }

    override fun resetErrorCount(campaignId: String) {
        prefs.edit { putInt(errorCountKey(campaignId), 0) }
        LanviTecLog.logFine("[LanviTecSettings] resetErrorCount, campaignId: $campaignId")
    }

    /**
     * The current value is read from prefs, not from the open editor, and is then written plus one
     * in the same edit.
     */
    override fun incrementImpressions(campaignId: String) {
        prefs.edit {
            val key = impressionsKey(campaignId)
            val impressions = prefs.getInt(key, 0) + 1
            putInt(key, impressions)
        }
    }

    override fun getImpressions(campaignId: String): Int {
        return prefs.getInt(impressionsKey(campaignId), 0)
    }

    override var lastPromoSessionNumber: Int
        get() = prefs.getInt(KEY_LAST_PROMO_SESSION_NUMBER, 0)
        set(value) = prefs.edit { putInt(KEY_LAST_PROMO_SESSION_NUMBER, value) }

    override var lastPromoRequestSessionNumber: Int
        get() = prefs.getInt(KEY_LAST_PROMO_REQUEST_SESSION_NUMBER, 0)
        set(value) = prefs.edit { putInt(KEY_LAST_PROMO_REQUEST_SESSION_NUMBER, value) }

    /**
     * Replaces the placeholder with the id, e.g. campaign id abc gives
     * cross_promo_abc_error_count.
     */
    private fun errorCountKey(campaignId: String): String =
            KEY_ERRORS_COUNT.replace(CAMPAIGN_ID, campaignId)

    private fun impressionsKey(campaignId: String): String =
            KEY_IMPRESSIONS.replace(CAMPAIGN_ID, campaignId)

    private class ImpressionsMapType : TypeToken<TreeMap<String, Int>>()

    companion object {
        private const val PREFS_NAME = "com.lorrafen.ads.CROSS_PROMO_SETTINGS"
        private const val KEY_REWARDED_IMPRESSIONS = "campaign_rewarded_impressions"
        private const val KEY_ERRORS_COUNT = "cross_promo_<campaign_id>_error_count"
        private const val KEY_IMPRESSIONS = "cross_promo_<campaign_id>_impressions"
        private const val KEY_LAST_PROMO_SESSION_NUMBER = "last_promo_session_number"
        private const val KEY_LAST_PROMO_REQUEST_SESSION_NUMBER = "last_promo_request_session_number"

        private const val CAMPAIGN_ID = "<campaign_id>"
    }
}
