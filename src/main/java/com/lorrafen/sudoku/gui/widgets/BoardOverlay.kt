/*
 * Draws killer-sudoku cage outlines with their sums on a 9x9 board and gives each cell a color
 * index by cage. updateFromGame stores the cage cell lists and solution digits, colors the cages,
 * and clears any built cages. buildCages must then be called with a sized BoardMetric. It turns
 * each cage into a dashed outline path, its sum text, and a clip path that keeps the outline off
 * the text, and drawCages paints these. Cells are row-major indexes 0..80, shared with CellIndex's
 * helpers.
 */
package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.lorrafen.sudoku.R
import app.season.GridSize
import app.season.SudokuGame
import app.analytics3.Logger2
import kotlin.math.roundToInt

class BoardOverlay(root: View, private val context: Context) {
    /**
     * One string per cage, listing its cell indexes separated by commas; null until a 9x9 game is
     * loaded.
     */
    private var rawCages: Array<String>? = null
    /**
     * Color index per cell, from 0 to 5, written by colorCages; -1 when not assigned.
     */
    private val cageIds = IntArray(GridSize._9x9.cellCount) { -1 }
    private var cages: List<Cage>? = null
    private val cagePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = dpToPx(1f)
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(dpToPx(3f), dpToPx(2f)), 0f)
        // Building this paint also puts the host view on a software layer.
        root.setLayerType(View.LAYER_TYPE_SOFTWARE, this)
    }
    private val textPaint = Paint().apply {
        typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
        isAntiAlias = true
    }

    private var cellValues: List<Int>? = null
    /**
     * Clear gap in pixels kept around the sum text when clipping the outline.
     */
    private var textPadding = dpToPx(2f).roundToInt()

    fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(
            attrs, R.styleable.SudokuBoardView,
            defStyleAttr, R.style.Widget_Sudoku_Board
        ).run {
            // Falls back to opaque black when the attribute is missing.
            cagePaint.color = getColor(R.styleable.SudokuBoardView_cagesColor, 0xff000000.toInt())
            textPaint.color = getColor(R.styleable.SudokuBoardView_cagesTextColor, 0xff000000.toInt())
            recycle()
        }
    }

    /**
     * Scales dp by the display density; used for stroke width, dash lengths and padding.
     */
    private fun dpToPx(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Does nothing while cages is null, i.e. before buildCages. The clip is saved and restored for
     * each cage, so it limits only the outline and never the sum text.
     */
    fun drawCages(canvas: Canvas) {
        cages?.forEach {
            // Set clip mask on canvas
            canvas.save()
            canvas.clipPath(it.clipPath)

            // Draw cage line
            canvas.drawPath(it.path, cagePaint)
            canvas.restore()

            // Draw cage sum
            canvas.drawText(it.sum, it.textPos.x.toFloat(), it.textPos.y.toFloat() + it.textBounds.height(), textPaint)
        }
    }

    /**
     * Each cell rect is shrunk by 6% of the cell size on every side, so the outline sits inside
     * the cells. With cellWidth 31.33 at x = 102, insetH is 1.88, giving left 104 and right 131.
     * Rects come back in the same order as cage.
     */
    private fun buildCellRects(cage: IntArray, metric: BoardMetric): List<Rect> {
        val inset = 0.06f
        val insetV = inset * metric.cellHeight
        val insetH = inset * metric.cellWidth
        return cage.map { v ->
            val column = getColumn(v)
            val row = getRow(v)
            val x = metric.cellX[column]
            val y = metric.cellY[row]
            Rect((x + insetH).roundToInt(), (y + insetV).roundToInt(), (x + metric.cellWidth - insetH).roundToInt(), (y + metric.cellHeight - insetV).roundToInt())
        }
    }

    /**
     * Needs squares[i] to belong to cage[i]. Unions the inset cell rects, then fills the inset
     * gaps between cells of the same cage, so the boundary follows the whole cage instead of each
     * cell.
     */
    private fun buildCageRegion(cage: IntArray, squares: List<Rect>): Region {
        // Merge all rects into one region
        val region = Region()
        squares.forEachIndexed { index, rect ->
            if (index == 0) {
                region.set(rect)
            } else {
                region.op(rect, Region.Op.UNION)
            }
        }

        // Close gaps between rect based on cells
        cage.forEachIndexed { i, v ->
            val column = getColumn(v)
            val row = getRow(v)

            // Has right neighbour?
            var rightClosed = false
            // The column < 8 guard keeps column + 1 on the board; without it the row-major index
            // would wrap to the first cell of the next row.
            if (column < 8) {
                val index = cage.indexOf(indexOf(column + 1, row))
                if (index > -1) {
                    // Fills from this cell's right edge to the neighbour's left edge over this
                    // cell's height.
                    region.op(
                        squares[i].right, squares[i].top,
                        squares[index].left, squares[i].bottom,
                        Region.Op.UNION
                    )
                    rightClosed = true
                }
            }

            // Has bottom neighbour?
            var bottomClosed = false
            if (row < 8) {
                val index = cage.indexOf(indexOf(column, row + 1))
                if (index > -1) {
                    region.op(
                        squares[i].left, squares[i].bottom,
                        squares[i].right, squares[index].top,
                        Region.Op.UNION
                    )
                    bottomClosed = true
                }
            }

            // Close gap to bottom right neighbor?
            if (rightClosed && bottomClosed) {
                val index = cage.indexOf(indexOf(column + 1, row + 1))
                if (index > -1) {
                    region.op(
                        squares[i].right, squares[i].bottom,
                        squares[index].left, squares[index].top,
                        Region.Op.UNION
                    )
                }
            }
        }

        return region
    }

    /**
     * Needs updateFromGame to have set cellValues when rawCages is set, otherwise the !! throws.
     * Text size is 25% of cell height.
     */
    fun buildCages(metric: BoardMetric) {
        // Handle settings for text size
        textPaint.textSize = 0.25f * metric.cellHeight

        val cageOutlines = mutableListOf<Cage>()

        // Handle settings for cages
        val hOffset = (0.03f * metric.cellWidth).roundToInt()
        // Both offsets derive from cellWidth; with 31.33 they round to 1 and 0. They pull the sum
        // slightly left of and above the cage's first cell.
        val vOffset = (0.01f * metric.cellWidth).roundToInt()

        rawCages?.forEach { raw ->
            // Trim to cells and calculate the sum
            val cageCells = raw.split(",")
                .map { it.toInt() }
                .sorted()
                .toIntArray()
            // The sum comes from the solution digits of the cage's cells.
            val sum = cageCells.map { cellValues!![it] }
                .sum()
                .toString()

            // Convert to rects
            val rects = buildCellRects(cageCells, metric)

            // Find text coord
            val textPos = Point(
                rects[0].left - hOffset,
                rects[0].top - vOffset
            )

            // Build region
            val region = buildCageRegion(cageCells, rects)

            // Get the text rect
            val textBounds = Rect().apply { textPaint.getTextBounds(sum, 0, sum.length, this) }

            // Remove text mask from region
            val clipRegion = Region(
                textPos.x + textBounds.width() + textPadding, textPos.y - textPadding,
                metric.viewWidth.roundToInt(), metric.viewHeight.roundToInt()
            )
            clipRegion.op(
                0, textPos.y + textBounds.height() + textPadding,
                metric.viewWidth.roundToInt(), metric.viewHeight.roundToInt(),
                Region.Op.UNION
            )

            // Fill list
            cageOutlines += Cage(region.boundaryPath, sum, textPos, textBounds, clipRegion.boundaryPath)
        }
        cages = cageOutlines
    }

    /**
     * Greedy coloring in cell order. A cage is colored when its lowest cell is reached, avoiding
     * the colors of already-colored cages that touch any of its cells. It picks the least-used
     * free color among 0-3, then falls back to 4 if free, else 5.
     */
    private fun colorCages() {
        if(rawCages.isNullOrEmpty()) {
            Logger2.log("Color cage issue: empty rawCages!")
            // cageIds is left unchanged on this path.
            return
        }

        val mainColorsCounters = IntArray(4)

        // Reset array with color ids
        cageIds.fill(-1)

        try {
            // Build a lookup field that tells which cell is part of which cage
            val lookup = IntArray(GridSize._9x9.cellCount) { -1 }

            // Populate the lookup with cage ids, and build a cage group list
            val itCages = rawCages!!.mapIndexed { index, s ->
                s.split(",")
                    .map { it.toInt() }
                    .also { cells ->
                        cells.forEach { cell ->
                            lookup[cell] = index
                        }
                    }.sorted()
            }.map { cells -> CageGroup(cells.toIntArray()) }

            // Iterate over all cells and color a cage based on constraints
            val colors = intArrayOf(0, 1, 2, 3)

            // Walk through all cells
            lookup.forEachIndexed { cell, cage ->
                // Cage has no color yet?
                if (itCages[cage].color == -1) {
                    // First cage takes first colors
                    var color = 0
                    // Cell 0 always starts cage coloring with color 0.
                    if (cell != 0) {
                        // Look at 4-neighbors and collect their colors
                        var mask = 0
                        fun assocNeighbor(column: Int, row: Int) {
                            // Sets the neighbour cage's color bit; uncolored cages, including this
                            // cage itself, add nothing.
                            mask = mask or itCages[lookup[indexOf(column, row)]].color.let { if (it != -1) 1.shl(it) else 0 }
                        }
                        itCages[cage].cells.forEach { cell ->
                            // Look at neighbor cells and build mask of old colors
                            val column = getColumn(cell)
                            val row = getRow(cell)
                            if (column - 1 >= 0) {
                                assocNeighbor(column - 1, row)
                            }
                            if (column + 1 < 9) {
                                assocNeighbor(column + 1, row)
                            }
                            if (row - 1 >= 0) {
                                assocNeighbor(column, row - 1)
                            }
                            if (row + 1 < 9) {
                                assocNeighbor(column, row + 1)
                            }
                        }

                        // Invert mask
                        mask = mask.inv() and 0b11111

                        // Try to get a color from palette
                        if ((mask and 0b1111) > 0) {
                            // Get color with less elements used in board
                            color = colors.sortedWith { a, b -> mainColorsCounters[a] - mainColorsCounters[b] }.first { v -> (mask and 1.shl(v)) > 0 }
                        } else {
                            // Try to get a main color
                            color = if ((mask and 0b10000) > 0) {
                                4
                            } else {
                                5
                            }
                        }
                    }

                    // Update the cage with its color
                    itCages[cage].color = color
                    // Only colors 0-3 are counted, since 4 and 5 serve only as fallbacks.
                    if (color < 4) mainColorsCounters[color]++
                }
            }

            // Fill result list
            var j = 0
            // Copies each cell's cage color into cageIds; j always equals i.
            for (i in lookup.indices) {
                val cage = lookup[i]
                cageIds[j++] = itCages[cage].color
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    @Suppress("DuplicatedCode")
    fun updateFromGame(game: SudokuGame) {
        // Only 9x9 boards load cages; for other sizes rawCages and cellValues keep their earlier
        // values.
        if (GridSize._9x9 == game.board) {
            rawCages = game.killerCages
            // Each solution entry becomes one digit through its string form.
            cellValues = game.solution.map { it.toString().toInt() }
            colorCages()
        }
        // Always cleared, so isCagesUnset reports true and the caller knows to run buildCages
        // again.
        cages = null
    }

    fun isCagesUnset() = cages == null

    @Suppress("unused")
    fun getCellColors() = cageIds
}
