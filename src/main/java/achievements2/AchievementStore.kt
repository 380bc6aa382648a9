package achievements2

import com.lorrafen.sudoku.achievement.Achievement

/**
 * Stored achievement state. The lists are read-only types, so changes replace the whole list.
 */
internal interface AchievementStore {
    var achievements: List<Achievement>
    var pendingIds: List<String>
    var lastUnlockTime: Long

    val isEnabled: Boolean
    fun setNotified(value: Boolean)
}
