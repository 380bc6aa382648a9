package app.dailychallenge

/**
 * Parameter keys of the daily challenge events (DcEvent); the logged key is the constant's value.
 */
object DcEventParam {
    const val date = "date"
    const val target_status = "target_status"
    const val difficulty = "difficulty"
    const val levelId = "levelId"
    const val target = "target"
    const val old_count = "old_count"
    const val new_count = "new_count"
    const val time_s = "time_s"
    const val numbers = "numbers"
}
