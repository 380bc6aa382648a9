package app.difficulty

import app.season.TargetType

/**
 * One daily challenge board: its "dd-MM-yyyy" date and target. Games sharing a key are duplicates
 * of the same board (DcGroupUtils.removeDuplicateDcs).
 */
data class GroupKey(val date: String, val target: TargetType)
