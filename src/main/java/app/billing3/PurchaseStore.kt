/*
 * Keeps the app's purchases and a history of stored purchases as JSON in shared preferences, each
 * mirrored in a BehaviorSubject so readers get the latest value without touching disk. Every write
 * first pushes the new value into its subject, then persists it with a blocking commit on the
 * computation scheduler. On construction the purchase list loaded from disk is converted and
 * merged into the history once. observeHistory exposes only history entries not yet marked saved,
 * and consumePurchases marks them and stores the history again.
 */
package app.billing3

import android.annotation.SuppressLint
import android.content.Context
import app.android.getPrefs
import billing3.StoredPurchase
import billing6.BillingModule
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.lorrafen.billing.entity.PurchaseInfoSerializer
import com.lorrafen.billing.entity.PurchaseSerializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

internal class PurchaseStore(context: Context) {

    /**
     * Loading and saving both go through this one instance, so the custom adapters decide the
     * stored format in both directions.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(
            Purchase::class.java,
            PurchaseSerializer()
        )
        .registerTypeAdapter(
            StoredPurchase::class.java,
            PurchaseInfoSerializer()
        )
        .create()

    private val prefs = context.getPrefs("jK72NxXfzQJD3NNR")

    /**
     * Product type by product id.
     */
    private val productTypes = mutableMapOf<String, String>()

    /**
     * Property initializers run in declaration order, so gson and prefs must be declared above
     * these subjects, because loading the initial values uses them.
     */
    private val purchasesSubject = BehaviorSubject.createDefault(loadPurchases())
    private val historySubject = BehaviorSubject.createDefault(loadHistory())

    /**
     * Runs after both subjects exist; take(1) receives the current purchase list and merges it
     * into the history on a background thread, and syncHistory swallows any error.
     */
    init {
        purchasesStream()
            .take(1)
            .observeOn(Schedulers.computation())
            .flatMapCompletable { syncHistory(it) }
            .subscribe()
    }

    /**
     * A missing key gives a null string, Gson returns null for it, and orEmpty turns that into an
     * empty list.
     */
    private fun loadPurchases(): List<Purchase> =
        gson.fromJson<List<Purchase>>(
            prefs.getString("HwS19UnvPMNUvqtF", null),
            object : TypeToken<ArrayList<Purchase>>() {}.type
        ).orEmpty()

    /**
     * Same null handling as loadPurchases, giving an empty mutable set on first run.
     */
    private fun loadHistory(): Set<StoredPurchase> =
        gson.fromJson<HashSet<StoredPurchase>>(
            prefs.getString("CwdA49LYqH8sR8kS", null),
            object : TypeToken<HashSet<StoredPurchase>>() {}.type
        ) ?: mutableSetOf()

    /**
     * Drops empty histories, keeps only unsaved entries and skips the emission when every entry is
     * already saved; LATEST keeps only the newest value for slow subscribers.
     */
    fun observeHistory(): Flowable<List<StoredPurchase>> = historySubject
        .distinctUntilChanged()
        .filter { it.isNotEmpty() }
        .map { history ->
            history.filter { !it.isSaved }
        }
        .filter { it.isNotEmpty() }
        .toFlowable(BackpressureStrategy.LATEST)
        .observeOn(Schedulers.computation())

    /**
     * Add purchases to storage.
     */
    fun addPurchases(purchases: MutableList<Purchase>) {
        // blockingFirst on a BehaviorSubject returns its current value at once.
        val storedPurchases = purchasesSubject.blockingFirst()
        // Mutates the caller's list, with new purchases first and stored ones after, without
        // removing duplicates: passing [A] with [B] stored gives [A, B].
        purchases.addAll(storedPurchases)
        savePurchasesAsync(purchases)
    }

    /**
     * Marks purchases as saved and saves the history.
     */
    fun consumePurchases(purchases: List<StoredPurchase>) {
        // Marks are changed in place, so they reach storage only if these objects are the same
        // instances held in the history set.
        purchases.forEach { it.markSaved() }
        saveHistoryAsync(historySubject.blockingFirst())
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    @SuppressLint("ApplySharedPref")
    fun saveHistoryAsync(history: Set<StoredPurchase>): Completable {
        // The subject is updated right away, but the disk write happens only when the returned
        // Completable is subscribed.
        historySubject.onNext(history)
        return Completable.fromAction {
            saveHistory(history)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun savePurchasesAsync(purchases: List<Purchase>) {
        // The write is fire-and-forget: the subject changes synchronously and the commit runs
        // later on the computation scheduler.
        purchasesSubject.onNext(purchases)
        Completable.fromAction {
            savePurchases(purchases);
        }.subscribeOn(Schedulers.computation()).subscribe()
    }

    /**
     * Each Purchase becomes a StoredPurchase and is merged into the history, which is then saved.
     * An empty list completes without saving, and errors complete silently.
     */
    private fun syncHistory(purchases: List<Purchase>): Completable {
        BillingModule.instance.logFine("Settings. Syncing history with update $purchases")

        return Observable.fromIterable(purchases)
            .map { StoredPurchase.create(it) }
            .toList()
            .filter { it.isNotEmpty() } // Nothing to merge - don't save
            .map { storedPurchases ->
                mergeHistory(storedPurchases)
            }
            .flatMapCompletable { saveHistoryAsync(it) }
            .onErrorComplete()
    }

    /**
     * Starts from a copy of the current history and skips null conversions. For example, if the
     * history holds X marked saved and an update X' equals X, then X' is marked saved and replaces
     * X.
     */
    private fun mergeHistory(purchases: List<StoredPurchase?>): MutableSet<StoredPurchase> {
        val historyUpdate = mutableSetOf<StoredPurchase>()
        val oldHistory = historySubject.blockingFirst()
        historyUpdate.addAll(oldHistory)
        for (update in purchases.filterNotNull()) {
            // Remove duplicated item first
            val index = historyUpdate.indexOf(update)
            if (index >= 0) {
                // Keep isSaved if it's already saved
                val stored = historyUpdate.elementAt(index);
                if (stored.isSaved) {
                    update.markSaved()
                }
                // Set.add keeps an existing equal element, so the old one must be removed first or
                // the new data would be lost.
                historyUpdate.remove(stored)
            }
            historyUpdate.add(update)
        }
        return historyUpdate
    }

    @SuppressLint("ApplySharedPref")
    private fun savePurchases(purchases: List<Purchase>) {
        // commit blocks until written, so callers run this on the computation scheduler.
        prefs.edit()
            .putString("HwS19UnvPMNUvqtF", gson.toJson(purchases))
            .commit()
        BillingModule.instance.logFine("Settings. Saved purchases $purchases")
    }

    @SuppressLint("ApplySharedPref")
    private fun saveHistory(history: Set<StoredPurchase>) {
        prefs.edit()
            .putString("CwdA49LYqH8sR8kS", gson.toJson(history))
            .commit()
        BillingModule.instance.logFine("Settings. Saved history $history")
    }

    /**
     * Later entries overwrite earlier ones for the same id; the map is kept only in memory.
     */
    fun putProductTypes(products: HashMap<String, String>) {
        productTypes.putAll(products)
    }

    fun getProductType(productId: String): String {
        // An id that was never registered is treated as a subscription.
        return productTypes.get(productId) ?: BillingClient.SkuType.SUBS;
    }

    /**
     * Consecutive equal lists are emitted only once.
     */
    fun purchasesStream(): Observable<List<Purchase>> = purchasesSubject
        .distinctUntilChanged()
}
