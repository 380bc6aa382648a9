package com.lorrafen.sudoku.gui.seasons

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.config2.NorlaTixRepository
import app.prefs2.AppPreferences
import app.singleton.SingletonHolder
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.start.StartRun
import java.time.Duration
import lorrivo.SeasonStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import testsupport.Singletons
import testsupport.storeRemoteConfig

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@Suppress("UNCHECKED_CAST")
class PostcardScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val postcardSeason = 2

    /**
     * Opens the season screen as the navigator does, lets its page animation run, and reads the
     * reward popup; the screen is then left, as playing a level leaves it.
     */
    private fun rewardPopupOnOpen(caller: Activity, millis: Long = 2000): Fragment? {
        app.navigator.showSeason(caller, false, postcardSeason, false, false)
        val intent = shadowOf(caller).nextStartedActivity
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        // Millis (two seconds by default) of frames, one vsync per frame delay, as a device would draw them.
        repeat((millis / ShadowChoreographer.getFrameDelay().toMillis()).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        }
        val popup = controller.get().rewardPopup()
        controller.pause().stop().destroy()
        return popup
    }

    private fun FragmentActivity.rewardPopup() =
        supportFragmentManager.findFragmentById(R.id.seasonFragment)!!
            .childFragmentManager.findFragmentByTag("postcard_reward_popup")

    private fun postcardSeasonCaller(): Activity {
        // A postcard season of the remote config, after the welcome season's versions.
        storeRemoteConfig(app, """{"extended_params":{"seasonal_events":[{"id":$postcardSeason,"type":"POSTCARD",
            "start":"2020.01.01-00:00:00","end":"2099.01.01-00:00:00"}]}}""")
        Singletons.renew(remote.config.RemoteConfigManager, remote.config.RemoteConfigManager::class.java, app as Context)
        val holder = NorlaTixRepository.Companion as SingletonHolder<NorlaTixRepository, Context>
        Singletons.renew(holder, NorlaTixRepository::class.java, app)
        StartRun.consentGiven(app)
        // Frames come only as the test moves the clock: the reward popup's swirl loops (AnimationSets of endlessly
        // repeating children) never end, and an unpaused choreographer would advance the clock a frame at a time
        // inside idle() for ever.
        ShadowChoreographer.setPaused(true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // First opened in a version before the welcome season, which would hold the others back.
        AppPreferences(app).setFirstOpenVersionCode(1)
        return caller
    }

    /** The play screen marks the won level on the active postcard (CorePlayActivity.onGameComplete). */
    private fun winFirstCell() {
        val storage = SeasonStorage(app, postcardSeason)
        val cell = storage.postcardLevelGrid!![0]!![0]
        storage.markLevelCompleted(cell.globalNum, cell.complexity)
    }

    @Test
    fun aCompletedPostcardShowsItsRewardPopupOnce() {
        val caller = postcardSeasonCaller()
        assertNull(rewardPopupOnOpen(caller))

        winFirstCell()

        assertNotNull(rewardPopupOnOpen(caller))
        assertEquals(1, SeasonStorage(app, postcardSeason).postcardActivePage)
        assertNull(rewardPopupOnOpen(caller))
    }

    @Test
    fun leavingBeforeTheRewardPopupOpensIsNoCrash() {
        val caller = postcardSeasonCaller()
        // The first visit lays out the postcard grid.
        rewardPopupOnOpen(caller)
        winFirstCell()
        assertNull(rewardPopupOnOpen(caller, 500))
        // The popup was due 1.2 s after the solved page's animation began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
}
