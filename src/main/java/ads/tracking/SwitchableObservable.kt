/*
 * An Observable whose sources can be swapped while one downstream observer stays attached.
 * subscribeActual stores the latest observer. addSource forwards a source's items and errors to
 * it. setSource and setSources first dispose every current source subscription.
 */
package ads.tracking

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

internal class SwitchableObservable<Type : Any> : Observable<Type>() {

    /**
     * Holds a single observer, so a new subscriber replaces the previous one. Sources added before
     * any subscription emit to nothing.
     */
    private var observer: Observer<in Type>? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun subscribeActual(observer: Observer<in Type>) {
        this.observer = observer
        // Disposing the downstream clears the source subscriptions but keeps the stored observer.
        observer.onSubscribe(Disposables.fromAction { disposables.clear() })
    }

    fun addSource(source: Observable<Type>) {
        // Source completion is not forwarded, so this observable never completes.
        val subscription = source.subscribe(
            { observer?.onNext(it) },
            { observer?.onError(it) },
        )
        disposables.add(subscription)
    }

    fun setSource(source: Observable<Type>) {
        disposables.clear()
        addSource(source)
    }

    fun setSources(vararg sources: Observable<Type>) {
        disposables.clear()
        sources.forEach { source -> addSource(source) }
    }
}
