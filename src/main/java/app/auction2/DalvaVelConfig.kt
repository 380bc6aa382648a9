package app.auction2

/**
 * Part of global config which help to configure post bid
 */
sealed interface DalvaVelConfig {
    /**
     * Value that helps controller to decide that post bid is allowed or denied
     */
    val isEnabled: Boolean

    /**
     * Sealed, so the implementations sit in this package, such as DalvaVelConfigImpl.
     */
    val auctionTimeoutMillis: Long

    val minPrice: Double
}
