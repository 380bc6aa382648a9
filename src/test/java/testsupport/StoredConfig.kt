package testsupport

import android.content.Context
import app.config4.ConfigStorage
import standin.GameServerStandIn

/**
 * Stores [json] as the remote config answer, encrypted with the key ConfigStorage decrypts with,
 * as a fetch from the config server would have left it.
 */
fun storeRemoteConfig(context: Context, json: String) {
    GameServerStandIn(0, "NGM2YTlkYmEyM2NjMmQ5ZTUzZTUyNTM2ODliZjNlMDg=").use { server ->
        ConfigStorage(context).saveConfig(server.encrypt(json))
    }
}
