/*
 * Models the ad-network configuration that Gson reads from JSON, with one nested data class per
 * network and each property bound to the JSON key in its @SerializedName rather than to its Kotlin
 * name. NetworksConfigDto is the root, and each of its properties holds an optional network
 * section. Most sections carry an optional "dalvavel" subsection with per-format maps plus step
 * and priority numbers. Every property is nullable with a null default, so a key missing from the
 * JSON leaves null, and readers must handle null at each level. Nothing here checks values beyond
 * Gson's own parsing.
 */
package ads.config2

import com.google.gson.annotations.SerializedName
import java.util.NavigableMap
import java.util.SortedMap

data class NetworksConfigDto(
    @SerializedName("applovinmax")
    val maxConfig: MaxConfigDto? = null,
    @SerializedName("amazonhb")
    val amazonConfig: AmazonConfigDto? = null,
    @SerializedName("admob")
    val adMobConfig: AdMobConfigDto? = null,
    @SerializedName("bidmachine")
    val bidMachineConfig: BidMachineConfigDto? = null,
    @SerializedName("smaato")
    val smaatoConfig: SmaatoConfigDto? = null,
    @SerializedName("miterix")
    val miterixConfig: MiterixConfigDto? = null,
    @SerializedName("unityads")
    val unityConfig: UnityConfigDto? = null,
    @SerializedName("ironsource")
    val ironSourceConfig: IronSourceConfigDto? = null,
) {

    /**
     * isCreativeDebuggerEnabled is an Int, not a Boolean, so the JSON must give a number; a JSON
     * true or false makes Gson throw instead of producing null.
     */
    data class MaxConfigDto(
        @SerializedName("mediator")
        val mediatorConfig: MediatorConfigDto? = null,
        @SerializedName("creative_debugger_enabled")
        val isCreativeDebuggerEnabled: Int? = null,
    ) {

        /**
         * Disabled networks are read into Sets, which Gson builds as LinkedHashSet, so a name
         * repeated in the JSON array collapses into one entry and first-seen order is kept. Map
         * values are String, so a JSON number or boolean value comes through as its text; for
         * example, 5 becomes "5".
         */
        data class MediatorConfigDto(
            @SerializedName("banner_adunit")
            val bannerAdUnitId: String? = null,
            @SerializedName("inter_adunit")
            val interAdUnitId: String? = null,
            @SerializedName("rewarded_adunit")
            val rewardedAdUnitId: String? = null,
            @SerializedName("sdk_extra_params")
            val sdkExtraParams: Map<String, String>? = null,
            @SerializedName("banner_extra_params")
            val bannerExtraParams: Map<String, String>? = null,
            @SerializedName("inter_extra_params")
            val interExtraParams: Map<String, String>? = null,
            @SerializedName("rewarded_extra_params")
            val rewardedExtraParams: Map<String, String>? = null,
            @SerializedName("banner_disabled_networks")
            val bannerDisabledNetworks: Set<String>? = null,
            @SerializedName("inter_disabled_networks")
            val interDisabledNetworks: Set<String>? = null,
            @SerializedName("rewarded_disabled_networks")
            val rewardedDisabledNetworks: Set<String>? = null,
        )
    }

    /**
     * The app key is read from "appkey" with no underscore, unlike IronSourceConfigDto's
     * "app_key". The nested "applovinmax" key belongs to this object and does not clash with the
     * root key of the same name.
     */
    data class AmazonConfigDto(
        @SerializedName("appkey")
        val appKey: String? = null,
        @SerializedName("applovinmax")
        val maxAdapterConfig: AmazonMaxAdapterConfigDto? = null,
    ) {

        /**
         * A plain interstitial and a video interstitial each have their own slot key. All uuids
         * are kept as raw strings with no format check.
         */
        data class AmazonMaxAdapterConfigDto(
            @SerializedName("banner_slot_uuid")
            val bannerSlotUuid: String? = null,
            @SerializedName("inter_slot_uuid")
            val interstitialSlotUuid: String? = null,
            @SerializedName("inter_video_slot_uuid")
            val interstitialVideoSlotUuid: String? = null,
            @SerializedName("rewarded_slot_uuid")
            val rewardedSlotUuid: String? = null,
        )
    }

    /**
     * Holds a seller id and a dalvavel subsection whose class holds no id maps at all.
     */
    data class BidMachineConfigDto(
        @SerializedName("seller_id")
        val sellerId: String? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * Carries only the six values it overrides from NumericSettings, so code that reads
         * through that interface handles this network like the map-holding ones. A missing step or
         * priority stays null, not 0.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : NumericSettings
    }

    /**
     * The section has no key of its own outside the dalvavel subsection.
     */
    data class AdMobConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * JSON object keys are strings that Gson parses into Double and stores in a sorted map, so
         * {"2.5":"b","0.5":"a"} iterates 0.5 before 2.5. A key that is not a number, or two keys
         * that parse to the same Double such as "1" and "1.0", makes Gson throw. This is the only
         * variant with maps for all three formats.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_adunits")
            val bannerAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("inter_adunits")
            val interstitialAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("rewarded_adunits")
            val rewardedAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : NumericSettings
    }

    /**
     * Only the dalvavel subsection is read for this network.
     */
    data class SmaatoConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * Only banners have an id map, yet step and priority are still read for all three formats.
         * NavigableMap adds nearest-key lookups: floorEntry(1.7) on keys 1.0 and 2.0 returns the
         * 1.0 entry.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_adspace_ids")
            val bannerAdSpaceIds: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : NumericSettings
    }

    /**
     * The id is read from the plain key "id".
     */
    data class MiterixConfigDto(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * Interstitial spots are looked up in this map, separately from miterix's top-level
         * id.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_spots")
            val bannerSpots: NavigableMap<Double, String>? = null,
            @SerializedName("inter_spots")
            val interstitialSpots: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : NumericSettings
    }

    /**
     * The game id comes from "game_id", next to the optional dalvavel subsection.
     */
    data class UnityConfigDto(
        @SerializedName("game_id")
        val gameId: String? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * Interstitial and rewarded maps follow the same Double-key parsing rules as the other
         * variants. There is no banner map, though banner step and priority are still read.
         */
        data class DalvaVelConfigDto(
            @SerializedName("inter_placements")
            val interstitialPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("rewarded_placements")
            val rewardedPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : NumericSettings
    }

    /**
     * The app key is read from "app_key" with an underscore.
     */
    data class IronSourceConfigDto(
        @SerializedName("app_key")
        val appKey: String? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * Instance ids exist for interstitial and rewarded only, each keyed by a parsed Double and
         * kept in ascending key order.
         */
        data class DalvaVelConfigDto(
            @SerializedName("inter_instance_ids")
            val interstitialInstanceIds: NavigableMap<Double, String>? = null,
            @SerializedName("rewarded_instance_ids")
            val rewardedInstanceIds: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : NumericSettings
    }
}
