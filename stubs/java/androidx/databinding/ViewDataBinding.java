/*
 * Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime), which no registry here
 * serves: the base of data-binding classes, holding the bound layout's root view. The app has no
 * data-binding layouts, so no subclass exists; the mappers only name the type.
 */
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
