/*
 * Connects achievement ids to the conditions that decide progress for them, and lets callers
 * re-check all of them or fetch one by id. The constructor builds a fixed map once. Each condition
 * is built over a repository from RepositoryProvider, or over the BoardData board preferences.
 * updateAll reads the last unlock time from AchievementStore and hands that same value to every
 * condition's check. It then combines the results into a single Completable. get never returns
 * null: an unknown id gets a shared fallback condition.
 */
package achievements

import app.achievement.ActiveDaysCondition
import app.achievement.AllComplexitiesCompletedCondition
import app.achievement.BestTimeCondition
import app.achievement.BlocksCondition
import app.achievement.Condition
import app.achievement.DcCupsCondition
import app.achievement.DcStreakCondition
import app.achievement.EasyBestTimeCondition
import app.achievement.EasyCompletedGamesCondition
import app.achievement.ExpertBestTimeCondition
import app.achievement.ExpertCompletedGamesCondition
import app.achievement.FastCompletedGamesCondition
import app.achievement.GiantCompletedGamesCondition
import app.achievement.HardBestTimeCondition
import app.achievement.HardCompletedGamesCondition
import app.achievement.HintCondition
import app.achievement.ImmediateCondition
import app.achievement.MaxYearCupsCondition
import app.achievement.MediumBestTimeCondition
import app.achievement.MediumCompletedGamesCondition
import app.achievement.MedalsCondition
import app.achievement.NotesCondition
import app.achievement.RecentlyFinishedGamesCondition
import app.achievement.SecondChancesCondition
import achievements2.AchievementStore
import navigation3.BoardData
import io.reactivex.Completable
import com.lorrafen.sudoku.game.db.RepositoryProvider

class ConditionManager(
    repositoryProvider: RepositoryProvider,
    val preferences: AchievementStore,
    val gamePreferences: BoardData
) : AchievementDataSource {

    /**
     * One instance is reused for every id that is missing from the map, so callers of get never
     * have to handle null.
     */
    private val emptyCondition = ImmediateCondition()

    /**
     * The map is built eagerly at construction. repositoryProvider is a plain constructor
     * parameter, not a property, so it is only reachable inside this block.
     */
    private val conditions = run {
        val gameStats = repositoryProvider.gameRepository
        val seasonMedals = repositoryProvider.medalRepository
        val achievementStorage = repositoryProvider.achievementStorage

        // The keys are the achievement ids that get looks up. "fill_blocks" and "second_chance"
        // read from gamePreferences, and "event_trophy" and "dc_streak" read from their own
        // repositories, while every other entry shares the game repository.
        mapOf<String, Condition>(
            //wins
            "win_overall" to RecentlyFinishedGamesCondition(gameStats),
            "alldiff_wins" to AllComplexitiesCompletedCondition(gameStats),
            "win_fast" to FastCompletedGamesCondition(gameStats),
            "win_easy" to EasyCompletedGamesCondition(gameStats),
            "win_medium" to MediumCompletedGamesCondition(gameStats),
            "win_hard" to HardCompletedGamesCondition(gameStats),
            "win_expert" to ExpertCompletedGamesCondition(gameStats),
            "win_giant" to GiantCompletedGamesCondition(gameStats),

            //time
            "any_1min" to BestTimeCondition(gameStats),
            "easy_2min" to EasyBestTimeCondition(gameStats),
            "medium_3min" to MediumBestTimeCondition(gameStats),
            "hard_4min" to HardBestTimeCondition(gameStats),
            "expert_5min" to ExpertBestTimeCondition(gameStats),

            //consistency
            "xday_1win" to ActiveDaysCondition(gameStats),
            "dc_cup" to DcCupsCondition(gameStats),
            "dc_year" to MaxYearCupsCondition(gameStats),
            "event_trophy" to MedalsCondition(seasonMedals),
            "dc_streak" to DcStreakCondition(achievementStorage),

            //various
            "hint" to HintCondition(gameStats),
            "fill_blocks" to BlocksCondition(gamePreferences),
            "fill_notes" to NotesCondition(gameStats),
            "second_chance" to SecondChancesCondition(gamePreferences)
        )
    }


    /**
     * The unlock time is read once, so every condition checks against the same moment. map calls
     * check on each condition as soon as updateAll runs. Completable.merge subscribes to all of
     * them together and completes only after each completes, or fails on the first error.
     */
    override fun updateAll(): Completable {
        val date = preferences.getLastUnlockTime()

        return Completable.merge(conditions.values.map {
            it.check(date)
        })
    }

    /**
     * For example, get("hint") returns the HintCondition, while get("missing") returns
     * emptyCondition.
     */
    override fun get(id: String): Condition = conditions[id] ?: emptyCondition

}
