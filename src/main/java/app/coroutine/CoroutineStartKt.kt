/*
 * Starts or resumes a coroutine through its intercepted continuation. On any throwable it fails
 * the completion, and the throwable then propagates to the caller.
 */
package app.coroutine

import jx.b
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

fun <R, T> startCoroutineCancellable(block: suspend R.() -> T, receiver: R, completion: Continuation<T>,
                                     onCancellation: ((cause: Throwable) -> Unit)? = null
)
{
    try
    {
        // The coroutine is created unintercepted from block and receiver, then intercepted, and b
        // is called on it with a Unit success and the optional onCancellation.
        val d1 = block.createCoroutineUnintercepted(receiver, completion).intercepted()
        d1.b(Result.success(Unit), onCancellation)

    }
    catch (e: Throwable)
    {
        completion.resumeWithException(e)
    }
}


fun resumeUnit(continuation: Continuation<Unit>, completion: Continuation<*>)
{
    try
    {
        val d1 = continuation.intercepted()
        d1.b(Result.success(Unit))

    }
    catch (e: Throwable)
    {
        completion.resumeWithException(e)
    }
}

// Resumes the continuation with the failure, then rethrows it
fun Continuation<*>.resumeWithException(exception: Throwable): Unit
{
    // Resuming comes before the throw, so the continuation receives the failure even though the
    // exception then leaves the calling function.
    resumeWith(Result.failure(exception))
    throw exception
}
