package configtests

import app.abtest2.AbGroupCache
import cache.ConfigCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.idleMainLooperUntil

/**
 * A/B groups kept by the server-side store reach the readers of all groups (the game's tests).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AbGroupStoreTest {

    @Test
    fun currentGroupsReachTheReadersOfAllGroups() {
        val cache = AbGroupCache(RuntimeEnvironment.getApplication())
        ConfigCache(cache).refresh()

        cache.saveCurrentAbGroups(mapOf("ab_smessage_only" to "b"))

        // the copy is written from a background thread: wait for it, letting the main looper run
        idleMainLooperUntil(5000) { cache.allAbGroups.isNotEmpty() }
        // a reader subscribing now (as DefaultAbTestManager does) gets the groups
        assertEquals(mapOf("ab_smessage_only" to "b"), cache.observeAllGroups().blockingFirst())
    }
}
