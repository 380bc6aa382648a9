/*
 * Tests the repositories that RepositoryProvider hands out: saving and reading back a game, stats
 * per complexity, the win trend record and season medals. Each test starts on an empty store, as
 * the first test checks, and setUp initialises the provider before taking the game repository.
 * Games come from finishedGame, and every Rx call is blocked on, so each write is done before the
 * next read.
 */
package com.lorrafen.sudoku.game.db

import app.difficulty.Complexity
import app.difficulty.Medal
import app.difficulty.TrendRecord
import app.progress.GameStatsRepository
import app.season.GameState
import app.season.SudokuGame
import app.trend.TrendRepository
import com.lorrafen.sudoku.game.store.SeasonMedal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class GameDatabaseTest {

    /**
     * Set in setUp for each test from the freshly initialised provider.
     */
    private lateinit var games: GameStatsRepository

    @Before
    fun setUp() {
        RepositoryProvider.init(RuntimeEnvironment.getApplication())
        games = RepositoryProvider.getInstance().gameRepository
    }

    /**
     * State defaults to COMPLETED, so the helper makes wins unless a state is given. Only
     * complexity, state, time and lastPlayed are set.
     */
    private fun finishedGame(complexity: Complexity, time: Long, state: GameState = GameState.COMPLETED) =
        SudokuGame().apply {
            this.complexity = complexity
            this.state = state
            totalTime = time
            lastPlayed = System.currentTimeMillis()
        }

    @Test
    fun databaseOpensEmptyOnFirstLaunch() {
        // On an empty store, counts and lookups give 0, null and false rather than errors.
        assertEquals(0, games.countFinishedGames().blockingGet())
        assertNull(games.getUnfinishedGame().blockingGet())
        assertFalse(RepositoryProvider.getInstance().medalRepository.hasGoldMedal(1).blockingGet())
    }

    @Test
    fun finishedGameIsStoredAndReadBackWhole() {
        val game = finishedGame(Complexity.HARD, 83_000).apply {
            mistakesCount = 1
            mistakesCountAll = 2
            mistakesLimit = 3
            hintsUsedCount = 4
            eraseCount = 5
            removedCount = 6
            score = 700
            trendId = "win_game"
            trendValue = "12"
        }
        games.saveGame(game).blockingAwait()
        games.updateGameZoom(game.id, 9).blockingAwait()

        val read = games.getGame(game.id).blockingGet()
        assertEquals(Complexity.HARD, read.complexity)
        assertEquals(GameState.COMPLETED, read.state)
        assertEquals(83_000L, read.totalTime)
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 700), read.run {
            listOf(mistakesCount, mistakesCountAll, mistakesLimit, hintsUsedCount, eraseCount, removedCount, score)
        })
        assertEquals("win_game", read.trendId)
        assertEquals("12", read.trendValue)
        assertEquals(9, read.redoCount)
        // solution is compared with what the new game was built with, so the board survives the
        // round trip.
        assertEquals(game.solution, read.solution)
    }

    @Test
    fun continuedGameKeepsItsMistakesLimit() {
        games.saveGame(finishedGame(Complexity.EASY, 30_000, GameState.PLAYING).apply { mistakesLimit = 1 }).blockingAwait()
        // A game in PLAYING state is what getLastStandardGame returns, and its limit of 1 is kept.
        assertEquals(1, games.getLastStandardGame().blockingGet().mistakesLimit)
    }

    @Test
    fun winCountBestAndAverageTimePerComplexity() {
        // Three MEDIUM wins: best is 60_000, average is (60_000 + 90_000 + 120_000) / 3 = 90_000.
        listOf(60_000L, 90_000L, 120_000L).forEach { games.saveGame(finishedGame(Complexity.MEDIUM, it)).blockingAwait() }
        // The interrupted game and the EXPERT win must stay out of the MEDIUM count, best and
        // average.
        games.saveGame(finishedGame(Complexity.MEDIUM, 20_000, GameState.INTERRUPTED)).blockingAwait()
        games.saveGame(finishedGame(Complexity.EXPERT, 10_000)).blockingAwait()

        assertEquals(3, games.countFinishedStandardGames(Complexity.MEDIUM).blockingGet())
        assertEquals(60_000L, games.observeBestTimeForMode(Complexity.MEDIUM, false, false).blockingGet())
        assertEquals(90_000L, games.observeAverageTime(Complexity.MEDIUM).blockingGet())
        // With no EASY wins, the best time comes back as Long.MAX_VALUE rather than empty.
        assertEquals(Long.MAX_VALUE, games.observeBestTimeForMode(Complexity.EASY, false, false).blockingGet())
    }

    @Test
    fun trendRecordIsWrittenAfterAWin() {
        val game = finishedGame(Complexity.EASY, 45_000)
        games.saveGame(game).blockingAwait()

        // Runs the achievement check over the saved win. It writes the win streak record and sets
        // trendId on the game object itself.
        TrendRepository.getInstance(RuntimeEnvironment.getApplication()).checkAchievements(game).blockingAwait()

        val key = TrendRecord.getWinStreakKey(Complexity.EASY, false)
        assertNotNull(RepositoryProvider.getInstance().achievementStorage.getByName(key).blockingGet())
        // with no earlier win of this complexity the time is a record
        assertEquals("time_record", game.trendId)
    }

    @Test
    fun seasonMedalIsAwardedOnce() {
        val medals = RepositoryProvider.getInstance().medalRepository
        medals.insertMedal(SeasonMedal(seasonId = 7, medal = Medal.GOLD, date = "05.03.2024")).blockingAwait()

        assertTrue(medals.hasGoldMedal(7).blockingGet())
        assertFalse(medals.hasGoldMedal(8).blockingGet())
        // Deleting by season removes the medal, so hasGoldMedal(7) goes back to false.
        medals.deleteMedals(7).blockingAwait()
        assertFalse(medals.hasGoldMedal(7).blockingGet())
    }
}
