/*
 * Computes the pixel layout of a square-sector grid from the view size and two line widths: where
 * each thick sector line starts, where each thin line inside a sector starts, and where each
 * column and row of cells begins. Along each axis the layout runs as a sector line, then cells
 * separated by thin lines, then the next sector line. updateSize does all the work and replaces
 * every array, so callers should read the arrays only after calling it. Until that first call, all
 * positions and sizes are zero.
 */
package com.lorrafen.sudoku.gui.widgets

import app.season.GridSize

class BoardMetric(val type: GridSize, val lineWidth: Float, val sectorLineWidth: Float) {
    var viewWidth = 0f; private set
    var viewHeight = 0f; private set

    var cellWidth = 0f; private set
    var cellHeight = 0f; private set
    /**
     * Left x of each thick vertical line, one more entry than there are sectors; the last entry is
     * the far edge line.
     */
    var columnLines = FloatArray(type.countSectorsH + 1)
    var rowLines = FloatArray(type.countSectorsV + 1)
    /**
     * Start x of each thin line between cells. Each sector has one fewer thin line than it has
     * cells, so 9 cells in 3 sectors give 3*2 = 6 entries.
     */
    var innerColumnLines = FloatArray(type.countSectorsH * (type.size / type.countSectorsH - 1))
    var innerRowLines = FloatArray(type.countSectorsV * (type.size / type.countSectorsV - 1))
    /**
     * Left x of each column's cells, indexed by column; cellY does the same for rows.
     */
    var cellX = FloatArray(type.size)
    var cellY = FloatArray(type.size)

    fun updateSize(width: Int, height: Int): Boolean {
        // Returns false and keeps the arrays when the size has not changed, so callers can skip
        // rebuilding anything derived from them.
        if (viewWidth == width.toFloat() && viewHeight == height.toFloat()) return false
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()

        // Integer division, so sector sizes only come out right when type.size divides evenly by
        // the sector count.
        val sectorCellsH = type.size / type.countSectorsH
        val sectorCellsV = type.size / type.countSectorsV
        // Example: width 300, 3 sectors, sectorLineWidth 3 gives sectorW (300 - 4*3)/3 = 96. With 3
        // cells per sector and lineWidth 1, cellWidth is (96 - 2)/3 ≈ 31.33.
        val sectorW = (width.toFloat() - (type.countSectorsH + 1) * sectorLineWidth) / type.countSectorsH
        val sectorH = (height.toFloat() - (type.countSectorsV + 1) * sectorLineWidth) / type.countSectorsV
        cellWidth = (sectorW - (sectorCellsH - 1) * lineWidth) / sectorCellsH
        cellHeight = (sectorH - (sectorCellsV - 1) * lineWidth) / sectorCellsV

        // Fresh arrays are created rather than refilled, so a reference taken before this call
        // keeps the old positions.
        columnLines = FloatArray(type.countSectorsH + 1)
        rowLines = FloatArray(type.countSectorsV + 1)
        innerColumnLines = FloatArray(type.countSectorsH * (sectorCellsH - 1))
        innerRowLines = FloatArray(type.countSectorsV * (sectorCellsV - 1))
        cellX = FloatArray(type.size)
        cellY = FloatArray(type.size)

        // Horizontal positions of sector lines, cells and thin lines inside each sector
        for (i in 0..type.countSectorsH) {
            // Continuing the example, sector 1 starts at x = 99. Its cells start at 102, 134.33
            // and 166.67, its thin lines at 133.33 and 165.67, and the next sector line falls at
            // 198.
            val x = i * (sectorW + sectorLineWidth)
            columnLines[i] = x
            var px = x + sectorLineWidth
            // For the final index only the closing line is recorded: with width 300 it starts at
            // 297 and ends at the view edge.
            if(i < type.countSectorsH) {
                for (j in 0 until sectorCellsH) {
                    cellX[i * sectorCellsH + j] = px
                    px += cellWidth
                    if (j < sectorCellsH - 1) innerColumnLines[i * (sectorCellsH - 1) + j] = px
                    px += lineWidth
                }
            }
        }

        // Vertical positions of sector lines, cells and thin lines inside each sector
        for (i in 0..type.countSectorsV) {
            // Same walk as the horizontal pass, using heights.
            val y = i * (sectorH + sectorLineWidth)
            rowLines[i] = y
            var py = y + sectorLineWidth
            if(i < type.countSectorsV) {
                for (j in 0 until sectorCellsV) {
                    cellY[i * sectorCellsV + j] = py
                    py += cellHeight
                    if (j < sectorCellsV - 1) innerRowLines[i * (sectorCellsV - 1) + j] = py
                    py += lineWidth
                }
            }
        }

        // True tells the caller that every position was recomputed.
        return true
    }
}
