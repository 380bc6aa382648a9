package app.singleton

import app.difficulty.GamePreferences
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingletonHolderTest {

    // ConsentActivity relies on getInstance() throwing IllegalArgumentException before the first
    // getInstance(context); after it, every call returns the one instance built then.
    @Test
    fun getInstanceThrowsBeforeInitAndReturnsTheFirstInstanceAfter() {
        assertThrows(IllegalArgumentException::class.java) { GamePreferences.getInstance() }

        val context = RuntimeEnvironment.getApplication()
        val first = GamePreferences.getInstance(context)

        assertSame(first, GamePreferences.getInstance())
        assertSame(first, GamePreferences.getInstance(context))
    }
}
