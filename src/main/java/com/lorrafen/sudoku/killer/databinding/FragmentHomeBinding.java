/*
 * Typed holder for the views of the fragment_home layout. inflate() builds the view tree from that
 * layout and passes its root to bind(), which looks up twenty-two child views by id and hands them
 * with the root to the private constructor. A binding can only be created by bind() succeeding, so
 * every public field is non-null once built; if any looked-up view is absent, bind() throws
 * instead of returning a partial binding. getRoot() returns the root that bind() received.
 */
package com.lorrafen.sudoku.killer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrafen.sudoku.gui.dc.DcBannerView;
import com.lorrafen.sudoku.gui.seasons.LorriVoBannerView;
import com.lorrafen.sudoku.gui.widgets.BadgeCounter;
import com.lorrafen.sudoku.killer.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalScrollView bannersScrollView;

  @NonNull
  public final LinearLayout bannersScrollViewChild;

  @NonNull
  public final RelativeLayout buttonsContainer;

  @NonNull
  public final CardView cardContinue;

  /**
   * An app-defined view type, so the element with this id must be a DcBannerView or subclass,
   * otherwise the typed assignment in bind() fails with ClassCastException.
   */
  @NonNull
  public final DcBannerView cardDc;

  @NonNull
  public final CardView cardNew;

  @NonNull
  public final LorriVoBannerView cardLorriVo;

  @NonNull
  public final RelativeLayout clickLayContinue;

  @NonNull
  public final FrameLayout clickLayNew;

  @NonNull
  public final FrameLayout debugSettings;

  /**
   * A ConstraintLayout helper view, looked up like the others, so the layout must still give it
   * the guideline id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgClock;

  @NonNull
  public final TextView logo;

  @NonNull
  public final TextView logoBy;

  @NonNull
  public final FrameLayout settings;

  @NonNull
  public final BadgeCounter supportAlert;

  /**
   * Despite the name this is a ConstraintLayout container; textFirst, textNew and textSecond are
   * the TextViews.
   */
  @NonNull
  public final ConstraintLayout text;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textNew;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final FrameLayout trophyRoom;

  @NonNull
  public final BadgeCounter trophyRoomAlert;

  private FragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalScrollView bannersScrollView,
      @NonNull LinearLayout bannersScrollViewChild, @NonNull RelativeLayout buttonsContainer,
      @NonNull CardView cardContinue, @NonNull DcBannerView cardDc, @NonNull CardView cardNew,
      @NonNull LorriVoBannerView cardLorriVo, @NonNull RelativeLayout clickLayContinue,
      @NonNull FrameLayout clickLayNew, @NonNull FrameLayout debugSettings,
      @NonNull Guideline guideline, @NonNull ImageView imgClock, @NonNull TextView logo,
      @NonNull TextView logoBy, @NonNull FrameLayout settings, @NonNull BadgeCounter supportAlert,
      @NonNull ConstraintLayout text, @NonNull TextView textFirst, @NonNull TextView textNew,
      @NonNull TextView textSecond, @NonNull FrameLayout trophyRoom,
      @NonNull BadgeCounter trophyRoomAlert) {
    // Plain stores in parameter order with no checks, since bind() has already confirmed each view
    // is non-null.
    this.rootView = rootView;
    this.bannersScrollView = bannersScrollView;
    this.bannersScrollViewChild = bannersScrollViewChild;
    this.buttonsContainer = buttonsContainer;
    this.cardContinue = cardContinue;
    this.cardDc = cardDc;
    this.cardNew = cardNew;
    this.cardLorriVo = cardLorriVo;
    this.clickLayContinue = clickLayContinue;
    this.clickLayNew = clickLayNew;
    this.debugSettings = debugSettings;
    this.guideline = guideline;
    this.imgClock = imgClock;
    this.logo = logo;
    this.logoBy = logoBy;
    this.settings = settings;
    this.supportAlert = supportAlert;
    this.text = text;
    this.textFirst = textFirst;
    this.textNew = textNew;
    this.textSecond = textSecond;
    this.trophyRoom = trophyRoom;
    this.trophyRoomAlert = trophyRoomAlert;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that root is the layout's own root rather than
    // the parent, which bind() needs; attaching is then done by addView. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after any break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each lookup below sets id first, then breaks out on null; reaching the return means all
    // twenty-two views were found.
    missingId: {
      id = R.id.bannersScrollView;
      // Searches under rootView for the id; the result goes into a typed local, so a view of
      // another class there throws ClassCastException rather than breaking out.
      HorizontalScrollView bannersScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bannersScrollView == null) {
        break missingId;
      }

      id = R.id.bannersScrollViewChild;
      LinearLayout bannersScrollViewChild = ViewBindings.findChildViewById(rootView, id);
      if (bannersScrollViewChild == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      RelativeLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cardContinue;
      CardView cardContinue = ViewBindings.findChildViewById(rootView, id);
      if (cardContinue == null) {
        break missingId;
      }

      id = R.id.cardDc;
      DcBannerView cardDc = ViewBindings.findChildViewById(rootView, id);
      if (cardDc == null) {
        break missingId;
      }

      id = R.id.cardNew;
      CardView cardNew = ViewBindings.findChildViewById(rootView, id);
      if (cardNew == null) {
        break missingId;
      }

      id = R.id.cardLorriVo;
      LorriVoBannerView cardLorriVo = ViewBindings.findChildViewById(rootView, id);
      if (cardLorriVo == null) {
        break missingId;
      }

      id = R.id.clickLayContinue;
      RelativeLayout clickLayContinue = ViewBindings.findChildViewById(rootView, id);
      if (clickLayContinue == null) {
        break missingId;
      }

      id = R.id.clickLayNew;
      FrameLayout clickLayNew = ViewBindings.findChildViewById(rootView, id);
      if (clickLayNew == null) {
        break missingId;
      }

      id = R.id.debugSettings;
      FrameLayout debugSettings = ViewBindings.findChildViewById(rootView, id);
      if (debugSettings == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Resource ids use the layout's own names, such as img_clock and logo_by, while the fields
      // use camel case.
      id = R.id.img_clock;
      ImageView imgClock = ViewBindings.findChildViewById(rootView, id);
      if (imgClock == null) {
        break missingId;
      }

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

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.supportAlert;
      BadgeCounter supportAlert = ViewBindings.findChildViewById(rootView, id);
      if (supportAlert == null) {
        break missingId;
      }

      id = R.id.text;
      ConstraintLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textFirst;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.textNew;
      TextView textNew = ViewBindings.findChildViewById(rootView, id);
      if (textNew == null) {
        break missingId;
      }

      id = R.id.textSecond;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.trophyRoom;
      FrameLayout trophyRoom = ViewBindings.findChildViewById(rootView, id);
      if (trophyRoom == null) {
        break missingId;
      }

      id = R.id.trophyRoomAlert;
      BadgeCounter trophyRoomAlert = ViewBindings.findChildViewById(rootView, id);
      if (trophyRoomAlert == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here, after every child lookup has passed.
      return new FragmentHomeBinding((FrameLayout) rootView, bannersScrollView,
          bannersScrollViewChild, buttonsContainer, cardContinue, cardDc, cardNew, cardLorriVo,
          clickLayContinue, clickLayNew, debugSettings, guideline, imgClock, logo, logoBy, settings,
          supportAlert, text, textFirst, textNew, textSecond, trophyRoom, trophyRoomAlert);
    }
    // Reached only through a break. For example, if cardContinue is found but cardDc is not, id
    // still equals R.id.cardDc and getResourceName gives its full resource name for the message.
    // Lookups run in the order written, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
