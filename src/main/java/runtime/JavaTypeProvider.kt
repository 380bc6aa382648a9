/*
 * A Kotlin type that can also give its Java reflection Type.
 */
package runtime

import java.lang.reflect.Type
import kotlin.reflect.KType

interface JavaTypeProvider : KType {
    fun getJavaType(): Type
}
