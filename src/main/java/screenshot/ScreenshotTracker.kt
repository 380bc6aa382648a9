package screenshot

import android.content.ContentResolver
import android.net.Uri
import analytics.AdsAnalyticsModule
import app.state.ForegroundSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * ScreenshotTracker observes screenshots by [MediaStore] and logs them.
 * Uses [MediaStoreScreenshotSource] as source for observing.
 * @param logger ScreenshotTrackable instance which is notified of each detected screenshot.
 */
internal class ScreenshotTracker(
    applicationTracker: ForegroundSource,
    contentResolver: ContentResolver,
    private val logger: ScreenshotTrackable,
) {
    private val screenshotSource = MediaStoreScreenshotSource(contentResolver)
    private var subscription: Disposable? = null

    init {
        // State changes drive registration; a stream error ends it for good, since no further
        // states arrive.
        applicationTracker
            .observeState(true)
            .subscribe({ handleStateChange(it) }, { handleError(it) })
    }

    /**
     * Registers screenshotObserver for observing MediaStore's screenshots changes.
     */
    private fun register() {
        subscription =
            Observable
                .create(screenshotSource)
                .share()
                .subscribe({ handleScreenshot(it) }, { handleError(it) })
        AdsAnalyticsModule.logFine("Screenshots observer registered")
    }

    /**
     * Unregister screenshotObserver.
     */
    private fun unregister() {
        // A no-op before the first register, since subscription is still null.
        subscription?.dispose()
        AdsAnalyticsModule.logFine("Screenshots observer unregistered")
    }

    companion object {
        private fun ScreenshotTracker.handleStateChange(it: Int?) {
            // State codes reported by the application tracker
            when (it) {
                // 100 stops observing and 101 starts it; any other code, including null, is
                // ignored.
                100 -> unregister()
                101 -> register()
            }
        }

        private fun ScreenshotTracker.handleError(error: Throwable) {
            // Screenshot observing stops here and this class never restarts it.
            unregister()
            AdsAnalyticsModule.logWarningThrowable("Error on Screenshot observer", error)
        }

        private fun ScreenshotTracker.handleScreenshot(it: Uri) {
            AdsAnalyticsModule.logInfo("New screenshot detected: $it")
            // Every matching notification is reported; repeated notifications for one screenshot
            // are not merged.
            logger.trackScreenshot()
        }
    }
}
