package com.lorrafen.sudoku.game.db

import android.content.Context
import androidx.room.Room
import app.progress.AchievementRepository
import app.progress.AchievementStorage
import app.progress.ComplexityLevelRepository
import app.progress.GameStatsRepository
import app.progress.SeasonMedalRepository

/**
 * Owns the game database, built once by init, and hands out one repository of each kind over it.
 */
class RepositoryProvider private constructor(context: Context) {

    private val database: GameDatabase =
        Room.databaseBuilder(context.applicationContext, GameDatabase::class.java, DATABASE_NAME)
            .allowMainThreadQueries()
            .build()

    val gameRepository = GameStatsRepository(database.sudokuGameDao())

    val medalRepository = SeasonMedalRepository(database.seasonMedalDao())

    val achievementStorage = AchievementStorage(database.trendRecordDao())

    internal val achievementRepository = AchievementRepository(context.applicationContext, database.achievementDao())

    val complexityLevelRepository = ComplexityLevelRepository(database.dcLevelCounterDao())

    /** Runs block inside one database transaction, on the calling thread. */
    fun runInTransaction(block: () -> Unit) {
        database.runInTransaction(Runnable { block() })
    }

    companion object {
        const val DATABASE_NAME = "sudoku_game.db"

        @Volatile
        private var instance: RepositoryProvider? = null

        /** Called once by the Application; builds the database for that context. */
        fun init(context: Context) {
            synchronized(this) {
                instance = RepositoryProvider(context)
            }
        }

        @JvmStatic
        fun getInstance(): RepositoryProvider =
            instance ?: throw IllegalStateException("RepositoryProvider.init was not called")
    }
}
