package navigation3

import abtest.AbTestManager
import app.abtest.UnityNewGroup
import app.abtest2.AbGroupCache
import app.ui.abHelper
import app.ui.isAllowRunUnity
import com.lorrafen.sudoku.start.StartRun
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Singletons
import testsupport.idleMainLooperUntil
import testsupport.startCoreModules
import testsupport.storeRemoteConfig

/**
 * When the remote A/B config puts this install in the Unity group, the launcher's way home
 * (UnityNavigator.openHome) opens the Unity player instead of the native home screen.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHomeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun realClock() {
        // A/B groups arrive on the computation scheduler; an earlier start test may have left its clock.
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    @After
    fun backToNative() {
        // The A/B tests are objects, and the config and A/B managers built here stay held, after
        // this test: give them a config with the out group and let it reach the A/B test.
        RxJavaPlugins.setComputationSchedulerHandler(null)
        storeRemoteConfig(app, """{"ab_groups":[{"name":"ab_unity_new","group":"ab_unity_new_out"}]}""")
        val groups = AbGroupCache(app)
        assertTrue(idleMainLooperUntil(5000) { groups.allAbGroups["ab_unity_new"] == "ab_unity_new_out" && !app.isAllowRunUnity })
    }

    @Test
    fun inTheUnityGroupTheLauncherOpensTheUnityPlayer() {
        shadowOf(app).checkActivities(true)
        storeRemoteConfig(app, """{"ab_groups":[{"name":"ab_unity_new","group":"ab_unity_new_on"}]}""")
        // the start's modules and A/B step (MainGame.initAbTests), for this test's Application
        startCoreModules(app)
        Singletons.renew(AbTestManager, AbTestManager::class.java, app)
        app.abHelper.initialize(app, listOf(UnityNewGroup))
        idleMainLooperUntil(5000) { app.isAllowRunUnity }

        StartRun.installTimers()
        StartRun.consentGiven(app)
        val splash = StartRun.launcher(app)
        StartRun.runFor(3)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(UnityPlayerActivity::class.java.name, next.component!!.className)
        assertSame(StartRun.start(next), UnityPlayer.currentActivity)
    }
}
