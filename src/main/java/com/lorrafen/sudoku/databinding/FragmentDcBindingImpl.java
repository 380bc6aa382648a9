/*
 * Connects a view tree inflated from the fragment_dc layout to the typed view fields of
 * FragmentDcBinding. The static table gives 31 view ids the slots 1 to 31 of a 32-element array.
 * mapBindings fills that array by walking the root, and the private constructor casts each slot
 * into a fixed argument position of the superclass constructor. The layout declares no variables
 * and no observed fields, so mDirtyFlags only records that a rebind pass is pending, and
 * executeBindings only clears it.
 */
package com.lorrafen.sudoku.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorrafen.sudoku.R;

public class FragmentDcBindingImpl extends FragmentDcBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the toolbar's nested binding is built directly from its view in the
        // constructor, not through an include table.
        sIncludes = null;
        // Keys are view ids and values are indices into the bindings array. Each index must stay
        // below the 32 passed to mapBindings. The constructor reads slots by these same numbers,
        // so renumbering an entry means moving its cast as well.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_dc, 1);
        sViewsWithIds.put(R.id.rays_and_circle, 2);
        sViewsWithIds.put(R.id.dc_blue_circle, 3);
        sViewsWithIds.put(R.id.dc_rays_circle_1, 4);
        sViewsWithIds.put(R.id.dc_rays_circle_2, 5);
        sViewsWithIds.put(R.id.dc_rays_circle_3, 6);
        sViewsWithIds.put(R.id.dc_trophy_frame_anima_cup_and_star, 7);
        sViewsWithIds.put(R.id.guideline_top, 8);
        sViewsWithIds.put(R.id.guideline_bottom, 9);
        sViewsWithIds.put(R.id.cup_date, 10);
        sViewsWithIds.put(R.id.dc_imageView, 11);
        sViewsWithIds.put(R.id.linera_l_pos, 12);
        sViewsWithIds.put(R.id.dc_sparcle_1, 13);
        sViewsWithIds.put(R.id.dc_sparcle_2, 14);
        sViewsWithIds.put(R.id.dc_sparcle_3, 15);
        sViewsWithIds.put(R.id.dc_sparcle_4, 16);
        sViewsWithIds.put(R.id.dc_sparcle_5, 17);
        sViewsWithIds.put(R.id.image_view_white_cup, 18);
        sViewsWithIds.put(R.id.dc_cup_lay, 19);
        sViewsWithIds.put(R.id.arrow_prev, 20);
        sViewsWithIds.put(R.id.arrow_next, 21);
        sViewsWithIds.put(R.id.dc_layout_slide_calendar_tablet, 22);
        sViewsWithIds.put(R.id.prevMonth, 23);
        sViewsWithIds.put(R.id.currentMonth, 24);
        sViewsWithIds.put(R.id.nextMonth, 25);
        sViewsWithIds.put(R.id.days_of_week, 26);
        sViewsWithIds.put(R.id.days_of_month, 27);
        sViewsWithIds.put(R.id.dc_play_button, 28);
        sViewsWithIds.put(R.id.dc_trophy_whcup_and_btn, 29);
        sViewsWithIds.put(R.id.dc_btn_collect, 30);
        sViewsWithIds.put(R.id.dc_you_win_parent, 31);
    }

    public FragmentDcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the views under root once and returns a 32-element array. A slot whose
        // view is not found stays null, which is why bindings[1] is null-checked before use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentDcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument positions are fixed by the FragmentDcBinding constructor. The one null
        // Guideline is a field with no view in this layout. bindings[1] is wrapped in its own
        // ToolbarDcBinding, so the toolbar's children are reached through that nested binding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[30]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.FrameLayout) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.FrameLayout) bindings[2]
            , bindings[1] != null ? ToolbarDcBinding.bind((View) bindings[1]) : null
            );
        // Clears the tag that mapBindings used to recognise the root view, then setRootTag stores
        // this binding on root so later lookups of the binding for that view return this object.
        this.dcRoot.setTag(null);
        setRootTag(root);
        // Marks one pass as pending; the pass itself runs later through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else can be dirty, so it is assigned
                // rather than OR-ed.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers take, so a flag set on another thread is seen
        // here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and value and stores nothing, since the layout has no variables
        // to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever reported and no rebind is triggered from
        // here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to push into views, so a pass only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
