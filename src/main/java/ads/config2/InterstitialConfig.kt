package ads.config2

import com.google.gson.annotations.SerializedName

/**
 * Конфигурация interstitial рекламы с поддержкой медиации и постбидинга
 * 
 * @property enabled Флаг включения interstitial
 * @property placements Набор плейсментов для interstitial
 * @property interDelay Задержка для interstitial (с)
 * @property rewardedDelay Задержка для rewarded (с)
 * @property retryStrategy Стратегия повторных попыток
 * @property showWithoutConnection Показывать при отсутствии соединения
 * @property waitDalvaVel Ждать ли постбид
 * @property gameData Данные игры
 * @property mediator Конфигурация медиатора
 * @property dalvaVel Конфигурация постбида
 * @property threadCountLimit Лимит количества потоков
 */
data class InterstitialConfig(
    @SerializedName("enabled")
    val enabled: Int? = null,
    
    @SerializedName("placements")
    val placements: Set<String>? = null,
    
    @SerializedName("inter_delay")
    val interDelay: Long? = null,
    
    @SerializedName("rewarded_delay")
    val rewardedDelay: Long? = null,
    
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    
    @SerializedName("show_without_connection")
    val showWithoutConnection: Int? = null,
    
    @SerializedName("wait_dalvavel")
    val waitDalvaVel: Int? = null,
    
    @SerializedName("game_data")
    val gameData: InterstitialGameDataConfig? = null,
    
    @SerializedName("mediator")
    val mediator: InterstitialMediatorConfig? = null,
    
    @SerializedName("dalvavel")
    val dalvaVel: InterstitialDalvaVelConfig? = null,
    
    @SerializedName("thread_count_limit")
    val threadCountLimit: Int? = null
) {
    /**
     * Log labels differ from property names: interDelay prints as interDelaySeconds,
     * showWithoutConnection as shouldShowWithoutConnection, and gameData as gameDataConfig. Search
     * logs by these labels. Every default is null, so a key missing from the JSON prints as null.
     */
    override fun toString(): String =
        "InterstitialConfigDto(isEnabled=$enabled, placements=$placements, interDelaySeconds=$interDelay, " +
            "rewardedDelaySeconds=$rewardedDelay, retryStrategy=$retryStrategy, " +
            "shouldShowWithoutConnection=$showWithoutConnection, shouldWaitDalvaVel=$waitDalvaVel, " +
            "gameDataConfig=$gameData, mediatorConfig=$mediator, dalvaVelConfig=$dalvaVel, " +
            "threadCountLimit=$threadCountLimit)"

    /**
     * Данные игры для interstitial
     * 
     * @property levelAttempt Попытка уровня
     * @property firstPlacements Первые плейсменты
     */
    data class InterstitialGameDataConfig(
        @SerializedName("level_attempt")
        val levelAttempt: Int? = null,
        
        @SerializedName("first_placements")
        val firstPlacements: Set<String>? = null
    ) {
        /**
         * Prints as GameDataConfigDto, without the Interstitial prefix. It appears nested inside
         * the InterstitialConfigDto output.
         */
        override fun toString(): String =
            "GameDataConfigDto(levelAttempt=$levelAttempt, firstPlacements=$firstPlacements)"
    }

    /**
     * Конфигурация медиатора
     * 
     * @property enabled Флаг включения медиатора
     * @property network Сеть для медиации
     * @property timeout Таймаут медиатора
     */
    data class InterstitialMediatorConfig(
        @SerializedName("enabled")
        val enabled: Int? = null,
        
        @SerializedName("network")
        val network: String? = null,
        
        @SerializedName("tmax")
        val timeout: Long? = null
    ) {
        /**
         * Prints the same MediatorConfigDto prefix, fields and JSON keys as
         * BannerConfig.MediatorConfig. Only the enclosing output shows whether the line belongs to
         * a banner or an interstitial.
         */
        override fun toString(): String =
            "MediatorConfigDto(isEnabled=$enabled, network=$network, timeout=$timeout)"
    }

    /**
     * Конфигурация постбида, реализует DalvaVelSettings
     */
    data class InterstitialDalvaVelConfig(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        
        @SerializedName("tmax")
        override val timeout: Long? = null,
        
        @SerializedName("min_price")
        override val minPrice: Double? = null,
        
        @SerializedName("price_floor_step")
        override val priceFloorStep: Double? = null,
        
        @SerializedName("networks")
        override val networks: Set<String>? = null
    ) : DalvaVelSettings {
        /**
         * Same shape, JSON keys and DalvaVelConfigDto label as BannerConfig.DalvaVelConfig, so keep
         * the two in step. Here too, tmax is logged as auctionTimeoutMillis.
         */
        override fun toString(): String =
            "DalvaVelConfigDto(isEnabled=$isEnabled, auctionTimeoutMillis=$timeout, minPrice=$minPrice, " +
                "priceFloorStep=$priceFloorStep, networks=$networks)"
    }
}
