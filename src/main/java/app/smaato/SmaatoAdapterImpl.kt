/*
 * Starts the Smaato SDK as an ad network managed through BaseAdNetwork. The init block passes the
 * initial config to the base class's initializeIfEnabled. initializeSdk reads the publisher id
 * from manifest metadata, builds an SDK config that logs errors only and uses HTTPS only, starts
 * the SDK and then reports completion.
 */
package app.smaato

import android.app.Application
import android.content.Context
import app.ads.context.AdContext
import app.ads.log.EasyAdsLogger
import app.ads.smaato.SmaatoConfig
import app.android.getMetaData
import com.lorrafen.ads.AdNetwork
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel
import ads.core2.BaseAdNetwork

internal class SmaatoAdapterImpl(
    initialConfig: SmaatoConfig,
    di: AdContext
) : BaseAdNetwork<SmaatoConfig>(AdNetwork.SMAATO, initialConfig, di), SmaatoAdapter {

    init {
        initializeIfEnabled(initialConfig)
    }

    override fun initializeSdk(
        initCompleted: () -> Unit,
        initFailed: (exc: Exception) -> Unit
    ) {
        val publisherId = getPublisherId(context)
        // An empty id throws instead of calling initFailed, so this failure reaches the caller of
        // initializeSdk as an exception.
        if (publisherId.isEmpty()) {
            throw Exception("PublisherId not found")
        }

        val config = com.smaato.sdk.core.Config.builder()
            .setLogLevel(LogLevel.ERROR)
            .setHttpsOnly(true)
            .build()
        // The cast requires context to be an Application. Any other Context throws
        // ClassCastException here.
        SmaatoSdk.init(context as Application, config, publisherId)

        // Completion is signalled as soon as SmaatoSdk.init returns, without waiting for any SDK
        // callback.
        initCompleted()
    }

    fun getPublisherId(context: Context): String {
        // A missing metadata entry becomes an empty string. It is logged as severe here and then
        // rejected by initializeSdk.
        val publisherId = context.getMetaData("smaato.sdk.publisher_id") ?: ""
        if (publisherId.isEmpty()) {
            EasyAdsLogger.logSevere(
                "Smaato's PublisherId not found.\n                    Please check your AndroidManifest: <meta-data android:name=\"smaato.sdk.publisher_id\"..."
            )
        }

        return publisherId
    }
}
