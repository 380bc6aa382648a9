/*
 * Checks that the Robolectric setup resolves app resources and runs LevelParser under a plain
 * Application.
 */
package com.lorrafen.sudoku

import app.difficulty.LevelParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// MainGame is not in the build yet (see build-excludes/main.txt): a plain Application hosts the harness
@Config(application = android.app.Application::class)
class HarnessTest {
    @Test
    fun appResourceResolvesAndFirstCommitCodeRuns() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Killer Sudoku", context.getString(R.string.app_name))
        // Four comma-separated values parse to four ints, each as written.
        assertArrayEquals(intArrayOf(12, 3, 0, 0), LevelParser.parseCages("12,3,0,0".toCharArray(), 2))
    }
}
