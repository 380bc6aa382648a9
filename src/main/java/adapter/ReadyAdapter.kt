package adapter

import io.reactivex.Completable
import io.reactivex.Observable

interface ReadyAdapter {

    val initSubscription: Completable
    /**
     * This getter runs on each access and returns Observable.empty() unless an implementation overrides it.
     */
    val readyEvents: Observable<Unit>
        get() = Observable.empty()

    val isInitialized: Boolean
    val isReady: Boolean

}
