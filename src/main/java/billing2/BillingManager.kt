package billing2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.MainThread
import app.android.getDebug
import app.billing.PurchaseAcknowledgeObservable
import app.billing.PurchaseConsumeObservable
import app.billing.SkuDetailsObservable
import app.billing2.BillingClientFactory
import app.billing3.PurchaseStore
import app.network.ConnectionManager
import app.services.AppServices
import billing.report.PurchaseReportSender
import billing4.BillingEvent
import billing4.ConsumeFailedEvent
import billing4.ConsumeFinishedEvent
import billing4.PaymentFailedEvent
import billing4.PaymentFinishedEvent
import billing5.BillingException
import billing6.BillingModule
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.lorrafen.billing.entity.ProductInfo
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException

/**
 * Class that manages billing operations.
 */
class BillingManager private constructor(
    /**
     * Creates a instance of BillingManager
     *
     * @param application  application context
     * @param applicationPublicKey your application's public key. Used for [PurchaseValidator].
     * @param products your application's product ids with their types.
     */
    private val application: Application,
    private val applicationPublicKey: String,
    products: HashMap<String, String>
) : PurchasesUpdatedListener {

    /**
     * A PublishSubject replays nothing, so a subscriber gets only the billing events emitted after
     * it subscribes.
     */
    private val eventSubject: PublishSubject<BillingEvent> = PublishSubject.create()

    /** Observable that gives billing events. */
    val eventStream: Observable<BillingEvent>
        get() = eventSubject

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This must come
     * before purchaseManager and the init block that fills product types, because both use it.
     */
    private val purchaseStorage = PurchaseStore(application)

    /** Observable that monitors purchases list */
    val purchasesFlowable: Observable<List<Purchase>>
        get() = purchaseStorage.purchasesStream()

    /** CompositeDisposable to dispose existing subscriptions. */
    private val disposables = CompositeDisposable()

    /** Purchase manager */
    private val purchaseManager: PurchaseReportSender =
        PurchaseReportSender(
            application,
            ConnectionManager.getInstance(application),
            purchaseStorage
        )

    /**
     * Runs before billingClientFlowable is built, so product types are stored before any client
     * can deliver purchases.
     */
    init {
        purchaseStorage.putProductTypes(products)
    }

    /**
     * observeOn places the completion of the empty Completable on the main thread, and andThen
     * subscribes the factory Flowable from there. The client is therefore created and emitted on
     * the main thread.
     */
    private val billingClientFlowable: Flowable<BillingClient> = Completable.complete()
        .observeOn(AndroidSchedulers.mainThread())
        .andThen(
            BillingClientFactory.create(application, this)
        )

    /**
     * Declared after billingClientFlowable, so the property is already set if observe(true) calls
     * onConnectionStateChanged during subscribe.
     */
    init {
        AppServices.provideCache()
            .observeState(true)
            .doOnNext(this::onConnectionStateChanged)
            .subscribe()
    }

    /**
     * Values other than 101 and 100, including null, are ignored.
     */
    private fun onConnectionStateChanged(integer: Int?) {
        when (integer) {
            101 -> {
                // Every emitted client triggers a full restore. The report subscription starts
                // alongside it.
                disposables.add(
                    billingClientFlowable
                        .doOnNext { restorePurchases() }
                        .subscribe(
                            { BillingModule.instance.logFine("clientFlowable onComplete") },
                            { BillingModule.instance.logWarning("clientFlowable init error") }
                        )
                )

                disposables.add(
                    purchaseManager.reportPurchases().subscribe()
                )
            }

            100 -> {
                // clear disposes the current subscriptions but keeps the container usable, so a
                // later 101 can add new ones. dispose would reject later additions.
                disposables.clear()
            }
        }
    }

    /**
     * Restores the purchases list from Google Play.
     */
    fun restorePurchases() {
        // queryAllPurchases succeeds only if both the in-app and the subscription queries succeed.
        // On any failure nothing is acknowledged or saved.
        queryAllPurchases()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { purchases -> onPurchasesRestored(purchases) }
            .ignoreElement()
            .subscribe()
    }

    /**
     * Callback for all restored purchases.
     *
     * @param p purchase list.
     */
    @MainThread
    private fun onPurchasesRestored(p: List<Purchase>?) {
        // A null list is treated like an empty one. An empty valid list is still passed on to
        // acknowledgePurchases and savePurchasesAsync.
        BillingModule.instance.logInfo("Purchases Restored: purchases[$p]")

        // Keep only verified purchases
        val validPurchases = ArrayList<Purchase>()
        p?.forEach { purchase ->
            if (isPurchaseValid(purchase)) {
                BillingModule.instance.logInfo("Got a verified purchase: $purchase")
                validPurchases += purchase
            } else {
                BillingModule.instance.logWarning("Got an invalid purchase: $purchase")
            }
        }

        // Acknowledge restored purchases
        acknowledgePurchases(validPurchases)

        // Update local storage
        purchaseStorage.savePurchasesAsync(validPurchases)
    }

    /**
     * Validates a purchase signature with the application's public key.
     * Test purchases are accepted in debuggable builds.
     *
     * @param purchase a Google purchase object to check
     * @return whether a given purchase is valid
     */
    private fun isPurchaseValid(purchase: Purchase): Boolean {
        // The test SKU skips the signature check only in debuggable builds. In other builds it
        // goes through validation like any purchase.
        if ("android.test.purchased" == purchase.sku && application.getDebug()) {
            return true
        }

        // Only IOException is caught here. Any other exception from validation propagates to the
        // caller.
        try {
            val signedData = purchase.originalJson
            val signature = purchase.signature

            return PurchaseValidator.validate(applicationPublicKey, signedData, signature)
        } catch (e: IOException) {
            // If the signature check has failed, treat the purchase as invalid
            BillingModule.instance.logSevereThrowable("Got an exception trying to validate a purchase", e)
        }

        // Reached only after an IOException, so a failed check counts as invalid.
        return false
    }

    /**
     * Acknowledges the purchased purchases that are not acknowledged yet
     *
     * @param purchases one or many Google purchases
     */
    @SuppressLint("CheckResult")
    private fun acknowledgePurchases(purchases: List<Purchase>) {
        BillingModule.instance.logInfo("Acknowledge Purchases: $purchases")

        // Returning early skips building a stream. The log line above is still written.
        if (purchases.isEmpty()) {
            return
        }

        // Already-acknowledged purchases are skipped, as are pending ones. A pending purchase is
        // acknowledged by a later restore once its state becomes PURCHASED. The first failed
        // acknowledge ends the stream, so the purchases after it are not attempted in this call.
        Flowable.fromIterable(purchases)
            .filter { purchase -> !purchase.isAcknowledged }
            .filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
            .map { purchase ->
                PurchaseAcknowledgeObservable(
                    AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                )
            }
            .flatMap { action -> billingClientFlowable.flatMap { with(action) { it.acknowledge() } } }
            .subscribe(
                { acknowledged -> BillingModule.instance.logFine("Acknowledged: $acknowledged") },
                { error -> BillingModule.instance.logWarning("Error on purchase acknowledge: ${error.message}") }
            )
    }

    /**
     * Changes only the stored types. Later queryProductInfos and getProductInfo2 calls use them to
     * choose INAPP or SUBS.
     */
    fun updateProducts(products: HashMap<String, String>) {
        purchaseStorage.putProductTypes(products)
    }

    /**
     * Consume only one specific purchase
     *
     * @param purchase Purchase
     */
    fun consumePurchase(purchase: Purchase): Completable {
        // firstOrError takes the first client emission, so each subscription consumes once. After
        // success, restorePurchases resyncs the stored list with Google Play.
        return Flowable
            .just(purchase)
            .map { PurchaseConsumeObservable(it.purchaseToken) }
            .flatMap { action -> billingClientFlowable.flatMap { with(action) { it.consume() } } }
            .firstOrError()
            .doOnError { error ->
                eventSubject.onNext(
                    ConsumeFailedEvent(
                        purchase.sku,
                        BillingException.wrap(error)
                    )
                )
            }
            .doOnSuccess {
                // Sync purchases after each consume
                restorePurchases()

                // Forward to user
                BillingModule.instance.logFine("Consumed $purchase")
                eventSubject.onNext(
                    ConsumeFinishedEvent(purchase)
                )
            }
            .ignoreElement()
    }

    /**
     * Consumes a given in-app product. Will error if the product has not been purchased.
     *
     * @param productId The product to consume.
     * @return If the consumption has failed.
     */
    fun consumeProduct(productId: String): Completable {
        // The purchases list is read when consumeProduct is called, not when the Completable is
        // subscribed. If no purchase matches, firstOrError fails with NoSuchElementException.
        return Flowable.fromIterable(purchaseStorage.purchasesStream().blockingFirst())
            .filter { purchase -> productId == purchase.sku }
            .firstOrError()
            .doOnError {
                // Runs only for lookup failures. Consume failures are reported by consumePurchase,
                // because that step comes after this doOnError.
                eventSubject.onNext(ConsumeFailedEvent(productId, BillingClient.BillingResponseCode.DEVELOPER_ERROR))
            }
            .flatMapCompletable { purchase -> consumePurchase(purchase) }
    }

    /**
     * Query Google Play Billing for all types of purchases at once.
     *
     * @return All purchases
     */
    private fun queryAllPurchases(): Single<List<Purchase>> {
        // Results are concatenated with in-app purchases first, then subscriptions.
        return Single.zip(
            queryPurchases(BillingClient.SkuType.INAPP),
            queryPurchases(BillingClient.SkuType.SUBS),
            BiFunction { inapp: List<Purchase>, subs: List<Purchase> -> inapp + subs }
        )
    }

    /**
     * Query Google Play Billing for user purchases.
     *
     * @param type Either BillingClient.SkuType.INAPP or BillingClient.SkuType.SUBS.
     * @return list of [Purchase] objects
     */
    private fun queryPurchases(type: String): Single<List<Purchase>> {
        // firstOrError turns the client stream into one query per subscription.
        return billingClientFlowable
            .subscribeOn(Schedulers.io())
            .flatMap { billingClient ->
                val purchasesResult = billingClient.queryPurchases(type)
                // A successful query with a null list is normalized to an empty list, so callers
                // never see null.
                if (isResponseOk(purchasesResult.responseCode)) {
                    if (purchasesResult.purchasesList == null) {
                        Flowable.just(emptyList<Purchase>())
                    } else {
                        Flowable.just<List<Purchase>>(purchasesResult.purchasesList)
                    }
                } else {
                    // A non-OK response becomes a BillingException carrying that response code.
                    Flowable.error<List<Purchase>>(BillingException.create(purchasesResult.responseCode))
                }
            }
            .firstOrError()
    }

    /**
     * Query Google Play Billing for SKU details.
     *
     * @param productIds The list of in-app and subscription product ids to retrieve.
     * @return list of [ProductInfo] objects
     */
    fun queryProductInfos(productIds: List<String>): Single<List<ProductInfo>> {
        // Any id whose stored type is not SUBS, including an unknown id, is queried as INAPP.
        val inappList = ArrayList<String>()
        val subsList = ArrayList<String>()
        productIds.forEach { id ->
            when (purchaseStorage.getProductType(id)) {
                BillingClient.SkuType.SUBS -> {
                    subsList += id
                }
                else -> {
                    inappList += id
                }
            }
        }

        // Both queries are zipped only when both lists are non-empty. An empty productIds list
        // still issues one INAPP query with no SKUs.
        return if (inappList.isNotEmpty() && subsList.isNotEmpty()) {
            Single.zip(
                querySkuDetails(inappList, BillingClient.SkuType.INAPP),
                querySkuDetails(subsList, BillingClient.SkuType.SUBS),
                BiFunction { products1: List<ProductInfo>, products2: List<ProductInfo> -> products1 + products2 }
            )
        } else if (subsList.isNotEmpty()) {
            querySkuDetails(subsList, BillingClient.SkuType.SUBS)
        } else {
            querySkuDetails(inappList, BillingClient.SkuType.INAPP)
        }
    }

    /**
     * Query Google Play Billing for SKU details.
     *
     * @param productIds The list of product ids to retrieve.
     * @param type Type of products to retrieve: either BillingClient.SkuType.INAPP or BillingClient.SkuType.SUBS.
     * @return list of [ProductInfo] objects
     */
    fun querySkuDetails(
        productIds: List<String>,
        type: String
    ): Single<List<ProductInfo>> {
        val params = SkuDetailsParams
            .newBuilder()
            .setSkusList(productIds)
            .setType(type)
            .build()

        // An empty or missing details list ends as an empty result list, not an error.
        return Flowable.just(SkuDetailsObservable(params))
            .flatMap { action -> billingClientFlowable.flatMap { with(action) { it.querySkuDetails() } } }
            .firstOrError()
            .toFlowable()
            .filter { list -> list.isNotEmpty() }
            .flatMapIterable { list -> list }
            .map { skuDetails -> ProductInfo(skuDetails) }
            .toList()
    }

    /**
     * Purchase Updates callback. Called when purchases occur (even without user interaction, such
     * as in pending state).
     *
     * Check current purchases in [restorePurchases].
     *
     * @param billingResult Result of purchase operation.
     * @param purchases List of purchases. Null in case of failure or cancel
     */
    @MainThread
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // The billing client calls this for every purchase update, including those not started
        // from launchPurchaseFlow.
        BillingModule.instance.logInfo("Purchases Updated: status[${billingResult.responseCode}], purchases[$purchases]")

        // Any non-OK code, user cancel included, emits PaymentFailedEvent, and no purchases are
        // processed or stored.
        if (!isResponseOk(billingResult.responseCode)) {
            eventSubject.onNext(PaymentFailedEvent(billingResult.responseCode))
            return
        }

        // Verify all purchases
        val validPurchases = ArrayList<Purchase>()
        // PaymentFinishedEvent is emitted for each valid purchase before acknowledgement and
        // storage. A null list emits nothing.
        purchases?.forEach { purchase ->
            if (isPurchaseValid(purchase)) {
                BillingModule.instance.logInfo("Got a verified purchase: $purchase")
                validPurchases += purchase
                eventSubject.onNext(PaymentFinishedEvent(purchase))
            } else {
                BillingModule.instance.logWarning("Got an invalid purchase: $purchase")
            }
        }

        // Acknowledge purchases just fetched from Google
        acknowledgePurchases(validPurchases)

        // Save purchases locally
        purchaseStorage.addPurchases(validPurchases)
    }

    /**
     * Purchase a specific product in-app.
     *
     * @param activity The current activity
     * @param params Billing flow parameters of the product.
     * @return If a problem occurs when trying to run the [BillingFlowParams]
     *
     */
    fun launchPurchaseFlow(activity: Activity, params: BillingFlowParams): Completable {
        // An OK code only means the billing flow was launched. The purchase outcome arrives later
        // through onPurchasesUpdated.
        return billingClientFlowable
            .flatMap { billingClient ->
                Flowable.just(billingClient.launchBillingFlow(activity, params).responseCode)
            }
            .firstOrError()
            .flatMapCompletable { responseCode ->
                if (isResponseOk(responseCode)) {
                    Completable.complete()
                } else {
                    Completable.error(BillingException.create(responseCode))
                }
            }
            .doOnError { error ->
                val productId = params.sku

                // This also fires for errors from obtaining the client, not only for a non-OK
                // launch code.
                eventSubject.onNext(
                    PaymentFailedEvent(productId, BillingException.wrap(error))
                )
            }
    }

    /**
     * Purchase a product.
     *
     * @param activity  the caller activity
     * @param productId the caller product id to purchase
     * @return completable
     */
    fun purchase(activity: Activity, productId: String): Completable {
        // The doOnError sits before flatMapCompletable, so it reports only product-info failures.
        // Launch failures are reported by launchPurchaseFlow, which avoids a duplicate event.
        return getProductInfo2(productId)
            .map { productInfo -> BillingFlowParams.newBuilder().setSkuDetails(productInfo).build() }
            .doOnError { error ->
                eventSubject.onNext(
                    PaymentFailedEvent(
                        productId,
                        BillingException.wrap(error)
                    )
                )
            }
            .flatMapCompletable { params -> launchPurchaseFlow(activity, params) }
    }

    /**
     * Fetch product info for a single purchase.
     *
     * @param productId product id to fetch info for
     * @return product info
     */
    fun getProductInfo2(productId: String): Single<ProductInfo> {
        return getProductInfoByType(productId, purchaseStorage.getProductType(productId))
    }

    /**
     * Fetch product info for a single purchase by product type.
     *
     * @param productId product id to fetch info for
     * @param type product type
     * @return product info
     */
    fun getProductInfoByType(productId: String, type: String): Single<ProductInfo> {
        // first throws NoSuchElementException when Google Play returns no details for the id, and
        // that fails the Single.
        return querySkuDetails(listOf(productId), type).map { it.first() }
    }

    /**
     * Only OK counts as success. Every other code, including user cancel, counts as failure.
     */
    private fun isResponseOk(responseCode: Int) = responseCode == BillingClient.BillingResponseCode.OK

    companion object {

        /** Instance of the BillingManager if it's already created. */
        @Volatile
        private var instance: BillingManager? = null

        /**
         * Gets the already created BillingManager instance.
         * This method results in exception if instance is not created.
         *
         * @return BillingManager instance
         */
        @JvmStatic
        fun requireInstance(): BillingManager = requireNotNull(instance)

        /**
         * Create BillingManager singleton instance.
         *
         * @param context  application context
         * @param appPublicKey your application's public key. Used for [PurchaseValidator].
         * @param products your application's product ids with their types.
         *
         * @return BillingManager instance
         */
        @JvmStatic
        fun getOrCreate(
            context: Context,
            appPublicKey: String,
            products: HashMap<String, String>
        ): BillingManager {
            // Double-checked locking on the @Volatile field creates the instance once. Later calls
            // ignore their arguments and return the existing instance.
            if (instance == null) {
                synchronized(BillingManager::class.java) {
                    if (instance == null) {
                        BillingModule.instance.logInfo("[Initialize] called")
                        // applicationContext is cast to Application. A context whose
                        // applicationContext is not an Application throws ClassCastException.
                        instance = BillingManager(
                            context.applicationContext as Application,
                            appPublicKey,
                            products
                        )
                        BillingModule.instance.logInfo("[Initialize] completed")
                    }
                }
            }
            // Never null here, because the block above assigns the instance when it is missing.
            return requireNotNull(instance)
        }
    }
}
