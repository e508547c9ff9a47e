package androidx.core.view.accessibility;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The app's own permission-request helper (the decompiler placed it in this package).
 */
public final class PermissionRequestHelper {

    /** Request code of the runtime-permission request made by requestPermissions. */
    public static final int REQUEST_PERMISSIONS = 124;

    private PermissionRequestHelper() {
    }

    /** Asks the user for the given runtime permissions. */
    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }
}
