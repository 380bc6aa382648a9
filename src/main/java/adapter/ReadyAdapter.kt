package adapter

import io.reactivex.Completable
import io.reactivex.Observable
import xt.v_2

interface ReadyAdapter {

    val initSubscription: Completable
    /**
     * This getter runs on each access and returns Observable.empty() unless an implementation overrides it.
     */
    val readyEvents: Observable<v_2>
        get() = Observable.empty()

    val isInitialized: Boolean
    val isReady: Boolean

}
