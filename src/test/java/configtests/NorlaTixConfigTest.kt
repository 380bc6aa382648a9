package configtests

import android.content.Context
import app.config2.NorlaTixRepository
import app.difficulty.Complexity
import app.singleton.SingletonHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.Singletons
import testsupport.storeRemoteConfig

/**
 * A remote config answer, stored as the fetch leaves it, reaches NorlaTixRepository and changes
 * what its readers get.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NorlaTixConfigTest {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun storedAnswerChangesTheCellsLimitPerComplexity() {
        val app = RuntimeEnvironment.getApplication()
        storeRemoteConfig(app, """{"extended_params":{"gameinter":{"cells_limit_easy":3,"cells_limit_hard":7}}}""")
        Singletons.renew(remote.config.RemoteConfigManager, remote.config.RemoteConfigManager::class.java, app as Context)
        val holder = NorlaTixRepository.Companion as SingletonHolder<NorlaTixRepository, Context>
        val repository = Singletons.renew(holder, NorlaTixRepository::class.java, app)

        assertEquals(3, repository.getCellsLimitFor(Complexity.EASY))
        assertEquals(7, repository.getCellsLimitFor(Complexity.HARD))
        // complexities the config has no limit for keep 1
        assertEquals(1, repository.getCellsLimitFor(Complexity.GIANT))
    }
}
