/*
 * Tells the data-binding runtime which binding class fits an inflated layout. getDataBinder first
 * maps the R.layout id to a local constant, then uses the root view's tag to pick the class for
 * the resource variant that was actually inflated. getLayoutId maps a tag back to the layout id.
 * convertBrIdToString knows only the id 0. Layouts this mapper does not know come back as null or
 * 0, and collectDependencies supplies the base-adapters mapper.
 */
package com.lorrafen.sudoku;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrafen.sudoku.databinding.FragmentDcBindingImpl;
import com.lorrafen.sudoku.databinding.FragmentDcBindingSw600dpImpl;
import com.lorrafen.sudoku.databinding.FragmentDcBindingSw600dpLandImpl;
import com.lorrafen.sudoku.databinding.FragmentTutorialBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper of the com.lorrafen.sudoku layouts: picks the binding of the layout variant
 * that was inflated by the root's tag ("layout/fragment_dc_0" and its sw600dp variants,
 * "layout/fragment_tutorial_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTDC = 1;
  private static final int LAYOUT_FRAGMENTTUTORIAL = 2;

  /**
   * Sized for its two entries. The values start at 1, because get returns 0 for an unknown layout
   * id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dc, LAYOUT_FRAGMENTDC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial, LAYOUT_FRAGMENTTUTORIAL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of this module's, so the method skips to returning null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: a root tagged "layout-sw600dp-land/fragment_dc_0" maps R.layout.fragment_dc to 1,
      // which picks FragmentDcBindingSw600dpLandImpl. A tagged root whose tag is unknown throws
      // instead of getting a binding.
      if (localizedLayoutId == LAYOUT_FRAGMENTDC) {
        if ("layout/fragment_dc_0".equals(tag)) {
          return new FragmentDcBindingImpl(component, view);
        }
        if ("layout-sw600dp/fragment_dc_0".equals(tag)) {
          return new FragmentDcBindingSw600dpImpl(component, view);
        }
        if ("layout-sw600dp-land/fragment_dc_0".equals(tag)) {
          return new FragmentDcBindingSw600dpLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dc is invalid. Received: " + tag);
      }
      if (localizedLayoutId == LAYOUT_FRAGMENTTUTORIAL) {
        if ("layout/fragment_tutorial_0".equals(tag)) {
          return new FragmentTutorialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
      }
    }
    // Returned for any layout id outside the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this module has a merge root, so no binding spans several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both a null tag and an unknown tag yield 0.
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 yields null.
    String tmpVal = BrIdLookup.brIdNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency listed here is the base-adapters mapper from the data-binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdLookup {
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      brIdNames.put(0, "_all");
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(4);

    static {
      layoutIds.put("layout/fragment_dc_0", R.layout.fragment_dc);
      layoutIds.put("layout-sw600dp/fragment_dc_0", R.layout.fragment_dc);
      layoutIds.put("layout-sw600dp-land/fragment_dc_0", R.layout.fragment_dc);
      layoutIds.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
    }
  }
}
