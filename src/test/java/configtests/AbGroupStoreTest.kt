package configtests

import app.abtest2.AbGroupCache
import cache.ConfigCache
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resolver.AbResolver
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * A/B groups kept by the server-side store reach the readers of all groups (the game's tests) and
 * go back to the server as the "ab" entries of the config request.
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
        val deadline = System.currentTimeMillis() + 5000
        while (cache.allAbGroups.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // a reader subscribing now (as DefaultAbTestManager does) gets the groups
        assertEquals(mapOf("ab_smessage_only" to "b"), cache.observeAllGroups().blockingFirst())
    }

    @Test
    fun requestParamsFollowTheLatestGroups() {
        val groups = BehaviorSubject.create<Map<String, String>>()
        val resolver = AbResolver(groups)
        assertEquals(emptyMap<String, String>(), resolver.params)

        groups.onNext(mapOf("a" to "1"))
        groups.onNext(mapOf("a" to "2", "b" to "x"))

        assertEquals(mapOf("a" to "2", "b" to "x"), resolver.params)
    }
}
