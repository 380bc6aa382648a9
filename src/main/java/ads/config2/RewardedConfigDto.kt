/*
 * Gson reads the rewarded configuration from JSON into these nested nullable DTOs. Each property
 * takes the key in its SerializedName and stays null when that key is absent. Flags stay raw Int?
 * values.
 */
package ads.config2

import com.google.gson.annotations.SerializedName

/**
 * Placements is Set<String?>, so a null entry in the JSON array survives as a null element, and
 * duplicate entries collapse into one.
 */
data class RewardedConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String?>? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName("show_without_connection")
    val shouldShowWithoutConnection: Int? = null,
    @SerializedName("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName("mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null,
    @SerializedName("thread_count_limit")
    val threadCountLimit: Int? = null
) {
    /**
     * Here the "tmax" key fills timeout, while in DalvaVelConfigDto the same key fills
     * auctionTimeoutMillis.
     */
    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
        @SerializedName("network")
        val network: String? = null,
        @SerializedName("tmax")
        val timeout: Long? = null
    )

    /**
     * Serves as both a Gson target and a DalvaVelSettings, so code typed against DalvaVelSettings
     * reads the parsed values directly.
     */
    data class DalvaVelConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("tmax")
        val auctionTimeoutMillis: Long? = null,
        @SerializedName("min_price")
        override val minPrice : Double? = null,
        @SerializedName("price_floor_step")
        override val priceFloorStep: Double? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null
    ) : DalvaVelSettings{
        /**
         * Fills DalvaVelSettings.timeout from the "tmax" value; null when that key is absent.
         */
        override val timeout: Long?
            get() = auctionTimeoutMillis
    }
}
