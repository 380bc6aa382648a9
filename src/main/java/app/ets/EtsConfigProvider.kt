package app.ets

import ss.r_2

interface EtsConfigProvider {

    /**
     * Observe the current [EtsConfig]. This emission is guaranteed
     * to have at least one initial value.
     *
     * @return Observable for [EtsConfig] stream.
     */
    fun observeConfig(): r_2<EtsConfig>

    fun observeEnabled(): r_2<Boolean>

    /**
     * Synchronous counterpart to observeConfig for callers that need the current value.
     */
    val config: EtsConfig
}
