/*
 * Receives device admin events and writes each one to Log.e, with a tag built from PREFIX plus the
 * callback name. Every override except onDisableRequested calls the superclass first and then
 * logs, which keeps the platform's default handling.
 */
package com.lannelix.hidephotosandvideos;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyPolicyReceiver extends DeviceAdminReceiver {

    /**
     * Joined to strings that start with a space, so tags come out with two spaces, as in
     * "MyPolicyReceiver:  onEnabled()".
     */
    private static final String PREFIX = "MyPolicyReceiver: ";

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Returning null means the user sees no warning text before admin is disabled; the logged
        // message is the literal "4".
        Log.e(PREFIX + " onDisableRequested()", 4 + "");
        return null;
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        Log.e(PREFIX + " onDisabled()", 4 + "");
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        Log.e(PREFIX + " onEnabled()", 4 + "");
    }

    @Override
    public void onLockTaskModeEntering(Context context, Intent intent, String pkg) {
        super.onLockTaskModeEntering(context, intent, pkg);
        Log.e(PREFIX + " onLockEntering()", 4 + "");

    }

    @Override
    public void onLockTaskModeExiting(Context context, Intent intent) {
        super.onLockTaskModeExiting(context, intent);
        Log.e(PREFIX + " onLockExiting()", 4 + "");

    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        super.onPasswordChanged(context, intent);
        Log.e(PREFIX + " onPasswordChanged()", 4 + "");

    }

    @Override
    public void onPasswordExpiring(Context context, Intent intent) {
        super.onPasswordExpiring(context, intent);
        Log.e(PREFIX + " onPasswordExpiring()", 4 + "");

    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        super.onPasswordFailed(context, intent);
        Log.e(PREFIX + " onPasswordFailed()", 4 + "");


    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        super.onPasswordSucceeded(context, intent);
        Log.e(PREFIX + " onPasswordSucceeded()", 4 + "");

    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        super.onProfileProvisioningComplete(context, intent);
        Log.e(PREFIX + " onProfileProvisioningComplete()", 4 + "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the intent to the matching callback above, so that callback's
        // line is logged before this one. The action is logged with " 3" appended, and a null
        // action prints as "null".
        super.onReceive(context, intent);
        Log.e(PREFIX + " action: ", intent.getAction() + " " + 3);

    }


}
