package com.lorrafen.modules

import android.content.Context
import android.os.Process
import androidx.multidex.MultiDexApplication
import app.process.ProcessNameResolvers
import app.startup.AppInitializer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Use this base application class if you want your code to be executed only in main process.
 * Common [AppInitializer] sequence will be executed only in your main process automatically.
 */
abstract class MultiProcessApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Other processes skip both AppInitializer and initApplication.
        if (isMainProcess(this)) {
            AppInitializer.initialize(this)
            initApplication()
        }
    }

    /**
     * Called in main process only.
     */
    abstract fun initApplication()

    companion object {

        // Cached result: 0 not yet resolved, 1 main process, -1 other process.
        private val isMainProcess = AtomicInteger(0)

        // Synchronized so concurrent first callers resolve the name only once; after that the
        // cached value never changes.
        @Synchronized
        fun isMainProcess(context: Context): Boolean {
            if (isMainProcess.get() == 0) {
                isMainProcess.set(if (matchesProcessName(context)) 1 else -1)
            }
            return isMainProcess.get() == 1
        }

        private fun matchesProcessName(context: Context): Boolean {
            val packageName = context.applicationInfo.packageName
            val pid = Process.myPid()
            // The first resolver returning a non-empty name decides; a throwing resolver or an
            // empty name falls through to the next.
            for (resolver in ProcessNameResolvers.getResolvers()) {
                try {
                    val processName = resolver.getProcessName2(context, pid)
                    if (processName.isNotEmpty()) {
                        return processName == packageName
                    }
                } catch (ignore: Exception) {
                    // no-op
                }
            }
            // If no resolver yields a name, this is treated as the main process so initialization
            // still runs.
            return true
        }
    }
}
