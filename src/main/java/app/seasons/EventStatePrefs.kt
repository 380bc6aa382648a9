/*
 * Saved events are read back by id and type name; when no type name is stored, the type is
 * inferred from the id.
 */
package app.seasons

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.config2.SeasonalEvent
import app.config2.mapType

/**
 * Stores the id and type of the started event.
 */
class EventStatePrefs(context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun saveEvent(event: SeasonalEvent) {
        prefs.edit { putInt(EVENT_STARTED, event.id) }
        prefs.edit { putString(EVENT_STARTED_TYPE, event.type.name) }
    }

    /**
     * Fallback: id 12 gives POSTCARD, and any other id gives MAP, including -1 when nothing was
     * saved.
     */
    fun getEventType(): SeasonType = prefs.getString(EVENT_STARTED_TYPE, null)?.let {
        it.mapType()
    } ?: if (getEventId() == 12) SeasonType.POSTCARD else SeasonType.MAP

    fun getEventId(): Int = prefs.getInt(EVENT_STARTED, -1)

    private companion object {
        private const val EVENT_STARTED = "EVENT_STARTED"
        private const val EVENT_STARTED_TYPE = "EVENT_STARTED_TYPE"
    }
}
