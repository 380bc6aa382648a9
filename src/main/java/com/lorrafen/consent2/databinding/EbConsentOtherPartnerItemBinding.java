/*
 * Binds the eb_consent_other_partner_item layout, exposing a tri-state checkbox, a chevron image,
 * description, privacy policy link and title text views, and a dropdown LinearLayout under a
 * ConstraintLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the six children by id in a fixed order, throws on the first one missing, and otherwise
 * creates the holder through the private constructor. Compared with the IAB partner item, it
 * tracks no purpose, feature or switch views.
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

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.lorrafen.consent2.R;

public final class EbConsentOtherPartnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as IndeterminateCheckBox, so a view of another class under this id fails bind with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final IndeterminateCheckBox checkbox;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView description;

  /**
   * Looked up by id like every other child, anywhere below the root, so the holder does not
   * require the other children to sit inside or outside it.
   */
  @NonNull
  public final LinearLayout dropdownContent;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView title;

  /**
   * Called only by bind, with six children already known to be non-null.
   */
  private EbConsentOtherPartnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndeterminateCheckBox checkbox, @NonNull ImageView chevron,
      @NonNull TextView description, @NonNull LinearLayout dropdownContent,
      @NonNull TextView privacyPolicyLink, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.chevron = chevron;
    this.description = description;
    this.dropdownContent = dropdownContent;
    this.privacyPolicyLink = privacyPolicyLink;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentOtherPartnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentOtherPartnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params; attachToParent true calls
    // addView on parent, which must therefore be non-null.
    View root = inflater.inflate(R.layout.eb_consent_other_partner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentOtherPartnerItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Order is checkbox, chevron, description, dropdownContent, privacyPolicyLink, title; for
    // example, with checkbox and chevron present but description gone, the third lookup fails and
    // the error names description.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      IndeterminateCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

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

      id = R.id.dropdownContent;
      LinearLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContent == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast happens here, so a root of the
      // wrong type fails after the children were found.
      return new EbConsentOtherPartnerItemBinding((ConstraintLayout) rootView, checkbox, chevron,
          description, dropdownContent, privacyPolicyLink, title);
    }
    // id holds the id of the lookup that failed, turned into package:type/entry text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
