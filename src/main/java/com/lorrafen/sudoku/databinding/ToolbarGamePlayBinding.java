/*
 * Binds toolbar_game_play to typed fields. inflate creates the views unattached and hands the root
 * to bind. bind finds the logo and logo_by text views under that root and casts the root to
 * Toolbar. If a text view is absent, bind throws for the first one missing, checking logo before
 * logo_by.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrafen.sudoku.R;

/**
 * Holds the views of toolbar_game_play, the play screen's toolbar; sudokuToolbar is its root.
 */
public final class ToolbarGamePlayBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar sudokuToolbar;

  @NonNull
  public final TextView logo;

  @NonNull
  public final TextView logoBy;

  private ToolbarGamePlayBinding(@NonNull Toolbar rootView, @NonNull TextView logo, @NonNull TextView logoBy) {
    this.rootView = rootView;
    // No lookup by id is done for sudokuToolbar. The constructor reuses the root, so sudokuToolbar
    // and getRoot() return the same view.
    this.sudokuToolbar = rootView;
    this.logo = logo;
    this.logoBy = logoBy;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarGamePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarGamePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent here too, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_game_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarGamePlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; the optional ones may be null.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the failing id.
      // For example, if logo is found but logo_by is not, id is R.id.logo_by for the message.
      id = R.id.logo;
      TextView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_by;
      TextView logoBy = ViewBindings.findChildViewById(rootView, id);
      if (logoBy == null) {
        break missingId;
      }

      return new ToolbarGamePlayBinding((Toolbar) rootView, logo, logoBy);
    }
    // Reached only through break. getResourceName turns the int id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
