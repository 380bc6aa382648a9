package adapter

import ss.b_2
import ss.r_2
import xt.v_2

interface ReadyAdapter {

    val initSubscription: b_2
    /**
     * This getter runs on each access and returns r_2.I() unless an implementation overrides it.
     */
    val readyEvents: r_2<v_2>
        get() = r_2.I()

    val isInitialized: Boolean
    val isReady: Boolean

}
