/*
 * View binding for eb_consent_ad_prefs_label, a layout whose root is its only bound view, a
 * TextView, so no child lookup takes place.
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

public final class EbConsentAdPrefsLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listLabel;

  private EbConsentAdPrefsLabelBinding(@NonNull TextView rootView, @NonNull TextView listLabel) {
    this.rootView = rootView;
    this.listLabel = listLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentAdPrefsLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentAdPrefsLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.eb_consent_ad_prefs_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentAdPrefsLabelBinding bind(@NonNull View rootView) {
    // An explicit null check, because there is no id lookup here that would fail with a named id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as listLabel; a root that is not a TextView throws ClassCastException here.
    TextView listLabel = (TextView) rootView;

    return new EbConsentAdPrefsLabelBinding((TextView) rootView, listLabel);
  }
}
