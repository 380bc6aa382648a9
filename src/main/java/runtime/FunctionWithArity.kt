/*
 * A Function that also reports its number of parameters as arity.
 */
package runtime

interface FunctionWithArity<out R>: Function<R> {
    val arity: Int
}
