/*
 * Helpers that wrap a nullable in Optional, unwrap it back to null, and keep only present values
 * in a stream.
 */
package app.rx

import io.reactivex.Observable

internal fun <T> Observable<Optional<T>>.filterSome(): Observable<Some<T>> {
    return filter { it is Some }.map { it as Some<T> }
}

internal val <T> Optional<T>.orNull
    get() = if (this is Some) value else null

internal fun <T> T?.toOptional(): Optional<T> = this?.let { Some(it) } ?: EmptyOptional
