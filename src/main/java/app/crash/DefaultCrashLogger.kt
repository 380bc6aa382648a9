/*
 * Sends ANR and crash reports as analytics events named ad_anr and ad_crash, each built by letting
 * several EventContributor sources write their parameters into one builder. ANR events read live
 * stability data at the moment of the call. Crash events instead use the memory data and thread
 * count passed in, which CrashController saved when the crash happened. Missing safety info is
 * marked with type "no" rather than omitted.
 */
package app.crash

import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.safety.SafetyInfo
import app.analytics.event.Event
import app.analytics6.WebViewInfoProvider
import app.anr.AnrReport
import app.crash2.CrashMemoryData
import app.events3.EventContributor
import app.process2.isVisible
import app.stability.StabilityModule
import analytics4.EventConsumer
import java.io.UnsupportedEncodingException

internal class DefaultCrashLogger(
    private val screenNameProvider: EventContributor,
    private val webViewInfoProvider: WebViewInfoProvider,
    private val analytics: EventConsumer,
    private val stability: StabilityModule
) : CrashLogger {

    @Throws(UnsupportedEncodingException::class)
    override fun reportAnr(
        anrInfo: AnrReport,
        safetyInfo: SafetyInfo?
    ) {
        Event.EventBuilder("ad_anr").apply {
            screenNameProvider.contributeEvents(this)
            webViewInfoProvider.contributeEvents(this)
            addSafetyInfo(safetyInfo, this)
            stability.stabilityStorage.contributeEvents(this)
            stability.storageInfo.contributeEvents(this)
            putInt("thread_count", stability.threadCount)
            // visible comes from the current running process info, so it reflects the process
            // state at the moment the ANR is reported.
            putBoolean("visible", stability.runningProcessInfo.isVisible)
            // reportAnr declares UnsupportedEncodingException and catches nothing, so a failure
            // here propagates before send runs.
            putString("stacktrace", anrInfo.getEncodedStackTrace())
        }.build().send(analytics)
    }

    override fun reportCrash(
        safetyInfo: SafetyInfo?,
        memoryData: CrashMemoryData?,
        bannerLoadStateInfo: AdControllerLoadStateInfo?,
        interstitialLoadStateInfo: AdControllerLoadStateInfo?,
        rewardedLoadStateInfo: AdControllerLoadStateInfo?,
        threadCount: Int
    ) {
        Event.EventBuilder("ad_crash").apply {
            addSafetyInfo(safetyInfo, this)
            webViewInfoProvider.contributeEvents(this)
            // Each optional part is skipped when null, so a crash with no stored memory data or
            // load state still sends an event with the remaining fields.
            memoryData?.ramInfo?.contributeEvents(this)
            memoryData?.diskInfo?.contributeEvents(this)
            bannerLoadStateInfo?.contributeEvents(this)
            interstitialLoadStateInfo?.contributeEvents(this)
            rewardedLoadStateInfo?.contributeEvents(this)
            putInt("thread_count", threadCount)
        }.build().send(analytics)
    }

    private fun addSafetyInfo(
        safetyInfo: SafetyInfo?,
        eventBuilder: Event.EventBuilder
    ) {
        // Null safety info is recorded as type "no" instead of leaving its fields out.
        if (safetyInfo != null) {
            safetyInfo.contributeEvents(eventBuilder)
        } else {
            eventBuilder.putString("type", "no")
        }
    }

}
