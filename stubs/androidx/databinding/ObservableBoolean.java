// Stand-in for androidx.databinding.ObservableBoolean of androidx.databinding:databinding-common
// (not served): a boolean a binding reads; set and get only, as the callers use it.
package androidx.databinding;

public class ObservableBoolean {

    private boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
