// Stand-in for the androidx view binding runtime (androidx.viewbinding), which no registry here
// serves: what every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
