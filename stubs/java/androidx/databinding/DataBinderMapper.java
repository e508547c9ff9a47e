<<<<<<< HEAD
// Stand-in for the androidx data binding runtime, which no registry here serves: maps layout ids
// to generated bindings; each module's generated DataBinderMapperImpl extends it.
=======
/*
 * Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime), which no registry here
 * serves: the base of the generated mappers that turn a layout id into its binding class. Only the
 * members the app's DataBinderMapperImpl overrides or calls.
 */
>>>>>>> browser
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

<<<<<<< HEAD
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);
=======
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);
>>>>>>> browser

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

<<<<<<< HEAD
=======
    /** The mappers of the libraries this mapper depends on; none by default. */
>>>>>>> browser
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
