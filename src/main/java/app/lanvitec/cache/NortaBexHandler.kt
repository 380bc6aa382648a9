/*
 * Contract for campaign cache handlers, with init and dispose run on worker threads.
 */
package app.lanvitec.cache

import androidx.annotation.WorkerThread
import promo.PromoCampaign
import io.reactivex.Completable

internal interface NortaBexHandler {
    fun process(campaigns: List<PromoCampaign>): Completable
    @WorkerThread
    fun init()
    @WorkerThread
    fun dispose()
}
