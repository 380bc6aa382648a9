/*
 * Wraps an array in an ArrayIterator and returns it typed as a plain Iterator.
 */
package runtime

public fun <T> arrayIterator(array: Array<out T>): Iterator<T> = ArrayIterator(array)
