/*
 * Declares the session state contract: a CrashMemoryData profile, SafetyInfo settings, two Long
 * timestamps, a sync flag, a retry count, and AdControllerLoadStateInfo that can be read back per
 * AdType. Every member except firstSeen and lastSync is annotated @WorkerThread, so callers are
 * expected to use those members off the main thread.
 */
package data.session

import ads.AdType
import androidx.annotation.WorkerThread
import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.safety.SafetyInfo
import app.crash2.CrashMemoryData

interface SessionStore {

    @get:WorkerThread
    @set:WorkerThread
    var profile: CrashMemoryData?

    @get:WorkerThread
    @set:WorkerThread
    var settings: SafetyInfo?

    var firstSeen: Long

    var lastSync: Long

    @get:WorkerThread
    @set:WorkerThread
    var isSynced: Boolean

    @get:WorkerThread
    @set:WorkerThread
    var retryCount: Int

    @WorkerThread
    fun setLoadStateInfo(loadStateInfoImpl: AdControllerLoadStateInfo)

    @WorkerThread
    fun setUserInfo(adType: AdType)

    @WorkerThread
    fun getResult(type: AdType): AdControllerLoadStateInfo?

    @WorkerThread
    fun clear()
}
