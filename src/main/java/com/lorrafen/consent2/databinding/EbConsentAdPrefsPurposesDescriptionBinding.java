/*
 * View binding for eb_consent_ad_prefs_purposes_description, whose root TextView is also its
 * single bound view, headerDescription; getRoot and that field return the same object.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

public final class EbConsentAdPrefsPurposesDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView headerDescription;

  private EbConsentAdPrefsPurposesDescriptionBinding(@NonNull TextView rootView,
      @NonNull TextView headerDescription) {
    this.rootView = rootView;
    this.headerDescription = headerDescription;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentAdPrefsPurposesDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentAdPrefsPurposesDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only for layout params; the view is attached afterwards when
    // attachToParent is set, which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.eb_consent_ad_prefs_purposes_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentAdPrefsPurposesDescriptionBinding bind(@NonNull View rootView) {
    // A null root is rejected up front, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as rootView, cast once for the field; a root that is not a TextView throws
    // ClassCastException.
    TextView headerDescription = (TextView) rootView;

    return new EbConsentAdPrefsPurposesDescriptionBinding((TextView) rootView, headerDescription);
  }
}
