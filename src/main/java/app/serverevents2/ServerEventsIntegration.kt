/*
 * Loads server events on the io scheduler. The inherited connection check runs first and feeds a
 * request through a fresh EventsApi. Errors are logged as severe and still passed on, and the DTO
 * is then mapped into analytics events.
 */
package app.serverevents2

import android.content.Context
import app.analytics.dto.ServerEventsDto
import app.analytics.event.Event
import app.device.DeviceInfo
import app.network.ConnectionManager
import app.network.InternetChecker
import app.analytics7.AnalyticsModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ServerEventsIntegration(
    context: Context,
    connectionManager: ConnectionManager,
    private val deviceInfo: DeviceInfo = DeviceInfo(context),
    private val responseMapper: ResponseMapper = ResponseMapper()
) : InternetChecker(context, connectionManager) {

    fun loadServerEvents(): Single<List<Event>> {
        return checkConnection()
            .subscribeOn(Schedulers.io())
            .flatMap { requestEvents(it) }
            .doOnError { logLoadError(it) }
            .map { responseMapper.mapEvents(it) }
    }

    private fun requestEvents(connected: Boolean): Single<ServerEventsDto> =
        EventsApi(connectionManager.client, deviceInfo).getEvents()

    private fun logLoadError(error: Throwable) =
        AnalyticsModule.logSevere("LoadServerEvents error: ${error.message}")
}
