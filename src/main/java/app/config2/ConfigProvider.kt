/*
 * Exposes an on/off switch and a stream of ExternalConfig updates.
 */
package app.config2

import io.reactivex.Observable

interface ConfigProvider {
    fun isEnabled(): Boolean

    val configFlow: Observable<ExternalConfig>
}
