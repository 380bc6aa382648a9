/*
 * Declares typed fields for the daily-challenge layout's views and the static factories that
 * create bindings for it, while generated subclasses do the actual view mapping. inflate goes
 * through ViewDataBinding.inflateInternal and bind goes through ViewDataBinding's protected bind,
 * both keyed on R.layout.fragment_dc. The data-binding library then builds the subclass for
 * whichever variant was inflated, and the result is cast to this type. Every overload without a
 * component argument uses DataBindingUtil's default component.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrafen.sudoku.R;

/**
 * Binding of R.layout.fragment_dc, the daily-challenge screen: the month calendar and the trophy
 * of the month. Each layout variant has its Impl (FragmentDcBindingImpl, ...Sw600dpImpl,
 * ...Sw600dpLandImpl); a view that a variant lacks is null, so those fields are @Nullable.
 */
public abstract class FragmentDcBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView arrowNext;

  @NonNull
  public final android.widget.ImageView arrowPrev;

  @NonNull
  public final android.widget.TextView cupDate;

  @NonNull
  public final android.widget.TextView currentMonth;

  /**
   * daysOfMonth and daysOfWeek are RecyclerViews; this binding sets neither their adapters nor
   * their layout managers, so screen code has to supply both.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView daysOfMonth;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView daysOfWeek;

  @NonNull
  public final android.widget.ImageView dcBlueCircle;

  @NonNull
  public final androidx.cardview.widget.CardView dcBtnCollect;

  /**
   * Five view fields are nullable: dcCupLay, dcTrophyWhcupAndBtn and the three guidelines. Every
   * other view field is declared present in all variants.
   */
  @Nullable
  public final android.widget.FrameLayout dcCupLay;

  @NonNull
  public final android.widget.ImageView dcImageView;

  @NonNull
  public final android.widget.RelativeLayout dcLayoutSlideCalendarTablet;

  @NonNull
  public final androidx.cardview.widget.CardView dcPlayButton;

  @NonNull
  public final android.widget.ImageView dcRaysCircle1;

  @NonNull
  public final android.widget.ImageView dcRaysCircle2;

  @NonNull
  public final android.widget.ImageView dcRaysCircle3;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout dcRoot;

  @NonNull
  public final android.widget.ImageView dcSparcle1;

  @NonNull
  public final android.widget.ImageView dcSparcle2;

  @NonNull
  public final android.widget.ImageView dcSparcle3;

  @NonNull
  public final android.widget.ImageView dcSparcle4;

  @NonNull
  public final android.widget.ImageView dcSparcle5;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout dcTrophyFrameAnimaCupAndStar;

  @Nullable
  public final android.widget.FrameLayout dcTrophyWhcupAndBtn;

  @NonNull
  public final android.widget.FrameLayout dcYouWinParent;

  @Nullable
  public final androidx.constraintlayout.widget.Guideline guidelineBottom;

  @Nullable
  public final androidx.constraintlayout.widget.Guideline guidelineMiddleV;

  @Nullable
  public final androidx.constraintlayout.widget.Guideline guidelineTop;

  @NonNull
  public final android.widget.ImageView imageViewWhiteCup;

  @NonNull
  public final android.widget.LinearLayout lineraLPos;

  @NonNull
  public final android.widget.ImageButton nextMonth;

  @NonNull
  public final android.widget.ImageButton prevMonth;

  @NonNull
  public final android.widget.FrameLayout raysAndCircle;

  /**
   * Binding of the included toolbar layout, handed in by the subclass constructor alongside the
   * plain views.
   */
  @NonNull
  public final ToolbarDcBinding toolbarDc;

  /**
   * Protected, so only the generated subclasses call it, with the views they mapped.
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, and every view
   * argument is stored without checks.
   */
  protected FragmentDcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView arrowNext,
      android.widget.ImageView arrowPrev,
      android.widget.TextView cupDate,
      android.widget.TextView currentMonth,
      androidx.recyclerview.widget.RecyclerView daysOfMonth,
      androidx.recyclerview.widget.RecyclerView daysOfWeek,
      android.widget.ImageView dcBlueCircle,
      androidx.cardview.widget.CardView dcBtnCollect,
      android.widget.FrameLayout dcCupLay,
      android.widget.ImageView dcImageView,
      android.widget.RelativeLayout dcLayoutSlideCalendarTablet,
      androidx.cardview.widget.CardView dcPlayButton,
      android.widget.ImageView dcRaysCircle1,
      android.widget.ImageView dcRaysCircle2,
      android.widget.ImageView dcRaysCircle3,
      androidx.constraintlayout.widget.ConstraintLayout dcRoot,
      android.widget.ImageView dcSparcle1,
      android.widget.ImageView dcSparcle2,
      android.widget.ImageView dcSparcle3,
      android.widget.ImageView dcSparcle4,
      android.widget.ImageView dcSparcle5,
      androidx.constraintlayout.widget.ConstraintLayout dcTrophyFrameAnimaCupAndStar,
      android.widget.FrameLayout dcTrophyWhcupAndBtn,
      android.widget.FrameLayout dcYouWinParent,
      androidx.constraintlayout.widget.Guideline guidelineBottom,
      androidx.constraintlayout.widget.Guideline guidelineMiddleV,
      androidx.constraintlayout.widget.Guideline guidelineTop,
      android.widget.ImageView imageViewWhiteCup,
      android.widget.LinearLayout lineraLPos,
      android.widget.ImageButton nextMonth,
      android.widget.ImageButton prevMonth,
      android.widget.FrameLayout raysAndCircle,
      ToolbarDcBinding toolbarDc) {
    // Runs before the fields are set, so ViewDataBinding already holds the root and component when
    // the subclass continues its own setup.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowNext = arrowNext;
    this.arrowPrev = arrowPrev;
    this.cupDate = cupDate;
    this.currentMonth = currentMonth;
    this.daysOfMonth = daysOfMonth;
    this.daysOfWeek = daysOfWeek;
    this.dcBlueCircle = dcBlueCircle;
    this.dcBtnCollect = dcBtnCollect;
    this.dcCupLay = dcCupLay;
    this.dcImageView = dcImageView;
    this.dcLayoutSlideCalendarTablet = dcLayoutSlideCalendarTablet;
    this.dcPlayButton = dcPlayButton;
    this.dcRaysCircle1 = dcRaysCircle1;
    this.dcRaysCircle2 = dcRaysCircle2;
    this.dcRaysCircle3 = dcRaysCircle3;
    this.dcRoot = dcRoot;
    this.dcSparcle1 = dcSparcle1;
    this.dcSparcle2 = dcSparcle2;
    this.dcSparcle3 = dcSparcle3;
    this.dcSparcle4 = dcSparcle4;
    this.dcSparcle5 = dcSparcle5;
    this.dcTrophyFrameAnimaCupAndStar = dcTrophyFrameAnimaCupAndStar;
    this.dcTrophyWhcupAndBtn = dcTrophyWhcupAndBtn;
    this.dcYouWinParent = dcYouWinParent;
    this.guidelineBottom = guidelineBottom;
    this.guidelineMiddleV = guidelineMiddleV;
    this.guidelineTop = guidelineTop;
    this.imageViewWhiteCup = imageViewWhiteCup;
    this.lineraLPos = lineraLPos;
    this.nextMonth = nextMonth;
    this.prevMonth = prevMonth;
    this.raysAndCircle = raysAndCircle;
    this.toolbarDc = toolbarDc;
  }

  @NonNull
  public static FragmentDcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which stays null unless the app has installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding in one call. Unlike the
    // view-binding classes, attachToRoot is passed straight through. The cast holds because the
    // library maps fragment_dc to a subclass of this class.
    return (FragmentDcBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dc, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDcBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes have no parent to produce
    // params from.
    return inflate(inflater, null, false);
  }

  public static FragmentDcBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from fragment_dc, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDcBinding bind(@NonNull View view, @Nullable Object component) {
    // The library reads the view's tag together with the layout id to choose the subclass, so view
    // must be the root of an inflated fragment_dc.
    return (FragmentDcBinding) bind(component, view, R.layout.fragment_dc);
  }
}
