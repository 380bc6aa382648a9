/*
 * View binding for the eb_consent_activity layout, holding four required children found by id, two
 * of which are wrapped in their own nested bindings. Both inflate paths end in bind, which throws
 * if any child is absent, so a constructed binding has every field set.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

public final class EbConsentActivityBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final EbConsentFragmentContainerBinding container;

  @NonNull
  public final EbConsentEasySplashBinding easySplash;

  @NonNull
  public final View placeholderBg;

  private EbConsentActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull EbConsentFragmentContainerBinding container,
      @NonNull EbConsentEasySplashBinding easySplash, @NonNull View placeholderBg) {
    this.rootView = rootView;
    this.bg = bg;
    this.container = container;
    this.easySplash = easySplash;
    this.placeholderBg = placeholderBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and the view is added by hand
    // afterwards. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.eb_consent_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order bg, container, easySplash, placeholderBg, and id is updated before
    // each so that, after a break, it names the one that failed.
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The nested bind runs as soon as its child is found, so a view missing inside the container
      // layout throws from that bind before the later lookups here.
      EbConsentFragmentContainerBinding binding_container = EbConsentFragmentContainerBinding.bind(container);

      id = R.id.easySplash;
      View easySplash = ViewBindings.findChildViewById(rootView, id);
      if (easySplash == null) {
        break missingId;
      }
      EbConsentEasySplashBinding binding_easySplash = EbConsentEasySplashBinding.bind(easySplash);

      id = R.id.placeholderBg;
      View placeholderBg = ViewBindings.findChildViewById(rootView, id);
      if (placeholderBg == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new EbConsentActivityBinding((ConstraintLayout) rootView, bg, binding_container, binding_easySplash, placeholderBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
