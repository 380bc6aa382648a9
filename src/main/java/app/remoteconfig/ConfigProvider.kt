package app.remoteconfig

import io.reactivex.Maybe

/**
 * Source of the auto-distribution config; empty when there is none.
 */
interface ConfigProvider {
    val config: Maybe<RemoteConfig>
}
