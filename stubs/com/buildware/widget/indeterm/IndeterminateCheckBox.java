// Stand-in for the IndeterminateCheckBox widget library (not served by Maven Central at the names
// tried): a check box whose state may also be null, meaning neither checked nor unchecked (some of
// the items below it are selected). That state shows as unchecked and half transparent.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class IndeterminateCheckBox extends AppCompatCheckBox {
    private boolean indeterminate;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null while indeterminate. */
    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(Boolean state) {
        setChecked(state != null && state);
        indeterminate = state == null;
        setAlpha(indeterminate ? 0.5f : 1f);
    }

    @Override
    public void setChecked(boolean checked) {
        indeterminate = false;
        setAlpha(1f);
        super.setChecked(checked);
    }
}
