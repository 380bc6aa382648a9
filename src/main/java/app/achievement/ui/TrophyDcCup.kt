/*
 * Holds one trophy list entry: an empty slot, a month cup or a year heading, told apart by the
 * type id that the chosen constructor sets. The no-argument constructor leaves the entry empty.
 * month can be set only through the cup constructor and is read only by toString.
 */
package app.achievement.ui

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.lorrafen.sudoku.R

class TrophyDcCup {

    @IdRes
    var type: Int = R.id.empty
    var year: Int = 0

    @DrawableRes
    var cupIcon = 0

    @StringRes
    var monthName = 0
    var completed = false
    private var month = 0

    constructor()
    constructor(
        @DrawableRes cupIcon: Int,
        @StringRes monthName: Int,
        completed: Boolean,
        year: Int,
        month: Int
    ) {
        this.cupIcon = cupIcon
        this.monthName = monthName
        this.completed = completed
        this.year = year
        this.month = month
        type = R.id.cup
    }

    constructor(year: Int) {
        this.year = year
        type = R.id.year
    }

    /**
     * An unknown id gives an empty label.
     */
    val typeName: String
        get() = when (type) {
            R.id.empty -> "empty"
            R.id.cup -> "cup"
            R.id.year -> "year"
            else -> ""
        }

    override fun toString(): String {
        return "TrophyDcCup{ cupIcon=$cupIcon, monthName=$monthName, month=$month, year=$year, type=$typeName, completed=$completed}"
    }
}
