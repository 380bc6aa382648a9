/*
 * Class reference whose equality and hash use only jClass and ignore moduleName. toString appends
 * a note that reflection is unavailable.
 */
package runtime

class ClassReferenceImpl(
    override val jClass: Class<*>,
    val moduleName: String
) : ClassBasedDeclarationContainer {

    override fun equals(other: Any?): Boolean = other is ClassReferenceImpl && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
