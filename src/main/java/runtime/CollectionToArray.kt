package runtime

/**
 * Shared result for every empty input. It has length zero, so it cannot be written to.
 */
val EMPTY_ARRAY = arrayOf<Any?>()

/**
 * Does not rely on size alone: the array grows or shrinks if the collection yields more or fewer
 * items than it reported.
 */
fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any?>(size)
    var index = 0

    while (true) {
        result[index++] = iterator.next()

        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Make some room in array with hope that there are still some items
            var newSize = (index * 3 + 1) ushr 1
            // If the growth overflows, the size is capped at 2147483645. At or past that cap,
            // OutOfMemoryError is thrown.
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else {
            // We (probably) already have all items, so let's shrink array to actual size.
            if (!iterator.hasNext()) return result.copyOf(index)
        }
    }
}

/**
 * Fills the caller's array when it is big enough. Otherwise it allocates an array of the same
 * component type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> collectionToArray(collection: Collection<T>, array: Array<T?>): Array<T?> {
    val size = collection.size
    if (size == 0) {
        // For an empty collection, slot 0 is set to null to mark the end.
        if (array.size > 0) array[0] = null
        return array
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }

    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    var index = 0

    while (true) {
        result[index++] = iterator.next()

        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Make some room in array with hope that there are still some items
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else {
            // We (probably) already have all items, so let's shrink array to actual size.
            if (!iterator.hasNext()) {
                if (result === array) {
                    // Spare room remains in the caller's array, so the slot after the last item
                    // marks the end.
                    result[index] = null // null-terminate
                    return result
                }
                return result.copyOf(index)
            }
        }
    }
}
