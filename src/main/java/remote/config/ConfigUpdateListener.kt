package remote.config

import app.network.ParamsProvider
import ss.r_2

/**
 * Receives request parameters and the A/B apply stream driving forced config refetches.
 */
interface ConfigUpdateListener {
    
    fun setProvider(provider: ParamsProvider)
    fun bindAbApplyObservable(abApplyObservable: r_2<Unit>)
    
}
