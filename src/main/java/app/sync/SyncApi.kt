package app.sync

import app.sync2.SyncRequestDto
import app.sync2.SyncResponseDto
import io.reactivex.Single

/**
 * Интерфейс сетевого API для отправки синхронизационных запросов.
 *
 * Предоставляет метод [requestSync], который формирует и отправляет
 * HTTP-запрос с параметрами согласия и идентификаторами, возвращает
 * ответ сервера в виде [SyncResponseDto].
 *
 * Используется [SyncController] для вызова синхронизации
 * с удалённым сервисом.
 */
interface SyncApi {
    /**
     * HttpSyncApi sends the three ids as request headers and the dto as a JSON body.
     */
    fun requestSync(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto,
    ): Single<SyncResponseDto>
}
