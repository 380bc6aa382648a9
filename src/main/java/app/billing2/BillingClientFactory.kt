/*
 * Creates a billing client lazily inside an RxJava Flowable. Subscribing builds a client and
 * starts its connection; the client is emitted once setup reports OK, and any other response code
 * becomes an error. A service disconnect completes the stream. ReplayRefCountTransformer shares
 * one client among concurrent subscribers, and when the last one unsubscribes, the cancellable
 * ends the connection if it is ready. Errors are logged before they reach subscribers.
 */
package app.billing2

import android.content.Context
import billing5.BillingException
import billing6.BillingModule
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

object BillingClientFactory {

   fun create(context: Context, listener: PurchasesUpdatedListener): Flowable<BillingClient> {
      val creator = ClientCreator(context, listener)
      return Flowable.create(creator::invoke, BackpressureStrategy.LATEST)
         .compose(ReplayRefCountTransformer())
         .doOnError(::logError)
   }

   private class ClientCreator(
      private val context: Context,
      private val listener: PurchasesUpdatedListener
   ) : (FlowableEmitter<BillingClient>) -> Unit {

      override fun invoke(emitter: FlowableEmitter<BillingClient>) {
         val client = BillingClient.newBuilder(context)
            .setListener(listener)
            .enablePendingPurchases()
            .build()

         client.startConnection(SetupListener(emitter, client))

         // Runs on disposal. It ends the connection only if the client became ready; a cancel that
         // comes before setup finishes is handled in onBillingSetupFinished instead.
         emitter.setCancellable { disconnectIfReady(client) }
      }

      class SetupListener(
         private val emitter: FlowableEmitter<BillingClient>,
         private val client: BillingClient
      ) : BillingClientStateListener {

         override fun onBillingServiceDisconnected() {
            // The isCancelled checks here and below keep signals from reaching an emitter whose
            // subscribers are gone.
            if (!emitter.isCancelled) { emitter.onComplete() }
         }

         override fun onBillingSetupFinished(result: BillingResult) {
            if (!emitter.isCancelled) {
               if (result.responseCode == BillingResponseCode.OK) {
                  emitter.onNext(client)
               } else {
                  // The failing response code is carried in the error, and logError then logs it.
                  emitter.onError(BillingException.create(result.responseCode))
               }
            } else if (client.isReady) {
               client.endConnection()
            }
         }
      }

      companion object {
         fun disconnectIfReady(client: BillingClient) {
            if (client.isReady) { client.endConnection() }
         }
      }
   }

   private fun logError(error: Throwable) {
      BillingModule.instance.logSevere("Error on BillingClientFactory: ${error.localizedMessage}")
   }
}
