/*
 * View binding for eb_consent_browser_fragment: a ConstraintLayout root with a toolbar, a progress
 * bar, a WebView and an error area bound through a nested EbConsentBrowserErrorContentBinding.
 * bind checks each child in order and throws naming the first one absent, so every field of a
 * built binding is set.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

public final class EbConsentBrowserFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EbConsentBrowserErrorContentBinding errorContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private EbConsentBrowserFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EbConsentBrowserErrorContentBinding errorContent,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.errorContent = errorContent;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentBrowserFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentBrowserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; when attachToParent is true the view is added to
    // it afterwards, which fails if the parent is null.
    View root = inflater.inflate(R.layout.eb_consent_browser_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentBrowserFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // errorContent is looked up first, then progressBar, toolbar and webview, and the id
      // variable tracks which lookup is running.
      id = R.id.errorContent;
      View errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a missing errorMessage or
      // retryAction inside the error area throws from that binding even if this layout's other
      // views are also absent.
      EbConsentBrowserErrorContentBinding binding_errorContent = EbConsentBrowserErrorContentBinding.bind(errorContent);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top element.
      return new EbConsentBrowserFragmentBinding((ConstraintLayout) rootView, binding_errorContent,
          progressBar, toolbar, webview);
    }
    // Error path only: converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
