package screenshot

/**
 * Told of each screenshot that [ScreenshotTracker] detects.
 */
internal interface ScreenshotTrackable {

    fun trackScreenshot()
}
