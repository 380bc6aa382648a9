/*
 * Requests on-demand installs of feature modules through the Play Core split install API and
 * republishes their progress as SplitInstallState values. requireModule returns early for modules
 * that are already installed. Otherwise it starts an install, and the success callback stores the
 * session id. The listener registered at construction keeps only updates for that session and maps
 * their statuses onto stateSubject. Failures of the start task go to onInstallError, which logs
 * the code and pushes a Failed state. Callers watch all of this through getStates.
 */
package splitinstall

import android.app.Application
import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import app.analytics3.Logger2
import app.singleton.SingletonHolder

class SplitFeatureController(context: Context) {

    companion object : SingletonHolder<SplitFeatureController, Application>(::SplitFeatureController) {

        /**
         * Receives session updates from the manager, which may belong to other sessions, hence the
         * id check. Only PENDING, DOWNLOADING, INSTALLED and FAILED change the published state;
         * every other status is only logged.
         */
        private fun onStateUpdate(controller: SplitFeatureController, sessionState: SplitInstallSessionState) {
            when {
                // FAILED с кодом ошибки -9 пропускаем
                sessionState.status() == SplitInstallSessionStatus.FAILED && sessionState.errorCode() == -9 -> Unit
                // Until the startInstall success callback runs, the stored id is 0 or the previous
                // session's id, so updates that arrive earlier are skipped too.
                sessionState.sessionId() != controller.sessionId -> Unit
                else -> when (sessionState.status()) {

                    SplitInstallSessionStatus.UNKNOWN -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} UNKNOWN")
                    }
                    SplitInstallSessionStatus.PENDING -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} PENDING")
                        // Publishes Downloading at 0 percent, so subscribers see progress begin
                        // before any bytes arrive.
                        val moduleName = sessionState.moduleNames()[0]
                        controller.stateSubject.onNext(SplitInstallState.Downloading(moduleName = moduleName, progress = 0))
                    }
                    SplitInstallSessionStatus.DOWNLOADING -> {
                        val totalBytesToDownload = sessionState.totalBytesToDownload()
                        val bytesDownloaded = sessionState.bytesDownloaded()
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} DOWNLOADING: totalBytes = $totalBytesToDownload, progress = $bytesDownloaded")
                        val moduleName = sessionState.moduleNames()[0]
                        // The result is a whole percent. For example, 512 of 2048 bytes gives 25,
                        // and 1000 of 3000 gives 33.33, which toInt truncates to 33.
                        val progress = (bytesDownloaded.toFloat() / totalBytesToDownload * 100).toInt()
                        controller.stateSubject.onNext(SplitInstallState.Downloading(moduleName = moduleName, progress = progress))
                    }
                    SplitInstallSessionStatus.DOWNLOADED -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} DOWNLOADED")
                    }
                    SplitInstallSessionStatus.INSTALLING -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} INSTALLING")
                    }
                    SplitInstallSessionStatus.INSTALLED -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} INSTALLED")
                        // This is the only branch that publishes Installed.
                        val moduleName = sessionState.moduleNames()[0]
                        controller.stateSubject.onNext(SplitInstallState.Installed(moduleName = moduleName))
                    }
                    SplitInstallSessionStatus.FAILED -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} FAILED")
                        // The Failed state carries the literal text FAILED, not the session's
                        // numeric error code.
                        controller.stateSubject.onNext(SplitInstallState.Failed(errorCode = "FAILED"))
                    }
                    SplitInstallSessionStatus.CANCELED -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} CANCELED")
                    }
                    SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} REQUIRES_USER_CONFIRMATION")
                        // No state is published for this status, so subscribers keep whatever
                        // state was published last.
                        app.analytics3.MessageLogger.logMessage("SplitFeatureController.. REQUIRES_USER_CONFIRMATION")
                    }
                    SplitInstallSessionStatus.CANCELING -> {
                        Logger2.log("SplitFeatureController. ${sessionState.moduleNames()} CANCELING")
                    }
                }
            }
        }

        /**
         * Known codes are only logged by name. A non-SplitInstallException maps to Int.MAX_VALUE,
         * matches none of them and falls to else, where it is recorded with Crashlytics, as is any
         * unlisted code.
         */
        private fun onInstallError(controller: SplitFeatureController, error: Exception) {
            when ((error as? SplitInstallException)?.errorCode ?: Int.MAX_VALUE) {
                SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> {
                    Logger2.log("SplitFeatureController. ACTIVE_SESSIONS_LIMIT_EXCEEDED")
                }
                SplitInstallErrorCode.MODULE_UNAVAILABLE -> {
                    Logger2.log("SplitFeatureController. MODULE_UNAVAILABLE")
                }
                SplitInstallErrorCode.INVALID_REQUEST -> {
                    Logger2.log("SplitFeatureController. INVALID_REQUEST")
                }
                SplitInstallErrorCode.SESSION_NOT_FOUND -> {
                    Logger2.log("SplitFeatureController. SESSION_NOT_FOUND")
                }
                SplitInstallErrorCode.API_NOT_AVAILABLE -> {
                    Logger2.log("SplitFeatureController. API_NOT_AVAILABLE")
                }
                SplitInstallErrorCode.NETWORK_ERROR -> {
                    Logger2.log("SplitFeatureController. NETWORK_ERROR")
                }
                SplitInstallErrorCode.ACCESS_DENIED -> {
                    Logger2.log("SplitFeatureController. ACCESS_DENIED")
                }
                SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION -> {
                    Logger2.log("SplitFeatureController. INCOMPATIBLE_WITH_EXISTING_SESSION")
                }
                SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR -> {
                    Logger2.log("SplitFeatureController. SPLITCOMPAT_VERIFICATION_ERROR")
                }
                SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR -> {
                    Logger2.log("SplitFeatureController. SPLITCOMPAT_EMULATION_ERROR")
                }
                SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR -> {
                    Logger2.log("SplitFeatureController. SPLITCOMPAT_COPY_ERROR")
                }
                SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> {
                    Logger2.log("SplitFeatureController. PLAY_STORE_NOT_FOUND")
                }
                SplitInstallErrorCode.APP_NOT_OWNED -> {
                    Logger2.log("SplitFeatureController. APP_NOT_OWNED")
                }
                SplitInstallErrorCode.INSUFFICIENT_STORAGE -> {
                    Logger2.log("SplitFeatureController. INSUFFICIENT_STORAGE")
                }
                SplitInstallErrorCode.INTERNAL_ERROR -> {
                    Logger2.log("SplitFeatureController. INTERNAL_ERROR")
                }
                else -> FirebaseCrashlytics.getInstance().recordException(error)
            }
            // Whatever the code, a Failed state with the text NETWORK_ERROR is pushed afterwards.
            controller.stateSubject.onNext(SplitInstallState.Failed(errorCode = "NETWORK_ERROR"))
        }

        private fun onTaskDone(task: Task<*>) {
            task.exception
        }

        /**
         * onStateUpdate compares every update against the id stored here.
         */
        private fun onSessionIdReceived(controller: SplitFeatureController, sessionId: Int) {
            controller.sessionId = sessionId
        }
    }

    /**
     * All install requests, listener registration and installed-module lookups go through this one
     * manager.
     */
    private val manager: SplitInstallManager = SplitInstallManagerFactory.create(context)

    /**
     * Holds the request built by the latest requireModule call; each new call replaces it.
     */
    var request: SplitInstallRequest? = null
    /**
     * A new subscriber gets the latest value at once, which is Idle before any install activity.
     */
    private val stateSubject: BehaviorSubject<SplitInstallState> = BehaviorSubject.createDefault(SplitInstallState.Idle)
    /**
     * Each successful startInstall overwrites this, so only the newest session is followed.
     */
    var sessionId: Int = 0
    /**
     * Each listener forwards to a companion handler and passes this controller along.
     */
    private val stateListener = SplitInstallStateUpdatedListener { onStateUpdate(this, it) }
    private val errorListener = OnFailureListener { onInstallError(this, it) }

    /**
     * Registering here means updates for every later request reach onStateUpdate.
     */
    init {
        manager.registerListener(stateListener)
        manager.sessionStates.addOnCompleteListener { onTaskDone(it) }
    }

    /**
     * Exposed as a plain Observable, so callers can subscribe but cannot push states.
     */
    fun getStates(): Observable<SplitInstallState> = stateSubject

    fun isInstalled(featureModuleName: String): Boolean {
        return manager.installedModules.contains(featureModuleName)
    }

    /**
     * An already installed module publishes no state. Otherwise a one-module request is stored and
     * started; success saves the session id used for filtering, and failure goes to
     * onInstallError.
     */
    fun requireModule(featureModuleName: String) {
        Logger2.log("SplitFeatureController. require module: $featureModuleName")
        if (isInstalled(featureModuleName = featureModuleName)) {
            Logger2.log("SplitFeatureController. $featureModuleName already installed")
            return
        }

        val currentRequest = SplitInstallRequest
            .newBuilder()
            .addModule(featureModuleName)
            .build()
        request = currentRequest
        request ?: return

        manager.startInstall(currentRequest)
            .addOnSuccessListener { onSessionIdReceived(this, it) }
            .addOnFailureListener(errorListener)
    }

}
