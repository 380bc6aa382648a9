package app.rate2

// Видимый текст диалога
interface RateTexts {
    /**
     * Implementations may return empty strings, as RateConfigDefaults does.
     */
    val title: String
    val message: String
    val okText: String
    val cancelText: String
}
