/*
 * Runs suspending blocks directly in the calling frame and handles their immediate outcome.
 * startCoroutineUndispatched passes that outcome to a continuation: a throw becomes a failure, a
 * finished value becomes a success, and suspension leaves the block to resume later. The receiver
 * helpers instead pass the outcome through f0 and return the value, throw, or return
 * COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import app.completion.b
import app.completion.h
import app.completion.t2_2
import app.completion.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

@Suppress("UNCHECKED_CAST")
public fun <R, T> startCoroutineUndispatched(
    block: (R, Continuation<T>) -> Any?, receiver: R, completion: Continuation<T>
) {
    val d = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Update state before calling the block
        val previousCount = jx.c(context, null) // undo it later
        // jx.a runs in finally, so the state saved by jx.c is restored even when the block throws.
        try {
            block.invoke(receiver, d)
        } finally {
            // Restore the previous state
            jx.a(context, previousCount)
        }
    } catch (e: Throwable) {
        d.resumeWith(Result.failure(e))
        // Returning here skips the success path below, so d is resumed only once.
        return
    }
    // Call the continuation if completed right away
    if (result !== COROUTINE_SUSPENDED) d.resumeWith(Result.success(result as T))
}


/**
 * Undispatched [Continuation] functions
 */
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal inline fun <T, R> jx.y_2<T>.undispatchedResult(receiver: R, block: (R, Continuation<T>) -> Any?): Any?
{
    val result: Any? =
        try {
            block(receiver, this)
        } catch (e: Throwable) {
            // A thrown error is wrapped in y_2, so it goes through f0 the same way a normal result
            // does.
            y_2(e)
        }
    if (result === COROUTINE_SUSPENDED) {
        // block suspended, indicate suspension
        return COROUTINE_SUSPENDED
    }

    val state = f0(result)

    return if (state === b) {
        COROUTINE_SUSPENDED
    } else {
        if (state is y_2) throw state.a
        state.h() as T
    }

}

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal inline fun <T, R> jx.y_2<T>.undispatchedResultRecover(receiver: R, block: (R, Continuation<T>) -> Any?): Any?
{
    val result: Any? = try {
        block(receiver, this)
    } catch (e: Throwable) {
        y_2(e)
    }

    if (result === COROUTINE_SUSPENDED) {
        // block suspended, indicate suspension
        return COROUTINE_SUSPENDED
    }

    val state = f0(result)

    return when {
        state === b -> {
            COROUTINE_SUSPENDED
        }
        state is y_2 -> {
            val ex = state.a

            // Only a t2_2 whose b is this receiver is recovered. Any other error, or one tied to
            // another receiver, is rethrown.
            if (ex !is t2_2 || ex.b !== this) {
                throw ex
            }

            // After recovery, the block's own outcome decides the result: its wrapped error is
            // thrown, otherwise its raw value is returned.
            if (result is y_2) {
                throw result.a
            }

            result as T
        }
        else -> {
            state.h() as T
        }
    }
}
