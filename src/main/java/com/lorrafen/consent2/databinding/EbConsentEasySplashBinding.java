/*
 * View binding for the consent splash layout. inflate builds the view tree without attaching it,
 * adds it to the parent only when asked, and bind wraps the root as a FrameLayout.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binding for R.layout.eb_consent_easy_splash, whose root is the only bound view.
 */
public final class EbConsentEasySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private EbConsentEasySplashBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentEasySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentEasySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root the parent's layout params.
    // The explicit addView then attaches it; with attachToParent true and a null parent, that call
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.eb_consent_easy_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentEasySplashBinding bind(@NonNull View rootView) {
    // The check still runs despite @NonNull, because Java callers can pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new EbConsentEasySplashBinding((FrameLayout) rootView);
  }
}
