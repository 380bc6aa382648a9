/*
 * Gives the popup typed access to its two views. inflate builds
 * fragment_postcard_banner_completed_popup and passes the root to bind. bind requires both the
 * image and the description and throws a NullPointerException naming the first one absent;
 * otherwise it builds the binding.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrafen.sudoku.R;

/**
 * Holds the views of fragment_postcard_banner_completed_popup: the medals picture over one line of text.
 */
public final class FragmentPostcardBannerCompletedPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView popupDescription;

  private FragmentPostcardBannerCompletedPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView popupDescription) {
    this.rootView = rootView;
    this.image = image;
    this.popupDescription = popupDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostcardBannerCompletedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostcardBannerCompletedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is deferred to addView below so
    // that bind gets the popup's own root.
    View root = inflater.inflate(R.layout.fragment_postcard_banner_completed_popup, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostcardBannerCompletedPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // image is checked before popupDescription, so if both are missing the error names image.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.popupDescription;
      TextView popupDescription = ViewBindings.findChildViewById(rootView, id);
      if (popupDescription == null) {
        break missingId;
      }

      // The outermost element must be a LinearLayout for this cast to succeed.
      return new FragmentPostcardBannerCompletedPopupBinding((LinearLayout) rootView, image, popupDescription);
    }
    // getResourceName yields the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
