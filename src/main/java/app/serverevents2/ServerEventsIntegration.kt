package app.serverevents2

import android.content.Context
import app.analytics.dto.ServerEventsDto
import app.analytics.event.Event
import app.device.DeviceInfo
import app.network.ConnectionManager
import app.network.InternetChecker
import logging.AnalyticsLog
import reactive.Single2
import schedulers.SchedulerProvider

internal class ServerEventsIntegration(
    context: Context,
    connectionManager: ConnectionManager,
    private val deviceInfo: DeviceInfo = DeviceInfo(context),
    private val responseMapper: ResponseMapper = ResponseMapper()
) : InternetChecker(context, connectionManager) {

    fun loadServerEvents(): Single2<List<Event>> {
        // The connection check and the request run on the IO scheduler.
        return checkConnection()
            .subscribeOn(SchedulerProvider.io())
            .flatMap { requestEvents(it) }
            .doOnError { logLoadError(it) }
            .map { responseMapper.mapEvents(it) }
    }

    private fun requestEvents(connected: Boolean): Single2<ServerEventsDto> =
        EventsApi(connectionManager.client, deviceInfo).getEvents()

    private fun logLoadError(error: Throwable) =
        AnalyticsLog.severe("LoadServerEvents error: ${error.message}")
}
