/*
 * Joins achievement ids with commas for analytics fields; for example, ids a and b give "a,b".
 */
package achievements

import com.lorrafen.sudoku.achievement.Achievement

fun List<Achievement>.joinIds(): String =
    joinToString(separator = ",") { it.id }
