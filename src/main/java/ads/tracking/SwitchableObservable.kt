package ads.tracking

import ss.r_2
import ss.v_2
import ws.b_2

internal class SwitchableObservable<Type : Any> : r_2<Type>() {

    /**
     * Only the latest subscriber receives events; emissions before any subscription are dropped.
     */
    private var observer: v_2<in Type>? = null
    private val disposables: b_2 = b_2()

    /**
     * A new subscriber replaces the previous one, which then stops receiving events.
     */
    override fun G0(observer: v_2<in Type>) {
        this.observer = observer
        observer.a(disposables)
    }

    fun addSource(source: r_2<Type>) {
        val subscription = source.D0(
            { observer?.onNext(it) },
            { observer?.onError(it) },
        )
        disposables.c(subscription)
    }

    fun setSource(source: r_2<Type>) {
        disposables.d()
        addSource(source)
    }

    fun setSources(vararg sources: r_2<Type>) {
        disposables.d()
        sources.forEach { source -> addSource(source) }
    }
}
