/*
 * Covariant sealed base for an optional value; EmptyOptional is the empty case.
 */
package app.rx

sealed class Optional<out T>
