package app.singleton

import android.content.Context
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
        // a holder as GamePreferences declares it, not yet used by an earlier test class
        val holder = SingletonHolder<GamePreferences, Context>(::GamePreferences)
        assertThrows(IllegalArgumentException::class.java) { holder.getInstance() }

        val context = RuntimeEnvironment.getApplication()
        val first = holder.getInstance(context)

        assertSame(first, holder.getInstance())
        assertSame(first, holder.getInstance(context))
    }
}
