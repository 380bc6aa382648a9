package app.config

import app.config.snapshot.ConfigSnapshot
import io.reactivex.Observable

/**
 * Gives the ads config resolved from the remote config: the latest one at once, and every later one.
 */
interface ConfigManager {

    /**
     * The latest resolved config; the defaults until the remote config has answered.
     */
    val snapshot: ConfigSnapshot

    /**
     * Emits the latest config on subscribe, then each new one.
     */
    fun observeConfig(): Observable<ConfigSnapshot>
}
