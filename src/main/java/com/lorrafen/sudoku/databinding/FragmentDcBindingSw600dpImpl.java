/*
 * Binds the sw600dp variant of the fragment_dc layout to the shared FragmentDcBinding fields,
 * resolving 29 view ids into a 30-slot array through mapBindings. Its slot numbers differ from the
 * default variant (cup_date is slot 8 here, for example). This is because the numbers follow this
 * layout's own id table, not a shared one. All three Guideline fields receive null because no
 * guideline id appears in this table. The rebind cycle has nothing to bind: invalidateAll sets one
 * dirty bit and requests a pass, and executeBindings clears the bit.
 */
package com.lorrafen.sudoku.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorrafen.sudoku.R;

public class FragmentDcBindingSw600dpImpl extends FragmentDcBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No include table is needed; the nested toolbar binding is created from slot 1 in the
        // constructor.
        sIncludes = null;
        // Each value is the slot the constructor casts for that id, and every value must be below
        // 30, the size handed to mapBindings.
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
        sViewsWithIds.put(R.id.linera_l_pos, 10);
        sViewsWithIds.put(R.id.dc_sparcle_1, 11);
        sViewsWithIds.put(R.id.dc_sparcle_2, 12);
        sViewsWithIds.put(R.id.dc_sparcle_3, 13);
        sViewsWithIds.put(R.id.dc_sparcle_4, 14);
        sViewsWithIds.put(R.id.dc_sparcle_5, 15);
        sViewsWithIds.put(R.id.image_view_white_cup, 16);
        sViewsWithIds.put(R.id.dc_cup_lay, 17);
        sViewsWithIds.put(R.id.arrow_prev, 18);
        sViewsWithIds.put(R.id.arrow_next, 19);
        sViewsWithIds.put(R.id.dc_layout_slide_calendar_tablet, 20);
        sViewsWithIds.put(R.id.prevMonth, 21);
        sViewsWithIds.put(R.id.currentMonth, 22);
        sViewsWithIds.put(R.id.nextMonth, 23);
        sViewsWithIds.put(R.id.days_of_week, 24);
        sViewsWithIds.put(R.id.days_of_month, 25);
        sViewsWithIds.put(R.id.dc_play_button, 26);
        sViewsWithIds.put(R.id.dc_trophy_whcup_and_btn, 27);
        sViewsWithIds.put(R.id.dc_btn_collect, 28);
        sViewsWithIds.put(R.id.dc_you_win_parent, 29);
    }

    public FragmentDcBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 30 is one more than the highest slot index, leaving slot 0 for the root
        // view, which has no entry in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentDcBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three null Guideline arguments are fields this layout supplies no view for.
        // bindings[1] becomes a ToolbarDcBinding only when that view exists.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[29]
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.FrameLayout) bindings[2]
            , bindings[1] != null ? ToolbarDcBinding.bind((View) bindings[1]) : null
            );
        // Drops the root's lookup tag and replaces it with this binding via setRootTag, so binding
        // lookups for root resolve to this instance.
        this.dcRoot.setTag(null);
        setRootTag(root);
        // Leaves one pass pending so the binding reports hasPendingBindings until the scheduled
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use; the initial all-ones value is replaced outright.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a scheduled pass has not yet cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and keeps nothing, because this layout defines no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no view values depend on data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
