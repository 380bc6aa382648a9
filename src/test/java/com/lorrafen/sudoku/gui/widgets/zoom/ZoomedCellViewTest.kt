/*
 * Renders a ZoomedCellView's notes onto a canvas that only records drawText calls, then checks
 * which strings a 16x16 board's notes become and where they land in the cell. The helper sizes and
 * lays out the view exactly, then calls onDraw directly, so no window or display pass is involved.
 */
package com.lorrafen.sudoku.gui.widgets.zoom

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.season.GridSize
import app.season.NoteSet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZoomedCellViewTest {

    /** Records the texts drawn and where. */
    private class TextCanvas : Canvas() {
        val texts = mutableListOf<Triple<String, Float, Float>>()
        /**
         * Records the text and its position instead of drawing it; every other Canvas call keeps
         * its normal behaviour.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += Triple(text, x, y)
        }
    }

    private fun drawNotes(notes: Set<Int>, size: GridSize, px: Int): List<Triple<String, Float, Float>> {
        val view = ZoomedCellView(RuntimeEnvironment.getApplication())
        view.setPadding(0, 0, 0, 0)
        // With both paddings at zero the notes grid spans the whole px square, so each section is
        // px divided by the notes per row.
        view.setContentPadding(0, 0, 0, 0)
        view.setData(NoteSet(notes), size)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, px, px)
        val canvas = TextCanvas()
        view.onDraw(canvas)
        // Sorting by string makes the indices independent of draw order: "1" < "A" < "G".
        return canvas.texts.sortedBy { it.first }
    }

    @Test
    fun giantBoardNotesAreDrawnAsLettersInTheirPlaceOfTheFourByFourGrid() {
        val drawn = drawNotes(setOf(1, 10, 16), GridSize._16x16, 160)

        assertEquals(listOf("1", "A", "G"), drawn.map { it.first })
        // 4 notes a row in 40 px sections: note 10 sits in column 1 of row 2, note 16 in column 3
        // of row 3.
        assertEquals(20f, drawn[0].second, 0.01f)
        assertEquals(60f, drawn[1].second, 0.01f)
        assertEquals(140f, drawn[2].second, 0.01f)
        // Only y differences are checked, so any baseline offset the paint adds cancels out: rows
        // 2 and 3 sit 2 and 3 sections (80 and 120 px) below row 0.
        assertEquals(80f, drawn[1].third - drawn[0].third, 0.01f)
        assertEquals(120f, drawn[2].third - drawn[0].third, 0.01f)
    }
}
