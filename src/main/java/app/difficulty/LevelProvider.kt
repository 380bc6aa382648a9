/*
 * Chooses the puzzle to play for a game mode and complexity, from level tables read out of JSON
 * assets with Gson. init must run first: it stores the application context, the restart cache and
 * the recent-id store, and without a context every asset load returns an empty table.
 * resolveGameLevel sends each game to findLevel, findLevelOrDefault, createNextLevel or
 * nextDcLevel, and several of these first try the restart cache and then clear it. Random levels
 * avoid the 20 most recent ids for each complexity. Daily challenge levels are served in order by
 * a counter that is stored with blocking repository calls.
 */
package app.difficulty

import android.content.Context
import android.util.SparseArray
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.game.store.converters.GameLevelCagesDeserializer
import com.lorrafen.sudoku.game.store.converters.GameLevelDeserializer
import com.google.gson.GsonBuilder
import app.season.GameMode
import app.season.SudokuGame
import app.oneline.RestartLevelCache
import app.analytics3.Logger2
import app.prefs2.AppPreferences
import navigation3.BoardData
import java.io.IOException
import java.io.InputStreamReader
import java.util.EnumMap
import kotlin.math.min
import kotlin.random.Random

/**
 * Helper for selecting next game level for selected game setup.
 */
object LevelProvider {

    /**
     * Per-complexity counters for daily challenge levels; nextDcLevel reads and writes them with
     * blocking calls.
     */
    private val dcCounters = RepositoryProvider.getInstance().complexityLevelRepository

    private val levelStore = RepositoryProvider.getInstance().gameRepository

    /**
     * Level rows for each complexity, filled once by lazyInit; createNextLevel reads index 2 of
     * each row as the Int level id.
     */
    private val levelsByComplexity = EnumMap<Complexity, Array<Array<Any>>>(Complexity::class.java)
    private val killerLevels = EnumMap<Complexity, Array<Array<Any>>>(Complexity::class.java)
    /**
     * Cage rows for each killer complexity; a cage row belongs to a level when its index 1 equals
     * that level's id.
     */
    private val killerCages = EnumMap<Complexity, Array<Array<Any>>>(Complexity::class.java)
    /**
     * Daily challenge levels keyed by level id. Classic and killer setups are kept in separate
     * maps keyed by complexity.
     */
    private val dcLevels = EnumMap<Complexity, SparseArray<GameLevel>>(Complexity::class.java)
    private val dcKillerLevels = EnumMap<Complexity, SparseArray<GameLevel>>(Complexity::class.java)
    /**
     * Cages for daily killer levels; loadDcLevels fills these while it builds dcKillerLevels.
     */
    private val dcCages = EnumMap<Complexity, Array<Array<Any>>>(Complexity::class.java)

    /**
     * Classic and killer daily levels get separate maps, so the same id can exist in both modes
     * without clashing.
     */
    private fun dcLevelsFor(setup: GameMode): EnumMap<Complexity, SparseArray<GameLevel>> =
        if (setup is GameMode.KillerGameMode) dcKillerLevels else dcLevels

    /**
     * Gson instance for converting levels from json to arrays of level rows
     */
    private val levelsGson = GsonBuilder()
        .registerTypeAdapter(Array<Any>::class.java, GameLevelDeserializer())
        .create()

    /**
     * A second Gson is needed because the same Array<Any> type maps to a different deserializer in
     * cage files.
     */
    private val cagesGson = GsonBuilder()
        .registerTypeAdapter(Array<Any>::class.java, GameLevelCagesDeserializer())
        .create()

    /**
     * Null until init; while it is null, every id list reads as empty and nothing is saved, so no
     * level counts as recent.
     */
    private var recentGameIdStore: BoardData? = null
    private var levelCache: RestartLevelCache? = null

    private var appContext: Context? = null

    /**
     * Fallback level; its third element, 123456, is the id that findLevelOrDefault checks for.
     */
    private val defaultLevel: GameLevel = GameLevel(
        Complexity.EASY, arrayOf<Any>(
            "501984600040050831827610540090832107218705396703006000062070405185429060370560928",
            "531984672649257831827613549496832157218745396753196284962378415185429763374561928", 123456
        )
    )

    @JvmStatic
    fun isMistakesLimitEnabled(): Boolean {
        // Without init this returns true. Once initialised, each call builds a new GamePreferences
        // and reads the stored setting.
        return appContext?.let { GamePreferences(it).isMistakesLimitEnabled } ?: true
    }

    @JvmStatic
    fun findLevel(game: SudokuGame): GameLevel {
        // The cache is cleared whether it matched or not, so a second call for the same game goes
        // to the level tables.
        levelCache?.let { rls ->
            val cachedLevel = rls.getMatchingLevel(game)
            rls.clear()
            if (cachedLevel != null) return cachedLevel
        }

        loadDcLevels(game.gameMode())

        // loadDcLevels always stores a map entry for this complexity, so the !! holds after
        // loading, even when the table is empty.
        return if (game.levelId > 0) {
            dcLevelsFor(game.gameMode())[game.gameMode().complexity]!!.get(game.levelId)
        } else {
            nextDcLevel(game.gameMode())
        }
    }

    @JvmStatic
    fun findLevelOrDefault(game: SudokuGame): GameLevel {
        levelCache?.let { rls ->
            val cachedLevel = rls.getMatchingLevel(game)
            rls.clear()
            if (cachedLevel != null) return cachedLevel
        }

        lazyInit()

        // 123456 is the default level's id. Any other id is looked up, and if that lookup finds
        // nothing a new random level is created.
        return if (game.levelId == 123456)
            defaultLevel
        else
            findLevelById(game.levelId, game.gameMode())
                ?: createNextLevel(game.gameMode())
    }

    @JvmStatic
    fun resolveGameLevel(game: SudokuGame): GameLevel {
        // Branch order decides the route: a daily game with seasonId 3 goes to findLevelOrDefault,
        // not findLevel, because the season check comes first.
        return when {
            game.isFlagged -> defaultLevel
            game.seasonId > 0 -> findLevelOrDefault(game)
            !game.isDcGame -> createNextLevel(game.gameMode())
            game.levelId > 0 -> findLevel(game)
            else -> nextDcLevel(game.gameMode())
        }
    }

    @JvmStatic
    fun createNextLevel(gameSetup: GameMode): GameLevel {
        // The restart cache is cleared because a fresh level is being chosen.
        levelCache?.clear()

        lazyInit()

        // requireNotNull throws IllegalArgumentException when no table was loaded for this
        // complexity, for example when init never ran.
        val levels = requireNotNull(
            when (gameSetup) {
                is GameMode.ClassicGameMode -> levelsByComplexity[gameSetup.complexity]
                is GameMode.KillerGameMode -> killerLevels[gameSetup.complexity]
            }
        )
        val maxIndex = levels.size
        // With a single level the recent list is skipped, and a killer game takes the first cage
        // row without matching ids. An empty table reaches Random.nextInt(0), which throws
        // IllegalArgumentException.
        if (maxIndex == 1) {
            return when (gameSetup) {
                is GameMode.ClassicGameMode -> GameLevel(gameSetup.complexity, levels[0])
                is GameMode.KillerGameMode -> GameLevel(
                    gameSetup.complexity,
                    levels[0],
                    killerCages[gameSetup.complexity]!![0]
                )
            }
        }
        val recentGameIds = getRecentGameIds(gameSetup.complexity)
        // If every level id is already recent, the loop below accepts its first pick instead of
        // retrying forever. Example: 15 levels whose ids are all in the 20-id list.
        val allRecent = levels.all { row -> recentGameIds.contains(row[2] as Int) }
        // The last game for this setup is used only in the log line below.
        val lastSetupGame = levelStore.findGameForSetup(gameSetup)
        val lastLevelId = lastSetupGame?.levelId ?: 0
        var randomIndex: Int
        var nextLevelId: Int
        // pick a random level that was not played recently
        do {
            randomIndex = Random.nextInt(maxIndex)
            nextLevelId = levels[randomIndex][2] as Int
        } while (!allRecent && recentGameIds.contains(nextLevelId))
        // The new id goes to the front and the list is cut to 20. Example: 20 stored ids plus one
        // makes 21, and the oldest, at index 20, is dropped.
        val updatedIds = recentGameIds.toMutableList().apply {
            add(0, nextLevelId)
        }
        saveRecentGameIds(updatedIds.subList(0, min(updatedIds.size, 20)), gameSetup.complexity)
        Logger2.log(
            "getNextLevel: ${gameSetup.complexity}, ${gameSetup.gameType} " +
                "levels.size = ${levels.size}, lastLevelId = $lastLevelId " +
                "nextLevelId = ${levels[randomIndex][2]}"
        )
        return when (gameSetup) {
            is GameMode.ClassicGameMode -> GameLevel(gameSetup.complexity, levels[randomIndex])
            is GameMode.KillerGameMode -> GameLevel(
                gameSetup.complexity,
                levels[randomIndex],
                killerCages[gameSetup.complexity]?.firstOrNull { row ->
                    row[1].toString().toLong() == GameLevel.parseLevelId(levels[randomIndex]).toLong()
                } ?: arrayOf()
            )
        }
    }

    fun findLevelById(levelId: Int, gameSetup: GameMode): GameLevel? {
        // Ids of zero or below are never looked up.
        if (levelId <= 0) {
            return null
        }

        val levels = when (gameSetup) {
            is GameMode.ClassicGameMode -> levelsByComplexity[gameSetup.complexity]
            is GameMode.KillerGameMode -> killerLevels[gameSetup.complexity]
        } ?: return null

        val levelRow = levels.firstOrNull { levelRow ->
            GameLevel.parseLevelId(levelRow) == levelId
        } ?: return null

        if(gameSetup is GameMode.ClassicGameMode) {
            return GameLevel(gameSetup.complexity, levelRow)
        }

        // A cage row without index 1 is logged and counts as id 0, which never equals the positive
        // levelId.
        val killerCages = killerCages[gameSetup.complexity]?.firstOrNull { row ->
            row.getOrNull(1)?.toString()?.toInt() ?: run {
                Logger2.log(
                    "Killer level with $levelId not found " +
                            "for ${gameSetup.complexity} ( size = ${row.size} )"
                )
                0
            } == levelId
        } ?: arrayOf()

        return GameLevel(gameSetup.complexity, levelRow, killerCages)
    }

    fun getLevelIdAt(gameSetup: GameMode, index: Int): Int {
        val levels = when (gameSetup) {
            is GameMode.ClassicGameMode -> levelsByComplexity[gameSetup.complexity]
            is GameMode.KillerGameMode -> killerLevels[gameSetup.complexity]
        }

        // Returns 1 when the table is missing or the index is out of range.
        return levels?.getOrNull(index)?.let { level ->
            GameLevel.parseLevelId(level)
        } ?: 1
    }

    fun getLevelCount(gameSetup: GameMode): Int {
        return when (gameSetup) {
            is GameMode.ClassicGameMode -> levelsByComplexity[gameSetup.complexity]
            is GameMode.KillerGameMode -> killerLevels[gameSetup.complexity]
        }?.size ?: 0
    }

    fun nextDcLevel(setup: GameMode): GameLevel {
        levelCache?.clear()

        loadDcLevels(setup)

        // Advances the counter and wraps it to 1 once it passes the table size. Example: size 30
        // and currentId 30 gives 31, so the counter becomes 1. The counter is then used directly
        // as the SparseArray key.
        val counter = dcCounters.observeLevelCounter(setup.complexity).blockingGet().apply {
            this.currentId = (currentId + 1).takeIf { next -> next <= dcLevelsFor(setup)[setup.complexity]!!.size() }
                ?: 1
        }
        // The new counter is stored before the level is returned, so the next call moves on from
        // it.
        dcCounters.insert(counter).blockingAwait()
        return dcLevelsFor(setup)[setup.complexity]!!.get(counter.currentId)
    }

    /**
     * Each complexity keeps its list in its own AppPreferences field, and saveRecentGameIds must
     * use the same mapping.
     */
    private fun getRecentGameIds(complexity: Complexity): List<Int> {
        return when (complexity) {
            Complexity.FAST -> recentGameIdStore?.puzzle
            Complexity.EASY -> recentGameIdStore?.candidates
            Complexity.MEDIUM -> recentGameIdStore?.wrongCells
            Complexity.HARD -> recentGameIdStore?.filledCells
            Complexity.EXPERT -> recentGameIdStore?.historyList
            Complexity.GIANT -> recentGameIdStore?.notes
        } ?: emptyList()
    }

    /**
     * Initialise app context and load levels from assets if needed
     */
    fun init(context: Context) {
        // Only the application context is stored, so the object never holds an activity.
        context.applicationContext.apply {
            appContext = this
            levelCache = RestartLevelCache(this)
            recentGameIdStore = AppPreferences(this)
        }
        lazyInit()
    }

    private fun loadDcLevels(setup: GameMode) {
        val levels = dcLevelsFor(setup)[setup.complexity]
        // Daily levels load once per complexity and mode. An empty result, such as after a failed
        // read, is loaded again on the next call.
        if ((levels != null && levels.size() != 0)) {
            return
        }

        // Asset names follow the pattern levels/dc_<assetName>.json, with _cages.json added for
        // killer cages.
        val dcLevelPairs = loadLevels("levels/dc_${setup.complexity.assetName()}.json").toMutableList()
        val isKiller = setup is GameMode.KillerGameMode
        if (isKiller) {
            dcCages[setup.complexity] =
                loadCages("levels/dc_${setup.complexity.assetName()}_cages.json")
        }

        val sparseArray = SparseArray<GameLevel>()

        // Each level is keyed by GameLevel.id; findLevel and nextDcLevel look levels up with that
        // key.
        dcLevelPairs.forEach { levelRow ->
            if (setup is GameMode.ClassicGameMode) {
                GameLevel(setup.complexity, levelRow).apply {
                    sparseArray.put(id, this)
                }
            } else if (isKiller) {
                GameLevel(
                    setup.complexity,
                    levelRow,
                    dcCages[setup.complexity]?.toMutableList()?.firstOrNull { row: Array<Any> ->
                        row[1].toString().toLong() == GameLevel.parseLevelId(levelRow).toLong()
                    } ?: arrayOf()
                ).apply {
                    sparseArray.put(id, this)
                }
            }
        }

        // Replaces the map entry, so the check at the top skips loading next time.
        dcLevelsFor(setup)[setup.complexity] = sparseArray
    }

    /**
     * Load game levels from assets
     */
    private fun loadLevels(fileName: String): Array<Array<Any>> = appContext?.let { context ->
        try {
            // use closes the stream. An IOException is logged and gives an empty table; other
            // exceptions, such as Gson parse errors, reach the caller.
            context.assets.open(fileName).use { inputStream ->
                levelsGson.fromJson(
                    InputStreamReader(inputStream),
                    Array<Array<Any>>::class.java
                )
            }
        } catch (e: IOException) {
            Logger2.logError("Can not read $fileName game levels: $e")
            arrayOf<Array<Any>>()
        }
    } ?: arrayOf()

    private fun loadCages(fileName: String): Array<Array<Any>> = appContext?.let { context ->
        try {
            context.assets.open(fileName).use { inputStream ->
                cagesGson.fromJson(InputStreamReader(inputStream), Array<Array<Any>>::class.java)
            }
        } catch (e: IOException) {
            Logger2.logError("Can not read $fileName game level cages: $e")
            arrayOf<Array<Any>>()
        }
    } ?: arrayOf()

    /**
     * Each group loads only while its map is empty, so once filled, even with empty arrays from
     * failed reads, the assets are not read again.
     */
    private fun lazyInit() {
        if (appContext == null) {
            Logger2.log("lazyInitSt: appContext is null")
            return
        }

        if (levelsByComplexity.isEmpty()) {
            for (c in Complexity.classicComplexities()) {
                levelsByComplexity[c] = loadLevels("levels/${c.assetName()}.json")
                Logger2.log("lazyInitSt: levels/${c.assetName()}.json inited")
            }
        }


        if (killerLevels.isEmpty()) {
            for (c in Complexity.killerComplexities()) {
                killerLevels[c] = loadLevels("levels/${c.assetName()}_killer.json")
                Logger2.log("lazyInitSt: levels/${c.assetName()}_killer.json inited")
            }
        }

        if (killerCages.isEmpty()) {
            for (c in Complexity.killerComplexities()) {
                killerCages[c] = loadCages("levels/${c.assetName()}_cages.json")
            }
        }
    }

    /**
     * Writes the list to the same AppPreferences field that getRecentGameIds reads for this
     * complexity; does nothing before init.
     */
    private fun saveRecentGameIds(gameIds: MutableList<Int>, complexity: Complexity) {
        Logger2.logDebug("Save $complexity recent game Ids: $gameIds")
        recentGameIdStore?.let { editor ->
            when (complexity) {
                Complexity.EXPERT -> editor.historyList = gameIds
                Complexity.HARD -> editor.filledCells = gameIds
                Complexity.MEDIUM -> editor.wrongCells = gameIds
                Complexity.EASY -> editor.candidates = gameIds
                Complexity.FAST -> editor.puzzle = gameIds
                Complexity.GIANT -> editor.notes = gameIds
            }
        }
    }
}
