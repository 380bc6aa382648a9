/*
 * Common post-bid settings, implemented by both the banner and interstitial post-bid configs.
 */
package ads.config2

/**
 * Интерфейс для настроек постбидинга
 */
interface DalvaVelSettings {
    val isEnabled: Int?
    val timeout: Long?
    val minPrice: Double?
    val priceFloorStep: Double?
    val networks: Set<String>?
}
