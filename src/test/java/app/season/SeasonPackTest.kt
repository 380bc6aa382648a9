/*
 * Checks that the season pack shipped for event 1 of the map type loads in all its parts: the
 * brief, the event season with its badges and image, the timer badge, the board theme and the
 * level map. The map is also drawn onto a real bitmap. The event is a fixed object whose window
 * runs from 0 to Long.MAX_VALUE, so it spans every timestamp.
 */
package app.season

import android.graphics.Bitmap
import android.graphics.Canvas
import app.config2.SeasonalEvent
import app.difficulty.Medal
import app.seasons.SeasonAssets
import app.seasons.SeasonType
import calendar.Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeasonPackTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val event = object : SeasonalEvent {
        override val id = 1
        override val analyticsId: String? = null
        override val type = SeasonType.MAP
        override val start = 0L
        override val end = Long.MAX_VALUE
        override val comingSoon = 0L
        override val mutedAfter = 0L
        override val onBoardingType = 0
    }

    @Test
    fun shippedPackLoadsEveryPartAndDrawsItsMap() {
        assertTrue(SeasonAssets.isSeasonAvailable(context, event.id, event.type))
        assertEquals("season_map_1", SeasonBrief.loadFromEvent(context, event)!!.name)

        val season = EventSeason.create(context, event)!!
        assertEquals("Gold medal", season.getGoldBadge()!!.title)
        assertEquals("Medal for level 5", season.getSilverBadge(5)!!.description)
        assertNotNull(season.getEventImageDrawable())

        assertNotNull(TimerBadge.create(context, event, Theme.WHITE)!!.getImageLeft()!!.drawable)
        assertNotNull(BoardTheme.create(context, event, Theme.DARK)!!.backgroundDrawable)

        val map = SeasonLevelMap.createMap(context, event, Theme.WHITE)!!
        // Moving to level 3 at half progress gives the map an active position, which must lie
        // inside its total height.
        map.updateActiveLevel(3, 0.5f, false)
        assertTrue(map.totalHeight > map.activeLevelY)
        // The canvas is as tall as the whole map, so drawMap has room for every level.
        val canvas = Canvas(Bitmap.createBitmap(400, map.totalHeight, Bitmap.Config.ARGB_8888))
        map.drawMap(canvas)

        // The last level of the pack carries the gold medal.
        val levels = SeasonAssets.loadConfig<LevelConfigDto>(context, event.id, event.type)!!
        assertEquals(Medal.GOLD, levels.getMedals()!!.last())
        // There is one medal per level in the easy group, and the last one is gold.
        assertEquals(levels.getMedals()!!.size, levels.getEasyGroup()!!.size)
    }
}
