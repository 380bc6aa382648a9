/*
 * Declares the view fields, the TutorialViewModel variable and the factory methods for bindings of
 * the fragment_tutorial layout. Callers obtain an instance through inflate or bind. The overloads
 * without a component pass DataBindingUtil's default component on to the deprecated ones, which
 * hand R.layout.fragment_tutorial to the data binding runtime, and the runtime chooses the
 * concrete subclass. Writing the view model is left to that subclass through setViewModel, while
 * getViewModel returns mViewModel.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorrafen.sudoku.R;
import com.google.android.material.tabs.TabLayout;

import tutorial2.TutorialViewModel;

public abstract class FragmentTutorialBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final Button done;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton prev;

  @NonNull
  public final Button skip;

  @NonNull
  public final TabLayout tabIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Starts null; getViewModel returns whatever is stored here without a check.
   */
  @Bindable
  public TutorialViewModel mViewModel;

  /**
   * Each view field is final and assigned once from views the subclass has already resolved.
   * _localFieldCount tells the base class how many observable fields it tracks.
   */
  public FragmentTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, Button done, ImageButton next, ImageButton prev, Button skip,
      TabLayout tabIndicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.done = done;
    this.next = next;
    this.prev = prev;
    this.skip = skip;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
  }

  public static FragmentTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTutorialBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_tutorial layout, because this layout id decides
    // which binding is built and the result is cast to this type.
    return (FragmentTutorialBinding)bind(component, view, R.layout.fragment_tutorial);
  }

  @Deprecated
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the inflated view is not
    // added to it.
    return (FragmentTutorialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the inflated root has no parent-derived layout params until it is
    // attached somewhere.
    return (FragmentTutorialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tutorial, null, false, component);
  }

  public abstract void setViewModel(@Nullable TutorialViewModel viewModel);

  @Nullable
  public TutorialViewModel getViewModel() {
    return mViewModel;
  }
}
