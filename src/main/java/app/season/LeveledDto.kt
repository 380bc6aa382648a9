/*
 * Adds a level number to LayerConfig; its setter is private, so outside code can only read it.
 */
package app.season

import com.google.gson.annotations.SerializedName

class LeveledDto : LayerConfig() {
    @SerializedName("level") var level: Int = 0
        private set
}
