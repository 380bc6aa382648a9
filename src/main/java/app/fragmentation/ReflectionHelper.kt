/*
 * Loads a class by name, checks that it is assignable to the given type, then builds it through a
 * declared constructor set accessible, so private constructors work too. The two builder methods
 * throw on failure, and FragmentLoader wraps them in runCatching.
 */
package app.fragmentation

object ReflectionHelper {

    fun isClassPresent(className: String): Boolean =
        runCatching { Class.forName(className) }.isSuccess

    fun <T> newInstanceWithArgs(className: String, superClass: Class<out T>, classes: Array<Class<*>>, parameters: Array<Any>): T = Class.forName(className).asSubclass(superClass)
        .getDeclaredConstructor(*classes)
        .apply { isAccessible = true }
        .newInstance(*parameters)

    fun <T> newInstance(className: String, superclass: Class<out T>): T = Class.forName(className).asSubclass(superclass)
        .getDeclaredConstructor()
        .apply { isAccessible = true }
        .newInstance()
}
