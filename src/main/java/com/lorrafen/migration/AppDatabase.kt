/*
 * Declares the Room database with six entity tables at schema version 18 and registers
 * BytesConverter's conversions. It exposes four DAO accessors, and Room generates their
 * implementations.
 */
package com.lorrafen.migration

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import storage.BytesConverter
import storage.ComplexityKeyEntity
import storage.GameDao
import storage.PlaceholderEntity
import storage.PlaceholderEntity2
import storage.SeasonMedal2
import storage.SeasonMedalDao
import storage.SeasonMedalRawDao
import storage.SudokuGame
import storage.TrendRecord
import storage.TrendRecordDao

/**
 * If version changes, the builder needs a matching migration or a destructive fallback, or Room
 * fails to open existing databases.
 */
@Database(
    entities = [
        SeasonMedal2::class,
        SudokuGame::class,
        TrendRecord::class,
        ComplexityKeyEntity::class,
        PlaceholderEntity2::class,
        PlaceholderEntity::class,
    ], version = 18
)
@TypeConverters(BytesConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun seasonMedalDao(): SeasonMedalDao
    abstract fun sudokuGameDao(): GameDao
    abstract fun trendRecordDao(): TrendRecordDao

    abstract fun rawDao(): SeasonMedalRawDao
}
