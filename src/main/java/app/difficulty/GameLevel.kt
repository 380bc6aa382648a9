/*
 * Describes one puzzle level as a Room entity whose primary key is the pair of id and complexity.
 * Only those two columns are stored. Data, solution and cages are @Ignore fields, filled by the
 * secondary constructors from raw level arrays. Equality and hashing use only the key pair, so two
 * levels with the same id and complexity are equal even when their grids differ.
 */
package app.difficulty

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

/**
 * game level schema
 */
@Entity(primaryKeys = ["id", "complexity"])
class GameLevel(
    @JvmField @ColumnInfo var id: Int,
    @JvmField @ColumnInfo var complexity: Complexity,
    @JvmField @Ignore var data: String = "",
    @JvmField @Ignore var solution: String = "",
    @JvmField @Ignore var cages: String = ""
) {

    // levelObject holds data at 0, solution at 1 and id at 2
    constructor(complexity: Complexity, levelObject: Array<Any>) : this(
        parseLevelId(levelObject), complexity, levelObject[0] as String,
        levelObject[1] as String
    )

    /**
     * Uses the same levelObject layout as the two-argument constructor and adds cages from
     * cagesObject[0]; an element of the wrong type throws ClassCastException.
     */
    constructor(complexity: Complexity, levelObject: Array<Any>, cagesObject: Array<Any>) : this(
        parseLevelId(levelObject), complexity, levelObject[0] as String,
        levelObject[1] as String,
        cagesObject[0] as String
    )

    fun getCages(): String {
        return cages
    }

    fun getComplexity(): Complexity {
        return complexity
    }

    fun getData(): String {
        return data
    }

    fun getLevelId(): Int {
        return id
    }

    fun getSolution(): String {
        return solution
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameLevel) return false

        if (id != other.id) return false
        if (complexity != other.complexity) return false

        return true
    }

    /**
     * Combines only the key pair; for example, id 5 gives 31 * 5 + complexity.hashCode(), that is
     * 155 plus the enum's hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + complexity.hashCode()
        return result
    }

    override fun toString(): String {
        return "GameLevel(id=$id, complexity=$complexity, data=$data, solution=$solution, cages=$cages)"
    }

    companion object LevelFactory {

        /**
         * Element 2 must be a boxed Int, or the cast throws.
         */
        fun parseLevelId(levelObject: Array<Any>): Int = levelObject[2] as Int

    }

}
