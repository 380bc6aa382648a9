/*
 * Formats a user group number for log lines, for example 3 gives "hardGroup (3)" and 7 gives
 * "unknownGroup (7)".
 */
package lorrivo

import java.util.Locale

fun Int.userGroupLabel(): String {
    val userGroupType = when (this) {
        1 -> "easy"
        2 -> "medium"
        3 -> "hard"
        4 -> "expert"
        else -> "unknown"
    }

    return String.format(Locale.US, "%sGroup (%d)", userGroupType, this)
}
