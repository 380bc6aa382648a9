/*
 * Defines how ANR and crash reports are sent. An ANR carries the latest ad safety info. A crash
 * carries the stored safety info, memory data, per-ad-type load states and thread count, and each
 * nullable argument means that part may be absent.
 */
package app.crash

import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.safety.SafetyInfo
import app.anr.AnrReport
import app.crash2.CrashMemoryData
import java.io.UnsupportedEncodingException

internal interface CrashLogger {

    @Throws(UnsupportedEncodingException::class)
    fun reportAnr(
        anrInfo: AnrReport,
        safetyInfo: SafetyInfo?
    )

    fun reportCrash(
        safetyInfo: SafetyInfo?,
        memoryData: CrashMemoryData?,
        bannerLoadStateInfo: AdControllerLoadStateInfo?,
        interstitialLoadStateInfo: AdControllerLoadStateInfo?,
        rewardedLoadStateInfo: AdControllerLoadStateInfo?,
        threadCount: Int
    )

}
