/*
 * Room entity that stores one currentId counter per complexity, starting at 0.
 */
package app.difficulty

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity()
data class DcLevelCounter(
    @PrimaryKey()
    var complexity: Complexity,
    @ColumnInfo()
    var currentId: Int = 0,
)
