package testsupport

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

/**
 * The names of the events waiting in the ETS tracker's Room queue, read straight from its
 * database file; empty before the queue has stored anything.
 */
fun queuedEtsEvents(context: Context): List<String> {
    val file = context.getDatabasePath("easy_analytics_ets.db")
    if (!file.exists()) return emptyList()
    return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        // Room creates the table on its first write.
        try {
            db.rawQuery("SELECT name FROM events", null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
            }
        } catch (notYet: SQLiteException) {
            emptyList()
        }
    }
}
