/*
 * Holds typed references to the views of the eb_consent_feature_item layout, so callers reach them
 * without repeating lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind finds the chevron, the two description text views, the dropdown container and the title
 * under that root, then builds the holder. The constructor is private, so every instance comes
 * from bind with all five children present.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

public final class EbConsentFeatureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLearnMore;

  @NonNull
  public final LinearLayout dropdownContent;

  @NonNull
  public final TextView title;

  private EbConsentFeatureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull TextView description,
      @NonNull TextView descriptionLearnMore, @NonNull LinearLayout dropdownContent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.description = description;
    this.descriptionLearnMore = descriptionLearnMore;
    this.dropdownContent = dropdownContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and attaching is left to the
    // check below; attachToParent true therefore needs a non-null parent, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.eb_consent_feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentFeatureItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Lookups run in a fixed order, chevron first and title last; for instance, if chevron and
    // description exist but descriptionLearnMore does not, id still holds
    // R.id.descriptionLearnMore when the block is left, and title is never searched.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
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

      id = R.id.dropdownContent;
      LinearLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException once all five children were found.
      return new EbConsentFeatureItemBinding((ConstraintLayout) rootView, chevron, description,
          descriptionLearnMore, dropdownContent, title);
    }
    // getResourceName turns the numeric id into text of the form package:type/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
