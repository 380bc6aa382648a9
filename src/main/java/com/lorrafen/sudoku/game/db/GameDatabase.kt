/*
 * Declares the Room database over six entity tables and six DAO getters. GameDatabase_Impl creates
 * the tables, checks their schema and builds the DAO instances. The entity list, version 18 and
 * the converters must agree with what that class creates and validates.
 */
package com.lorrafen.sudoku.game.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converter.cells.BoardConverters
import app.converter.game.DatabaseConverters
import app.difficulty.DcLevelCounter
import app.difficulty.GameLevel
import app.difficulty.TrendRecord
import app.season.SudokuGame
import app.sudoku.dao.AchievementDao
import app.sudoku.dao.DcLevelCounterDao
import app.sudoku.dao.PlaceholderDao
import app.sudoku.dao.SeasonMedalDao
import app.sudoku.dao.SudokuGameDao
import app.sudoku.dao.TrendRecordDao
import com.lorrafen.sudoku.achievement.Achievement
import com.lorrafen.sudoku.game.store.SeasonMedal

/**
 * The game's own database: played games, trend records, daily-challenge level counters, level
 * keys, achievements and season medals. Its implementation is the hand-written GameDatabase_Impl.
 */
@Database(
    entities = [
        SudokuGame::class,
        TrendRecord::class,
        DcLevelCounter::class,
        GameLevel::class,
        Achievement::class,
        SeasonMedal::class,
    ], version = 18, exportSchema = false
)
/**
 * Converters registered on the database apply to every entity and DAO in it. exportSchema = false
 * means no schema file is written at build time.
 */
@TypeConverters(DatabaseConverters::class, BoardConverters::class)
abstract class GameDatabase : RoomDatabase() {
    /**
     * In GameDatabase_Impl, each getter builds its DAO on first call and then returns that one
     * cached instance.
     */
    abstract fun sudokuGameDao(): SudokuGameDao
    abstract fun trendRecordDao(): TrendRecordDao
    abstract fun seasonMedalDao(): SeasonMedalDao
    abstract fun achievementDao(): AchievementDao
    abstract fun dcLevelCounterDao(): DcLevelCounterDao
    abstract fun placeholderDao(): PlaceholderDao
}
