/*
 * Binds the eb_consent_iab_partner_item layout, exposing sixteen child views found under its
 * ConstraintLayout root: a tri-state IndeterminateCheckBox, a chevron image, two LinearLayouts, a
 * SwitchCompat and eleven text views. Both inflate overloads inflate the layout and delegate to
 * bind. bind looks up every child by id in alphabetical order of the id names, stops at the first
 * one absent and reports it, and otherwise hands all sixteen to the private constructor. The
 * holder's fields are final, so its references never change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.lorrafen.consent2.R;

public final class EbConsentIabPartnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the third-party IndeterminateCheckBox rather than a platform CheckBox; a view of
   * another type under this id makes bind fail with ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final IndeterminateCheckBox checkbox;

  @NonNull
  public final ImageView chevron;

  /**
   * consentPurposes, legIntPurposes, specialPurposes and features each have a matching ...Label
   * text view, and the holder exposes both halves of each pair as separate fields.
   */
  @NonNull
  public final TextView consentPurposes;

  @NonNull
  public final TextView consentPurposesLabel;

  @NonNull
  public final LinearLayout dropdownContent;

  @NonNull
  public final TextView features;

  @NonNull
  public final TextView featuresLabel;

  @NonNull
  public final TextView legIntPurposes;

  @NonNull
  public final TextView legIntPurposesLabel;

  @NonNull
  public final TextView legIntPurposesMessage;

  /**
   * bind finds legIntSwitch and legIntSwitchLayout independently by id, so nothing here requires
   * one to sit inside the other.
   */
  @NonNull
  public final SwitchCompat legIntSwitch;

  @NonNull
  public final LinearLayout legIntSwitchLayout;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView specialPurposes;

  @NonNull
  public final TextView specialPurposesLabel;

  @NonNull
  public final TextView title;

  /**
   * Takes the root plus the sixteen children in the same order bind resolves them; only bind calls
   * it.
   */
  private EbConsentIabPartnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndeterminateCheckBox checkbox, @NonNull ImageView chevron,
      @NonNull TextView consentPurposes, @NonNull TextView consentPurposesLabel,
      @NonNull LinearLayout dropdownContent, @NonNull TextView features,
      @NonNull TextView featuresLabel, @NonNull TextView legIntPurposes,
      @NonNull TextView legIntPurposesLabel, @NonNull TextView legIntPurposesMessage,
      @NonNull SwitchCompat legIntSwitch, @NonNull LinearLayout legIntSwitchLayout,
      @NonNull TextView privacyPolicyLink, @NonNull TextView specialPurposes,
      @NonNull TextView specialPurposesLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.chevron = chevron;
    this.consentPurposes = consentPurposes;
    this.consentPurposesLabel = consentPurposesLabel;
    this.dropdownContent = dropdownContent;
    this.features = features;
    this.featuresLabel = featuresLabel;
    this.legIntPurposes = legIntPurposes;
    this.legIntPurposesLabel = legIntPurposesLabel;
    this.legIntPurposesMessage = legIntPurposesMessage;
    this.legIntSwitch = legIntSwitch;
    this.legIntSwitchLayout = legIntSwitchLayout;
    this.privacyPolicyLink = privacyPolicyLink;
    this.specialPurposes = specialPurposes;
    this.specialPurposesLabel = specialPurposesLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentIabPartnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentIabPartnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params; attaching happens below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.eb_consent_iab_partner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentIabPartnerItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Example: for a row missing only specialPurposes, the first thirteen lookups succeed and the
    // fourteenth fails, so the exception names specialPurposes while specialPurposesLabel and
    // title are never searched.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById searches the descendants of rootView, not rootView itself, so each id
      // may sit at any depth below the root.
      IndeterminateCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.consentPurposes;
      TextView consentPurposes = ViewBindings.findChildViewById(rootView, id);
      if (consentPurposes == null) {
        break missingId;
      }

      id = R.id.consentPurposesLabel;
      TextView consentPurposesLabel = ViewBindings.findChildViewById(rootView, id);
      if (consentPurposesLabel == null) {
        break missingId;
      }

      id = R.id.dropdownContent;
      LinearLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContent == null) {
        break missingId;
      }

      id = R.id.features;
      TextView features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      id = R.id.featuresLabel;
      TextView featuresLabel = ViewBindings.findChildViewById(rootView, id);
      if (featuresLabel == null) {
        break missingId;
      }

      id = R.id.legIntPurposes;
      TextView legIntPurposes = ViewBindings.findChildViewById(rootView, id);
      if (legIntPurposes == null) {
        break missingId;
      }

      id = R.id.legIntPurposesLabel;
      TextView legIntPurposesLabel = ViewBindings.findChildViewById(rootView, id);
      if (legIntPurposesLabel == null) {
        break missingId;
      }

      id = R.id.legIntPurposesMessage;
      TextView legIntPurposesMessage = ViewBindings.findChildViewById(rootView, id);
      if (legIntPurposesMessage == null) {
        break missingId;
      }

      id = R.id.legIntSwitch;
      // A view under this id that is not a SwitchCompat fails the implicit cast with
      // ClassCastException before the null check is reached.
      SwitchCompat legIntSwitch = ViewBindings.findChildViewById(rootView, id);
      if (legIntSwitch == null) {
        break missingId;
      }

      id = R.id.legIntSwitchLayout;
      LinearLayout legIntSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (legIntSwitchLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.specialPurposes;
      TextView specialPurposes = ViewBindings.findChildViewById(rootView, id);
      if (specialPurposes == null) {
        break missingId;
      }

      id = R.id.specialPurposesLabel;
      TextView specialPurposesLabel = ViewBindings.findChildViewById(rootView, id);
      if (specialPurposesLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; the root cast comes last, so a wrong
      // root type surfaces only after every child was found.
      return new EbConsentIabPartnerItemBinding((ConstraintLayout) rootView, checkbox, chevron,
          consentPurposes, consentPurposesLabel, dropdownContent, features, featuresLabel,
          legIntPurposes, legIntPurposesLabel, legIntPurposesMessage, legIntSwitch,
          legIntSwitchLayout, privacyPolicyLink, specialPurposes, specialPurposesLabel, title);
    }
    // id still holds whichever lookup failed; getResourceName gives package:type/entry text, so
    // the trace above would end in id/specialPurposes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
