/*
 * View binding for the eb_consent_ad_prefs_fragment layout: a ConstraintLayout root with a
 * toolbar, a RecyclerView list, a progress bar with its guideline, and a buttons panel that gets
 * its own nested EbConsentPurposeButtonsPanelContentBinding. bind resolves the children in a fixed
 * order and throws with the first missing id, so no field of a built binding is null.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

public final class EbConsentAdPrefsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EbConsentPurposeButtonsPanelContentBinding buttonsPanelContent;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Guideline progressBarGuideline;

  @NonNull
  public final Toolbar toolbar;

  private EbConsentAdPrefsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EbConsentPurposeButtonsPanelContentBinding buttonsPanelContent,
      @NonNull RecyclerView list, @NonNull ProgressBar progressBar,
      @NonNull Guideline progressBarGuideline, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonsPanelContent = buttonsPanelContent;
    this.list = list;
    this.progressBar = progressBar;
    this.progressBarGuideline = progressBarGuideline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentAdPrefsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentAdPrefsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.eb_consent_ad_prefs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentAdPrefsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order buttonsPanelContent, list, progressBar, progressBarGuideline,
    // toolbar. If list and toolbar are both missing, the exception names list, because id still
    // holds its value when the break happens.
    missingId: {
      id = R.id.buttonsPanelContent;
      View buttonsPanelContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanelContent == null) {
        break missingId;
      }
      // The panel child is bound at once through its own bind, so a problem inside that panel
      // surfaces as that binding's exception before the remaining lookups here.
      EbConsentPurposeButtonsPanelContentBinding binding_buttonsPanelContent = EbConsentPurposeButtonsPanelContentBinding.bind(buttonsPanelContent);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarGuideline;
      // A Guideline is a view too, so it is found the same way as the visible widgets.
      Guideline progressBarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout assumes the layout's top element is one.
      return new EbConsentAdPrefsFragmentBinding((ConstraintLayout) rootView,
          binding_buttonsPanelContent, list, progressBar, progressBarGuideline, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
