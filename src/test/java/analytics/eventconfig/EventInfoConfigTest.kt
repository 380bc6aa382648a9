/*
 * Checks how EventInfoConfig reads its per-event CSV from EventInfoStore. A row stored under the
 * current app version is parsed into services, Adjust token and flags. A config stored under
 * another version is discarded for the assets file. Sessions and ad ids never emit, and load waits
 * until the config's result subject completes.
 */
package analytics.eventconfig

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.adid.AdIdSource
import app.android.getVersionName
import app.settings.EventInfoStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.SessionInfo
import session.SessionManager

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class EventInfoConfigTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** No session ever starts, so no download is tried. */
    private val noSession = object : SessionManager {
        // Reading the session throws, and with isActive false and never-emitting observables the
        // config gets no session to act on.
        override val session: SessionInfo get() = throw UnsupportedOperationException()
        override val sessionObservable: Observable<SessionInfo> = Observable.never()
        override fun isActive(): Boolean = false
        override val activeObservable: Observable<Boolean> = Observable.never()
    }

    /**
     * Every id is either empty or a Single that never emits, so nothing waiting on an id can go
     * on.
     */
    private val noIds = object : AdIdSource {
        override val easyAppId: String = ""
        override val googleAdId: Single<String> = Single.never()
        override val firebaseIdSingle: Single<String> = Single.never()
        override val adjustId: Single<String> = Single.never()
        override val adInfo: Single<AdvertisingIdClient.Info> = Single.never()
        override fun getEuid(): String = ""
        override fun setEuid(value: String) {}
        override fun observeEuid(): Observable<String> = Observable.never()
    }

    /**
     * Polls for up to 5 seconds, idling the main looper and sleeping 10 ms between checks; the
     * assertion after the loop fails the test on a timeout.
     */
    private fun load(store: EventInfoStore): EventInfoConfig {
        val config = EventInfoConfig(context, noSession, noIds, store)
        val deadline = System.currentTimeMillis() + 5000
        while (!config.resultSubject.hasComplete() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(config.resultSubject.hasComplete())
        return config
    }

    @Test
    fun storedCsvRowNamesTheServicesOfItsEvent() {
        val store = EventInfoStore(context)
        // Stamping the current version name keeps the stored CSV in use instead of dropping it.
        store.setAppVersion(context.getVersionName())
        store.setConfig(
            "EVENT_NAME,GDPR,ADJUST_TOKEN,ADJUST,FACEBOOK,FIREBASE,ETS,IMMEDIATE\n" +
                "level_won,1,tok1,1,0,1,0,1\n"
        )

        val config = load(store)

        val info = config.getEventInfo("level_won")!!
        // Services follow the header: ADJUST and FIREBASE are 1 and FACEBOOK and ETS are 0, so the
        // set holds adjust and firebase.
        assertEquals(setOf("adjust", "firebase"), info.services)
        assertEquals("tok1", info.adjustToken)
        assertTrue(info.isGdprEvent)
        assertTrue(info.isImmediate)
        // Date1Session is missing because only the stored row is read here.
        assertFalse(config.containsEvent("Date1Session"))
        assertNull(config.getEventInfo("unknown_event"))
    }

    @Test
    fun configStoredUnderAnotherVersionIsDroppedForTheAssetsFile() {
        val store = EventInfoStore(context)
        // A version name unlike the app's makes the stored CSV stale.
        store.setAppVersion("0.0-old")
        store.setConfig(
            "EVENT_NAME,GDPR,ADJUST_TOKEN,ADJUST,FACEBOOK,FIREBASE,ETS,IMMEDIATE\n" +
                "level_won,1,tok1,1,0,1,0,1\n"
        )

        val config = load(store)

        assertFalse(config.containsEvent("level_won"))
        assertEquals(setOf("firebase", "ets"), config.getEventInfo("Date1Session")!!.services)
        // The stale config is cleared and the store is stamped with the current version.
        assertEquals("", store.getConfig())
        assertEquals(context.getVersionName(), store.getAppVersion())
    }
}
