/*
 * Keeps a map from event name to EventInfo, built from a CSV config. On creation it applies the
 * stored config, or a bundled asset when none is stored, and then signals resultSubject. Later,
 * when a session reaches state 101 and the network is up, it fetches a newer config and stores it.
 * Each applied config replaces the whole provider reference, which containsEvent and getEventInfo
 * read.
 */
package analytics.eventconfig

import android.content.Context
import app.analytics.event.EventInfo
import app.android.getVersionName
import app.android.readText
import app.network.ConnectionManager
import app.adid.AdIdSource
import app.analytics7.AnalyticsModule as AnalyticsLog
import session.SessionManager
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import java.io.InputStreamReader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.apache.commons.csv.CSVFormat

/**
 * [EventInfoConfig] downloads remote config,
 * parses csv data
 * and provides [EventInfo] for provided event name
 */

internal class EventInfoConfig constructor(
    private val context: Context,
    sessionTracker: SessionManager,
    private val identificationApi: AdIdSource,
    private val settings: EventConfigStorage,
    connectionManager: ConnectionManager = ConnectionManager.getInstance(context),
    private val eventsFilename: String = "sdk/analytics_events.csv"
) {

    /**
     * Completes on the main thread once the startup config has been applied. It errors if reading
     * the stored or asset config throws. The remote fetch never touches it.
     */
    val resultSubject: CompletableSubject = CompletableSubject.create()

    /**
     * Volatile, so a provider swapped in on an io thread is seen by readers on other threads.
     * Until the first apply it is empty.
     */
    @Volatile
    private var provider: EventInfoProvider = EventInfoProvider.createEmpty()

    private val configRequest = EventConfigRequest(
        context,
        connectionManager,
        context.getVersionName(),
        settings
    )

    init {
        // Apply the stored config, or the default one from assets
        Single.fromCallable {
            // A different app version discards the stored config, so the asset shipped with the
            // new version is used until a fetch succeeds.
            if (settings.getAppVersion() != context.getVersionName()) {
                AnalyticsLog.fine("[EventInfoConfig] app version changed, clear stored config")
                settings.setConfig("")
                settings.setAppVersion(context.getVersionName())
            }

            var storedConfig = settings.getConfig()

            if (storedConfig.isNotEmpty()) {
                AnalyticsLog.fine("[EventInfoConfig] Stored config found")
            } else {
                AnalyticsLog.fine("[EventInfoConfig] Stored config not found, using default config from assets")
                storedConfig = context.assets.open(eventsFilename).readText()
            }

            storedConfig
        }
            .doOnSuccess { applyConfig(it, save = false) }
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { resultSubject.onComplete() }
            .doOnError { resultSubject.onError(it) }
            .subscribe({}, {})

        requestConfigWhenReady(sessionTracker, connectionManager)
    }

    private fun requestConfigWhenReady(sessionTracker: SessionManager, connectionManager: ConnectionManager) {
        // Request config once the session state is 101 and network is available
        sessionTracker.sessionObservable
            .switchMap { it.getStateObservable() }
            .filter { it == 101 }
            .switchMap {
                AnalyticsLog.fine("[EventInfoConfig] Session started")
                // Waits for the first true network value. If another state-101 event arrives
                // first, switchMap drops this wait and starts a new one.
                connectionManager.observeNetworkAvailable()
                    .filter { it }
                    .take(1L)
            }
            .map {
                identificationApi.easyAppId
            }
            .flatMapCompletable { easyAppId ->
                AnalyticsLog.fine("[EventInfoConfig] All conditions met: starting config request")
                // Errors, including the 304 not-changed case, are logged and turned into
                // completion, so the outer stream keeps listening for later sessions.
                configRequest.fetchConfigObservable(easyAppId)
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { configString ->
                        AnalyticsLog.info("[EventInfoConfig] Config updated")
                        applyConfig(configString, save = true)
                    }
                    .doOnError { AnalyticsLog.info("[EventInfoConfig] Config wasn't updated: " + it.message) }
                    .ignoreElement()
                    .onErrorComplete()
            }
            .subscribe()
    }

    private fun applyConfig(config: String, save: Boolean) {
        // Trimming happens before both parsing and saving, so the stored string is the trimmed
        // text. A parse exception is logged and leaves the previous provider and the stored config
        // unchanged. Only remote configs (save = true) are written to storage.
        val configTrimmed = config.trim()
        kotlin.runCatching {
            parseConfig(configTrimmed)
        }.onSuccess {
            if (save) {
                settings.setConfig(configTrimmed)
            }
            provider = it
        }.onFailure {
            AnalyticsLog.warning("[EventInfoConfig] cannot parse csv: ${it}")
        }
    }

    private fun parseConfig(config: String): EventInfoProvider {
        val eventInfoMap = mutableMapOf<String, EventInfo>()
        // The header comes from the EventColumn names, so columns are read by position in enum
        // order, and the file's first line is skipped as a header row.
        CSVFormat.DEFAULT.withDelimiter(',').withFirstRecordAsHeader().withHeader(EventColumn::class.java)
            .parse(InputStreamReader(config.byteInputStream()))
            .forEach { record ->
                val eventName = record.get(EventColumn.EVENT_NAME)
                val eventInfo = EventInfoMapper.mapRecord(record)
                // Rows with an empty name are logged and skipped. A repeated name keeps the later
                // row.
                if (!eventName.isNullOrEmpty() && eventInfo != null) {
                    eventInfoMap[eventName] = eventInfo
                } else {
                    AnalyticsLog.warning("[EventInfoConfig] Invalid csv record: $record")
                }
            }
        return MapEventInfoProvider(eventInfoMap)
    }

    fun containsEvent(eventName: String): Boolean = provider.eventInfoMap.containsKey(eventName)

    fun getEventInfo(eventName: String): EventInfo? = provider.eventInfoMap[eventName]

}
