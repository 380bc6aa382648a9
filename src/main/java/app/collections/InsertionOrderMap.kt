/*
 * Keeps a LinkedHashMap plus a separate list of keys in first-insertion order, so entries can be
 * read by position. put and both remove overloads update the map and the list together. The size,
 * entries, keys and values members simply return what the parent map reports.
 */
package app.collections

import android.os.Build
import androidx.annotation.RequiresApi

class InsertionOrderMap<K, V> : LinkedHashMap<K, V>() {

    // Store the order using which the entries have been added to the map
    private val insertionKeys = arrayListOf<K>()

    override fun put(key: K, value: V): V? {
        // A key is recorded only on its first insertion, so overwriting keeps its original
        // position: put a, put b, put a gives key list [a, b].
        if (!containsKey(key)) insertionKeys.add(key)

        return super.put(key, value)
    }

    override fun remove(key: K): V? {
        insertionKeys.remove(key)

        return super.remove(key)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun remove(key: K, value: V): Boolean {
        val removed = super.remove(key, value)
        if (removed) insertionKeys.remove(key)

        return removed
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries

    override val keys: MutableSet<K>
        get() = super.keys

    override val values: MutableCollection<V>
        get() = super.values

    override val size: Int
        get() = super.size

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until the number of tracked keys.
     */
    fun getKeyAt(index: Int): K {
        return insertionKeys[index]!!
    }

    /**
     * Looks up the value through the map, so a stored null value throws at the !! check.
     */
    fun getValueAt(index: Int): V {
        return get(insertionKeys[index])!!
    }
}
