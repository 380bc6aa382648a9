package configtests

import app.config4.ConfigStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.GameServerStandIn

/**
 * The remote config store: an answer encrypted with the code's own key is kept encrypted and
 * replayed decrypted to every reader; anything else is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RemoteConfigStoreTest {

    // The key ConfigStorage decrypts with (its DECRYPTION_KEY); the stand-in encrypts with it.
    private val server = GameServerStandIn(0, "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg=")
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.close()

    @Test
    fun savedAnswerIsStoredEncryptedAndReplayedDecryptedToReaders() {
        val storage = ConfigStorage(context)
        val plain = """{"ab_groups":[{"name":"ab_smessage_only","group":"b"}]}"""
        val answer = server.encrypt(plain)

        assertTrue(storage.saveConfig(answer))
        assertFalse("same text again is no change", storage.saveConfig(answer))

        val prefs = context.getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0)
        assertEquals(answer, prefs.getString("config", null))
        // a reader created later still gets the stored config
        assertEquals(plain, ConfigStorage(context).getConfig().blockingFirst())
    }

    @Test
    fun plainTextIsRefusedAndTheStoredConfigStays() {
        val storage = ConfigStorage(context)
        val good = server.encrypt("""{"a":1}""")
        storage.saveConfig(good)
        try {
            storage.saveConfig("""{"a":2}""")
        } catch (expected: Exception) {
        }
        assertEquals("""{"a":1}""", storage.getConfig().blockingFirst())
    }

    @Test
    fun configStoredBeforeTheVersionKeyIsDropped() {
        val prefs = context.getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0)
        prefs.edit().putString("config", server.encrypt("{}")).commit()

        val storage = ConfigStorage(context)

        assertFalse(prefs.contains("config"))
        assertEquals("", storage.getConfig().blockingFirst())
    }
}
