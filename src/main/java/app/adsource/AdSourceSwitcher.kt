/*
 * Relays load-state and impression events from whichever provider is currently set into two
 * long-lived subjects, so subscribers keep one stream while sources change. Being PublishSubjects,
 * they deliver only events that arrive after a subscriber joins, and impressionHolder reads the
 * current source directly.
 */
package app.adsource

import app.ads.mediation.AdControllerLoadStateInfo
import app.rx.Optional
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import impression.ImpressionData
import io.reactivex.disposables.CompositeDisposable

/**
 * Switch between different ad source providers.
 */
internal class AdSourceSwitcher : AdSourceProvider {

    private var source: AdSourceProvider? = null
    private val loadStateSubject = PublishSubject.create<AdControllerLoadStateInfo>()
    private val impressionSubject = PublishSubject.create<Optional<ImpressionData>>()
    private val disposables = CompositeDisposable()

    fun setSource(value: AdSourceProvider?) {
        if (source == value) return

        source = value
        // Old subscriptions are dropped before the new source is subscribed, so a replaced source
        // stops feeding the subjects, and setting null leaves both streams silent.
        disposables.clear()

        if (value != null) {
            disposables.add(value.loadStateStream.subscribe { loadStateSubject.onNext(it) })
            disposables.add(value.impressionStream.subscribe { impressionSubject.onNext(it) })
        }
    }

    override val loadStateStream: Observable<AdControllerLoadStateInfo>
        get() = loadStateSubject

    override val impressionStream: Observable<Optional<ImpressionData>>
        get() = impressionSubject

    override val impressionHolder: ImpressionData?
        get() = source?.impressionHolder

}
