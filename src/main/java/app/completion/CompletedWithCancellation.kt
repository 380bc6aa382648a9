/*
 * Pairs a result with a callback taking the cancellation cause.
 */
package app.completion

data class CompletedWithCancellation(val result: Any?, val onCancellation: (cause: Throwable)->Unit)
