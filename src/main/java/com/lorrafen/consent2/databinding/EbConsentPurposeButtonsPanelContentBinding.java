/*
 * View binding for the consent purpose buttons panel. inflate creates the layout and attaches it
 * only on request. bind finds both buttons under the root and fails with the resource name of the
 * first one absent.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

/**
 * Binding for R.layout.eb_consent_purpose_buttons_panel_content: acceptAllAndExit, saveAndExit.
 */
public final class EbConsentPurposeButtonsPanelContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptAllAndExit;

  @NonNull
  public final Button saveAndExit;

  private EbConsentPurposeButtonsPanelContentBinding(@NonNull LinearLayout rootView, @NonNull Button acceptAllAndExit, @NonNull Button saveAndExit) {
    this.rootView = rootView;
    this.acceptAllAndExit = acceptAllAndExit;
    this.saveAndExit = saveAndExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentPurposeButtonsPanelContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentPurposeButtonsPanelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent but attachToRoot false, the root takes the parent's layout params without
    // being added; addView below attaches it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.eb_consent_purpose_buttons_panel_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentPurposeButtonsPanelContentBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the error after the labelled block names the view that
    // was not found.
    int id;
    missingId: {
      // acceptAllAndExit is checked first, so when both buttons are absent the message names
      // acceptAllAndExit.
      id = R.id.acceptAllAndExit;
      Button acceptAllAndExit = ViewBindings.findChildViewById(rootView, id);
      if (acceptAllAndExit == null) {
        break missingId;
      }
      id = R.id.saveAndExit;
      Button saveAndExit = ViewBindings.findChildViewById(rootView, id);
      if (saveAndExit == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new EbConsentPurposeButtonsPanelContentBinding((LinearLayout) rootView, acceptAllAndExit, saveAndExit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its full name for the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
