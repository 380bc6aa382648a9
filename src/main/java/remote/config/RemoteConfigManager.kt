/*
 * Singleton that keeps the stored remote config current and serves it to subscribers. Construction
 * first makes sure storage holds a config, falling back to the bundled default, then wires
 * listeners. Ad-ID identification, session state and network reconnection each call
 * requestConfigUpdate, which checks the session, identification and any in-flight request, and
 * also applies a per-session and 10-second limit. A successful fetch sets configUpdated, emits on
 * abApplySubject and chains a LanviTec fetch.
 */
package remote.config

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import app.adid.AdIdProvider
import app.analytics6.ConnectionIdTracker
import app.android.isNotNullOrEmpty
import app.config3.ConfigModule
import app.config4.ConfigStorage
import app.events3.CompositeEventContributor
import app.network.ConnectionManager
import app.network.ParamsProvider
import app.services.AppServices
import app.tracking.AdConfigEventsTracker
import app.singleton.SingletonHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import app.remoteconfig.ConfigManager
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.subscribeBy

class RemoteConfigManager private constructor(context: Context) : ConfigProvider, ConfigUpdateListener {

    private val settings = ConfigStorage(context)
    private val appServices = AppServices.getInstance()
    private val adIdProvider = AdIdProvider.getInstance()

    private val networkMonitor = ConnectionManager.getInstance(context)
    private val defaultConfig = DefaultConfigLoader(context)

    private var provider: ParamsProvider? = null

    private val abApplySubject: PublishSubject<Unit> = PublishSubject.create()
    private val configManager: ConfigManager

    init {
        val vitalEventListener = CompositeEventContributor(setOf(ConnectionIdTracker(networkMonitor)))
        val adTypeTracker = AdConfigEventsTracker(vitalEventListener)
        this.configManager = ConfigManager(context, networkMonitor, settings, adTypeTracker, adIdProvider)
        subscribeToSettings()
    }

    @SuppressLint("CheckResult")
    private fun subscribeToSettings() {
        // Takes only the first stored value; an empty string is filtered out, so singleOrError
        // fails with NoSuchElementException and the fallback runs. Example: a stored "" leads to
        // reading the asset and saving it.
        val configStorage = settings.getConfig().take(1).filter{data: String -> data.length > 0 }.singleOrError()
        val configSubscription = configStorage.onErrorResumeNext {
            defaultConfig.getDefaultConfigObservable().doOnSuccess { json: String ->
                settings.saveConfig(json)
                ConfigModule.instance.logFine("Default config ensured")
            }
        }
        // A stored non-empty config needs no action; only a failed fallback is logged.
        configSubscription.subscribeBy(onError = { error: Throwable ->
            ConfigModule.instance.logSevere("Error DefaultConfig is invalid or missing: " + error.message)
        })
    }

    /**
     * These initializers must run before the second init block; if they were declared after
     * setupListeners, they would reset flags its callbacks may already have set.
     */
    private var identified = false
    private var configUpdated = false
    private var configRequest  : Disposable? = null
    private var lanviTecRequest : Disposable? = null

    init {
        setupListeners()
    }

    val isConfigUpdated: Boolean
        get() = configUpdated

    /**
     * Synchronized with cancelRequests, so the in-flight check and the assignment of configRequest
     * cannot interleave across callers.
     */
    @Synchronized
    fun requestConfigUpdate(force: Boolean = false) {
        ConfigModule.instance.logFine("Request config update. force: $force")
        if (!appServices.local.isActive()) {
            ConfigModule.instance.logConfig("Session is not active. Ignore")
            return
        }
        if (!identified) {
            ConfigModule.instance.logConfig("Identification is not finished. Ignore")
            return
        }
        // A subscription that has completed or failed reports disposed, so only an active fetch
        // blocks a new one.
        if (configRequest != null && !configRequest!!.isDisposed()) {
            ConfigModule.instance.logConfig("Config already loading. Ignore")
            return
        }
        // force skips only these two checks; the session, identification and in-flight checks
        // still apply.
        if (!force) {
            if (isConfigUpdated) {
                ConfigModule.instance.logConfig("Config already was updated on this session. Ignore")
                return
            }
            val timeElapsedSinceRequest = SystemClock.elapsedRealtime() - configManager.requestStartTime
            // Example: requestStartTime 5000 ms and now 12000 ms give 7000 < 10000, so the call is
            // ignored.
            if (timeElapsedSinceRequest < 10000L) {
                ConfigModule.instance.logConfig("Config request was send less than " + TimeUnit.MILLISECONDS.toSeconds(
                    10000L) + "s ago. Ignore")
                return
            }
        }

        ConfigModule.instance.logInfo("Requesting config")

        val configObservable = configManager.fetchConfig(provider)

        // The first lambda is onError and the second onComplete; a failure leaves configUpdated
        // false, so a later trigger can retry.
        configRequest = configObservable.subscribeBy(
            { ConfigModule.instance.logSevereThrowable("Config update failed ", it) },
            {
                configUpdated = true
                // Emitted before the LanviTec request, so subscribers hear as soon as the main
                // fetch completes.
                abApplySubject.onNext(Unit)
                requestLanviTecFromCallback()
            })
    }

    /**
     * Called from the completion callback; unlike requestConfigUpdate, it checks only the session
     * and an in-flight request.
     */
    private fun requestLanviTecFromCallback() {
        ConfigModule.instance.logFine("Request LanviTec config update")

        if (!appServices.local.isActive()) {
            ConfigModule.instance.logConfig("Session is not active. Ignore")
            return
        }
        if (lanviTecRequest != null && !lanviTecRequest!!.isDisposed()) {
            ConfigModule.instance.logConfig("LanviTec config already loading. Ignore")
            return
        }

        ConfigModule.instance.logInfo("Requesting LanviTec config")

        val lanviTecObservable = configManager.fetchLanviTec(provider)

        lanviTecRequest = lanviTecObservable.subscribeBy(
            { ConfigModule.instance.logSevereThrowable("LanviTecConfig: update failed", it) }
        )
    }

    private fun setupListeners() {
        // Identification gates requestConfigUpdate, so this is the earliest point a fetch can
        // start.
        adIdProvider.prefetchAllIds().subscribe {
            ConfigModule.instance.logConfig("Identification finished")
            identified = true
            requestConfigUpdate()
        }

        appServices.local.sessionObservable
            .switchMap { it.getStateObservable() }
            .subscribe {
                // 101 starts a new session, 104 stops pending requests
                when (it) {
                    101 -> {
                        ConfigModule.instance.logFine("New session started")
                        // Cleared so the non-forced request below is not rejected as already
                        // updated this session.
                        configUpdated = false
                        requestConfigUpdate(false)
                    }

                    104 -> {
                        cancelRequests()
                    }

                    else -> {}
                }
            }

        // skip(1) drops the first emission and the filter keeps only connected values, so each
        // reconnection triggers a non-forced request.
        networkMonitor.observeNetworkAvailable()
            .skip(1)
            .filter { connected: Boolean -> connected }
            .subscribe {
                ConfigModule.instance.logFine("Connection established")
                requestConfigUpdate()
            }
    }

    /**
     * Disposes and clears both requests so later in-flight checks pass; this runs on session state
     * 104 and on each A/B-apply event.
     */
    @Synchronized
    fun cancelRequests() {
        if (configRequest != null) {
            configRequest!!.dispose()
            configRequest = null
        }
        if (lanviTecRequest != null) {
            lanviTecRequest!!.dispose()
            lanviTecRequest = null
        }
    }

    override fun <T> observeConfig(type: Type, typeAdapter: JsonDeserializer<T>): Observable<T> {
        // A new Gson is built per call, with the caller's deserializer registered for the
        // requested type.
        val gson: Gson = GsonBuilder().registerTypeAdapter(type, typeAdapter).create()
        // Emits each non-empty stored config; doOnError only logs, so a parse error still ends the
        // stream.
        return settings.getConfig()
            .filter { data: String? -> data.isNotNullOrEmpty() }
            .map { gson.fromJson<T>(it, type) }
            .doOnNext { ConfigModule.instance.logFine("Sending config to: $type\n$it") }
            .doOnError { ConfigModule.instance.logSevereThrowable("Error on config parsing", it) }
    }

    override fun <T> observeLanviTecConfig(type: Type, typeAdapter: JsonDeserializer<T>): Observable<T> {
        val gson: Gson = GsonBuilder().registerTypeAdapter(type, typeAdapter).create()
        return settings.getLanviTecConfig()
            .filter { it.isNotEmpty() }
            .map { gson.fromJson<T>(it, type) }
            .doOnNext { ConfigModule.instance.logFine("Sending LanviTecConfig to: $type\n$it") }
            .doOnError { ConfigModule.instance.logSevereThrowable("Error on LanviTecConfig parsing", it) }
    }

    override fun getAbApplyObservable(): Observable<Unit> {
        return abApplySubject
    }

    override fun bindAbApplyObservable(abApplyObservable: Observable<Unit>) {
        // Each event cancels running requests at once, and debounce then waits for 500 ms of
        // quiet. Example: events at 0 and 300 ms produce one forced request at about 800 ms.
        abApplyObservable
            .doOnNext { ConfigModule.instance.logFine("A/B apply detected: cancelling ongoing request if it's running") }
            .doOnNext { cancelRequests() }
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe{ requestConfigUpdate(true) }
    }

    /**
     * Passed to fetchConfig and fetchLanviTec; null until this is called.
     */
    override fun setProvider(provider: ParamsProvider) { this.provider = provider }

    /**
     * Exposes the singleton only as ConfigProvider; calls to ConfigUpdateListener methods need the
     * concrete type.
     */
    companion object RemoteConfigFactory : SingletonHolder<RemoteConfigManager, Context>(::RemoteConfigManager) {
        @JvmStatic
        val instance: ConfigProvider
            get() = getInstance()

        fun initialize(arg: Context): ConfigProvider = getInstance(arg)
    }
}
