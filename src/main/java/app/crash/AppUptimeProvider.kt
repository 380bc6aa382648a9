/*
 * Reports the seconds elapsed since the last recorded launch and since the last recorded session.
 */
package app.crash

internal interface AppUptimeProvider {

    fun getSecondsSinceLastLaunch(): Long

    fun getSecondsSinceLastSession(): Long

}
