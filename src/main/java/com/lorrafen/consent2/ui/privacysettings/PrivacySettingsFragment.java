/*
 * Shows a privacy settings web page in a WebView, driven by a view model that supplies the URL,
 * region and title and handles navigation. onViewCreated finds the views and, when a URL is
 * present, configures the WebView, gathers device identifiers asynchronously into request headers,
 * then loads the page and starts a timeout. Links with the "action" scheme are intercepted and
 * dispatched by host to view-model calls, and "event" links are logged and can lock or unlock back
 * navigation. A load error, main-frame HTTP error, timeout or header failure hides the WebView and
 * shows a single non-cancelable dialog whose OK closes the screen.
 */
package com.lorrafen.consent2.ui.privacysettings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.navigation.BackPressListener;
import app.adid.AdIdProvider;
import app.android.AppUtilsKt;
import extensions.WebViewCleaner;
import app.consent.utils.ConsentWindowKt;
import consent3.ConsentModule;
import consent.region.Region2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import webview.WebErrorViewClient;

import com.lorrafen.consent2.R;
import com.lorrafen.consent2.ui.base.BaseConsentFragment;
import com.lorrafen.consent2.utils.ConsentAlertDialogBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PrivacySettingsFragment extends BaseConsentFragment<PrivacySettingsViewModel> implements BackPressListener {

    private static final String EVENT_NAME_GDPR_SETTINGS_OOPS = "gdpr_settings_oops";
    private static final String EVENT_NAME_GDPR_SETTINGS_DELETE_YES = "gdpr_settings_delete_yes";

    /**
     * Milliseconds: 10 * 1000 allows 10 seconds between loadUrl and onPageFinished before the
     * timeout runnable fires.
     */
    private static final int WEBVIEW_TIMEOUT = 10 * 1000;

    public Toolbar mToolbar;
    public WebView mWebView;
    public ProgressBar mProgressBar;
    public Disposable mRequestDisposable;

    @Nullable
    private Dialog mAlertDialog;
    /**
     * Set by a delete-yes event on screen 2 and cleared by an oops event; while it is true,
     * onBackPressed ignores the press entirely.
     */
    private boolean mIsBackButtonBlocked;

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread, where the dialog and
     * WebView are touched.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    // Shows the error dialog when the page does not finish loading in time.
    private final Runnable mTimeoutRunnable = () -> {
        showErrorDialog();
    };

    private final ViewModelLazy<PrivacySettingsViewModel> mViewModelDelegate;
    private final ViewModelProvider.Factory mViewModelFactory;

    public PrivacySettingsFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.eb_consent_privacy_settings_fragment);

        mViewModelFactory = viewModelFactory;

        // Creates the view model on the first getViewModel call, scoped to this fragment's
        // ViewModelStore and built by the injected factory.
        mViewModelDelegate = new ViewModelLazy<>(
                PrivacySettingsViewModel.PRIVACY_SETTINGS_VIEW_MODEL_KCLASS,
                this::getViewModelStore,
                () -> mViewModelFactory
        );
    }

    private void changeBackButtonStateIfNeeded(String eventName, Uri uri) {
        final String screen = uri.getQueryParameter("screen");
        // A missing or non-numeric screen parameter parses to 0, so only an explicit screen=2
        // blocks: gdpr_settings_delete_yes with screen=2 blocks, the same event without screen
        // does not.
        if (EVENT_NAME_GDPR_SETTINGS_DELETE_YES.equals(eventName) && tryParseInt(screen, 0) == 2) {
            mIsBackButtonBlocked = true;
        } else if (EVENT_NAME_GDPR_SETTINGS_OOPS.equals(eventName)) {
            mIsBackButtonBlocked = false;
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so a null value also yields
     * the default.
     */
    private int tryParseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void makeRequest(@NonNull WebView webView, @NonNull String url) {
        final AdIdProvider idProvider = AdIdProvider.getInstance();
        // The page loads only after both the installation ID and the ad info succeed; if either
        // fails, the error handler logs it and shows the dialog.
        mRequestDisposable = Single.zip(
                idProvider.getFirebaseIdSingle(),
                idProvider.getAdInfo(),
                (installationId, advertisingId) -> {
                    final Map<String, String> headers = new HashMap<>();
                    headers.put("Accept-Language", AppUtilsKt.getSupportedLanguages(requireContext()));
                    headers.put("X-Easy-Installation-Id", installationId);
                    headers.put("X-Easy-Advertising-Id", advertisingId.getId());
                    headers.put("X-Easy-EAID", idProvider.getEasyAppId());
                    headers.put("x-easy-euid", idProvider.getEuid());
                    final Region2 region = getViewModel().getRegion();
                    headers.put("X-Easy-Applies", String.valueOf(region.getValue()));
                    // The do-not-sell header is sent only for the US_CA region, as "1" or "0".
                    if (region == Region2.US_CA) {
                        headers.put("X-Easy-CCPA-DNSO", getViewModel().isDoNotSellMyDataEnabled() ? "1" : "0");
                    }
                    headers.put("X-Easy-LAT", advertisingId.isLimitAdTrackingEnabled() ? "1" : "0");
                    headers.put("X-Easy-Restart-Deeplink", "lorrafen://launch_" + requireContext().getPackageName());
                    return headers;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(headers -> ConsentModule.INSTANCE.info(String.format("Loading url: %s [%s]", url, headers)))
                .doOnSuccess(headers -> {
                    webView.loadUrl(url, headers);
                    // The timeout starts only after loadUrl, and onPageFinished removes it, so it
                    // fires only if no page finishes within WEBVIEW_TIMEOUT.
                    mUiHandler.postDelayed(mTimeoutRunnable, WEBVIEW_TIMEOUT);
                }).subscribe(headers -> { }, throwable -> {
                    ConsentModule.INSTANCE.error(throwable, String.valueOf(throwable.getMessage()));
                    showErrorDialog();
                });
    }

    private void processActionEvent(Uri uri) {
        final String eventName = uri.getQueryParameter("name");
        if (eventName == null) {
            return;
        }
        changeBackButtonStateIfNeeded(eventName, uri);

        final Map<String, String> params = new HashMap<>();
        // For a repeated key, getQueryParameter returns only its first value.
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        getViewModel().logEvent(eventName, params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(@NonNull WebView webView) {
        // Caching is turned off so each visit fetches the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebErrorViewClient() {

            @Override
            public void handleErrorCode(int errorCode) {
                ConsentModule.INSTANCE.warning(String.format(Locale.US, "onReceivedError: %d", errorCode));
                showErrorDialog();
            }

            @Override
            public boolean handleUrl(String url) {
                // Any Exception or Error from the action handlers is logged and reported as not
                // handled, returning false.
                try {
                    return PrivacySettingsFragment.this.shouldOverrideUrlLoading(url);
                } catch (Error | Exception ex) {
                    ConsentModule.INSTANCE.error(ex, String.valueOf(ex.getMessage()));
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mUiHandler.removeCallbacks(mTimeoutRunnable);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // A page that finishes after an error stays hidden, leaving the error dialog in
                // front.
                if (!mHasLoadError) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame HTTP errors show the dialog; failing sub-resources such as
                // images are ignored.
                if (request.isForMainFrame()) {
                    showErrorDialog();
                }
            }
        });
    }

    private void showBlockingDialog(@StringRes int titleId, @StringRes int messageId, DialogInterface.OnClickListener listener) {
        // Only one dialog shows at a time; further errors while it is open are ignored.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }

        final MaterialAlertDialogBuilder builder = new ConsentAlertDialogBuilder(getThemedContext());
        // Zero means no string resource, so that title or message is left out.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        // Non-cancelable, so the OK button and its listener are the only way out.
        mAlertDialog = builder.setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false).create();
        mAlertDialog.show();
    }

    /**
     * Set on the first load failure; onPageFinished checks it before making the WebView visible.
     */
    private boolean mHasLoadError = false;

    private void showErrorDialog() {
        mHasLoadError = true;
        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }
        // The WebView is hidden even while the activity is finishing, but no dialog is shown then.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        showBlockingDialog(R.string.eb_consent_site_connection_error_title, R.string.eb_consent_site_connection_error_message,
                (dialog, which) -> getViewModel().close());
    }

    @Override
    public void onBackPressed() {
        if (!mIsBackButtonBlocked) {
            // Steps back through the WebView history first and closes the screen only when there
            // is none.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getViewModel().close();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing prevents the dialog from outliving the destroyed view.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
            mRequestDisposable = null;
        }
        // Removing the pending timeout stops showErrorDialog from firing after the view is gone.
        mUiHandler.removeCallbacks(mTimeoutRunnable);
        WebViewCleaner.clear(mWebView, true);
        mWebView.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConsentWindowKt.setSystemBarsStyle(requireActivity(), null);

        mWebView = view.findViewById(R.id.webView);
        mProgressBar = view.findViewById(R.id.progressBar);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(v -> getViewModel().close());

        // Titles set by "open" actions reach the toolbar through the view model's observable
        // title, tied to the view lifecycle.
        getViewModel().getTitle().observe(getViewLifecycleOwner(), mToolbar::setTitle);

        final String url = getViewModel().getUrl();
        // A null or empty URL closes the screen without setting up the WebView or requesting IDs.
        if (TextUtils.isEmpty(url)) {
            getViewModel().close();
        } else {
            setupWebView(mWebView);
            makeRequest(mWebView, url);
        }
    }

    public boolean shouldOverrideUrlLoading(String url) {
        final Uri uri = Uri.parse(url);
        if (!"action".equals(uri.getScheme()) ||
                TextUtils.isEmpty(uri.getHost())) {
            return false;
        }

        ConsentModule.INSTANCE.info(String.format("Override url: %s", url));

        switch (uri.getHost()) {
            case "support":
                // This screen is closed before support is opened.
                getViewModel().close();
                getViewModel().openSupport();
                break;
            case "open":
                final String titleValue = uri.getQueryParameter("title");
                getViewModel().updateTitle(titleValue);
                break;
            case "goto":
                final String gotoValue = uri.getQueryParameter("url");
                getViewModel().openLink(gotoValue);
                break;
            case "open-gdpr-settings":
                getViewModel().openAdsPreferencesScreen();
                break;
            case "delete-user-data":
                // Passes the activity along with the url query parameter, which is null when
                // absent.
                getViewModel().deleteUserData(requireActivity(), uri.getQueryParameter("url"));
                break;
            case "update-ccpa-settings":
                final String status = uri.getQueryParameter("status");
                getViewModel().setDoNotSellDataState(status);
                break;
            case "event":
                processActionEvent(uri);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public PrivacySettingsViewModel getViewModel() {
        // The lazy delegate returns the same instance on every call.
        return mViewModelDelegate.getValue();
    }
}
