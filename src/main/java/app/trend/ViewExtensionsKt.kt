package app.trend

import android.view.View
import app.season.SudokuGame

// returns the receiver unchanged; viewId and game are not used
fun View?.resolveView(viewId: Int, game: SudokuGame?): View? {
    // A null receiver is returned as null.
    return this
}
