/*
 * View binding for the consent partners screen. inflate creates the layout, and bind looks up the
 * toolbar and the list under the root. bind fails with the resource name of the first view it
 * cannot find.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.consent2.R;

/**
 * Binding for R.layout.eb_consent_partners_fragment: the toolbar and the partner list.
 */
public final class EbConsentPartnersFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView list;

  private EbConsentPartnersFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbConsentPartnersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbConsentPartnersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.eb_consent_partners_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbConsentPartnersFragmentBinding bind(@NonNull View rootView) {
    // id always holds the id being searched, so after a break the error names the view that was
    // missing. For example, if the toolbar is found but the list is not, id is R.id.list.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // Both children were found; the root must be a LinearLayout, or the cast throws.
      return new EbConsentPartnersFragmentBinding((LinearLayout) rootView, toolbar,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
