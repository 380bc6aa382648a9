package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The activity tracker walks this map by index, so its index lookups must follow its entries.
 */
class InsertionOrderMapTest {

    @Test
    fun updatingAKeyOrARefusedRemoveKeepsIndexLookupsOnTheEntries() {
        val map = InsertionOrderMap<Int, String>()
        map[1] = "first"
        map[2] = "second"
        map[1] = "first again"
        assertFalse(map.remove(2, "other"))

        assertEquals(2, map.size)
        assertEquals(listOf(1, 2), (0 until map.size).map { map.getKeyAt(it) })
        assertEquals("second", map.getValueAt(1))
    }
}
