/*
 * Wraps the header item layout, whose root is the only view it binds. bind checks the root for
 * null, casts it to TextView and stores it both as the root and as text, so the two fields always
 * point to the same view. Nothing is looked up by id, so no missing-view error can occur. A root
 * that is not a TextView fails the cast instead.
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

/**
 * Binding for R.layout.eb_consent_purpose_learn_more_header_item, whose root is the text view.
 */
public final class EbConsentPurposeLearnMoreHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private EbConsentPurposeLearnMoreHeaderItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentPurposeLearnMoreHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentPurposeLearnMoreHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eb_consent_purpose_learn_more_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentPurposeLearnMoreHeaderItemBinding bind(@NonNull View rootView) {
    // A null cast would succeed in Java, so this check is what keeps a binding with null fields
    // from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView text = (TextView) rootView;
    return new EbConsentPurposeLearnMoreHeaderItemBinding(text, text);
  }
}
