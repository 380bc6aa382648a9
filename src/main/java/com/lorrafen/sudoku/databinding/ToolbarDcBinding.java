/*
 * Wraps a toolbar_dc view that already exists. There is no inflate method, so bind is the only way
 * in, and it performs no child lookups.
 */
package com.lorrafen.sudoku.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of R.layout.toolbar_dc, the toolbar included in fragment_dc; its root is the toolbar.
 */
public final class ToolbarDcBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbarDc;

  private ToolbarDcBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbarDc) {
    this.rootView = rootView;
    this.toolbarDc = toolbarDc;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDcBinding bind(@NonNull View rootView) {
    // The explicit check makes a null view fail at once, with the parameter name in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    Toolbar toolbarDc = (Toolbar) rootView;
    // The same view is passed twice, so getRoot() and toolbarDc are one object. A view that is not
    // a Toolbar fails the cast with ClassCastException.
    return new ToolbarDcBinding(toolbarDc, toolbarDc);
  }
}
