/*
 * Pairs a season grid cell's data with an optional drawable and precomputes the cell's sweep angle
 * from its progress. The three RectF bounds are mutable scratch rectangles that equality, hashing
 * and toString ignore, so two cells with the same dto and drawable compare equal whatever their
 * bounds hold.
 */
package com.lorrafen.sudoku.gui.widgets

import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.season.GridCellDto

class GridCell(
    val dto: GridCellDto,
    val drawable: Drawable?
) {
    val arcBounds = RectF()
    val innerBounds = RectF()
    val outerBounds = RectF()
    /**
     * Computed once at construction, so it does not follow later changes to dto.progress; e.g.
     * progress 50 gives 180 degrees.
     */
    val angle: Float = progressToAngle(dto.progress)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridCell) return false

        if (dto != other.dto) return false
        if (drawable != other.drawable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dto.hashCode()
        result = 31 * result + (drawable?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GridCell(dto=$dto, drawable=$drawable)"
    }

}
