/*
 * Binds the sw600dp landscape variant of the fragment_dc layout to the FragmentDcBinding fields
 * through a 29-slot array built by mapBindings from 28 view ids. This variant's table has no
 * dc_cup_lay or dc_trophy_whcup_and_btn entry, so those two FrameLayout fields receive null. Only
 * guideline_middle_v is resolved, at slot 19, and the other two Guideline fields are null. Code
 * that touches those fields must allow null when this layout is in use. As in the other variants,
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear a single pending
 * bit.
 */
package com.lorrafen.sudoku.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorrafen.sudoku.R;

public class FragmentDcBindingSw600dpLandImpl extends FragmentDcBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar is bound as a nested ToolbarDcBinding from slot 1 directly, so no include
        // table is given.
        sIncludes = null;
        // image_view_white_cup sits at slot 10, ahead of linera_l_pos at 11, unlike the portrait
        // tablet table. The constructor casts follow these numbers, not the other variants'.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_dc, 1);
        sViewsWithIds.put(R.id.rays_and_circle, 2);
        sViewsWithIds.put(R.id.dc_blue_circle, 3);
        sViewsWithIds.put(R.id.dc_rays_circle_1, 4);
        sViewsWithIds.put(R.id.dc_rays_circle_2, 5);
        sViewsWithIds.put(R.id.dc_rays_circle_3, 6);
        sViewsWithIds.put(R.id.dc_trophy_frame_anima_cup_and_star, 7);
        sViewsWithIds.put(R.id.cup_date, 8);
        sViewsWithIds.put(R.id.dc_imageView, 9);
        sViewsWithIds.put(R.id.image_view_white_cup, 10);
        sViewsWithIds.put(R.id.linera_l_pos, 11);
        sViewsWithIds.put(R.id.dc_sparcle_1, 12);
        sViewsWithIds.put(R.id.dc_sparcle_2, 13);
        sViewsWithIds.put(R.id.dc_sparcle_3, 14);
        sViewsWithIds.put(R.id.dc_sparcle_4, 15);
        sViewsWithIds.put(R.id.dc_sparcle_5, 16);
        sViewsWithIds.put(R.id.arrow_prev, 17);
        sViewsWithIds.put(R.id.arrow_next, 18);
        sViewsWithIds.put(R.id.guideline_middle_v, 19);
        sViewsWithIds.put(R.id.dc_layout_slide_calendar_tablet, 20);
        sViewsWithIds.put(R.id.prevMonth, 21);
        sViewsWithIds.put(R.id.currentMonth, 22);
        sViewsWithIds.put(R.id.nextMonth, 23);
        sViewsWithIds.put(R.id.days_of_week, 24);
        sViewsWithIds.put(R.id.days_of_month, 25);
        sViewsWithIds.put(R.id.dc_play_button, 26);
        sViewsWithIds.put(R.id.dc_btn_collect, 27);
        sViewsWithIds.put(R.id.dc_you_win_parent, 28);
    }

    public FragmentDcBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 29 covers slots 0 to 28; slot 0 is the root and slots 1 to 28 come from the
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentDcBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions for dc_cup_lay and dc_trophy_whcup_and_btn get null because this layout has
        // neither id. The Guideline position that receives bindings[19] is the only guideline set
        // here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (android.widget.FrameLayout) null
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) null
            , (android.widget.FrameLayout) bindings[28]
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) null
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.FrameLayout) bindings[2]
            , bindings[1] != null ? ToolbarDcBinding.bind((View) bindings[1]) : null
            );
        // Swaps the root view's lookup tag for this binding so it can be found again from root.
        this.dcRoot.setTag(null);
        setRootTag(root);
        // Starts with one pass pending, which the scheduled executeBindings clears.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty bit, so assigning 1 replaces the all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        // Defers the pass instead of binding synchronously.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means invalidateAll ran after the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variable while storing nothing, as there are none to hold.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never leads to a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions exist, so the pass consists only of resetting the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
