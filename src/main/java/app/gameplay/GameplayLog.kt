/*
 * Shared tag from CorePlayActivity's simple class name and one UiLogger instance.
 */
package app.gameplay

import app.ui2.UiLogger
import com.lorrafen.sudoku.gui.activity.CorePlayActivity

val TAG: String = CorePlayActivity::class.java.simpleName
val logger = UiLogger()
