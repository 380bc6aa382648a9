/*
 * Declares storage accessors: read/write pairs for an Achievement list, a string id list and a
 * Long time, plus a Boolean getter and a separate Boolean setter.
 */
package achievements2

import com.lorrafen.sudoku.achievement.Achievement

interface AchievementStore {
    fun getAchievements(): List<Achievement>
    fun setAchievements(value: List<Achievement>)
    fun getPendingIds(): List<String>
    fun setPendingIds(value: List<String>)
    fun getLastUnlockTime(): Long
    fun setLastUnlockTime(value: Long)

    fun getIsEnabled(): Boolean
    fun setNotified(value: Boolean)
}
