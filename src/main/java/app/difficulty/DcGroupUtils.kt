/*
 * Applies DC group rules to stored games. A group is the games that share one dcDate. A group is
 * complete when it holds a BOARD game, or a ROW, a COLUMN and a BLOCK game together. From that it
 * counts full months and the best year, and marks repeated games as INTERRUPTED, saving them and
 * logging the count. It also reports progress of unfinished boards and the dates of completed
 * groups.
 */
package app.difficulty

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.android.isNonEmpty
import app.season.GameState
import app.season.SudokuGame
import app.season.TargetType
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * DC group rules over stored games, called as DcGroupUtils.x by the game repository.
 */
object DcGroupUtils {

// =====================================================================================================================
// Group key
// =====================================================================================================================

private val SudokuGame.key: GroupKey
    get() = run {
        // Pairs dcDate with target. The !! throws for a game without a dcDate.
        GroupKey(dcDate!!, target)
    }

// =====================================================================================================================
// Data
// =====================================================================================================================

fun countFullMonths(list: List<SudokuGame>): Int {
    val now = GregorianCalendar()

    // Удалить те у которых нет dcDate
    val filtered = list.filter { it.dcDate.isNonEmpty() }

    // Groups by dcDate minus its first three characters. As read below, the key then holds the
    // month in its first two characters and the year from its fourth character on.
    val groupedByMonth = filtered.groupBy { it.dcDate!!.substring(3) }

    // Убрать незавершённые месяцы
    val fullMonths = groupedByMonth.filter { entry ->
        val month = entry.key.slice(0..1)
        val year = entry.key.substring(3)
        // Calendar months are zero-based, hence month - 1. The one calendar is reset for each
        // entry.
        now.set(year.toInt(), month.toInt() - 1, 1)

        // A month is full only when every day has a complete group. For example, a 31-day month
        // needs 31 complete dcDate groups, and 30 does not count.
        countCompletedGroups(entry.value) == now.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    return fullMonths.size
}

fun getMaxCompletedMonthCount(list: List<SudokuGame>): Int {
    // Удалить те у которых нет dcDate
    val filtered = list.filter { it.dcDate.isNonEmpty() }

    // Groups by the text from the seventh character on, which is the year part. countFullMonths
    // then regroups each year's games by month. An empty list gives 0.
    val groupedByMonth = filtered.groupBy { it.dcDate!!.substring(6) }

    return groupedByMonth
        .mapValues { (_, games) -> countFullMonths(games) }
        .values.maxOrNull() ?: 0
}

fun countCompletedGroups(list: List<SudokuGame>): Int {
    // Games with the same dcDate form one group, and all null dates share one group.
    val groups = list
        .groupBy { it.dcDate }
        .filter { isCompleteGroup(it.value) }
    return groups.size
}

fun isCompleteGroup(list: List<SudokuGame>): Boolean {
    // Bits are BOARD 1, COLUMN 2, ROW 4 and BLOCK 8. Other targets add nothing, and a repeated
    // target sets the same bit again.
    val mask = list.fold(0) { acc, game ->
        val value = when (game.target) {
            TargetType.ROW -> 4
            TargetType.COLUMN -> 2
            TargetType.BLOCK -> 8
            TargetType.BOARD -> 1
            else -> 0
        }
        acc.or(value)
    }
    // Complete with a BOARD, or with COLUMN, ROW and BLOCK together (14). For example, ROW plus
    // COLUMN gives 6, which fails.
    return mask.and(1) == 1 || mask.and(14) == 14
}

/**
 * Applies the same mask test as isCompleteGroup to bare target types.
 */
fun isCompleteGroupTypes(list: List<TargetType>): Boolean {
    val mask = list.fold(0) { acc, target ->
        val value = when (target) {
            TargetType.ROW -> 4
            TargetType.COLUMN -> 2
            TargetType.BLOCK -> 8
            TargetType.BOARD -> 1
            else -> 0
        }
        acc.or(value)
    }
    return mask.and(1) == 1 || mask.and(14) == 14
}

fun isSingleBoardGroup(list: List<SudokuGame>): Boolean {
    return list.count { it.target == TargetType.BOARD }
        .let {
            // With no BOARD game, this is true only for exactly one COLUMN and one BLOCK game, and
            // rows are ignored. Otherwise it is true only for exactly one BOARD.
            if (it == 0) {
                val c = list.count { it.target == TargetType.COLUMN }
                val b = list.count { it.target == TargetType.BLOCK }

                c == 1 && b == 1
            }
            else it == 1
        }
}

// =====================================================================================================================
// Data with side effects (?)
// =====================================================================================================================

fun removeDuplicateDcs(list: List<SudokuGame>) {
    val groupedByLevel = list.groupBy { it.key }
    val duplicatedGroups = groupedByLevel.filter { list.size > 1 }

    var duplicates = 0

    for ((_, groups) in duplicatedGroups) {
        // Keeps the first game of each dcDate-and-target key and marks every later one
        // INTERRUPTED, saving it and counting it for the log.
        groups.drop(1).forEach {
            it.state = GameState.INTERRUPTED

            it.saveScore()

            duplicates++
        }
    }

    if (duplicates > 0) {
        logDcCorrection("dc", duplicates)
    }
}

fun removeDuplicateStages(list: List<SudokuGame>) {
    // Every game after the first counts as a duplicate. An empty or one-game list changes nothing
    // and logs nothing.
    val duplicates = list.size - 1
    if (duplicates > 0) {
        list.drop(1).forEach {
            it.state = GameState.INTERRUPTED

            it.saveScore()
        }

        logDcCorrection("st", duplicates)
    }
}

// =====================================================================================================================
// Analytics
// =====================================================================================================================

// From:
// st - stages
// dc - dc board duplicate
fun logDcCorrection(from: String, duplicates: Int) {
    // Sends game_db_correction with the source tag and the number of games marked INTERRUPTED.
    AnalyticsEvent.game_db_correction.send {
        it
            .putEnumValue(EventParam.from, from)
            .putEnumInt(EventParam.erases, duplicates)
    }
}

// =====================================================================================================================
// Получить данные о незавершённых
// =====================================================================================================================

fun getUncompletedBoardTimes(list: List<SudokuGame>): Map<String, Float> {
    // Maps dcDate to progress for unfinished BOARD games. If two share a date, the later one wins.
    return list.filter { it.target == TargetType.BOARD && it.state != GameState.COMPLETED }
        .map { it.dcDate!! to it.progress }
        .toMap()
}

fun getCompletedGroupNames(list: List<SudokuGame>): List<String> {
    // Returns the dcDate of each complete group. A null dcDate throws.
    val groups = list
        .groupBy { it.dcDate!! }
        .filter { isCompleteGroup(it.value) }

    return groups.keys.toList()
}
}
