package app.analytics.event

import android.os.Bundle

/**
 * Bundle-wrapped event param builder.
 */
abstract class BundleBuilder<T : BundleBuilder<T>>(val bundle: Bundle) : Chainable<T> {

    /**
     * Put all params of passed bundle into wrapped event bundle.
     */
    open fun putAll(data: Bundle): T {
        // Every value is copied as a String. Non-String values are converted with toString,
        // and a null value is stored as "null".
        data.keySet().forEach { key ->
            putString(key, data.get(key))
        }

        // Returns the concrete builder type, so calls can be chained without casts.
        return self()
    }

    /**
     * Put [value] into wrapped event bundle as Double with [key].
     */
    open fun putDouble(key: String, value: Double): T {
        // Each put replaces any earlier value under the same key, even one of a different type.
        bundle.putDouble(key, value)
        return self()
    }

    /**
     * Put [value] into wrapped event bundle as Float with [key].
     */
    open fun putFloat(key: String, value: Float): T {
        bundle.putFloat(key, value)
        return self()
    }

    /**
     * Put [value] into wrapped event bundle as Int with [key].
     */
    open fun putInt(key: String, value: Int): T {
        bundle.putInt(key, value)
        return self()
    }

    /**
     * Put [value] into wrapped event bundle as Long with [key].
     */
    open fun putLong(key: String, value: Long): T {
        bundle.putLong(key, value)
        return self()
    }

    /**
     * Put [value] into wrapped event bundle as String with [key].
     *
     * Passing [value] will be converted with [Any.toString] method. If value is null literal `"null"` will be stored.
     */
    open fun putString(key: String, value: Any?): T {
        bundle.putString(key, value.toString())
        return self()
    }

    /**
     * Put [value] into wrapped event bundle as Boolean with [key].
     */
    open fun putBoolean(key: String, value: Boolean): T {
        bundle.putBoolean(key, value)
        return self()
    }

    /**
     * Put every (key, value) pair of passed [data] map as String entries into event bundle.
     */
    open fun putMap(data: Map<String, Any?>): T {
        // Each value is stored through toString, so 3 becomes "3" and a list becomes its printed
        // form.
        data.forEach { (key, value) ->
            putString(key, value)
        }

        return self()
    }

    /**
     * Put [value]: [Float] into event bundle with key equals [Enum.name] of passing [key].
     */
    open fun putEnumFloat(key: Enum<*>, value: Float): T {
        // The key is the enum constant's name, so renaming a constant changes the event key.
        return putFloat(key.name, value)
    }

    /**
     * Put [value]: [Int] into event bundle with key equals [Enum.name] of passing [key].
     */
    open fun putEnumInt(key: Enum<*>, value: Int): T {
        return putInt(key.name, value)
    }

    /**
     * Put [value]: [Long] into event bundle with key equals [Enum.name] of passing [key].
     */
    open fun putEnumLong(key: Enum<*>, value: Long): T {
        return putLong(key.name, value)
    }

    /**
     * Put [value]: [Any] into event bundle with key equals [Enum.name] of passing [key].
     */
    open fun putEnumValue(key: Enum<*>, value: Any?): T {
        return putString(key.name, value)
    }

    /**
     * Put [value]: [Boolean] into event bundle with key equals [Enum.name] of passing [key].
     */
    open fun putEnumBoolean(key: Enum<*>, value: Boolean): T {
        return putBoolean(key.name, value)
    }
}
