package com.lorrafen.sudoku.game.store

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.difficulty.Medal

/**
 * A medal won in a season; date is the "dd.MM.yyyy" day it was won. An id of 0 lets the database
 * assign one.
 */
@Entity
data class SeasonMedal(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var seasonId: Int,
    var medal: Medal,
    var date: String?,
)
