/*
 * Uploads the locally stored purchase history once per reportPurchases subscription and consumes
 * the purchases the backend accepts. The ad ID prefetch has to complete first. Then the first
 * history emission seen while a network is available is sent on the io scheduler. The returned
 * Completable completes as soon as that send has been started, because the send runs as its own
 * subscription. Its outcome therefore neither delays nor fails the caller.
 */
package billing.report

import android.content.Context
import app.adid.AdIdProvider
import app.android.getDebug
import app.billing3.PurchaseStore
import app.device.DeviceInfo
import app.network.ConnectionManager
import app.network.InternetChecker
import billing3.StoredPurchase
import billing6.BillingModule
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.web.utils.DeviceInfoSerializer
import okhttp3.OkHttpClient
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class PurchaseReportSender(
    context: Context,
    connectionManager: ConnectionManager,
    private val settings: PurchaseStore
) : InternetChecker(context, connectionManager) {

    private val httpClient: OkHttpClient = connectionManager.client
    private val deviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))
    private val purchaseInfoSerializer = PurchaseInfoSerializer()
    /**
     * Debug builds report to the test validator, and all other builds report to the production
     * one.
     */
    private val validatorUrl: String =
        if (context.getDebug()) "https://test-store.shop.example/validator"
        else "https://store.shop.example/validator"

    fun reportPurchases(): Completable {
        BillingModule.fine("Call reportApi")

        val observable = settings.observeHistory()
            .filter { hasNetwork() }
            .observeOn(Schedulers.io())
            .doOnNext { sendReport(it) }
            .firstElement()
            .ignoreElement()
            .doOnComplete { reportComplete() }
        val completable = AdIdProvider.getInstance().prefetchAllIds()
            .doOnComplete { idsFound() }
            .andThen(observable)

        return completable
    }

    private fun hasNetwork(): Boolean {
        return connectionManager.isNetworkAvailable()
    }

    private fun sendReport(purchases: List<StoredPurchase>) {
        BillingModule.fine("ReportApi. Sending $purchases")

        PurchaseReportRequest(
            httpClient,
            validatorUrl,
            purchaseInfoSerializer,
            deviceInfoSerializer
        )
            .createSaveCompletable(purchases)
            .doOnComplete { onReportSent(purchases) }
            .onErrorComplete()
            .subscribe()
    }

    private fun onReportSent(purchases: List<StoredPurchase>) {
        BillingModule.fine("ReportApi. Sending complete. Saving")
        settings.consumePurchases(purchases)
    }

    private fun reportComplete() {
        BillingModule.fine("ReportApi onComplete")
    }

    private fun idsFound() {
        BillingModule.fine("Required IDs found")
    }
}
