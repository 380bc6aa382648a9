package app.rx

/**
 * A present value in an Optional stream.
 */
data class Some<out T>(val value: T) : Optional<T>()
