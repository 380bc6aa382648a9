/*
 * Binds the children of the single-purpose item layout to typed fields. A fresh layout goes
 * through inflate and then bind, and an existing root goes straight to bind. bind searches for
 * seven views by id in a fixed order and stops at the first one that is missing, reporting its
 * resource name in a NullPointerException. It then casts the root to LinearLayout. Only then does
 * the private constructor store the views, so a returned binding never has a null field.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.buildware.widget.indeterm.IndeterminateCheckBox;

import com.lorrafen.consent2.R;

/**
 * Binding for R.layout.eb_consent_purpose_item: chevron, title, checkbox, dropdownContent, description, descriptionLearnMore, legIntSwitch.
 */
public final class EbConsentPurposeItemBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView title;

  @NonNull
  public final IndeterminateCheckBox checkbox;

  @NonNull
  public final LinearLayout dropdownContent;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLearnMore;

  @NonNull
  public final SwitchCompat legIntSwitch;

  private EbConsentPurposeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView chevron, @NonNull TextView title, @NonNull IndeterminateCheckBox checkbox, @NonNull LinearLayout dropdownContent, @NonNull TextView description, @NonNull TextView descriptionLearnMore, @NonNull SwitchCompat legIntSwitch) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.title = title;
    this.checkbox = checkbox;
    this.dropdownContent = dropdownContent;
    this.description = description;
    this.descriptionLearnMore = descriptionLearnMore;
    this.legIntSwitch = legIntSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentPurposeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches through the inflater. The root is added to parent only when
   * attachToParent is true, and parent then must not be null.
   */
  @NonNull
  public static EbConsentPurposeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eb_consent_purpose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentPurposeItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block early skips the return, so only a failed lookup reaches the code
    // after it. id is then the id of the view that was not found.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.checkbox;
      IndeterminateCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.dropdownContent;
      LinearLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContent == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.descriptionLearnMore;
      TextView descriptionLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLearnMore == null) {
        break missingId;
      }
      id = R.id.legIntSwitch;
      SwitchCompat legIntSwitch = ViewBindings.findChildViewById(rootView, id);
      if (legIntSwitch == null) {
        break missingId;
      }
      // If the root is not a LinearLayout, the cast fails with ClassCastException after all
      // lookups have succeeded.
      return new EbConsentPurposeItemBinding((LinearLayout) rootView, chevron, title, checkbox, dropdownContent, description, descriptionLearnMore, legIntSwitch);
    }
    // getResourceName turns the failing id into its resource name, so the error points at the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
