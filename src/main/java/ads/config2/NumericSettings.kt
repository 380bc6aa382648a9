/*
 * Declares a nullable step and priority pair for banner, interstitial and rewarded ads.
 */
package ads.config2

/**
 * Интерфейс для числовых настроек
 */
interface NumericSettings {
    val bannerStep: Double?
    val bannerPriority: Int?
    val interStep: Double?
    val interPriority: Int?
    val rewardedStep: Double?
    val rewardedPriority: Int?
}
