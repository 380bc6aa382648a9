/*
 * The one empty value; Nothing lets it stand for any Optional<T>.
 */
package app.rx

object EmptyOptional : Optional<Nothing>()
