package app.rx

/**
 * A present value in an Optional stream.
 */
internal data class Some<out T>(val value: T) : Optional<T>()
