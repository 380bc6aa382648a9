/*
 * Walks an array by index. A next call past the end restores the index and throws
 * NoSuchElementException.
 */
package runtime

class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {
    var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--;
            throw NoSuchElementException(e.message);
        }

    }
}
