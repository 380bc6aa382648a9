package app.rate2

// Настройки логики показа и тексты
interface RateConfig : RateTexts {
    val start: Int // Номер запуска для первого показа
    val interval: Int // Каждый N-ый запуск
    val limit: Int // Лимит показов
    val version: Int // Версия текстов
    /**
     * RateConfigImpl derives this from an int flag, and only 1 means enabled.
     */
    val isEnabled: Boolean
}
