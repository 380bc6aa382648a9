/*
 * Adapts an RxJava ObservableSource into a cold Flow that subscribes on each collection.
 * Completion and errors close the channel, and ending collection disposes the subscription.
 */
package belvaren

import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.util.concurrent.atomic.AtomicReference

fun <T : Any> ObservableSource<T>.asFlow(): Flow<T> = channelFlow {
    val reference = AtomicReference<Disposable>()
    subscribe(object : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            // A second or late subscription is disposed, for example when awaitClose has already
            // swapped in the disposed sentinel.
            if (!reference.compareAndSet(null, d)) {
                d.dispose()
            }
        }

        override fun onComplete() {
            close()
        }

        override fun onError(e: Throwable) {
            close(e)
        }

        override fun onNext(t: T) {
            try {
                // This blocks the emitting Rx thread while the channel buffer is full, which gives
                // backpressure to the source.
                trySendBlocking(t)
            } catch (e: InterruptedException) {
                // interrupted while waiting to send; the element is dropped
            }
        }
    })
    awaitClose { reference.getAndSet(Disposables.disposed())?.dispose() }
}
