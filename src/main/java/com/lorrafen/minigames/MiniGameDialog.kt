/*
 * Hosts a web minigame full-screen inside a dialog fragment and reports its progress as
 * MiniGameState values on the shared stateSubject. onCreateView reads the "URL" argument and loads
 * it into a WebView with JavaScript enabled. It also starts a 10-second timer that calls
 * MiniGameActivity.showConnectionErrorDialog unless a page finish, a "playable-loaded" message or
 * a main-frame error cancels it first. The page talks back through postMessage on the "Android"
 * bridge, which records mistakes and the start time and emits completed or continued states.
 * onStart and onStop hide and restore the system bars for both the dialog and the host activity,
 * and closing or dismissing emits state 102 and finishes the activity.
 */
package com.lorrafen.minigames

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.lorrafen.minigames.MiniGamesPlugin.stateSubject
import com.lorrafen.sudoku.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.SerialDisposable

import app.minigame.MiniGameState

import webview.destroy

import java.util.concurrent.TimeUnit

/**
 * Presents minigame in dialog popup window.
 */
class MiniGameDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the pause and resume calls on it do
     * nothing before the view exists or after it is gone.
     */
    private var webView: WebView? = null
    /**
     * Wall-clock millis set when the page posts "playable-loaded". It stays 0 until then, so a
     * completion that arrives first is timed against 0.
     */
    private var lastAttemptStartTimestamp = 0L
    /**
     * Last count parsed from a "total-mistakes-" message. It is reported with both the completed
     * and the continued states.
     */
    private var lastAttemptMistakesCount = 0

    /**
     * Empty when the "URL" argument is missing.
     */
    private var miniGameUrl = ""

    /**
     * Holds the load timeout. set(null) disposes the running timer, so whichever of page finish,
     * "playable-loaded" or a main-frame error comes first stops the timeout from raising the error
     * dialog.
     */
    private val timeoutDisposable = SerialDisposable()

    /**
     * Waits for the next global layout of the fragment view, then reads the top display-cutout
     * inset of the dialog window. It emits 0 below API 28 or when any link in that chain is null,
     * and emits 0 at once when there is no view yet.
     */
    private fun asCutoutSizeSingle(): Single<Int> =
        view?.observeOnGlobalLayout()
            ?.map {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    dialog?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
                } else {
                    0
                }
            }
            ?: Single.just(0)

    /**
     * Moves the close button down by the cutout height. For example, a 24 px top inset adds 24 to
     * its existing top margin. A zero inset is filtered out, so the layout is left as it is.
     */
    private fun fixCloseBtnPosition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            asCutoutSizeSingle()
                .filter { it > 0 }
                .doOnSuccess { cutoutSizeInPx ->
                    buttonClose.layoutParams = (buttonClose.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topMargin += cutoutSizeInPx
                    }
                }
                .subscribe()
        }
    }

    /**
     * Applied to the dialog window: lay out behind the status and navigation bars and hide both,
     * in immersive mode, so a swipe brings them back.
     */
    private var dialogUiVisibilityFlags =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE

    /**
     * Activity flags captured by hideSystemUi and written back by showSystemUI.
     */
    private var prevSystemUiVisibilityMode = 0

    /**
     * A narrower set forced on the host activity while the dialog is shown, so its bars stay
     * hidden behind the dialog too.
     */
    private val activityUiVisibilityFlags = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    /**
     * Records which state this fragment last applied. The visibility listener reads it to decide
     * whether to hide or restore.
     */
    private var systemUiVisible = true

    private fun hideSystemUi() {
        val saveActivityFlags = systemUiVisible
        systemUiVisible = false

        dialog?.window?.let { window ->
            window.decorView.systemUiVisibility = dialogUiVisibilityFlags

            activity?.window?.decorView?.apply {
                // Saves the activity's flags, unless already hidden, before overriding them so
                // showSystemUI can put them back.
                if (saveActivityFlags) prevSystemUiVisibilityMode = systemUiVisibility
                systemUiVisibility = activityUiVisibilityFlags
            }

            // Makes the dialog window fill the screen in both directions so the game covers the
            // area of the hidden bars.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Restores only the saved activity flags and leaves the dialog window's own flags unchanged.
     */
    private fun showSystemUI() {
        systemUiVisible = true
        activity?.window?.decorView?.systemUiVisibility = prevSystemUiVisibilityMode
    }

    /**
     * Emits once, on the first global layout after subscription. The listener then removes itself
     * so later layouts do not fire, and disposing before that removes it too.
     */
    private fun View.observeOnGlobalLayout() = Single.create<Unit> { emitter ->
        val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                emitter.onSuccess(Unit)
            }
        }

        viewTreeObserver.addOnGlobalLayoutListener(globalListener)

        emitter.setCancellable {
            viewTreeObserver.removeOnGlobalLayoutListener(globalListener)
        }
    }

    lateinit var buttonClose: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so the theme is applied here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.eb_cross_promo_BasicDialogTheme)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mini_game, container, false)

        miniGameUrl = arguments?.getString("URL", "") ?: ""
        // Bound here and read later by fixCloseBtnPosition, which runs from onViewCreated after
        // this method.
        buttonClose = view.findViewById(R.id.closeAction)
        buttonClose.setOnClickListener { onClose() }

        view.findViewById<WebView>(R.id.webview).let {
            it.settings.javaScriptEnabled = true
            it.settings.mediaPlaybackRequiresUserGesture = false

            // Exposed to page script as window.Android. The @JavascriptInterface methods are
            // called by WebView on a background thread, not the main thread.
            it.addJavascriptInterface(object : Any() {
                @JavascriptInterface
                fun postMessage(message: String) {
                    when {
                        message.startsWith("total-mistakes") -> {
                            // Takes the text after "total-mistakes-". Anything that does not parse
                            // as an Int counts as 0 mistakes.
                            val mistakesStr = message.substringAfter("total-mistakes-")
                            lastAttemptMistakesCount = mistakesStr.toIntOrNull() ?: 0
                        }

                        message == "playable-completed" -> {
                            // Time since "playable-loaded", truncated to whole seconds. For
                            // example, 65,900 ms elapsed reports 65, sent with state 103, which
                            // the plugin logs as "completed".
                            val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(
                                System.currentTimeMillis() - lastAttemptStartTimestamp
                            )

                            stateSubject.onNext(
                                MiniGameState(
                                    state = 103,
                                    mistakes = lastAttemptMistakesCount,
                                    time = elapsedSeconds
                                )
                            )
                        }

                        message == "continue-button-pressed" -> {
                            // State 104 is logged as "continued". It carries mistakes but no time,
                            // and then the host activity closes.
                            stateSubject.onNext(
                                MiniGameState(
                                    state = 104,
                                    mistakes = lastAttemptMistakesCount
                                )
                            )
                            activity?.finish()
                        }

                        message == "playable-loaded" -> {
                            // The page reports it is ready, so the load timeout is cancelled and
                            // the attempt clock starts now.
                            timeoutDisposable.set(null)
                            lastAttemptStartTimestamp = System.currentTimeMillis()
                        }

                        // Closes the host activity without emitting any state.
                        message == "lose-continue-button-pressed" -> {
                            activity?.finish()
                        }
                    }
                }
            }, "Android")

            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // A finished page load cancels the timeout even if the game has not yet posted
                    // "playable-loaded".
                    timeoutDisposable.set(null)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // Only a main-frame error counts. Disposes the timer so the error dialog is not
                    // shown a second time when the timeout fires.
                    if (request?.isForMainFrame != true) return
                    timeoutDisposable.set(null)
                    (activity as? MiniGameActivity)?.showConnectionErrorDialog()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }
            }

            // Fires on the main thread after 10 seconds unless it is cancelled through
            // timeoutDisposable.
            val timeoutSubscription = Completable.timer(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnComplete {
                    (activity as? MiniGameActivity)?.showConnectionErrorDialog()
                }
                .subscribe()

            // Stored before loadUrl so that callbacks triggered by the load can cancel it.
            timeoutDisposable.set(timeoutSubscription)
            it.loadUrl(miniGameUrl)

            webView = it
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Announces the start, logged as "started", once the view exists.
        stateSubject.onNext(
            MiniGameState(
                state = 101
            )
        )

        // Reacts when the system changes bar visibility, for example after an immersive swipe. If
        // fullscreen is cleared while the fragment treats the bars as hidden, it hides them again.
        // If fullscreen is set while it treats them as visible, it restores the saved activity
        // flags.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                if (!systemUiVisible) {
                    hideSystemUi()
                }
            } else {
                if (systemUiVisible) {
                    showSystemUI()
                }
            }
        }

        fixCloseBtnPosition()
    }

    override fun onDestroyView() {
        // Removed before teardown so that a visibility change during destruction does not run
        // hideSystemUi or showSystemUI.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)

        super.onDestroyView()
        webView?.destroy(true)
        webView?.destroy()
        webView = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal goes through the same close path, so state 102 is emitted and the activity
        // finishes.
        onClose()
    }

    override fun onPause() {
        // Pauses the WebView before the fragment pauses. onResume resumes it after the fragment
        // resumes.
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        hideSystemUi()
    }

    override fun onStop() {
        // Restores the activity's bars before stopping, which pairs with the hide in onStart.
        showSystemUI()
        super.onStop()
    }

    private fun onClose() {
        // State 102 is logged as "closed" before the host activity finishes.
        stateSubject.onNext(
            MiniGameState(
                state = 102
            )
        )
        activity?.finish()
    }
}
