/*
 * Forwards observer updates to one of two screens, chosen by the selector. Selector 0 treats the
 * target as a MediaDetailsActivity and the value as a List, and any other selector treats them as
 * a DocPickerFragment and a HashMap. A target or value of the wrong type throws ClassCastException
 * at the cast.
 */
package picker.events;

import androidx.lifecycle.Observer;

import droidninja.filepicker.MediaDetailsActivity;
import droidninja.filepicker.fragments.DocPickerFragment;

import java.util.HashMap;
import java.util.List;

public final class PickerObserver implements Observer {
    // Chooses which handler this instance dispatches to.
    public final int selector;
    public final Object target;

    public PickerObserver(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.selector;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                MediaDetailsActivity.k((MediaDetailsActivity) obj2, (List) obj);
                return;
            default:
                DocPickerFragment.E((DocPickerFragment) obj2, (HashMap) obj);
                return;
        }
    }
}
