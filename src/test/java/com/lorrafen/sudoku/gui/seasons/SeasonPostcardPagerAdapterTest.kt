/*
 * Checks that the postcard pager reports a fully solved postcard through its page-solved listener
 * and moves its active page on. It also checks that the move is stored, so a second adapter built
 * over the same SeasonStorage reports nothing. The helper open builds the adapter the same way
 * each time, so the two opens differ only in what season 7's storage holds between them.
 */
package com.lorrafen.sudoku.gui.seasons

import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import app.difficulty.Complexity
import app.season.BoardTheme
import app.season.ColorPair
import app.season.GridCellDto
import app.season.LevelSpec
import app.season.TargetType
import com.google.gson.Gson
import lorrivo.SeasonStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SeasonPostcardPagerAdapterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The 7 here is the same number the test uses as the SeasonStorage season id.
     */
    private val theme = BoardTheme(7, null, Color.WHITE, ColorPair(Color.RED, Color.BLACK), emptyArray())
    /**
     * Both postcards use this 2-by-1 spec, matching the two cells in each row of the stored grid.
     */
    private val spec = Gson().fromJson("""{"medal":"GOLD","width":2,"height":1}""", LevelSpec::class.java)

    /**
     * The id also fills the fourth constructor argument; the test uses progress 100f for a solved
     * cell.
     */
    private fun cell(id: Int, progress: Float) = GridCellDto(id, Complexity.EASY, TargetType.BOARD, id, progress)

    /** Opens the postcard pager's pages as the season screen does and returns the solved pages reported. */
    private fun open(): Pair<SeasonPostcardPagerAdapter, List<Int>> {
        val adapter = SeasonPostcardPagerAdapter(context, theme, arrayOf(spec, spec))
        val solved = mutableListOf<Int>()
        adapter.setPageSolvedListener { solved += it }
        val container = FrameLayout(context)
        // Every page is instantiated, not only the visible one.
        for (pos in 0 until adapter.count) adapter.instantiateItem(container, pos)
        // Work posted to the main thread while the pages were built runs before solved is read.
        shadowOf(Looper.getMainLooper()).idle()
        return adapter to solved
    }

    @Test
    fun aCompletedPostcardIsReportedOnceAndTheNextOneOpens() {
        // Postcard 0 has both cells at 100 and postcard 1 has cells at 40 and 0, so only page 0 is
        // complete.
        SeasonStorage(context, 7).postcardLevelGrid =
            arrayOf(arrayOf(cell(1, 100f), cell(2, 100f)), arrayOf(cell(3, 40f), cell(4, 0f)))

        val (first, solvedFirst) = open()
        // The solved page is reported exactly once.
        assertEquals(listOf(0), solvedFirst)
        assertEquals(1, first.activePos)
        assertEquals(1, SeasonStorage(context, 7).postcardActivePage)
        // Cell 3 is the first cell of postcard 1, which becomes the selected cell.
        assertEquals(3, first.selectedGridCell!!.id)

        // A fresh adapter over the same storage starts at the stored active page 1, so page 0 is
        // not reported again.
        val (again, solvedAgain) = open()
        assertEquals(emptyList<Int>(), solvedAgain)
        assertEquals(1, again.activePos)
    }
}
