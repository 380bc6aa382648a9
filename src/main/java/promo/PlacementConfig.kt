/*
 * One placement's on/off switch and its Campaign list, with lookup by id and value equality over
 * both fields; LanviTecConfig holds two of these.
 */
package promo

import com.lorrafen.lanvitec.model.Campaign

class PlacementConfig(
    val isEnabled: Boolean,
    val campaigns: List<Campaign>
) {

    /**
     * Evaluated once at construction, not on each read.
     */
    val nonEmpty = campaigns.isNotEmpty()

    /**
     * Linear scan that returns the first campaign with a matching id, so a later duplicate id is
     * never returned; null when nothing matches.
     */
    fun findCampaign(campaignId: String): Campaign? {
        return campaigns.find { it.id == campaignId }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementConfig) return false

        if (isEnabled != other.isEnabled) return false
        if (campaigns != other.campaigns) return false

        return true
    }

    /**
     * For the default (false, empty list) this gives 0 * 31 + 1 = 1, because an empty list hashes
     * to 1.
     */
    override fun hashCode(): Int {
        var result = if (isEnabled) 1 else 0
        result = 31 * result + campaigns.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlacementConfig(isEnabled=$isEnabled, campaigns=$campaigns)"
    }


    companion object Factory {

        fun createDefault(): PlacementConfig {
            return PlacementConfig(
                false,
                emptyList()
            )
        }

    }
}
