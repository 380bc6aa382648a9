/*
 * Starts fetching the Adjust id, the Google advertising info and the Firebase installation id as
 * soon as the singleton is built. Each fetch runs on the io scheduler with its own retry schedule,
 * and its result is cached for every later subscriber. The public properties hand those cached
 * results out on the main thread. The EUID calls delegate to a store backed by the same storage.
 * The prefetch methods zip the cached fetches so a caller can wait for them to finish.
 */
package app.adid

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.core.util.Pair
import app.android.getMetaData
import app.identification.IdentificationModule
import app.rx.RetryWithDelay
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.installations.FirebaseInstallations
import euid.EuidStoreImpl
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import storage.Storage
import storage.StorageImpl
import io.reactivex.schedulers.Schedulers
import app.singleton.SingletonHolder

/**
 * Gives access to device`s advertisement and firebase ids.
 */
internal class AdIdProvider private constructor(context: Context) : AdIdSource {

    companion object : SingletonHolder<AdIdProvider, Context>(::AdIdProvider) {

        @JvmStatic
        override fun getInstance(): AdIdProvider {
            return super.getInstance()
        }

        override fun getInstance(arg: Context): AdIdProvider {
            return super.getInstance(arg)
        }
    }

    private val adjustStorage: Storage = StorageImpl(context)
    private val euidStore = EuidStoreImpl(adjustStorage)
    /**
     * Must be assigned before the eager singles below, because their subscribe calls in the
     * initializer can reach emitGoogleAdInfo, which reads this field on an io thread.
     */
    private val application = context.applicationContext as Application

    /**
     * Read from manifest meta-data on first access; a missing or empty value is logged as severe
     * and then becomes an empty string.
     */
    override val easyAppId: String by lazy {
        application.getMetaData("com.lorrafen.EasyAppId").also { easyAppId ->
            if (easyAppId.isNullOrEmpty()) {
                IdentificationModule.logger.severe(
                    "EasyAppID not found. Please add this line to AndroidManifest: " +
                            "<meta-data android:name=\"com.lorrafen.EasyAppId\" android:value=\"@string/non-translatable-res-app-id-here\" />"
                )
            }
        }.orEmpty()
    }
    /**
     * cache() plus an immediate subscribe() starts each fetch when the instance is built, then
     * replays its one outcome, success or final error, to every later subscriber without fetching
     * again.
     */
    private val adjustIdSingle = createAdjustIdSingle().cache().also { it.subscribe() }
    private val adInfoSingle = createAdInfoSingle().cache().also { it.subscribe() }
    private val firebaseInstanceIdSingle = createFirebaseInstanceIdSingle().cache().also { it.subscribe() }

    override val adjustId: Single<String>
        get() = adjustIdSingle.observeOn(AndroidSchedulers.mainThread())

    /**
     * Takes the id from the cached info; a null id becomes "unknown".
     */
    override val googleAdId: Single<String>
        get() = adInfoSingle
            .map { it.id ?: "unknown" } // Possible to return null.
            .observeOn(AndroidSchedulers.mainThread())

    override val firebaseIdSingle: Single<String>
        get() = firebaseInstanceIdSingle.observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike the other properties, each read builds a new, uncached fetch with its own retry
     * schedule, and results are not moved to the main thread.
     */
    override val adInfo: Single<AdvertisingIdClient.Info>
        get() = createAdInfoSingle()

    override fun getEuid(): String = euidStore.getEuid()

    override fun setEuid(value: String) = euidStore.setEuid(value)

    override fun observeEuid(): Observable<String> = euidStore.observeEuid()

    /**
     * Each failure goes to FirebaseIdRetry, which waits 5, 15, 30 and then 300 s; a fifth failure
     * ends the Single and is logged.
     */
    private fun createFirebaseInstanceIdSingle(): Single<String> = Single.create<String> { emitter ->
        emitFirebaseId(emitter)
    }
        .subscribeOn(Schedulers.io())
        .retryWhen(FirebaseIdRetry(RetryDelays.getRetryDelays()))
        .doOnError { error ->
            logFirebaseIdFetchError(error)
        }

    /**
     * AdjustIdRetry repeats its last delay, so with the single 2 s delay this polls Adjust every 2
     * s until an id appears and never reaches doOnError.
     */
    private fun createAdjustIdSingle(): Single<String> = Single.create<String> { emitter ->
        emitAdjustId(emitter)
    }
        .subscribeOn(Schedulers.io())
        .retryWhen(AdjustIdRetry(RetryDelays.getAdjustRetryDelays()))
        .doOnError { error ->
            logAdjustIdFetchError(error)
        }


    /**
     * Same schedule as the Firebase fetch: a device without working Play services fails every
     * attempt, so the error arrives only after the four waits, about 350 s.
     */
    private fun createAdInfoSingle(): Single<AdvertisingIdClient.Info> = Single.create<AdvertisingIdClient.Info> { emitter ->
        emitGoogleAdInfo(emitter)
    }
        .subscribeOn(Schedulers.io())
        .retryWhen(GoogleAdIdRetry(RetryDelays.getRetryDelays()))
        .doOnError { error ->
            logGoogleAdFetchError(error)
        }

    private fun emitFirebaseId(emitter: SingleEmitter<String>) {
        // Exceptions thrown while obtaining the task become errors, so they also reach the retry.
        try {
            FirebaseInstallations.getInstance()
                .id
                .addOnCompleteListener {
                    emitter.onSuccess(it.result!!)
                    IdentificationModule.logger.fine("FirebaseInstanceId: ${it.result}")
                }
                .addOnFailureListener { error ->
                    emitter.onError(error)
                }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    private fun emitAdjustId(emitter: SingleEmitter<String>) {
        // Adjust counts as ready only when it is enabled and reports a non-empty adid; otherwise
        // the error triggers the next 2 s retry.
        if (Adjust.isEnabled() && !TextUtils.isEmpty(Adjust.getAdid())) {
            val adid = Adjust.getAdid()
            IdentificationModule.logger.fine("AdjustId: $adid")
            emitter.onSuccess(adid)
        } else {
            emitter.onError(Throwable("AdjustId not ready"))
        }
    }

    private fun emitGoogleAdInfo(emitter: SingleEmitter<AdvertisingIdClient.Info>) {
        val googlePlayServicesStatus = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(application);
        // Any status other than SUCCESS fails with the readable error string, without calling
        // AdvertisingIdClient.
        if (googlePlayServicesStatus != ConnectionResult.SUCCESS) {
            emitter.onError(
                IllegalStateException("Google Play services error: ${GoogleApiAvailabilityLight.getInstance().getErrorString(googlePlayServicesStatus)}")
            )
        } else {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)
                emitter.onSuccess(adInfo)
                IdentificationModule.logger.fine("GoogleAdId: $adInfo")
            } catch (error: Exception) {
                // A disposed emitter can no longer deliver the error, so it is dropped instead of
                // reaching RxJava's global error handler.
                if (!emitter.isDisposed) {
                    emitter.onError(error)
                }
            }
        }
    }

    private fun logFirebaseIdFetchError(error: Throwable) {
        IdentificationModule.logSevere("Error on FirebaseInstanceId fetch", error)
    }

    private fun logAdjustIdFetchError(error: Throwable) {
        IdentificationModule.logSevere("Error on AdjustId fetch", error)
    }

    private fun logGoogleAdFetchError(error: Throwable) {
        IdentificationModule.logSevere("Error on GoogleAd fetch", error)
    }

    /**
     * Cannot complete until Adjust reports an id, since that fetch retries indefinitely. A Google
     * fetch that ends in error (a device without Play services) counts as "unknown"; fails if the
     * Firebase fetch fails.
     */
    fun prefetchAllIds(): Completable {
        return Single
            .zip(
                googleAdId.onErrorReturnItem("unknown"),
                firebaseIdSingle,
                adjustId
            ) { _, _, _ -> "" }
            .ignoreElement()
    }

    /**
     * Completes once both cached fetches succeed and fails if either fails; the Pair is only the
     * zip result and is discarded.
     */
    fun prefetchGoogleAndFirebaseIds(): Completable {
        return Single
            .zip(
                googleAdId,
                firebaseIdSingle
            ) { first, second -> Pair(first, second) }
            .ignoreElement()
    }

    /**
     * Unlike googleAdId, passes the whole cached Info, including a null id, to the main thread.
     */
    fun observeAdInfoOnMainThread() =
        adInfoSingle
            .observeOn(AndroidSchedulers.mainThread())

    private class FirebaseIdRetry(retryDelays: IntArray) : RetryWithDelay(retryDelays) {

        override fun onRetry(delay: Int) {
            IdentificationModule.logger.config("FirebaseInstanceId will retry in $delay(s)")
        }
    }

    /**
     * true makes the last delay repeat without limit once the array is used up.
     */
    private class AdjustIdRetry(retryDelays: IntArray) : RetryWithDelay(retryDelays, true) {

        override fun onRetry(delay: Int) {
            IdentificationModule.logger.config("AdjustId will retry in $delay(s)")
        }
    }

    private class GoogleAdIdRetry(retryDelays: IntArray) : RetryWithDelay(retryDelays) {

        override fun onRetry(delay: Int) {
            IdentificationModule.logger.config("GoogleAdId will retry in $delay(s)")
        }
    }

}
