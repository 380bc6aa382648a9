/*
 * A process-wide singleton created from a Context through SingletonHolder. Its getters compute
 * fresh values on every read: process memory state, RAM info, thread count and disk info for the
 * data directory. Construction subscribes a CrashlyticsAnalytics instance to AnalyticsManager and
 * then passes the consent value from each StabilityConfig emitted by remote config into that
 * instance.
 */
package app.stability

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import analytics4.AnalyticsManager
import app.crashlytics.CrashlyticsAnalytics
import app.memory.DiskInfo
import app.memory.RamInfo
import app.memory.diskInfo
import app.memory.ramInfo
import app.singleton.SingletonHolder
import stabilityconfig.StabilityConfig
import com.lorrafen.stability.config.StabilityConfigDeserializer
import java.io.File
import remote.config.RemoteConfigManager

class StabilityModule private constructor(private val context: Context) : StabilityInfoSource {
    companion object : SingletonHolder<StabilityModule, Context>(::StabilityModule) {
        @JvmStatic
        val instance: StabilityModule
            get() = super.getInstance()
    }

    /**
     * Each read creates a new RunningAppProcessInfo and fills it through getMyMemoryState.
     */
    val runningProcessInfo: ActivityManager.RunningAppProcessInfo
        get() {
            return ActivityManager.RunningAppProcessInfo().also {
                ActivityManager.getMyMemoryState(it)
            }
        }

    val stabilityStorage: RamInfo
        get() = context.ramInfo()

    /**
     * Thread.activeCount only estimates the live threads in the current thread's group.
     */
    override val threadCount: Int
        get() = Thread.activeCount()

    /**
     * This must be declared above the init block, because property initializers run in order and
     * the init block uses this listener.
     */
    private val configListener = CrashlyticsAnalytics()

    init {
        AnalyticsManager.getInstance().subscribe(configListener)

        RemoteConfigManager.instance
            .observeConfig(StabilityConfig::class.java, StabilityConfigDeserializer())
            .doOnNext { onConfigUpdated(it) }
            .subscribe()
    }

    /**
     * Reports on the partition holding Environment.getDataDirectory, read again on each access.
     */
    override val storageInfo: DiskInfo
        get() {
            val dataDir: File = Environment.getDataDirectory()
            return dataDir.diskInfo()
        }

    private fun onConfigUpdated(config: StabilityConfig) {
        configListener.setConsent(config.consent)
    }
}
