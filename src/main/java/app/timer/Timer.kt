/*
 * Start and stop contract shared by the one-shot and repeating timers.
 */
package app.timer

internal interface Timer {
    fun start()
    fun stop()
}
