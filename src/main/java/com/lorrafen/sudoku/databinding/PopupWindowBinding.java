/*
 * Binds the popup_window layout to typed fields. inflate creates the views without attaching them
 * and passes the root to bind. bind finds the popup_text child and wraps both views in a binding.
 * The root must be a FrameLayout, because bind casts it. If popup_text is absent, bind throws,
 * naming the id.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrafen.sudoku.R;

/**
 * Holds the views of popup_window, the board's mistake popup: a frame around one line of text.
 */
public final class PopupWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView popupText;

  private PopupWindowBinding(@NonNull FrameLayout rootView, @NonNull TextView popupText) {
    this.rootView = rootView;
    this.popupText = popupText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the XML's layout params on the root are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view itself if asked. attachToParent true needs
    // a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBinding bind(@NonNull View rootView) {
    int id = R.id.popup_text;
    TextView popupText = ViewBindings.findChildViewById(rootView, id);
    if (popupText == null) {
      // getResourceName turns the int id into its package:type/name form, so the message shows a
      // readable id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PopupWindowBinding((FrameLayout) rootView, popupText);
  }
}
