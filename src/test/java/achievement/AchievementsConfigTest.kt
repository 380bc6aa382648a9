/*
 * Checks that the bundled achievements asset, parsed and mapped as the app seeds it, covers
 * exactly the tracked conditions with unique ids and well-formed stage targets. Robolectric
 * supplies the application whose assets are read.
 */
package achievement

import com.google.gson.Gson
import java.io.InputStreamReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementsConfigTest {

    /** The condition ids ConditionManager tracks. */
    private val conditionIds = setOf(
        "win_overall", "alldiff_wins", "win_fast", "win_easy", "win_medium", "win_hard", "win_expert", "win_giant",
        "any_1min", "easy_2min", "medium_3min", "hard_4min", "expert_5min",
        "xday_1win", "dc_cup", "dc_year", "event_trophy", "dc_streak",
        "hint", "fill_blocks", "fill_notes", "second_chance"
    )

    @Test
    fun seedAssetGivesOneUniqueStagePerTargetForEveryCondition() {
        // Read and mapped the way AchievementRepository seeds the database.
        val context = RuntimeEnvironment.getApplication()
        val config = context.assets.open("achievements/achievements_config.json").use {
            Gson().fromJson(InputStreamReader(it), VendorListData::class.java)
        }
        val achievements = config.achievements.map { AchievementMapper().toAchievement(it) }

        // Set equality: every tracked condition has a stage, and the asset adds no other
        // condition.
        assertEquals(conditionIds, achievements.map { it.condition }.toSet())
        // Comparing sizes catches any id used twice.
        assertEquals(achievements.size, achievements.map { it.id }.toSet().size)
        achievements.groupBy { it.condition }.values.forEach { stages ->
            val targets = stages.map { it.target }
            assertTrue(targets.all { it > 0 })
            // Sorted equals distinct only for ascending targets without repeats: [1, 5, 10]
            // passes, while [5, 1, 10] and [1, 1] fail.
            assertEquals(targets.sorted(), targets.distinct())
        }
        val winOverall = achievements.filter { it.condition == "win_overall" }
        // The overall-wins stages must start untouched, at state 0 and progress 0, with progress
        // shown.
        assertTrue(winOverall.all { it.displayProgress && it.state == 0 && it.progress == 0 })
    }
}
