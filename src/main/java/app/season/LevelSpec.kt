/*
 * Level dimensions, medal and complexity ranges read from JSON.
 */
package app.season

import app.difficulty.Medal
import com.google.gson.annotations.SerializedName

class LevelSpec {
    @SerializedName("medal") var medal: Medal? = null
        private set
    @SerializedName("width") var width: Int = 0
        private set
    @SerializedName("height") var height: Int = 0
        private set
    @SerializedName("complexityRanges") var complexityRanges: IntArray? = null
        private set

    /**
     * Recomputed on each access: width 9 and height 9 give 81.
     */
    val area get() = width * height
}
