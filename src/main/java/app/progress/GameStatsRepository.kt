/*
 * Wraps the game DAO with RxJava methods that count, total and average stored games by complexity,
 * date and mode, and that save, interrupt, bulk-complete and rewrite game rows. Most methods
 * subscribe on the IO scheduler and turn an empty Maybe into a default with toSingle, such as 0
 * for counts and Long.MAX_VALUE for best times. The other methods call the DAO synchronously on
 * the caller's thread. Win rates and averages are computed here from pairs of DAO results zipped
 * together, with -1f or 0 returned when there is nothing to divide by or too few games. Grouping
 * of daily-challenge games is delegated to DcGroupUtils, and multi-row rewrites run inside a
 * RepositoryProvider transaction.
 */
package app.progress

import app.analytics3.Logger2
import app.analytics4.GameAnalytics
import app.difficulty.Complexity
import app.difficulty.DcGroupUtils
import app.difficulty.LevelProvider
import app.season.GameMode
import app.season.GameState
import app.season.StatsComplexity
import app.season.SudokuGame
import app.season.TargetType
import app.sudoku.dao.SudokuGameDao
import app.sudoku.presenter.GameProvider
import app.trend.TrendRepository
import app.calendar.CalendarUtils
import validation.DateValidator
import com.lorrafen.sudoku.game.db.RepositoryProvider
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Handles game history, statistics queries, and analytics data.
 * Tracks completed games, win rates, best times, and progress trends.
 */
class GameStatsRepository(private val dao: SudokuGameDao) {

    /**
     * An id of 0 marks a game with no row yet, so it is inserted; any other id updates the
     * existing row. The result runs on the IO scheduler.
     */
    fun saveGame(data: SudokuGame): Completable {
        Logger2.instance.debug("Saving SudokuGame...")
        // Single.create defers the insert until subscription. The row id it returns is written
        // back into data.id, so a second save of the same object goes to the update branch instead
        // of inserting a duplicate.
        val completable = if (data.id == 0) {
            Single.create<Int> { emitter ->
                emitter.onSuccess(dao.insertGame(data).toInt())
            }.doOnSuccess { data.id = it }
                .ignoreElement()
        } else {
            dao.updateGame(data)
        }
        return completable.subscribeOn(Schedulers.io())
    }

    /**
     * Runs both cleanup passes in sequence: regular unfinished games are handed to
     * removeDuplicateStages first, and only then are daily-challenge unfinished games fetched and
     * handed to removeDuplicateDcs.
     */
    fun processUnfinishedGames(): Completable =
        dao.getUnfinishedRegularGames()
            .doOnSuccess { unfinishedGamesFin ->
                DcGroupUtils.removeDuplicateStages(unfinishedGamesFin)
            }
            .flatMap {
                dao.getUnfinishedDcGames()
            }
            .doOnSuccess { unfinishedGamesDc ->
                DcGroupUtils.removeDuplicateDcs(unfinishedGamesDc)
            }
            .ignoreElement()
            .subscribeOn(Schedulers.io())

    /**
     * Logs a correction with the number of deleted rows only when that number is positive.
     * doOnError only logs, so the error still reaches the subscriber.
     */
    fun deleteUnfinishedDc3ModeGames(): Completable =
        dao.deleteDcUnfinishedByTarget()
            .doOnSuccess { if (it > 0) DcGroupUtils.logDcCorrection("dc3modes", it) }
            .doOnError { Logger2.logException(it) }
            .subscribeOn(Schedulers.io())
            .ignoreElement()

    fun getGameState(id: Int) = dao.getTrendId(id)

    /**
     * The month is 1-based here and converted to Calendar's 0-based field, so month 3 selects
     * March.
     */
    fun getFinishedDcGamesForMonth(month: Int, year: Int): Single<List<SudokuGame>> {
        val cal = Calendar.getInstance().also {
            // The day is set to 1 before the month changes so that a current date such as the 31st
            // cannot roll a shorter month, such as February, over into the next one.
            it.set(Calendar.DAY_OF_MONTH, 1)
            it.set(Calendar.MONTH, month - 1)
            it.set(Calendar.YEAR, year)
        }
        // Percent and hyphen are not pattern letters, so they are copied literally. For month 3 of
        // 2024 the pattern yields "%-03-2024", and that string is passed on as the date filter.
        val formatter = SimpleDateFormat("%-MM-yyyy", Locale.US)
        return getFinishedDcGamesOn(formatter.format(cal.time))
    }

    /**
     * Builds the same month filter as getFinishedDcGamesForMonth, but it queries by date rather
     * than by completed date and maps the games through DcGroupUtils.getUncompletedBoardTimes.
     */
    fun getMonthlyDcStats(month: Int, year: Int): Single<Map<String, Float>> {
        val cal = Calendar.getInstance().also {
            it.set(Calendar.DAY_OF_MONTH, 1)
            it.set(Calendar.MONTH, month - 1)
            it.set(Calendar.YEAR, year)
        }
        val dateFilter = SimpleDateFormat("%-MM-yyyy", Locale.US).format(cal.time)
        return dao.getDcGamesByDate(dateFilter)
            .map { games -> toMonthlyStatsMap(games) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * If the count query yields no value, toSingle(0) turns that into 0, so the answer is false
     * rather than an empty result.
     */
    fun hasUnfinishedGameB(date: String): Single<Boolean> =
        dao.countUnfinishedByDate(date)
            .toSingle(0)
            .map { it > 0 }
            .subscribeOn(Schedulers.io())

    /**
     * distinctUntilChanged drops repeated equal counts, so observers only see changes.
     */
    fun observeCompletedGameCount(): Observable<Int> =
        dao.countCompletedObservable()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())

    fun observeBestScore(complexity: Complexity?): Single<Int> {
        // A null complexity short-circuits to 0 without touching the database.
        complexity ?: return Single.just(0)
        return dao.getBestScore(
            complexity.name
        )
            .toSingle(0)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The result is a count, not a time. It takes the lastPlayed of the latest interrupted regular
     * game, or 0L when there is none, and counts the games of that complexity completed after it.
     * For example, with no interrupted game it counts every completed game of that complexity
     * since the epoch.
     */
    fun getLastInterruptedStandardGameTime(complexity: Complexity): Single<Int> {
        return this.dao.getLatestInterruptedRegular(complexity.name)
            .map { g -> g.lastPlayed }
            .toSingle(0L)
            .flatMap { timeStamp ->
                this.dao.countCompletedSince(complexity.name, timeStamp).toSingle(0)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unit.apply runs the DAO call and returns Unit.
     */
    fun updateGameCount(data: SudokuGame) = Unit.apply {
        dao.updateGameCount(data)
    }

    /**
     * Blocks the calling thread. A new game gets its insert id written back; an existing one goes
     * through updateGameCount rather than updateGame.
     */
    fun saveGameSync(data: SudokuGame) {
        if (data.id == 0)
            data.id = dao.insertGame(data).toInt()
        else dao.updateGameCount(data)
    }

    fun reformatAllGameDates(): Completable =
        Completable.create { emitter ->
            emitFormattedGames(emitter)
        }.subscribeOn(Schedulers.io())

    /**
     * Parses each valid challenge date with the Arabic-locale formatter and writes it back with
     * the US one. All row updates run inside one transaction.
     */
    private fun emitFormattedGames(emitter: CompletableEmitter) {
        // rewrite stored game dates from the Arabic locale format to the US one
        val dateFormatter = SimpleDateFormat("dd-MM-yyyy", Locale("ar"))
        val monthFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)

        RepositoryProvider.getInstance().runInTransaction {
            dao.getDcGames()
                .flatMapObservable { Observable.fromIterable(it) }
                .filter {
                    // The !! throws if dcDate is null. Only dates accepted by DateValidator reach
                    // the rewrite step.
                    DateValidator.isValid(it.dcDate!!)
                }
                .map {
                    val oldDt = it.dcDate!!
                    // parse old date
                    val parsedDt = dateFormatter.parse(oldDt)!!
                    // store in new format
                    it.dcDate = monthFormatter.format(parsedDt)
                    it
                }
                .flatMapCompletable {
                    // blockingAwait below makes each update finish on this thread while the
                    // transaction is still open.
                    dao.updateGame(it)
                }
                .doOnError {
                    Logger2.logException(it)
                }
                .blockingAwait()

            // Completion fires only after the inner chain has finished. A failed parse or row
            // update is thrown out of the transaction and reaches this emitter as an error.
            emitter.onComplete()
        }
    }

    /**
     * Reuses the month query, then reduces the games to the names DcGroupUtils reports as
     * completed groups.
     */
    fun getFinishedDcGameDatesForMonth(month: Int, year: Int): Single<List<String>> =
        getFinishedDcGamesForMonth(month, year)
            .map { DcGroupUtils.getCompletedGroupNames(it) }
            .subscribeOn(Schedulers.io())

    /**
     * Like the other count methods, this maps a missing row to 0 through toSingle(0) and queries
     * on the IO scheduler.
     */
    fun countStartedDcGames(): Single<Int> =
        dao.countSeasonDc()
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countFinishedDcGames(): Single<Int> =
        dao.countDcCompleted()
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countPlayedStandardGames(complexity: Complexity): Single<Int> =
        dao.countFinishedForComplexity(complexity.name)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countStartedGames(complexity: Complexity): Single<Int> =
        dao.countRegularByComplexity(complexity.name)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countFinishedGames(): Single<Int> =
        dao.countCompleted()
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countFinishedGamesBetween(start: Long, end: Long): Single<Int> =
        dao.countCompletedInRangeAsync(start, end)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    /**
     * Unlike the Rx counters, this and the next few methods call the DAO directly and block the
     * caller's thread.
     */
    fun countAllGames() = dao.countRegularCompleted()

    fun countAllSavedGames() = dao.countFlawlessCompleted()

    fun countGamesInRange(start: Long, end: Long) =
        dao.countCompletedInRange(start, end)

    /**
     * A null complexity returns 0. Otherwise it returns dao.getBestScoreExcluding for that
     * complexity and game id, so the current game is left out of the value.
     */
    fun countComplexityGamesBefore(complexity: Complexity?, currentGameId: Int): Int {
        complexity ?: return 0
        return dao.getBestScoreExcluding(complexity.name, currentGameId)
    }

    fun countGamesOfComplexity(complexity: Complexity) =
        dao.countFinished(complexity.name)

    /**
     * When no challenge game has been interrupted, the start is 0L, so every completed challenge
     * game is counted.
     */
    fun countDcWinsSinceLastDcLoss(): Int {
        val start = dao.getLastDcInterruptedPlayed() ?: 0L
        return dao.countDcCompletedAfterInt(start)
    }

    fun countGamesSinceLastDcGame(): Int {
        val start = dao.getLastInterruptedPlayed() ?: 0L
        return dao.countRegularCompletedSince(start)
    }

    /**
     * Starts from the last interrupted game's time, or 0L. It then asks for the last flawed game
     * after that point and counts from that later time when one exists. For example, if the
     * interruption was at 100 and a flawed game at 250, counting starts at 250; if there is no
     * flawed game, it starts at 100.
     */
    fun countGamesSinceLastDcGameTimestamp(): Int =
        dao.getLastInterruptedPlayed().let { start ->
            val safeStart = start ?: 0L
            dao.countRegularCompletedSince(dao.getLastFlawedPlayed(safeStart) ?: safeStart)
        }

    private fun countFinishedDcGamesInList(games: List<SudokuGame>): Int =
        DcGroupUtils.countCompletedGroups(games)

    private fun countDcGamesInList(games: List<SudokuGame>): Int =
        DcGroupUtils.countFullMonths(games)

    private fun toMonthlyStatsMap(games: List<SudokuGame>): Map<String, Float> =
        DcGroupUtils.getUncompletedBoardTimes(games)

    /**
     * Zips played and won challenge counts into a percentage. For example, 8 wins out of 10 played
     * gives 80f, and 0 played gives -1f.
     */
    fun observeDcWinRate(): Single<Float> =
        dao.countDcFinished()
            .toSingle(0)
            .zipWith(dao.countDcCompleted().toSingle(0), { i, j ->
                winRatePercent(i, j)
            })
            .subscribeOn(Schedulers.io())

    fun countFinishedGamesSince(complexity: Complexity, timestamp: Long): Single<Int> =
        dao.countCompletedByComplexitySince(complexity.name, timestamp)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countTotalFilledNotes(): Single<Int> =
        dao.sumNotesFilled()
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countTotalHintsUsed(timestamp: Long): Single<Int> =
        dao.sumHintsSince(timestamp)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countDcGamesWithoutMistakes(): Single<Int> =
        dao.countDcFlawless()
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countFinishedStandardGames(complexity: Complexity): Single<Int> =
        dao.countCompletedForComplexity(complexity.name)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun countGamesWithoutMistakes(complexity: Complexity): Single<Int> =
        dao.countFlawlessByComplexity(complexity.name)
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun deleteGameStats(complexity: Complexity): Completable =
        dao.deleteFinishedByComplexity(complexity.name)
            .subscribeOn(Schedulers.io())

    fun hasDcGamesOn(date: String): Boolean =
        DcGroupUtils.isCompleteGroupTypes(dao.getTargetsByDate(date))

    fun observeHasUnfinishedStandardGame(): Single<Boolean> =
        dao.countUnfinishedRegular()
            .toSingle(0)
            .map { it > 0 }
            .subscribeOn(Schedulers.io())

    fun getLastInterruptedDcGameTime(): Single<Int> =
        dao.getLatestDcInterrupted()
            .map { g -> g.lastPlayed }
            .toSingle(0L)
            .flatMap {
                dao.countDcCompletedAfter(it).toSingle(0)
            }
            .subscribeOn(Schedulers.io())

    /**
     * Already completed or interrupted games are left alone, so repeated calls neither re-save nor
     * log the termination twice.
     */
    fun interruptAndSaveGame(game: SudokuGame): Completable {
        if (game.isCompleted || game.isInterrupted)
            return Completable.complete()

        // The state, timer and lastPlayed change when the method is called, not when the
        // Completable is subscribed, so the object is modified even if the result is never run.
        game.state = GameState.INTERRUPTED
        game.stopTimer()
        game.lastPlayed = System.currentTimeMillis()
        // The trend record is created only after the save completes, and the analytics event fires
        // only after both succeed.
        return saveGame(game)
            .andThen(TrendRepository.getInstance().initRecord(game))
            .doOnComplete {
                GameAnalytics.logTerminated(game)
            }
    }

    fun interruptGameSync(game: SudokuGame) {
        // Despite the name, this returns immediately. subscribe() starts the save, which runs on
        // the IO scheduler, and nothing waits for it.
        interruptAndSaveGame(game).subscribe()
    }

    fun countWinsSinceLastLoss(complexity: Complexity): Int {
        // When the complexity has no interrupted game, counting starts at 0L and covers all
        // completed games of that complexity.
        val start = dao.getLastInterruptedByComplexity(complexity.name) ?: 0L
        return dao.countRegularCompletedAfterInt(complexity.name, start)
    }

    fun findGameForSetup(gameSetup: GameMode): SudokuGame? =
        dao.getLatestGame(gameSetup.gameType, gameSetup.complexity.name)

    /**
     * Returns the value produced by dao.interruptStaleSeasonGames, or 0 when it yields none.
     */
    fun countLostSeasonGames(): Single<Int> =
        dao.interruptStaleSeasonGames()
            .toSingle(0)
            .subscribeOn(Schedulers.io())

    fun updateGameZoom(id: Int, zoom: Int): Completable =
        dao.updateZoom(id, zoom).subscribeOn(Schedulers.io())

    fun deleteSeasonGame(seasonId: Int): Completable =
        dao.deleteRegularForSeason(seasonId)
            .subscribeOn(Schedulers.io())

    fun countComplexityGamesSince(time: Long, complexity: Complexity) =
        dao.countFinishedSince(time, complexity.name)

    /**
     * Inserts count completed games of the given complexity. A count of 0 or less is logged and
     * completes without inserting anything.
     */
    fun addCompletedClassicGames(
        gameFactory: GameProvider,
        complexity: Complexity,
        count: Int
    ): Completable =
        Completable.create { emitter ->
            if (count <= 0) {
                Logger2.instance.error("fill completed classic games has wrong params")
                emitter.onComplete()
                return@create
            }
            Logger2.instance.info("fill completed classic games wrap call ${Thread.currentThread().name}")
            // Each pass takes gameFactory.game, starts a newly generated level for its mode, marks
            // it completed with the current time and inserts it. The !! throws if the factory has
            // no game, and Completable.create forwards that as an error.
            for (i in 1..count) {
                gameFactory.game!!.apply {
                    this.complexity = complexity
                    startLevel(
                        LevelProvider.createNextLevel(gameMode()),
                        true
                    )
                    state = GameState.COMPLETED
                    lastPlayed = System.currentTimeMillis()
                    dao.insertGame(this)
                }
            }
            Logger2.instance.info("fill completed classic games finish ${Thread.currentThread().name}")
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())

    /**
     * Loads the season's active games and marks them completed inside one transaction. An empty
     * list writes nothing.
     */
    fun completeUnfinishedSeasonGames(seasonId: Int): Completable =
        dao.getActiveGamesForSeason(seasonId)
            .doOnSuccess { games ->
                RepositoryProvider.getInstance()
                    .runInTransaction {
                        markGamesCompleted(games)
                    }
            }
            .subscribeOn(Schedulers.io())
            .ignoreElement()

    private fun markGamesCompleted(games: List<SudokuGame>) {
        for (game in games) {
            // Games already completed are skipped, so their lastPlayed keeps its original value.
            if (game.state != GameState.COMPLETED) {
                game.state = GameState.COMPLETED
                game.lastPlayed = System.currentTimeMillis()
                // Blocking keeps each update on the transaction's thread.
                dao.updateGame(game).blockingAwait()
            }
        }
    }

    fun countFinishedDcGamesForMonth(month: Int, year: Int): Single<Int> =
        getFinishedDcGamesForMonth(month, year)
            .map { games ->
                countFinishedDcGamesInList(games)
            }
            .subscribeOn(Schedulers.io())

    /**
     * With the default since of 0L, all challenge games completed after the epoch are passed to
     * DcGroupUtils.countFullMonths.
     */
    fun countFinishedGamesSince(since: Long = 0L): Single<Int> =
        dao.getDcCompletedAfter(since)
            .map { games ->
                countDcGamesInList(games)
            }
            .subscribeOn(Schedulers.io())

    /**
     * The window starts at CalendarUtils.monthStart of the current date. For example, 4 games
     * finished and 3 completed this month give 75f.
     */
    fun observeMonthlyWinRate(complexity: Complexity): Single<Float> {
        val start = CalendarUtils.monthStart(Calendar.getInstance())
        return dao.countFinishedSinceByComplexity(complexity.name, start)
            .toSingle(0)
            .zipWith(
                dao.countCompletedByComplexitySince(complexity.name, start)
                    .toSingle(0),
                { total, wins -> periodWinRatePercent(total, wins) }
            )
            .subscribeOn(Schedulers.io())
    }

    /**
     * -1f separates "no games played" from a real 0% rate.
     */
    private fun periodWinRatePercent(playedGamesCount: Int, winGamesCount: Int): Float =
        if (playedGamesCount > 0)
            winGamesCount.toFloat() / playedGamesCount * 100
        else
            -1f

    /**
     * Despite the name, the result comes from DcGroupUtils.getMaxCompletedMonthCount over
     * challenge games completed after since.
     */
    fun countFinishedDcGamesSinceWithoutHints(since: Long): Single<Int> =
        dao.getDcCompletedAfter(since)
            .map { games ->
                countDcGamesWithoutHintsInList(games)
            }
            .subscribeOn(Schedulers.io())

    private fun countDcGamesWithoutHintsInList(games: List<SudokuGame>): Int =
        DcGroupUtils.getMaxCompletedMonthCount(games)

    /**
     * Long.MAX_VALUE stands for "no best time", so any real time compares smaller.
     */
    fun observeComplexityBestTimeSince(complexity: Complexity, since: Long): Single<Long> =
        dao.getBestTimeSince(complexity.name, since)
            .toSingle(Long.MAX_VALUE)
            .subscribeOn(Schedulers.io())

    fun observeBestTimeSince(timestamp: Long): Single<Long> =
        dao.getBestTimeSinceAll(timestamp)
            .toSingle(Long.MAX_VALUE)
            .subscribeOn(Schedulers.io())

    fun observeComplexityWinRate(complexity: Complexity): Single<Float> =
        Single.zip(
            dao.countFinishedByComplexity(complexity.name)
                .toSingle(0),
            dao.countCompletedForComplexity(complexity.name)
                .toSingle(0),
            { playedGamesCount, winGamesCount ->
                complexityWinRatePercent(playedGamesCount, winGamesCount)
            }
        )
            .subscribeOn(Schedulers.io())

    private fun winRatePercent(playedGamesCount: Int, winGamesCount: Int): Float =
        if (playedGamesCount > 0)
            winGamesCount.toFloat() / playedGamesCount * 100
        else
            -1f

    private fun complexityWinRatePercent(playedGamesCount: Int, winGamesCount: Int): Float =
        if (playedGamesCount > 0)
            winGamesCount.toFloat() / playedGamesCount * 100
        else
            -1f

    /**
     * Blocking. Below 50 played challenge games it returns -1f. For example, 50 played and 40 won
     * gives 80f.
     */
    fun winRateOverall(): Float {
        val playedGamesCount = dao.countDcFinishedNow()
        val winGamesCount = dao.countDcCompletedNow()
        return if (playedGamesCount >= 50) {
            winGamesCount
                .toFloat() / playedGamesCount * 100
        } else
            -1f
    }

    /**
     * A null complexity or a DAO result of 0 both map to Long.MAX_VALUE, the "no best time" value.
     */
    fun getBestTimeExcluding(complexity: Complexity?, currentGameId: Int): Long {
        complexity ?: return Long.MAX_VALUE
        val millis = dao.getMinTimeExcluding(complexity.name, currentGameId)
        return if (millis != 0L) millis else Long.MAX_VALUE
    }

    /**
     * Uses the same 50-game minimum as winRateOverall. For example, 60 started and 45 completed
     * gives 75f, while 49 started gives -1f.
     */
    fun getStandardWinRatePercent(complexity: Complexity): Float {
        val startedGamesCount = dao.countSeasonCompletedByComplexity(complexity.name)
        val completedGamesCount = dao.countCompletedForComplexityNow(complexity.name)
        return if (startedGamesCount >= 50)
            completedGamesCount
                .toFloat() / startedGamesCount * 100
        else
            -1f
    }

    /**
     * Averages the other completed games by removing the current one from both the count and the
     * total. For example, 5 completed games with a total of 1000 and a current score of 200 give
     * (1000 - 200) / 4 = 200. Integer division truncates, and a single completed game yields 0.
     */
    fun averageRemainingScore(complexity: Complexity, score: Int): Int {
        val count = dao.countCompletedForComplexityNow(complexity.name) - 1
        val totalScore = dao.getScoreSumRegular(complexity.name)
        return if (count <= 0 || totalScore <= 0)
            0
        else
            (totalScore - score) / count
    }

    /**
     * The same leave-one-out average as averageRemainingScore, but over total time as a Long.
     */
    fun averageRemainingTime(complexity: Complexity, time: Long): Long {
        val count = dao.countCompletedForComplexityNow(complexity.name) - 1
        val totalTime = dao.sumTimeByComplexity(complexity.name)
        return if (count <= 0 || totalTime <= 0)
            0L
        else
            (totalTime - time) / count
    }

    fun getLastStandardGame(): Maybe<SudokuGame> =
        dao.getLatestRegularGame()
            .subscribeOn(Schedulers.io())

    fun getLastDcGame(
        date: String?,
        target: TargetType
    ): Maybe<SudokuGame> =
        dao.getLatestByDateAndTarget(date, target.name)
            .subscribeOn(Schedulers.io())

    fun getGame(id: Int): Maybe<SudokuGame> =
        dao.get(id)
            .subscribeOn(Schedulers.io())

    fun getLastDcUnfinishedGame(target: TargetType): Maybe<SudokuGame> =
        dao.getLatestDcUnfinishedByTarget(target.name)
            .subscribeOn(Schedulers.io())

    fun getUnfinishedSeasonGames(seasonId: Int): Single<List<SudokuGame>> =
        dao.getActiveGamesForSeason(seasonId)
            .subscribeOn(Schedulers.io())

    fun getUnfinishedSeasonGame(
        seasonId: Int,
        levelId: Int,
        complexity: Complexity
    ): Maybe<SudokuGame> =
        dao.getLatestUnfinishedForLevel(
            seasonId,
            levelId,
            complexity.name
        )
            .subscribeOn(Schedulers.io())

    fun getUnfinishedGame(
        date: String,
        target: TargetType
    ): Maybe<SudokuGame> =
        dao.getUnfinishedByDateAndTarget(date, target.name)
            .subscribeOn(Schedulers.io())

    fun getUnfinishedGame(): Maybe<SudokuGame> =
        dao.getLatestUnfinished()
            .subscribeOn(Schedulers.io())

    /**
     * Returns a fraction, not a percent. For example, 3 completed out of 4 started gives 0.75f,
     * and no started games gives 0f rather than -1f.
     */
    fun getRatioSince(time: Long, complexity: Complexity): Float {
        val startedCount = countComplexityGamesSince(time, complexity)
        val completedCount = dao.countRegularCompletedAfterInt(complexity.name, time)
        return if (startedCount == 0) 0f else completedCount.toFloat() / startedCount
    }

    /**
     * Zips the completed count with the score sum. The integer average is 0 when either value is
     * 0.
     */
    fun observeAverageValuePerGame(complexity: Complexity): Single<Int> =
        Single.zip(
            dao.countCompletedForComplexity(complexity.name)
                .toSingle(0),
            dao.getScoreSumRegularAsync(complexity.name)
                .toSingle(0),
            { playedGamesCount, totalScore ->
                averageValuePerGame(
                    playedGamesCount,
                    totalScore
                )
            }
        )
            .subscribeOn(Schedulers.io())

    fun getFinishedDcGamesOn(date: String): Single<List<SudokuGame>> =
        dao.getDcCompletedByDate(date)
            .subscribeOn(Schedulers.io())

    /**
     * This method and observeHasFinishedDcGamesOnDay run the same query. This one tests it with
     * isCompleteGroup, the other with isSingleBoardGroup.
     */
    fun observeHasFinishedDcGamesOn(date: String): Single<Boolean> =
        dao.getDcCompletedByDate(date)
            .map { games ->
                hasFinishedGamesInList(games)
            }
            .subscribeOn(Schedulers.io())

    private fun hasFinishedGamesInList(games: List<SudokuGame>): Boolean =
        DcGroupUtils.isCompleteGroup(games)

    fun observeHasFinishedDcGamesOnDay(date: String): Single<Boolean> =
        dao.getDcCompletedByDate(date)
            .map { games ->
                hasStartedGamesInList(games)
            }
            .subscribeOn(Schedulers.io())

    private fun hasStartedGamesInList(games: List<SudokuGame>): Boolean =
        DcGroupUtils.isSingleBoardGroup(games)

    private fun averageValuePerGame(
        playedGamesCount: Int,
        totalScore: Int
    ): Int =
        if (playedGamesCount > 0 && totalScore > 0)
            totalScore / playedGamesCount
        else
            0

    /**
     * The seven-day cutoff is computed when this method is called, not when the Single is
     * subscribed.
     */
    fun getRecentComplexityStats(): Single<List<StatsComplexity>> =
        dao.getComplexityCounts(
            (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))
        )
            .subscribeOn(Schedulers.io())

    /**
     * Average time per completed game for a complexity. For example, 4 games totalling 2000 give
     * 500, and a zero count or total gives 0.
     */
    fun observeAverageTime(complexity: Complexity): Single<Long> =
        Single.zip(
            dao.countCompletedForComplexity(complexity.name)
                .toSingle(0),
            dao.sumTimeByComplexityAsync(complexity.name)
                .toSingle(0L),
            { playedGamesCount, totalTime -> averageTimeByComplexity(playedGamesCount, totalTime) }
        )
            .subscribeOn(Schedulers.io())

    /**
     * Same average as observeAverageTime, but over all completed challenge games.
     */
    fun observeAverageTimeOverall(): Single<Long> =
        Single.zip(
            dao.countDcCompleted()
                .toSingle(0),
            dao.sumDcCompletedTime()
                .toSingle(0L),
            { playedGamesCount, totalTime -> averageTimeAll(playedGamesCount, totalTime) }
        )
            .subscribeOn(Schedulers.io())

    private fun averageTimeByComplexity(
        playedGamesCount: Int,
        totalTime: Long
    ): Long =
        if (playedGamesCount > 0 && totalTime > 0)
            totalTime / playedGamesCount
        else
            0

    private fun averageTimeAll(
        playedGamesCount: Int,
        totalTime: Long
    ): Long =
        if (playedGamesCount > 0 && totalTime > 0)
            totalTime / playedGamesCount
        else
            0

    fun getBestDcTime(): Single<Long> =
        dao.getBestDcTime()
            .toSingle(Long.MAX_VALUE)
            .subscribeOn(Schedulers.io())

    /**
     * A null complexity returns Long.MAX_VALUE. Challenge mode takes priority, so if both flags
     * are true the challenge query is used. Otherwise season mode uses getBestTime and anything
     * else uses getBestTimeRegular.
     */
    fun observeBestTimeForMode(
        complexity: Complexity?,
        isDcMode: Boolean,
        isSeasonMode: Boolean
    ): Single<Long> {
        complexity ?: return Single.just(Long.MAX_VALUE)
        return if (isDcMode) {
            dao.getBestDcTimeByComplexity(complexity.name)
                .toSingle(Long.MAX_VALUE)
                .subscribeOn(Schedulers.io())
        } else {
            when {
                isSeasonMode -> {
                    dao.getBestTime(
                        complexity.name
                    ).toSingle(Long.MAX_VALUE)
                }
                else -> {
                    dao.getBestTimeRegular(
                        complexity.name
                    )
                        .toSingle(Long.MAX_VALUE)
                }
            }
                .subscribeOn(Schedulers.io())
        }
    }
}
