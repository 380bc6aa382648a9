/*
 * View binding for the eb_consent_ad_prefs_footer layout, holding its two required TextViews,
 * partnersLabel and partnersLink, under a ConstraintLayout root. Both inflate paths end in bind,
 * which throws if either view is missing.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

public final class EbConsentAdPrefsFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView partnersLabel;

  @NonNull
  public final TextView partnersLink;

  private EbConsentAdPrefsFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView partnersLabel, @NonNull TextView partnersLink) {
    this.rootView = rootView;
    this.partnersLabel = partnersLabel;
    this.partnersLink = partnersLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentAdPrefsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentAdPrefsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the parent's layout params apply, then
    // attaches by hand when asked; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.eb_consent_ad_prefs_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentAdPrefsFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // partnersLabel is checked before partnersLink, so if both are absent the error names
    // partnersLabel.
    missingId: {
      id = R.id.partnersLabel;
      TextView partnersLabel = ViewBindings.findChildViewById(rootView, id);
      if (partnersLabel == null) {
        break missingId;
      }

      id = R.id.partnersLink;
      TextView partnersLink = ViewBindings.findChildViewById(rootView, id);
      if (partnersLink == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new EbConsentAdPrefsFooterBinding((ConstraintLayout) rootView, partnersLabel,
          partnersLink);
    }
    // getResourceName turns the id of the failed lookup into a readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
