/*
 * Shows a single web page in a WebView whose visibility, progress bar and error panel follow
 * BrowserViewModel's ViewState. The URL and title come from arguments written by buildArguments
 * and reach the view model factory on first access. WebView client callbacks feed the view model,
 * which publishes a new state for renderView to apply; a Loading state is also what starts a page
 * load. Back and toolbar navigation use WebView history first, then the view model's gated
 * navigator.
 */
package com.lorrafen.consent2.ui.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.navigation.BackPressListener
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentBrowserFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import extensions.WebViewCleaner
import app.android.viewBinding
import navigation.Navigable
import app.consent.utils.StringProvider
import app.consent.utils.setSystemBarsStyle
import web.BrowserWebClient
import web.ErrorType
import web.ViewState

/**
 * Fragment with WebView for show web pages
 */
class BrowserFragment(
    private val navigator: Navigable,
    private val resourceProvider: StringProvider
) :
    BaseConsentFragment<BrowserViewModel>(R.layout.eb_consent_browser_fragment),
    BackPressListener {

    companion object {
        /**
         * Keys written here must match those read when the view model is created below.
         */
        fun buildArguments(url: String, title: String): Bundle {
            return Bundle().apply {
                putString("KEY_URL", url)
                putString("KEY_TITLE", title)
            }
        }
    }

    private var webView: WebView? = null

    private val binding: EbConsentBrowserFragmentBinding by viewBinding(EbConsentBrowserFragmentBinding::bind)
    /**
     * Created lazily on first read. Missing keys fall back to empty strings, while a fragment with
     * no arguments at all makes requireArguments throw.
     */
    override val viewModel: BrowserViewModel by viewModels {
        BrowserViewModelFactory(
            requireArguments().getString("KEY_URL") ?: "",
            requireArguments().getString("KEY_TITLE") ?: "",
            navigator,
            resourceProvider
        )
    }

    private fun renderView(viewState: ViewState) {
        // isInvisible keeps the WebView laid out while hidden, unlike isVisible for the progress
        // bar and error panel.
        binding.webview.isInvisible = viewState.isWebViewInvisible
        binding.progressBar.isVisible = viewState.isProgressBarVisible

        binding.errorContent.errorContainer.isVisible = viewState.isErrorVisible
        if (viewState is ViewState.Error) {
            binding.errorContent.errorMessage.setText(viewState.errorMessage)
        }

        if (viewState is ViewState.Loading) {
            // Loading is both the initial state and the state set by retry, so each time it is
            // observed the page is requested again.
            binding.webview.loadUrl(viewModel.url)
        }
    }

    override fun onBackPressed() {
        // WebView history is unwound first; only when it is empty does the view model get to
        // navigate away.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            viewModel.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setSystemBarsStyle()
        with(binding) {
            toolbar.run {
                title = viewModel.screenTitle
                setNavigationOnClickListener {
                    viewModel.onNavigationClick()
                }
            }
            errorContent.retryAction.setOnClickListener { viewModel.onRetryClicked() }

            webview.apply {
                settings.apply {
                    textZoom = 100
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                }
                webViewClient = object : BrowserWebClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        viewModel.onPageFinished()
                    }

                    override fun onError(errorType: ErrorType) {
                        viewModel.onError(errorType)
                    }
                }
            }
        }
        webView = binding.webview
        viewModel.viewState.observe(viewLifecycleOwner) { renderView(it) }
    }

    override fun onDestroyView() {
        webView?.let {
            // The WebView is cleared and destroyed before super.onDestroyView, and the field is
            // then nulled so the destroyed instance is not used again.
            WebViewCleaner.clear(it, fully = true)
            it.destroy()
        }
        webView = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    override fun onPause() {
        binding.webview.onPause()
        super.onPause()
    }

}
