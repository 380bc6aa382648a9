package com.lorrafen.sudoku.gui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import app.ui.getWebPage
import com.lorrafen.sudoku.R
import web.BrowserWebClient
import web.ErrorType
import web.ViewState

/**
 * Web page screen opened by `Navigator.openWebPage`. The page comes in the intent
 * (`setWebPage`); the WebView runs on a [BrowserWebClient] and its [ViewState] drives the views.
 * Without a page there is nothing to show and the screen closes.
 */
open class WebPageActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var errorView: TextView
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = intent.getWebPage()
        if (page == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_web_page)
        title = page.name
        webView = findViewById(R.id.web_view)
        errorView = findViewById(R.id.error_text)
        progress = findViewById(R.id.progress)
        webView.webViewClient = object : BrowserWebClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                if (!errorView.isShown) {
                    render(ViewState.Content)
                }
            }

            override fun onError(errorType: ErrorType) {
                render(ViewState.Error(getString(R.string.web_page_error)))
            }
        }
        render(ViewState.Loading)
    }

    fun render(state: ViewState) {
        webView.visibility = if (state.isWebViewInvisible) View.INVISIBLE else View.VISIBLE
        progress.visibility = if (state.isProgressBarVisible) View.VISIBLE else View.GONE
        errorView.visibility = if (state.isErrorVisible) View.VISIBLE else View.GONE
        if (state is ViewState.Error) {
            errorView.text = state.errorMessage
        }
    }
}
