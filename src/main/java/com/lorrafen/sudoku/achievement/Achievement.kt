package com.lorrafen.sudoku.achievement

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One achievement stage, seeded from the achievements config. Stages sharing a condition are
 * ordered by target. state: 0 no progress, 1 in progress, 2 completed.
 */
@Entity
data class Achievement(
    @PrimaryKey var id: String,
    var name: String,
    var nameRes: String,
    var iconRes: String,
    var condition: String,
    var displayProgress: Boolean,
    var category: String,
    var points: Int,
    var position: Int,
    var target: Int,
    var progress: Int = 0,
    var state: Int = 0,
    var date: String? = null,
    var level: Int = 0,
) {
    /** The config gives no separate key; the name is unique per stage. */
    constructor(
        name: String, nameRes: String, iconRes: String, condition: String, displayProgress: Boolean,
        category: String, points: Int, position: Int, target: Int,
    ) : this(name, name, nameRes, iconRes, condition, displayProgress, category, points, position, target)

    val isCompleted: Boolean
        get() = state == 2

    /** Not completed yet, so progress updates still apply to it. */
    val isUnlockable: Boolean
        get() = state != 2
}
