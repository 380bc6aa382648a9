package app.control

import io.reactivex.Observable

/**
 * Two independent flags, one set by the client and one by the server, with isEnabled combining
 * them.
 */
interface FeatureToggle {

    /**
     * Toggle state observable. Skips values until the feature is first enabled.
     */
    val stateObservable: Observable<Boolean>

    /**
     * @return [Boolean] Server value.
     */
    val isServerEnabled: Boolean

    /**
     * @return [Boolean] Client value.
     */
    val isClientEnabled: Boolean

    /**
     * @return [Boolean] combine value.
     */
    val isEnabled: Boolean

    /**
     * Sets the Client toggle value.
     */
    fun setClientEnabled(enabled: Boolean)

    /**
     * Sets the Server toggle value.
     */
    fun setServerEnabled(enabled: Boolean)
}
