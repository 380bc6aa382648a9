/*
 * Gives the popup typed access to its image, title and description. inflate builds
 * fragment_dialog_popup and passes its root to bind. bind finds the three views by id and throws a
 * NullPointerException naming the first one missing; otherwise it hands them to the private
 * constructor.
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
 * Holds the views of fragment_dialog_popup, the season and daily-challenge notification popup: a picture over a title and a text.
 */
public final class FragmentDialogPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popupImage;

  @NonNull
  public final TextView popupTitle;

  @NonNull
  public final TextView popupDescription;

  private FragmentDialogPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView popupImage, @NonNull TextView popupTitle, @NonNull TextView popupDescription) {
    this.rootView = rootView;
    this.popupImage = popupImage;
    this.popupTitle = popupTitle;
    this.popupDescription = popupDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is deferred to addView below so
    // that bind gets the popup's own root.
    View root = inflater.inflate(R.layout.fragment_dialog_popup, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id the error reports when more than one view is
      // missing.
      id = R.id.popupImage;
      ImageView popupImage = ViewBindings.findChildViewById(rootView, id);
      if (popupImage == null) {
        break missingId;
      }

      id = R.id.popupTitle;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      id = R.id.popupDescription;
      TextView popupDescription = ViewBindings.findChildViewById(rootView, id);
      if (popupDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentDialogPopupBinding((LinearLayout) rootView, popupImage, popupTitle, popupDescription);
    }
    // getResourceName yields the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
