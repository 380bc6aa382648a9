/*
 * Requires implementers of f to expose a Java Class through jClass.
 */
package runtime

import ru.f

interface ClassBasedDeclarationContainer : f {
    val jClass: Class<*>
}
