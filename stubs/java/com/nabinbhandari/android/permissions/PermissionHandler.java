// Stand-in for nabinbhandari's Android Permissions library, which no registry here serves: the
// callbacks Permissions.check reports to. Only onGranted must be written.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {

    /** Every asked permission is granted. */
    public abstract void onGranted();

    /** Some permissions were refused; the default tells the user so. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Some permissions were refused with "don't ask again" (the system shows no dialog any more).
     * Return true when handled here; false lets onDenied report them.
     */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }
}
