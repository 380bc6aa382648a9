/*
 * Decides when to show the app-rating prompt and records how often it was requested and shown. The
 * rating config starts as defaults and is replaced each time remote config emits. Each gated
 * request increments rateCount and then asks storage whether to show. A shown prompt increments
 * viewCount, and once viewCount reaches the config limit, further gated prompts are disabled.
 * Every prompt opened through showRateDialogNow emits 1 on countSubject.
 */
package app.rate

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.rate2.RateConfig
import app.rate2.RateConfigDefaults
import app.rate2.RateConfigImpl
import app.services.AppServices
import com.lorrafen.rate.config.RateConfigAdapter
import com.lorrafen.rate.ui.RateActivity
import app.singleton.SingletonHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ratedialog.RateDialog
import ratedialog.RatePopupCallback
import app.rate3.RateModule
import app.rate3.RateModule as RateLog
import rating.EventTracker
import rating.RatePopupEvent
import rating2.RateStorage
import rating2.SharedPrefsRateStorage
import remote.config.RemoteConfigManager

/**
 * The constructor is private, so instances come only through the companion's getInstance methods.
 */
internal class RateManager private constructor(context: Context) {

    /**
     * Both overrides only delegate to SingletonHolder, which is given ::RateManager as the
     * constructor reference.
     */
    companion object : SingletonHolder<RateManager, Context>(::RateManager) {
        override fun getInstance(): RateManager {
            return super.getInstance()
        }

        override fun getInstance(arg: Context): RateManager {
            return super.getInstance(arg)
        }
    }

    /**
     * Uses applicationContext, so the storage keeps no reference to an Activity context passed to
     * getInstance.
     */
    private val rateStorage: RateStorage = SharedPrefsRateStorage(context.applicationContext)

    /**
     * Holds the defaults until remote config emits. Every assignment is logged through the setter.
     */
    private var rateConfig: RateConfig = RateConfigDefaults()
        set(value) {
            field = value
            RateModule.fine("Rate config updated $value")
        }
    private val countSubject: PublishSubject<Int> = PublishSubject.create()
    private val analytics = EventTracker(rateStorage)

    /**
     * The returned Disposable is dropped, so each config emission keeps replacing rateConfig for
     * as long as the stream runs.
     */
    init {
        RemoteConfigManager.getInstance()
            .observeConfig(RateConfigImpl::class.java, RateConfigAdapter())
            .subscribeOn(Schedulers.computation())
            .doOnNext { config -> rateConfig = config }
            .subscribe()

        RateModule.config("Rate module is initialized")
    }

    /**
     * Checks two things in order: that the config is enabled and that storage has not disabled
     * rating. It then counts the request before calling shouldShowRate, so rateCount grows even
     * when the dialog is skipped. It returns true only if showRateDialogNow actually opened the
     * dialog.
     */
    fun tryShowRateDialog(): Boolean {
        if (!rateConfig.isEnabled) {
            RateModule.fine("Unable to create rate dialog: disabled in config")
            return false
        }

        if (rateStorage.isRateDisabled) {
            RateModule.fine("Unable to create rate dialog: functionality completed")
            return false
        }

        rateStorage.rateCount = rateStorage.rateCount + 1
        return if (rateStorage.shouldShowRate(rateConfig)) {
            showRateDialogNow()
        } else {
            RateModule.config("Rate dialog was skipped, rateCount = ${rateStorage.rateCount}")
            false
        }

    }

    /**
     * Uses the same checks and counting as tryShowRateDialog. It returns true as soon as the timer
     * is scheduled. Whether the dialog opens, which needs a resumed activity, is decided after
     * delay milliseconds on the main thread, and that result is discarded.
     */
    fun showRateDialogDelayed(delay: Long): Boolean {
        if (!rateConfig.isEnabled) {
            RateModule.fine("Unable to create rate dialog: disabled in config")
            return false
        }

        if (rateStorage.isRateDisabled) {
            RateModule.fine("Unable to create rate dialog: functionality completed")
            return false
        }

        rateStorage.rateCount = rateStorage.rateCount + 1
        return if (rateStorage.shouldShowRate(rateConfig)) {
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showRateDialogNow() }
                .subscribe()
            true
        } else {
            RateModule.config("Rate dialog was skipped, rateCount = ${rateStorage.rateCount}")
            false
        }

    }

    /**
     * Skips the enabled check, the disabled flag and both counters. The callback receives the
     * storage, the tracker, countSubject and the config version as text.
     */
    fun showRateDialog(activity: Activity) {
        //show dialog without checking
        val config = rateConfig

        RateDialog.create(
            activity = activity,
            rateDataConfig = config,
            callback = RatePopupCallback(
                settings = rateStorage,
                logger = analytics,
                callbackSubject = countSubject,
                version = config.version.toString()
            )
        ).show()
    }

    /**
     * A PublishSubject, so subscribers see only emissions made after they subscribe.
     */
    fun observeRateCount(): Observable<Int> = countSubject

    /**
     * Without a resumed activity this returns false, and nothing is counted, tracked or emitted.
     */
    private fun showRateDialogNow(): Boolean {

        val activity = AppServices.provideStorage().resumedActivity ?: run {
            RateModule.fine("Unable to create rate dialog: resumed activity is null")
            return false
        }

        rateStorage.viewCount = rateStorage.viewCount + 1
        analytics.trackEvent(RatePopupEvent.rate_popup_shown, rateConfig.version.toString())

        RateModule.config("Rate dialog was shown")
        // For example, with a limit of 3 the third shown dialog sets isRateDisabled, and later
        // gated requests stop at the storage check.
        if (rateStorage.viewCount >= rateConfig.limit) {
            rateStorage.isRateDisabled = true
            RateModule.fine("Rate functionality disabled: limit reached")
        }

        val intent = Intent(activity, RateActivity::class.java)

        // A negative requestCode means no result comes back to onActivityResult, so this behaves
        // like startActivity.
        activity.startActivityForResult(intent, -1, null)
        countSubject.onNext(1)

        return true
    }
}
