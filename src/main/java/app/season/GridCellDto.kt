/*
 * Holds one grid cell that Gson maps from the keys id, complexity, target, num and progress, and
 * compares cells by value over all five of those fields.
 */
package app.season

import app.difficulty.Complexity
import com.google.gson.annotations.SerializedName

class GridCellDto (
        @SerializedName("id") val id: Int = 0,
        @SerializedName("complexity") val complexity: Complexity = Complexity.EASY,
        @SerializedName("target") val target: TargetType = TargetType.BOARD,
        @SerializedName("num") var globalNum: Int = 0,
        @SerializedName("progress") var progress: Float = 0.0F) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridCellDto) return false

        if (id != other.id) return false
        if (complexity != other.complexity) return false
        if (target != other.target) return false
        if (globalNum != other.globalNum) return false
        if (progress != other.progress) return false

        return true
    }

    /**
     * Combines the same five fields as equals using the usual multiply-by-31 step, so equal cells
     * get equal hashes. Because globalNum and progress are var, changing either one on a cell that
     * is already a hash key breaks lookups for it.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + complexity.hashCode()
        result = 31 * result + target.hashCode()
        result = 31 * result + globalNum
        result = 31 * result + progress.hashCode()
        return result
    }

    override fun toString(): String {
        return "GridCellDto(id=$id, complexity=$complexity, target=$target, globalNum=$globalNum, progress=$progress)"
    }
}
