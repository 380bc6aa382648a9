/*
 * Maps each popup message to the string resource ID shown for it, read through getActionTextId.
 */
package app.season;

import androidx.annotation.StringRes;

import com.lorrafen.sudoku.R;

public enum PopupMessage {
    ERASE_PREFILLED(R.string.popup_erase_prefilled),
    HINT_PREFILLED(R.string.popup_hint_prefilled),
    FILL_PREFILLED(R.string.popup_fill_prefilled),
    ERASE_EMPTY(R.string.popup_erase_empty),
    WRONG_NUMBER(R.string.popup_wrong_number),
    NO_HINTS(R.string.popup_no_hints),
    NO_UNDO(R.string.popup_no_undo),

    /**
     * Both tip entries refer to the number first-input tip strings.
     */
    FIRS_INPUT_TIP_1(R.string.number_first_input_tip_1),

    FIRS_INPUT_TIP_2(R.string.number_first_input_tip_2);

    @StringRes
    private final int mActionTextId;

    PopupMessage(@StringRes final int actionTextId) {
        mActionTextId = actionTextId;
    }

    public @StringRes int getActionTextId() {
        return mActionTextId;
    }
}
