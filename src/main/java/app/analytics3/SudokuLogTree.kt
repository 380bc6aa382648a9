/*
 * A Timber debug tree that drops every message below WARN and logs the rest under the tag
 * "Sudoku", ignoring the caller's tag.
 */
package app.analytics3

import android.util.Log
import timber.log.Timber

class SudokuLogTree : Timber.DebugTree() {
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= Log.WARN
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, "Sudoku", message, t)
    }
}
