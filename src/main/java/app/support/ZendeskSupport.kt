/*
 * Connects the app to Zendesk support. It initializes the SDK in the background, polls for ticket
 * updates to drive a badge count and a persisted has-tickets flag, and opens the help center or
 * request list once a storage-permission prompt has been dealt with. Every SDK call waits on
 * stopSignal, which completes only after initZendesk succeeds, so work queued earlier runs later
 * and nothing runs if init fails. Every dialog outcome funnels into handleActivityResult, which
 * picks the screen from the request code.
 */
package app.support

import analytics4.AnalyticsManager
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics3.Logger2
import app.ui.SingletonHolder
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import app.ui2.UiNavigatorPrefs
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.activity.CoreThemeActivity
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import zendesk.configurations.Configuration
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.RequestUpdates
import zendesk.support.Support
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.requestlist.RequestListActivity

class ZendeskSupport(
    application: Application,
    private val configurator: ZendeskConfigurator
) : SupportController {

    /**
     * Events go to the shared AnalyticsManager instance. The companion's dialog callbacks reach
     * this private field through the instance they are given.
     */
    private val analytics: SupportAnalytics = AnalyticsTracker(AnalyticsManager.getInstance())

    // Completes once Zendesk has been initialized
    private val stopSignal = CompletableSubject.create()
    /**
     * A PublishSubject, so subscribers receive only the counts emitted after they subscribe, with
     * no initial value.
     */
    private val badgeCounter = PublishSubject.create<Int>()
    private val preferences = TicketsPreferences(application)
    /**
     * Seeded from the stored flag so observers get a value at once, before any network check
     * finishes.
     */
    private val hasTicketsSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(preferences.isHasTickets())

    override fun observeBadgeCount(): Observable<Int> = badgeCounter

    override fun observeHasTickets(): Observable<Boolean> = hasTicketsSubject

    init {
        // Init runs on an io thread. doOnComplete sits before subscribeOn but still fires on that
        // thread, and it is what releases stopSignal. Errors are logged and then swallowed by the
        // empty error handler, which leaves stopSignal incomplete.
        Completable.fromAction { initZendesk(application) }
            .doOnComplete { stopSignal.onComplete() }
            .subscribeOn(Schedulers.io())
            .doOnError { e -> logInitError(e) }
            .subscribe({ }, { })

        // The first tick comes after BADGE_DELAY_MINUTES (10) and then one every 10 minutes; each
        // tick queues a badge refresh behind stopSignal.
        Observable.interval(BADGE_DELAY_MINUTES, TimeUnit.MINUTES)
            .doOnNext {
                refreshBadges()
            }
            .doOnError { e -> logBadgeError(e) }
            .subscribe()

        // Ticket checks run only while the stored flag is false. The first check fires after 333
        // ms with 10 attempts allowed.
        if (!preferences.isHasTickets()) {
            scheduleTicketsCheck(10, 333)
        } else {
            Timber.i("Zendesk. Tickets preferences isHasTickets = true, re-update not need")
        }
    }

    private fun getConfigurationObservable(): Single<Configuration> {
        return configurator.getConfiguration()
    }

    /**
     * Sets an anonymous identity and then hands the initialized Zendesk.INSTANCE to Support, so
     * Support's init has to come last.
     */
    private fun initZendesk(context: Context) {
        Zendesk.INSTANCE.apply {
            init(
                context,
                context.getString(configurator.getUrlRes()),
                context.getString(configurator.getApplicationIdRes()),
                context.getString(configurator.getOauthClientIdRes())
            )
            setIdentity(AnonymousIdentity())
        }
        Support.INSTANCE.init(Zendesk.INSTANCE)
    }

    /**
     * Waits delay ms on an io thread, then runs a check with one attempt fewer; i counts the
     * remaining checks. From init, scheduleTicketsCheck(10, 333) allows checks with i = 9 down to
     * 0, ten in all. Each retry is scheduled by a failed check after the default 1111 ms. A
     * failure at i = 0 calls scheduleTicketsCheck(0), which stops.
     */
    private fun scheduleTicketsCheck(i: Int, delay: Long = SCHEDULE_TICKETS_CHECK_DELAY_MS) {
        // No attempts left
        if (i <= 0) return
        Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())
            .doOnComplete {
                requestTicketsCheck(i - 1)
            }
            .subscribe()
    }

    private fun openHelpCenter(activity: Activity) {
        // Waits for init, fetches the configuration off the main thread, then shows
        // HelpCenterActivity on the main thread.
        stopSignal
            .subscribeOn(Schedulers.io())
            .andThen(getConfigurationObservable())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { config ->
                HelpCenterActivity.builder()
                    .show(activity, config)
            }.subscribe()
    }

    private fun openRequestList(activity: Activity) {
        // The same chain as openHelpCenter, ending in RequestListActivity.
        stopSignal
            .subscribeOn(Schedulers.io())
            .andThen(getConfigurationObservable())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { config ->
                RequestListActivity.builder()
                    .show(activity, config)
            }
            .subscribe()
    }

    private fun requestTicketsCheck(i: Int) {
        // Runs when stopSignal completes, on the thread that completes it, or at once on the
        // current thread if it has already completed.
        stopSignal.doOnComplete {
            val requestProvider =
                Support.INSTANCE.provider()?.requestProvider()
            if (requestProvider != null) {
                requestProvider.getAllRequests(object : ZendeskCallback<List<Request>>() {
                    override fun onError(errorResponse: ErrorResponse) {
                        Timber.i("Zendesk. Tickets error: " + errorResponse.reason)
                        // Retries with the same count after the default delay;
                        // scheduleTicketsCheck subtracts one before the next check.
                        scheduleTicketsCheck(i)
                    }

                    override fun onSuccess(requests: List<Request>?) {
                        // A null list counts as zero requests. One or more requests sets the flag,
                        // and the result is both stored and emitted.
                        val isHas = requests?.size ?: 0 > 0
                        preferences.setHasTickets(isHas)
                        Timber.i(
                            "Zendesk. Tickets isHas = $isHas"
                        )
                        hasTicketsSubject.onNext(isHas)

                    }
                })
            } else {
                Timber.i("Zendesk. Tickets requestProvider is null")
                scheduleTicketsCheck(i)
            }

        }
            .subscribe()
    }

    override fun showStoragePermissionDialog(
        activity: Activity,
        requestCode: Int
    ) {
        val navigatorPrefs =
            UiNavigatorPrefs(activity)
        val isZendeskFirstOpen = navigatorPrefs.isZendeskFirstOpen
        // The first opening only clears its flag and skips the dialog, so the prompt can appear
        // only from the second opening on.
        if (isZendeskFirstOpen) {
            navigatorPrefs.clearZendeskFirstOpen()
        }

        val granted = ContextCompat.checkSelfPermission(
            activity,
            READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        // The dialog appears only when this is not the first opening, the user has not opted out,
        // and the permission is missing. Otherwise the flow goes straight to handleActivityResult.
        if (!isZendeskFirstOpen && !navigatorPrefs.isDoNotAskStoragePermission() && !granted) {
            val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                READ_EXTERNAL_STORAGE
            )
            Timber.i("shouldShowRequestPermissionRationale = $shouldShowRequestPermissionRationale")
            // When a rationale is due, the positive button asks for the permission in place;
            // otherwise it opens the app's page in system settings.
            var message = if (shouldShowRequestPermissionRationale) {
                activity.getString(R.string.dialog_permission_message_rationale)
            } else {
                activity.getString(R.string.dialog_permission_message)
            }
            // Every literal "(N)" in the message becomes the app name.
            message = message.replace(
                Regex("\\(N\\)"),
                activity.getString(R.string.app_name)
            )
            val yesString = if (shouldShowRequestPermissionRationale) {
                activity.getString(R.string.dialog_permission_yes)
            } else {
                activity.getString(R.string.action_settings)
            }
            // Persists the opt-out only when the checkbox in dontAskView is ticked; an unticked
            // box never clears an earlier opt-out.
            val onDontAskAgainProcess: (View) -> Unit = {
                if (isDontAskAgainChecked(
                        it
                    )
                ) {
                    navigatorPrefs.setDoNotAskStoragePermission(true)
                }
            }
            // Inflated without a parent and given to the dialog through setView, so every callback
            // reads the same checkbox instance.
            var dontAskView = activity.layoutInflater.inflate(
                R.layout.lay_don_t_ask_again,
                null
            )
            val yesClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
                onPermissionDialogAction(
                    shouldShowRequestPermissionRationale,
                    activity,
                    READ_EXTERNAL_STORAGE,
                    requestCode,
                    this,
                    onDontAskAgainProcess,
                    dontAskView,
                    dialog,
                    which
                )
            }
            val dialog = AlertDialog.Builder(
                activity,
                activity.getResourceIdFromAttr(R.attr.themeDialogNew)
            )
                .setTitle(R.string.dialog_permission_title)
                .setMessage(message)
                .setPositiveButton(yesString, yesClickListener)
                .setNegativeButton(R.string.dialog_permission_no) { dialog, which ->
                    onDontAskAgainNotNow(
                        onDontAskAgainProcess,
                        dontAskView,
                        this,
                        shouldShowRequestPermissionRationale,
                        activity,
                        requestCode,
                        dialog,
                        which
                    )
                }
                .setOnCancelListener {
                    // A back press or other cancel logs "BACK" with the checkbox state and then
                    // continues to the support screen.
                    onDontAskAgainCancel(
                        this,
                        dontAskView,
                        shouldShowRequestPermissionRationale,
                        activity,
                        requestCode,
                        it
                    )
                }
                .setView(dontAskView)
                .create()
            val window = dialog.window
            if (window != null) {
                window.hideNavigationBar()
            }
            dialog.show()
            // The counter is incremented after the dialog is shown, and the count logged is read
            // afterwards. The event name follows the rationale branch.
            navigatorPrefs.incrementStoragePermissionCounter()
            if (shouldShowRequestPermissionRationale) {
                analytics.logStorageApplyShown(navigatorPrefs.storagePermissionCounter)
            } else {
                analytics.logStorageSettingsShown(navigatorPrefs.storagePermissionCounter)
            }
        } else {
            // With no dialog, the request code is dispatched at once and the Boolean result is
            // ignored.
            handleActivityResult(activity, requestCode)
        }
    }

    override fun refreshBadges() {
        // Queued behind init, so a call made before Zendesk is ready is deferred, not dropped.
        stopSignal
            .doOnComplete { updateBadgeCounter() }
            .subscribe()
    }

    override fun handleActivityResult(
        activity: Activity,
        requestCode: Int
    ): Boolean {
        // RESOLVE_TICKETS (1112) logs the feedback-opened event and shows the help center.
        // RESOLVE_FEEDBACK (1113) shows the request list. Any other code returns false and does
        // nothing.
        when (requestCode) {
            RESOLVE_TICKETS -> {
                analytics.logFeedbackOpened()
                openHelpCenter(activity)
            }
            RESOLVE_FEEDBACK -> {
                openRequestList(activity)
            }
            else -> return false
        }
        return true
    }

    private fun updateBadgeCounter() {
        // A missing provider, an SDK error and a response with no updated requests each emit 0, so
        // badge observers get a value for every refresh that reaches here.
        val requestProvider: RequestProvider? = Support.INSTANCE.provider()?.requestProvider()
        if (requestProvider != null) {
            requestProvider.getUpdatesForDevice(object : ZendeskCallback<RequestUpdates>() {
                override fun onSuccess(requestUpdates: RequestUpdates?) {

                    // The badge is the number of request ids in the updates map; for example,
                    // updates on two requests give 2.
                    val badges: Int = if (requestUpdates != null && requestUpdates.hasUpdatedRequests()) {
                        requestUpdates.requestUpdates.keys.size
                    } else {
                        0
                    }
                    Timber.i("Zendesk. Badges counter = $badges")
                    // Any update shows that a ticket exists, so the flag is raised here too. It is
                    // raised only when not already set, so later refreshes neither rewrite nor
                    // re-emit it.
                    if (badges > 0 && !preferences.isHasTickets()) {
                        preferences.setHasTickets(true)
                        hasTicketsSubject.onNext(true)
                    }
                    badgeCounter.onNext(badges)
                }

                override fun onError(errorResponse: ErrorResponse) {
                    badgeCounter.onNext(0)
                }
            })
        } else {
            badgeCounter.onNext(0)
        }

    }

    private fun isDontAskAgainChecked(view: View): Boolean {
        // The as? cast makes the result false when the layout has no AppCompatCheckBox with that
        // id.
        val checkbox = view.findViewById<View>(R.id.check_box) as? AppCompatCheckBox
        return checkbox?.isChecked ?: false
    }

    /**
     * The holder is built from the constructor reference, so it creates instances from an
     * Application and a ZendeskConfigurator.
     */
    companion object : SingletonHolder<SupportController, Application, ZendeskConfigurator>(::ZendeskSupport) {
        private const val SCHEDULE_TICKETS_CHECK_DELAY_MS = 1111L
        /**
         * Request codes read by handleActivityResult; they are also passed to
         * startActivityForResult for the settings screen.
         */
        const val RESOLVE_TICKETS = 1112
        const val RESOLVE_FEEDBACK = 1113

        private const val BADGE_DELAY_MINUTES = 10L

        fun onDontAskAgainNotNow(
            onDontAskAgainProcess: (View) -> Unit,
            dontAskView: View,
            zendeskSupport: ZendeskSupport,
            shouldShowRequestPermissionRationale: Boolean,
            activity: Activity,
            requestCode: Int,
            dialog: DialogInterface,
            which: Int
        ) {
            // Persists the opt-out first, then logs "NOT NOW" with the checkbox state, then
            // continues to the support screen.
            onDontAskAgainProcess(dontAskView)
            zendeskSupport.analytics.logStorageTap(
                "NOT NOW",
                zendeskSupport.isDontAskAgainChecked(dontAskView),
                shouldShowRequestPermissionRationale
            )
            zendeskSupport.handleActivityResult(activity, requestCode)
        }
        fun onDontAskAgainCancel(
            zendeskSupport: ZendeskSupport,
            dontAskView: View,
            shouldShowRequestPermissionRationale: Boolean,
            activity: Activity,
            requestCode: Int,
            it: DialogInterface
        ) {
            zendeskSupport.analytics.logStorageTap(
                "BACK",
                zendeskSupport.isDontAskAgainChecked(dontAskView),
                shouldShowRequestPermissionRationale
            )
            zendeskSupport.handleActivityResult(activity, requestCode)
        }

        private fun onPermissionDialogAction(
            shouldShowRequestPermissionRationale: Boolean,
            activity: Activity,
            permission: String,
            requestCode: Int,
            zendeskSupport: ZendeskSupport,
            onDontAskAgainProcess: (View) -> Unit,
            dontAskView: View,
            dialog: DialogInterface,
            which: Int
        ) {
            // In the rationale case the system is asked for the permission with the same request
            // code. The outcome arrives through the activity's permission callback, not through
            // this class.
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(permission),
                    requestCode
                )
            } else {
                //using settings app
                if (activity is CoreThemeActivity) {
                    // Setting flags = 0 clears any flags before NO_HISTORY is added, which keeps
                    // the settings screen out of the back stack once the user leaves it.
                    val intent = Intent().apply {
                        flags = 0
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                        data = Uri.parse("package:" + activity.packageName)
                    }

                    // Started for a result with requestCode, so returning from settings reports
                    // that code to the activity.
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    // Other activities skip settings and go straight to the support screen.
                    zendeskSupport.handleActivityResult(activity, requestCode)
                }
            }
            // Runs after either branch, so the opt-out is stored and "ALLOW" or "SETTINGS" is
            // logged whichever action was started.
            onDontAskAgainProcess(dontAskView)
            zendeskSupport.analytics.logStorageTap(
                if (shouldShowRequestPermissionRationale) "ALLOW" else "SETTINGS",
                zendeskSupport.isDontAskAgainChecked(dontAskView),
                shouldShowRequestPermissionRationale
            )
        }

        private fun logInitError(e: Throwable) {
            Logger2.logException(e)
        }

        private fun logBadgeError(e: Throwable) {
            Timber.e(e, "Zendesk badge update error")
        }
    }
}
