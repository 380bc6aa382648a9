/*
 * Holds the Space view with id gap from the eb_consent_gap_item layout, along with its
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up that single child and
 * throws a NullPointerException naming its id when it is absent. The constructor is private, so
 * bind is the only way a holder is made.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

public final class EbConsentGapItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The one child tracked here; it is found by id anywhere below the root, not only among direct
   * children.
   */
  @NonNull
  public final Space gap;

  private EbConsentGapItemBinding(@NonNull ConstraintLayout rootView, @NonNull Space gap) {
    this.rootView = rootView;
    this.gap = gap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentGapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentGapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only; the view joins it just through the addView call
    // below.
    View root = inflater.inflate(R.layout.eb_consent_gap_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentGapItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.gap;
      Space gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a missing gap is reported before a wrong root type
      // would be.
      return new EbConsentGapItemBinding((ConstraintLayout) rootView, gap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
