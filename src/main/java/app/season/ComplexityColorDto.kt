/*
 * Gson-mapped pair of a Complexity and a ColorPair2; any field missing from the JSON stays null.
 */
package app.season

import app.difficulty.Complexity
import com.google.gson.annotations.SerializedName

data class ComplexityColorDto(
        @SerializedName("complexity") val complexity: Complexity? = null,
        @SerializedName("colors") val colors: ColorPair2? = null
)
