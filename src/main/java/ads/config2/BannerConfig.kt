package ads.config2

import com.google.gson.annotations.SerializedName

/**
 * Конфигурация баннера с поддержкой медиации и постбидинга
 * 
 * @property enabled Флаг включения баннера
 * @property placements Набор плейсментов для баннера
 * @property retryStrategy Стратегия повторных попыток
 * @property refreshStrategy Стратегия обновления баннера
 * @property waitDalvaVel Ждать ли постбид
 * @property mediator Конфигурация медиатора
 * @property dalvaVel Конфигурация постбида
 * @property threadCountLimit Лимит количества потоков
 * @property autoReuse Автоматическое переиспользование баннера
 * @property adaptive Использование адаптивных баннеров
 */
data class BannerConfig(
    @SerializedName("enabled")
    val enabled: Int? = null,
    
    @SerializedName("placements")
    val placements: Set<String>? = null,
    
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    
    @SerializedName("refresh_strategy")
    val refreshStrategy: List<RefreshRate>? = null,
    
    @SerializedName("wait_dalvavel")
    val waitDalvaVel: Int? = null,
    
    @SerializedName("mediator")
    val mediator: MediatorConfig? = null,
    
    @SerializedName("dalvavel")
    val dalvaVel: DalvaVelConfig? = null,
    
    @SerializedName("thread_count_limit")
    val threadCountLimit: Int? = null,
    
    @SerializedName("auto_reuse")
    val autoReuse: Int? = null,
    
    @SerializedName("adaptive")
    val adaptive: Int? = null
) {
    /**
     * Replaces the generated toString, so logs use these labels rather than property names. For
     * example, enabled prints as isEnabled, waitDalvaVel as shouldWaitDalvaVel and mediator as
     * mediatorConfig. Every default is null, so a key missing from the JSON prints as null.
     */
    override fun toString(): String =
        "BannerConfigDto(isEnabled=$enabled, placements=$placements, retryStrategy=$retryStrategy, " +
            "refreshStrategy=$refreshStrategy, shouldWaitDalvaVel=$waitDalvaVel, mediatorConfig=$mediator, " +
            "dalvaVelConfig=$dalvaVel, threadCountLimit=$threadCountLimit, autoReuse=$autoReuse, adaptive=$adaptive)"

    /**
     * Стратегия обновления баннера
     * 
     * @property timeShow Время показа по умолчанию (с)
     * @property timeShowByNetwork Время показа для разных сетей (с)
     * @property preCacheTime Время предзагрузки (с)
     * @property switchBarrier Барьер переключения
     */
    data class RefreshRate(
        @SerializedName("time_show")
        val timeShow: Long? = null,
        
        @SerializedName("time_show_by_network")
        val timeShowByNetwork: Map<String, Long>? = null,
        
        @SerializedName("precache_time")
        val preCacheTime: Long? = null,
        
        @SerializedName("switch_barrier")
        val switchBarrier: Int? = null
    ) {
        /**
         * These labels mark timeShow, the timeShowByNetwork values and preCacheTime as seconds,
         * matching the KDoc. For example, "time_show": 30 logs as defaultTimeShowSeconds=30.
         */
        override fun toString(): String =
            "RefreshRateDto(defaultTimeShowSeconds=$timeShow, timeShowByNetworkSeconds=$timeShowByNetwork, " +
                "preCacheTimeSeconds=$preCacheTime, switchBarrier=$switchBarrier)"
    }

    /**
     * Конфигурация медиатора
     * 
     * @property enabled Флаг включения медиатора
     * @property network Сеть для медиации
     * @property timeout Таймаут медиатора
     */
    data class MediatorConfig(
        @SerializedName("enabled")
        val enabled: Int? = null,
        
        @SerializedName("network")
        val network: String? = null,
        
        @SerializedName("tmax")
        val timeout: Long? = null
    ) {
        /**
         * Reads the same "tmax" key as DalvaVelConfig.timeout, but from inside the "mediator"
         * object. Unlike the post-bid label, this one gives no unit.
         */
        override fun toString(): String =
            "MediatorConfigDto(isEnabled=$enabled, network=$network, timeout=$timeout)"
    }

    /**
     * Конфигурация постбида, реализует DalvaVelSettings
     */
    data class DalvaVelConfig(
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
         * Logs tmax as auctionTimeoutMillis. The DalvaVelConfigDto prefix is shared with
         * InterstitialDalvaVelConfig, so change the labels in both places together.
         */
        override fun toString(): String =
            "DalvaVelConfigDto(isEnabled=$isEnabled, auctionTimeoutMillis=$timeout, minPrice=$minPrice, " +
                "priceFloorStep=$priceFloorStep, networks=$networks)"
    }
}
