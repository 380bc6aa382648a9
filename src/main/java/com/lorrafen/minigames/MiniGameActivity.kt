/*
 * Hosts a mini-game in a MiniGameDialog fragment and passes it the URL from the launch extras.
 * While the activity is started, it watches network availability. Whenever availability becomes
 * false, including an initial false, it pushes MiniGameState(105) to MiniGamesPlugin.stateSubject
 * and shows an alert built from the extras' alert strings. Tapping the alert's button pushes
 * MiniGameState(102) and finishes the activity.
 */
package com.lorrafen.minigames

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.android.isActivityDead
import app.android.isTablet
import app.minigame.MiniGameState
import app.network.ConnectionManager
import io.reactivex.disposables.CompositeDisposable

class MiniGameActivity : AppCompatActivity() {
    private val connectionObservableDisposable = CompositeDisposable()
    private lateinit var connectionManager: ConnectionManager
    private lateinit var miniGameDialog: MiniGameDialog

    private var alertTitle: String = ""
    private var alertMessage: String = ""
    private var alertAction: String = ""

    companion object {
        fun launch(context: Context, options: Bundle) {
            val intent = Intent(context, MiniGameActivity::class.java)
            intent.putExtras(options)

            context.startActivity(intent, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        connectionManager = ConnectionManager.getInstance(application)
        // Reuses the dialog fragment restored by tag after recreation, so a second copy is not
        // created. A new one is built only when none is found.
        miniGameDialog =
            supportFragmentManager.findFragmentByTag("TAG_DIALOG") as? MiniGameDialog ?: MiniGameDialog()
        val url = intent.getStringExtra("URL") ?: ""

        alertTitle = intent.getStringExtra("alertTitle") ?: ""
        alertMessage = intent.getStringExtra("alertMessage") ?: ""
        alertAction = intent.getStringExtra("alertAction") ?: ""

        if (!this.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // A restored fragment keeps its old arguments, so the URL is overwritten in place to match
        // the current intent.
        if (miniGameDialog.arguments == null) {
            val args = Bundle()
            args.putString("URL", url)
            miniGameDialog.arguments = args
        } else {
            miniGameDialog.arguments?.putString("URL", url)
        }

        // After recreation the restored dialog is already showing, so show is called only on first
        // creation.
        if (savedInstanceState == null) {
            miniGameDialog.show(supportFragmentManager, "TAG_DIALOG")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        connectionObservableDisposable.dispose()
    }

    override fun onStart() {
        super.onStart()

        val disposable = connectionManager.observeNetworkAvailable()
            .distinctUntilChanged()
            .filter { it == false }
            .doOnNext {
                MiniGamesPlugin.stateSubject.onNext(
                    MiniGameState(
                        105
                    )
                )
                showConnectionErrorDialog()
            }
            .subscribe()

        connectionObservableDisposable.add(disposable)
    }

    override fun onStop() {
        super.onStop()

        // clear disposes the subscription but leaves the container usable for the next onStart.
        // After dispose in onDestroy, later adds would be disposed immediately.
        connectionObservableDisposable.clear()
    }

    fun showConnectionErrorDialog() {
        if (this.isActivityDead()) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(alertTitle)
        builder.setMessage(alertMessage)
        builder.setPositiveButton(alertAction) { _, _ ->
            MiniGamesPlugin.stateSubject.onNext(MiniGameState(102))
            finish()
        }
        builder.create().show()
    }
}
