package androidx.core.view.accessibility;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The app's own permission-request helper (the decompiler placed it in this package).
 */
public final class e_2 {

    /** Request code of the runtime-permission request made by w. */
    public static final int REQUEST_PERMISSIONS = 124;

    private e_2() {
    }

    /** Asks the user for the given runtime permissions. */
    public static void w(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }
}
