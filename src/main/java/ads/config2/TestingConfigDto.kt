/*
 * Reads one nullable Int flag from the JSON key "enabled".
 */
package ads.config2

import com.google.gson.annotations.SerializedName

data class TestingConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null
)
