/*
 * Stores an enum in a Bundle as its constant's name string.
 */
package app.ui2

import android.os.Bundle

fun Bundle.putEnum(key: String, enum: Enum<*>) {
    putString(key, enum.name)
}
