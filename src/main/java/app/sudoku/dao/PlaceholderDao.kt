/*
 * Declares a Room DAO with no queries.
 */
package app.sudoku.dao

import androidx.room.Dao

@Dao
interface PlaceholderDao
