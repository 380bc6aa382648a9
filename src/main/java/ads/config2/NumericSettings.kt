package ads.config2

/**
 * Интерфейс для числовых настроек
 */
interface NumericSettings {
    /**
     * Every member is nullable, so callers must handle an absent value.
     */
    val limit: Int?
    val rate: Double?
    val retryCount: Int?
    val priority: Int?
    val minValue: Double?
    val maxValue: Double?
}
