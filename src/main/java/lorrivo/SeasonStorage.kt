/*
 * Keeps each seasonal event's state in the default shared preferences, with the event id in every
 * key so that events don't overwrite each other. Level layouts are stored as Gson JSON and parsed
 * again on every read, so a change to a returned array is kept only when the array is assigned
 * back, as markLevelCompleted does. Every setter writes through edit, which applies asynchronously
 * by default.
 */
package lorrivo

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.difficulty.Complexity
import app.season.GridCellDto
import app.season.MapPointDto
import com.google.gson.Gson

class SeasonStorage(
    context: Context,
    val seasonId: Int
) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    var analyticsId: String?
        get() = prefs.getString("ANALYTICS_ID_$seasonId", null)
        set(value) = prefs.edit {
            putString("ANALYTICS_ID_$seasonId", value)
        }


    /**
     * Counted from one with a default of 1, which matches getLevel's level - 1 lookup.
     */
    var currentLevel: Int
        get() = prefs.getInt("CURRENT_LEVEL_$seasonId", 1)
        set(value) = prefs.edit {
            putInt("CURRENT_LEVEL_$seasonId", value)
        }

    /**
     * Reads 15 until resolveUserGroup writes the real count. Unlike most keys here, this one has
     * no underscore before the id.
     */
    var levelsCount: Int
        get() = prefs.getInt("LEVELS_COUNT$seasonId", 15)
        set(value) = prefs.edit { putInt("LEVELS_COUNT$seasonId", value) }


    var mapLevels: Array<MapPointDto>?
        get() {
            val json = prefs.getString("MAP_LEVELS_$seasonId", null)
            return if (json != null) {
                Gson().fromJson(json, Array<MapPointDto>::class.java)
            } else null
        }
        set(value) = prefs.edit {
            // Assigning null writes a null string, which SharedPreferences treats as removing the
            // key.
            putString("MAP_LEVELS_$seasonId", value?.let { Gson().toJson(it) })
        }

    val mapLevelsJson: String?
        get() = prefs.getString("MAP_LEVELS_$seasonId", null)

    var postcardActivePage: Int
        get() = prefs.getInt("POSTCARD_ACTIVE_PAGE_$seasonId", 0)
        set(value) = prefs.edit { putInt("POSTCARD_ACTIVE_PAGE_$seasonId", value) }

    var postcardLevelGrid: Array<Array<GridCellDto>?>?
        get() {
            val json = prefs.getString("POSTCARD_LEVEL_GRID_$seasonId", null)
            return if (json != null) {
                Gson().fromJson(json, Array<Array<GridCellDto>?>::class.java)
            } else null
        }
        set(value) = prefs.edit {
            putString("POSTCARD_LEVEL_GRID_$seasonId", value?.let { Gson().toJson(it) })
        }

    val postcardLevelGridJson: String?
        get() = prefs.getString("POSTCARD_LEVEL_GRID_$seasonId", null)

    // active postcard page, read once when the storage is created
    val postcardGrid: Array<GridCellDto>? = postcardLevelGrid?.getOrNull(postcardActivePage)

    /**
     * -1 means no group has been chosen yet, and resolveUserGroup relies on that to run its
     * one-time setup.
     */
    var userGroup: Int
        get() = prefs.getInt("USER_GROUP_$seasonId", -1)
        set(value) = prefs.edit { putInt("USER_GROUP_$seasonId", value) }

    var isEventLevelStarted: Boolean
        get() = prefs.getBoolean("EVENT_LEVEL_STARTED$seasonId", false)
        set(value) = prefs.edit { putBoolean("EVENT_LEVEL_STARTED$seasonId", value) }

    /**
     * Level numbers count from one, so 0, negative numbers or numbers past the end return null.
     */
    fun getLevel(level: Int): MapPointDto? {
        return mapLevels?.getOrNull(level - 1)
    }

    fun advanceLevel() {
        currentLevel += 1
    }

    /**
     * Sets progress to 100 on the first cell of the active page whose globalNum and complexity
     * both match. If no cell matches, the grid is still written back unchanged.
     */
    fun markLevelCompleted(
        i: Int,
        complexity: Complexity,
    ) {
        val grid = postcardLevelGrid
        grid
            ?.getOrNull(postcardActivePage)
            ?.find { cell ->
                cell.globalNum == i && cell.complexity == complexity
            }
            ?.progress = 100f
        // The whole grid is written back, because the one that was read is a fresh parse and edits
        // to it are not stored otherwise.
        postcardLevelGrid = grid
    }

}
