package testsupport

import app.crypto.AesDecryptor
import consentserver.LocalConsentServer
import standin.GameServerStandIn
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock

/**
 * The start's servers, as the README's start runs them: the game-server stand-in on the address that
 * the string config_api_base_url names, and the consent stand-in on the one that the manifest's
 * com.lorrafen.consent.BASE_URL names. Call [start] from @BeforeClass, so that they listen before
 * Robolectric creates the Application. The consent region is the system property standin.region
 * (1 EU, 0 elsewhere; default 0), or the one [start] is given. The game server answers with the app's
 * bundled default config (src/main/assets/config, decrypted with the app's own AesDecryptor), until
 * a test sets another.
 */
object StandIns {
    /** The ports of res/values/config.xml's config_api_base_url and of the manifest's consent BASE_URL. */
    private const val GAME_PORT = 18080
    private const val CONSENT_PORT = 18081
    /** ConfigStorage's key: the stand-in answers encrypted as the app reads it. */
    private const val CONFIG_KEY = "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg="

    /** Held from [start] to [stop]: the ports are fixed, and test classes run in parallel JVMs. */
    private lateinit var ports: FileLock

    lateinit var game: GameServerStandIn
        private set
    lateinit var consent: LocalConsentServer
        private set

    fun start(region: Int = Integer.getInteger("standin.region", 0)) {
        ports = RandomAccessFile(File(System.getProperty("java.io.tmpdir"), "stand-ins.lock"), "rw").channel.lock()
        game = GameServerStandIn(GAME_PORT, CONFIG_KEY)
        consent = LocalConsentServer(region, port = CONSENT_PORT).start()
        game.setConfigDocument(AesDecryptor.decrypt(File("src/main/assets/config").readText(), CONFIG_KEY))
    }

    /** Stops both and prints the requests each received. */
    fun stop() {
        println("GAME SERVER REQUESTS ${game.requests()}")
        println("CONSENT SERVER REQUESTS ${consent.requests}")
        game.close()
        consent.stop()
        ports.channel().close()
    }
}
