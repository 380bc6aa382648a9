package app.auction2

/**
 * priceFloorStep is reachable only through this class, not through DalvaVelConfig.
 */
internal data class DalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionTimeoutMillis: Long,
    override val minPrice: Double,
    val priceFloorStep: Double
) : DalvaVelConfig
