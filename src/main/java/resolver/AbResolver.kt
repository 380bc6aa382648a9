package resolver

import app.network.ParamsProvider
import io.reactivex.Observable

/**
 * Keeps the latest A/B groups (test name to group) of the given stream; they are the "ab" entries
 * of the config request. Empty until the stream emits.
 */
class AbResolver(groups: Observable<Map<String, String>>) : ParamsProvider {

    @Volatile
    override var params: Map<String, String> = emptyMap()
        private set

    init {
        groups.subscribe { params = it }
    }
}
