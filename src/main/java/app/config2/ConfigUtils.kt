package app.config2

/**
 * Checks if a value is in a specified range.
 *
 * @receiver The value to check, or null. If null, returns false.
 * @param min The lower bound of the range, or null for no lower bound.
 * @param minInclusive Whether the lower bound is inclusive.
 * @param max The upper bound of the range, or null for no upper bound.
 * @param maxInclusive Whether the upper bound is inclusive.
 * @return true if the value is within the specified range, false otherwise
 *         (including the case when value is null).
 *
 * Examples:
 * 5.isInRange(1, true, 10, true)  => true
 * 5.isInRange(6, true, 10, true)  => false
 * 5.isInRange(5, true, 10, true)  => true
 * 5.isInRange(5, false, 10, true) => false
 * 11.isInRange(1, true, 10, true) => false
 * null.isInRange(1, true, 10, true) => false
 * 5.isInRange(null, true, 10, true) => true
 * 5.isInRange(1, true, null, true)  => true
 * 5.isInRange(null, true, null, true) => true
 */
fun <T : Comparable<T>?> T?.isInRange(min: T?, minInclusive: Boolean, max: T?, maxInclusive: Boolean): Boolean {
    // A null receiver fails even when both bounds are null.
    if (this == null) {
        return false
    }
    if (min != null) {
        val minCompare = this.compareTo(min)
        // An inclusive bound lets an equal value pass: 5 with min 5 compares to 0 and is kept,
        // while an exclusive bound rejects it.
        if (if (minInclusive) minCompare < 0 else minCompare <= 0) {
            return false
        }
    }
    if (max != null) {
        val maxCompare = this.compareTo(max)
        // If min is above max, no value passes both checks, so the result is always false.
        if (if (maxInclusive) maxCompare > 0 else maxCompare >= 0) {
            return false
        }
    }
    return true
}

/**
 * Returns the value if it's within the specified range, or a default value if it's not.
 *
 * @param value The value to check. Can be null.
 * @param min The lower bound of the range, or null for no lower bound.
 * @param minInclusive Whether the lower bound is inclusive.
 * @param max The upper bound of the range, or null for no upper bound.
 * @param maxInclusive Whether the upper bound is inclusive.
 * @param defaultValue The value to return if the range is out of bounds or the value is null.
 * @return The value if it is within the range, otherwise, the default value.
 *
 * Examples:
 * valueInRangeOrDefault(5, 0, 1, true, 10, true) => 5
 * valueInRangeOrDefault(0, 0, 1, true, 10, true) => 0
 * valueInRangeOrDefault(11, 0, 1, true, 10, true) => 0
 * valueInRangeOrDefault(5, 0, null, true, 10, true) => 5
 * valueInRangeOrDefault(5, 0, 1, true, null, true) => 5
 */
fun <T : Comparable<T>> valueInRangeOrDefault(value: T?, defaultValue: T, min: T? = null, minInclusive: Boolean = true, max: T? = null, maxInclusive: Boolean = true): T {
    return if (!value.isInRange(min, minInclusive, max, maxInclusive)) {
        defaultValue
    } else {
        // Not null here: isInRange never returns true for a null receiver.
        value!!
    }
}

/**
 * Converts an integer representation of a boolean to a Boolean.
 *
 * @param value The integer to convert, or null.
 * - If `1`, returns `true`.
 * - If `0`, returns `false`.
 * - If any other value or null, returns `default`.
 * @param defaultValue The default value to return if the integer is any value other than 1 or 0.
 * @return The corresponding Boolean value.
 *
 * Examples:
 * intToBooleanOrDefault(1, false) => true
 * intToBooleanOrDefault(0, true) => false
 * intToBooleanOrDefault(15, false) => false
 * intToBooleanOrDefault(null, true) => true
 */
fun intToBooleanOrDefault(value: Int?, defaultValue: Boolean): Boolean {
    // Any value other than 0 or 1, such as 2 or -1, keeps the default.
    var result = defaultValue
    if (value != null) {
        if (value == 1) {
            result = true
        } else if (value == 0) {
            result = false
        }
    }
    return result
}

/**
 * Returns the value only on an exact set match. Null, or an empty set, always gives the
 * default.
 */
fun stringInSetOrDefault(value: String?, valueInSet: Set<String>, defaultValue: String): String {
    if (value == null) {
        return defaultValue
    }
    if (!valueInSet.contains(value))
        return defaultValue

    return value
}
