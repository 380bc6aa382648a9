/*
 * Lets callers set the request params provider and bind an A/B-apply stream.
 */
package remote.config

import app.network.ParamsProvider
import io.reactivex.Observable

interface ConfigUpdateListener {
    
    fun setProvider(provider: ParamsProvider)
    fun bindAbApplyObservable(abApplyObservable: Observable<Unit>)
    
}
