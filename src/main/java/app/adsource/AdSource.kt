package app.adsource

import app.auction2.DalvaVelConfig
import app.mediation.MediatorConfig

/**
 * Interface that declares an ads source.
 */
interface AdSource {

    /**
     * Limit of loading threads, or null for no limit.
     */
    val threadCountLimit: Int?

    /**
     * True when the source waits for the post-bid auction.
     */
    val shouldWaitDalvaVel: Boolean

    /**
     * True indicates that ad source is enabled.
     */
    val isEnabled: Boolean

    /**
     * @return set of placements.
     */
    val placements: Set<String>

    /**
     * Checks whether ad source allows placement to be used for ad calls.
     * By default placement is allowed if source has it.
     *
     * @param placement new placement.
     * @return true if placement is allowed.
     */
    fun isPlacementAllowed(placement: String): Boolean {
        // The default only checks membership, so an empty placements set rejects every placement
        // unless an implementation overrides this.
        return placements.contains(placement)
    }

    val mediatorConfig: MediatorConfig

    val dalvaVelConfig: DalvaVelConfig

    val retryStrategy: List<Long>
}
