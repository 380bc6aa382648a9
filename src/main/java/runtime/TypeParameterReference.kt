/*
 * Reading any property of this KTypeParameter throws NotImplementedError, so an instance cannot
 * describe itself. The companion's render formats any KTypeParameter as its variance keyword
 * followed by its name: an OUT parameter named T becomes "out T", and an invariant one becomes
 * just "T".
 */
package runtime

import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

class TypeParameterReference : KTypeParameter {
    override val name: String
        get() = throw NotImplementedError("TypeParameterReference")

    override val upperBounds: List<KType>
        get() = throw NotImplementedError("TypeParameterReference")

    override val variance: KVariance
        get() = throw NotImplementedError("TypeParameterReference")

    override val isReified: Boolean
        get() = throw NotImplementedError("TypeParameterReference")

    companion object {
        fun render(typeParameter: KTypeParameter): String {
            val sb = StringBuilder()
            sb.append(when (typeParameter.variance) {
                KVariance.IN -> "in "
                KVariance.OUT -> "out "
                else -> ""
            })
            sb.append(typeParameter.name)
            return sb.toString()
        }
    }
}
