package com.lorrafen.sudoku.gui.widgets

import app.season.GridSize

/**
 * Computes where sector lines, thin lines and cells sit for a grid of type.size cells split into
 * sectorsH by sectorsV sectors. Thick lines border every sector, including the outer edge.
 */
class BoardMetric(val type: GridSize, val lineW: Float, val sectorLineW: Float) {
    var viewWidth = 0f; private set
    var viewHeight = 0f; private set

    var cellWidth = 0f; private set
    var cellHeight = 0f; private set
    var columnLines = FloatArray(type.sectorsH + 1)
    var rowLines = FloatArray(type.sectorsV + 1)
    var innerColumnLines = FloatArray(type.sectorsH * (type.size / type.sectorsH - 1))
    var innerRowLines = FloatArray(type.sectorsV * (type.size / type.sectorsV - 1))
    var cellX = FloatArray(type.size)
    var cellY = FloatArray(type.size)

    /**
     * Returns false when the size is unchanged, so callers can skip rebuilding anything derived
     * from these positions.
     */
    fun updateSize(width: Int, height: Int): Boolean {
        if (viewWidth == width.toFloat() && viewHeight == height.toFloat()) return false
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()

        val sectorCellsH = type.size / type.sectorsH
        val sectorCellsV = type.size / type.sectorsV
        // Example: width 300, 3 sectors, sectorLineW 3 gives sectorW (300 - 4*3)/3 = 96. With 3
        // cells per sector and lineW 1, cellWidth is (96 - 2)/3 ≈ 31.33.
        val sectorW = (width.toFloat() - (type.sectorsH + 1) * sectorLineW) / type.sectorsH
        val sectorH = (height.toFloat() - (type.sectorsV + 1) * sectorLineW) / type.sectorsV
        cellWidth = (sectorW - (sectorCellsH - 1) * lineW) / sectorCellsH
        cellHeight = (sectorH - (sectorCellsV - 1) * lineW) / sectorCellsV

        // Fresh arrays on every resize, so a reference taken before this call keeps the old
        // positions.
        columnLines = FloatArray(type.sectorsH + 1)
        rowLines = FloatArray(type.sectorsV + 1)
        innerColumnLines = FloatArray(type.sectorsH * (sectorCellsH - 1))
        innerRowLines = FloatArray(type.sectorsV * (sectorCellsV - 1))
        cellX = FloatArray(type.size)
        cellY = FloatArray(type.size)

        // Horizontal positions of sector lines, cells and thin lines inside each sector
        for (i in 0..type.sectorsH) {
            // Runs to sectorsH inclusive to place the closing edge line. With the numbers above,
            // columnLines is 0, 99, 198, 297, and the last line ends at 300.
            val x = i * (sectorW + sectorLineW)
            columnLines[i] = x
            var px = x + sectorLineW
            if(i < type.sectorsH) {
                for (j in 0 until sectorCellsH) {
                    cellX[i * sectorCellsH + j] = px
                    px += cellWidth
                    // The last cell of a sector has no thin line after it; the next sector's thick
                    // line follows instead.
                    if (j < sectorCellsH - 1) innerColumnLines[i * (sectorCellsH - 1) + j] = px
                    px += lineW
                }
            }
        }

        // Vertical positions of sector lines, cells and thin lines inside each sector
        for (i in 0..type.sectorsV) {
            val y = i * (sectorH + sectorLineW)
            rowLines[i] = y
            var py = y + sectorLineW
            if(i < type.sectorsV) {
                for (j in 0 until sectorCellsV) {
                    cellY[i * sectorCellsV + j] = py
                    py += cellHeight
                    if (j < sectorCellsV - 1) innerRowLines[i * (sectorCellsV - 1) + j] = py
                    py += lineW
                }
            }
        }

        return true
    }
}
