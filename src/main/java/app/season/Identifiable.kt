/*
 * Gives subclasses an integer id fixed when they are constructed.
 */
package app.season

abstract class Identifiable(val id: Int) {
    @Throws(Throwable::class)
    fun finalize() {}
}
