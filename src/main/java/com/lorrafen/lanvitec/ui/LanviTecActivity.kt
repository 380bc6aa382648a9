/*
 * Shows one campaign taken from the starting Intent and reports its lifecycle to the controller.
 * onCreate builds the layout in code for either campaign kind and reports the impression on first
 * creation only. For rewarded campaigns it hides close and arms a timer that grants the reward and
 * reopens close. The rewarded flag survives recreation through the saved state, and back presses
 * follow the closable flag. onDestroy cancels the pending timer and reports close only when the
 * activity is really finishing.
 */
package com.lorrafen.lanvitec.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.bratazo.LanviTecLog
import app.webview.CachedWebViewClient
import app.webview.WebViewCallback
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.HtmlCampaign
import com.lorrafen.sudoku.R
import lanvitec.LanviTecController
import lanvitec.LanviTecManager
import promo.PromoCampaign

/**
 * The cross-promo screen. A dialog campaign shows its texts and two buttons; an html campaign shows
 * its page from the campaign cache. A rewarded campaign can be closed, and rewards, only after its
 * close timer. Impression, click, reward and close go to the module's controller.
 */
class LanviTecActivity : Activity() {

    /**
     * Read from the manager on every access instead of being kept in a field.
     */
    private val controller: LanviTecController
        get() = LanviTecManager.get().controller

    private lateinit var campaign: Campaign
    private val handler = Handler(Looper.getMainLooper())
    private var closable = true
    private var rewarded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra is logged and ends the activity before anything is shown. campaign then
        // stays uninitialized, which onDestroy checks.
        val shown: Campaign? = intent.getParcelableExtra(EXTRA_CAMPAIGN)
        if (shown == null) {
            LanviTecLog.logSevere("LanviTecActivity started without a campaign")
            finish()
            return
        }
        campaign = shown
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val closeButton = Button(this)
        val actionButton = Button(this)
        when (shown) {
            is DialogCampaign -> {
                layout.addView(TextView(this).apply { text = shown.title })
                layout.addView(TextView(this).apply { text = shown.message })
                closeButton.text = shown.closeButtonText
                actionButton.text = shown.actionButtonText
            }
            is HtmlCampaign -> {
                val webView = WebView(this)
                webView.settings.javaScriptEnabled = true
                // The cached state for this campaign goes to the client, so the page can be served
                // from the cache instead of fetched again.
                val state = controller.getCachedCampaign(shown as PromoCampaign)
                webView.webViewClient = CachedWebViewClient(this, PageCallback(), state)
                // Zero height with weight 1 lets the web view fill the space left above the two
                // buttons.
                layout.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
                webView.loadUrl(shown.campaignUrl)
                closeButton.setText(R.string.lanvitec_close)
                actionButton.setText(R.string.lanvitec_action)
            }
        }
        closeButton.setOnClickListener { finish() }
        actionButton.setOnClickListener {
            // The click result and any error are ignored, and the activity finishes at once
            // without waiting for them.
            controller.onClick(campaign).subscribe({}, {})
            finish()
        }
        layout.addView(actionButton)
        layout.addView(closeButton)
        setContentView(layout)

        // On recreation the saved state is non-null, so a rotation does not count a second
        // impression.
        if (savedInstanceState == null) {
            controller.onImpression(campaign)
        }
        // If the reward was already granted before recreation, the timer is not armed again. If
        // recreation came before the timer ran out, the full delay starts over.
        rewarded = savedInstanceState?.getBoolean(STATE_REWARDED) == true
        if (campaign.isRewarded && !rewarded) {
            // Closing is offered, and the reward given, once the close timer has run out.
            closable = false
            closeButton.visibility = View.GONE
            // With closeTimerSeconds 5, this runs after 5000 ms on the main thread.
            handler.postDelayed({
                rewarded = true
                controller.onReward(campaign)
                closable = true
                closeButton.visibility = View.VISIBLE
            }, campaign.closeTimerSeconds * 1000L)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_REWARDED, rewarded)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back works like the close button, so it waits for the close timer too.
        if (closable) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Drops a pending reward timer, so leaving before it fires grants no reward.
        handler.removeCallbacksAndMessages(null)
        // Every way out (close, click, back, the session stop) ends here once.
        if (isFinishing && ::campaign.isInitialized) {
            controller.onClose(campaign)
        }
        super.onDestroy()
    }

    /**
     * Only page errors are logged, with the campaign id.
     */
    private inner class PageCallback : WebViewCallback {
        override fun onPageStarted() = Unit
        override fun onPageFinished() = Unit
        override fun onPageError() {
            LanviTecLog.logInfo("LanviTecActivity: page error, campaign: ${campaign.id}")
        }
    }

    companion object {
        private const val EXTRA_CAMPAIGN = "com.lorrafen.lanvitec.CAMPAIGN"
        private const val STATE_REWARDED = "com.lorrafen.lanvitec.REWARDED"

        fun start(activity: Activity, campaign: Campaign) {
            activity.startActivity(Intent(activity, LanviTecActivity::class.java).putExtra(EXTRA_CAMPAIGN, campaign))
        }
    }
}
