/*
 * Persists two string-to-string group maps as JSON text in one SharedPreferences file, under the
 * keys "all_ab_groups" and "current_ab_groups". The property getters read synchronously through
 * readGroups, and the save methods write through writeGroups. The observe methods wrap the same
 * keys in RxSharedPreferences, so callers get a freshly parsed map whenever the stored string
 * changes. Every read, synchronous or reactive, goes through the same codec and falls back to "{}"
 * when the key is absent.
 */
package app.abtest2

import abtest3.AbTestGroupsCodec
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.android.getPrefs

class AbGroupCache(
    context: Context,
    private val gsonHelper: AbTestGroupsCodec = AbTestGroupsCodec()
) {

    private val prefs: SharedPreferences =
        context.getPrefs("com.lorrafen.ads.SETTINGS")

    private val rxPrefs = RxSharedPreferences.create(prefs)

    val allAbGroups: Map<String, String>
        get() = readGroups("all_ab_groups")

    val currentAbGroups: Map<String, String>
        get() = readGroups("current_ab_groups")

    /**
     * Checks only that the key exists, so a saved empty current map still counts as present.
     */
    fun hasCurrentAbGroups(): Boolean = prefs.contains("current_ab_groups")

    fun saveAllAbGroups(abGroups: Map<String, String>) {
        writeGroups("all_ab_groups", abGroups)
    }

    fun saveCurrentAbGroups(abGroups: Map<String, String>) {
        // Empty maps are written as JSON rather than removed, which keeps hasCurrentAbGroups true
        // after saving an empty map.
        writeGroups("current_ab_groups", abGroups, removeIfEmpty = false)
    }

    /**
     * Parsing runs on the computation scheduler, not on the thread that changed the preferences.
     */
    fun observeAllGroups(): Observable<Map<String, String>> =
        rxPrefs.getString("all_ab_groups", "{}")
            .asObservable()
            .observeOn(Schedulers.computation())
            .map { jsonGroups ->
                parseAllGroups(jsonGroups)
            }

    fun observeCurrentGroups(): Observable<Map<String, String>> =
        rxPrefs.getString("current_ab_groups", "{}")
            .asObservable()
            .observeOn(Schedulers.computation())
            .map { jsonGroups ->
                parseCurrentGroups(jsonGroups)
            }

    private fun readGroups(key: String): Map<String, String> {
        val jsonGroups = prefs.getString(key, "{}")
            ?: "{}"

        return gsonHelper.parseGroups(jsonGroups)
    }

    private fun writeGroups(
        key: String,
        groups: Map<String, String>,
        removeIfEmpty: Boolean = true
    ) {
        if (groups.isEmpty() && removeIfEmpty) {
            prefs.edit {
                remove(key)
            }
        } else {
            val groupsJson = gsonHelper.toJson(groups)
            prefs.edit {
                putString(key, groupsJson)
            }
        }
    }

    private fun parseCurrentGroups(jsonGroups: String): Map<String, String> {
        return gsonHelper.parseGroups(jsonGroups)
    }

    private fun parseAllGroups(jsonGroups: String): Map<String, String> {
        return gsonHelper.parseGroups(jsonGroups)
    }

}
