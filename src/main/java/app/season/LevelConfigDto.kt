/*
 * Gson target for the game-config JSON. Gson fills the private fields by reflection from the keys
 * shown, and any absent key stays null. The getters give read-only access to the medal list and
 * the four difficulty groups, which match LevelConfig's constructor parameters.
 */
package app.season

import app.difficulty.Complexity
import app.difficulty.Medal
import com.google.gson.annotations.SerializedName

class LevelConfigDto {
    @SerializedName("medals") private var medals: Array<Medal?>? = null
    fun getMedals(): Array<Medal?>? {
        return medals
    }

    @SerializedName("easyGroup") private var easyGroup: Array<Complexity>? = null
    fun getEasyGroup(): Array<Complexity>? {
        return easyGroup
    }

    @SerializedName("mediumGroup") private var mediumGroup: Array<Complexity>? = null
    fun getMediumGroup(): Array<Complexity>? {
        return mediumGroup
    }

    @SerializedName("hardGroup") private var hardGroup: Array<Complexity>? = null
    fun getHardGroup(): Array<Complexity>? {
        return hardGroup
    }

    @SerializedName("expertGroup") private var expertGroup: Array<Complexity>? = null
    fun getExpertGroup(): Array<Complexity>? {
        return expertGroup
    }
}
