/*
 * Holds one map point that Gson maps from the keys id, complexity and target, and compares points
 * by value over those three fields. buildCells creates one point per complexity.
 */
package app.season

import app.difficulty.Complexity
import com.google.gson.annotations.SerializedName

class MapPointDto (
        @SerializedName("id") val id: Int = 0,
        @SerializedName("complexity") val complexity: Complexity = Complexity.EASY,
        @SerializedName("target") val target: TargetType = TargetType.BOARD
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapPointDto) return false
        if (id != other.id) return false
        if (complexity != other.complexity) return false
        if (target != other.target) return false
        return true
    }

    /**
     * All three fields are val, so the hash stays fixed once the point is built.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + complexity.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapPointDto(id=$id, complexity=$complexity, target=$target)"
    }
}
