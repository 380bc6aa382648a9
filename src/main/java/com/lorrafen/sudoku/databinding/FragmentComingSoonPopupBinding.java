/*
 * Gives the coming-soon popup typed access to its six views, none of them optional. inflate builds
 * fragment_coming_soon_popup and passes the root to bind. bind looks up each view by id and throws
 * a NullPointerException naming the first one absent; otherwise it hands them all to the private
 * constructor.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrafen.sudoku.R;
import com.lorrafen.sudoku.gui.widgets.CountdownView;

/**
 * Holds the views of fragment_coming_soon_popup: the event card with logo, name, description and the countdown to its start, and an OK button.
 */
public final class FragmentComingSoonPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View cardContent;

  @NonNull
  public final ImageView eventLogo;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final CountdownView countdown;

  @NonNull
  public final Button okButton;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private FragmentComingSoonPopupBinding(@NonNull FrameLayout rootView, @NonNull View cardContent, @NonNull ImageView eventLogo, @NonNull TextView eventName, @NonNull TextView eventDescription, @NonNull CountdownView countdown, @NonNull Button okButton) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.eventLogo = eventLogo;
    this.eventName = eventName;
    this.eventDescription = eventDescription;
    this.countdown = countdown;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComingSoonPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComingSoonPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching waits for addView below, so bind
    // receives the popup's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_coming_soon_popup, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComingSoonPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, the error names the
      // earliest, starting with cardContent.
      id = R.id.cardContent;
      View cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.eventLogo;
      ImageView eventLogo = ViewBindings.findChildViewById(rootView, id);
      if (eventLogo == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.eventDescription;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.countdown;
      // The countdown is a custom view; bind only finds it and does not start or configure it.
      CountdownView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The outermost element of the layout must be a FrameLayout for this cast to succeed;
      // otherwise a ClassCastException is thrown.
      return new FragmentComingSoonPopupBinding((FrameLayout) rootView, cardContent, eventLogo, eventName, eventDescription, countdown, okButton);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
