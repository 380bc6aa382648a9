/*
 * Callbacks for logging zoom tutorial display, navigation, try-now and close actions.
 */
package app.analytics8

interface ZoomTutorialTracker {
    fun logZoomTutorialShow()
    fun logZoomTutorialBack(time: Long)
    fun logZoomTutorialNext(time: Long)
    fun logZoomTutorialTryNow(time: Long)
    fun logZoomTutorialClose(time: Long, page: Int)
}
