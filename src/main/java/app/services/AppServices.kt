/*
 * Holds one app-wide set of lifecycle services, built from a Context through SingletonHolder, and
 * exposes them or their streams via the companion. Construction wires them in a fixed order: an
 * ActivityTracker is registered with the context first. It is then shared by
 * ActivityFragmentObserver and SessionManagerImpl. ApplicationTracker takes the application
 * context and that session manager, so it is built last.
 */
package app.services

import activity.lifecycle.ActivityProvider
import activity.lifecycle.ActivityTracker
import ads.tracking.ApplicationTracker
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.state.ForegroundSource
import fragmentobserver.ActivityFragmentObserver
import fragmentobserver.FragmentObserver
import session.SessionInfo
import session.SessionManager
import session.SessionManagerImpl
import io.reactivex.Observable
import app.singleton.SingletonHolder

class AppServices private constructor(context: Context) {

    val storage: ActivityProvider
    val cache: FragmentObserver
    val remote: ForegroundSource
    val local: SessionManager

    /**
     * The companion methods other than obtainInstance use getInstance with no Context, so they
     * rely on an instance already having been created through obtainInstance.
     */
    companion object ServiceFactory : SingletonHolder<AppServices, Context>(::AppServices) {

        @JvmStatic
        fun provideStorage(): ActivityProvider {
            return getInstance().storage
        }

        /**
         * Despite the name, the counter stream is the foreground source's observeState.
         */
        @JvmStatic
        fun provideCounter(): Observable<Int> {
            return getInstance().remote.observeState()
        }

        fun provideCache(): ForegroundSource {
            return getInstance().remote
        }

        fun createFragmentFlow(activity: FragmentActivity): Observable<Pair<Int, Fragment>> {
            return getInstance().cache.observeFragments(activity)
        }

        @JvmStatic
        fun provideSettingsFlow(): Observable<SessionInfo> {
            return getInstance().local.sessionObservable
        }

        @JvmStatic
        fun provideLocal(): SessionManager {
            return getInstance().local
        }

        fun requireInstance(): AppServices {
            return super.getInstance()
        }

        fun obtainInstance(arg: Context): AppServices {
            return super.getInstance(arg)
        }
    }

    init {
        val storage = ActivityTracker()
        storage.register(context)
        this.storage = storage
        this.cache = ActivityFragmentObserver(this.storage)
        this.local = SessionManagerImpl(context, this.storage)
        // Built last because it needs local to be set; it also casts the context, so it fails
        // unless applicationContext is an Application.
        this.remote = ApplicationTracker(context.applicationContext as Application, this.local)
    }

}
