/*
 * Turns RxJava Completable and Single sources into suspend functions. Each one subscribes once,
 * resumes the coroutine on completion or success, and rethrows the error on failure. If the
 * coroutine is cancelled, the Rx subscription is disposed.
 */
package belvaren

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun CompletableSource.awaitCompletion(): Unit =
    suspendCancellableCoroutine { cont ->
        subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                cont.disposeOnCancel(d)
            }

            override fun onComplete() {
                cont.resume(Unit)
            }

            override fun onError(e: Throwable) {
                cont.resumeWithException(e)
            }
        })
    }

suspend fun <T> SingleSource<T>.awaitSingle(): T =
    suspendCancellableCoroutine { cont ->
        subscribe(object : SingleObserver<T> {
            override fun onSubscribe(d: Disposable) {
                cont.disposeOnCancel(d)
            }

            override fun onError(e: Throwable) {
                cont.resumeWithException(e)
            }

            override fun onSuccess(t: T) {
                cont.resume(t)
            }
        })
    }

/**
 * Cancelling the coroutine disposes the upstream subscription, so the source stops working for a
 * caller that no longer waits.
 */
@PublishedApi
internal fun CancellableContinuation<*>.disposeOnCancel(d: Disposable) {
    invokeOnCancellation { d.dispose() }
}
