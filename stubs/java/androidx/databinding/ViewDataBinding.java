// Stand-in for the androidx data binding runtime, which no registry here serves: the base of
// generated bindings, holding the bound root view (the app generates none).
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
