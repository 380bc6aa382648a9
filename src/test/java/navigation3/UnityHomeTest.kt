package navigation3

import app.ui.isAllowRunUnity
import com.lorrafen.sudoku.start.StartRun
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleMainLooperUntil
import testsupport.storeRemoteConfig

/**
 * When the remote A/B config puts this install in the Unity group, the launcher's way home
 * (UnityNavigator.openHome) opens the Unity player instead of the native home screen.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHomeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun inTheUnityGroupTheLauncherOpensTheUnityPlayer() {
        shadowOf(app).checkActivities(true)
        storeRemoteConfig(app, """{"ab_groups":[{"name":"ab_unity_new","group":"ab_unity_new_on"}]}""")
        // the stored answer reaches the A/B manager and the game's A/B tests (MainGame.initAbTests)
        assertTrue(idleMainLooperUntil(5000) { app.isAllowRunUnity })

        StartRun.installTimers()
        StartRun.consentGiven(app)
        val splash = StartRun.launcher(app)
        StartRun.runFor(3)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(UnityPlayerActivity::class.java.name, next.component!!.className)
        assertSame(StartRun.start(next), UnityPlayer.currentActivity)
    }
}
