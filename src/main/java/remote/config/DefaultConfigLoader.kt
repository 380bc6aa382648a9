/*
 * Reads the default config JSON bundled in app assets, choosing config_tablet on tablets and
 * config otherwise. Construction checks that the asset exists; if it is missing or the check
 * throws, it only logs and reports an exception. getDefaultConfigObservable then yields the
 * asset's text as a Single.
 */
package remote.config

import android.content.Context
import app.android.isTablet
import app.android.isNotNullOrEmpty
import app.android.readText
import app.config3.ConfigModule
import app.analytics3.Logger2
import java.io.File
import java.io.IOException
import io.reactivex.Single

internal class DefaultConfigLoader(private val context: Context) {
    private val configFilename: String = if (context.isTablet()) "config_tablet" else "config"

    init {
        checkDefaultConfig()
    }

    private fun checkDefaultConfig() {
        try {
            if (!hasAsset(configFilename)) {
                reportMissingConfig("Default config is missing")
            }
        } catch (ex: Exception) {
            reportMissingConfig("Default config check error")
        }
    }

    fun getDefaultConfigObservable(): Single<String> {
        ConfigModule.instance.logFine("Default config read from $configFilename")
        // A missing asset empties the filter, so toSingle fails with NoSuchElementException; read
        // errors thrown inside map also arrive as errors.
        return Single.just(configFilename)
            .filter { filename: String? -> hasAsset(filename) }
            .toSingle()
            .map { readDefaultConfig() }
    }

    @Throws(IOException::class)
    private fun hasAsset(filename: String?): Boolean {
        val file = File(filename)
        // A bare name has no parent, so the root assets folder, listed as "", is searched for an
        // exact name match.
        val foundAssetName = context.assets.list(file.parent ?: "")?.find { it == file.name }
        return foundAssetName.isNotNullOrEmpty()
    }

    private fun reportMissingConfig(message: String) {
        ConfigModule.instance.logSevere(message)
        Logger2.logException(IllegalStateException("ConfigModule. $message"))
    }

    @Throws(IOException::class)
    private fun readDefaultConfig(): String {
        val configStream = context.assets.open(configFilename)
        return configStream.readText()
    }
}
