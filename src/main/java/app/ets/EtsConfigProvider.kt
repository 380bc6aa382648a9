package app.ets

import io.reactivex.Observable

interface EtsConfigProvider {

    /**
     * Observe the current [EtsConfig]. This emission is guaranteed
     * to have at least one initial value.
     *
     * @return Observable for [EtsConfig] stream.
     */
    fun observeConfig(): Observable<EtsConfig>

    fun observeEnabled(): Observable<Boolean>

    /**
     * Synchronous counterpart to observeConfig for callers that need the current value.
     */
    val config: EtsConfig
}
