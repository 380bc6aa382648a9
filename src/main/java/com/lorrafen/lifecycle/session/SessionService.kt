/*
 * A started, never-bound Android service whose main job is to react when the app's task is
 * removed: it then force-stops the local session manager and stops itself. Callers start and stop
 * it through the companion helpers.
 */
package com.lorrafen.lifecycle.session

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.services.AppServices
import session.SessionManagerImpl

class SessionService : Service() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, SessionService::class.java)
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, SessionService::class.java)
            context.stopService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With START_NOT_STICKY the system does not recreate the service after killing its
        // process, so it runs again only after another start call.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val manager = AppServices.provideLocal()
        // forceStop runs only when the provided manager is a SessionManagerImpl. With any other
        // type nothing is stopped, but the service still stops itself.
        if (manager is SessionManagerImpl) {
            manager.forceStop()
        }
        stopSelf()
    }
}
