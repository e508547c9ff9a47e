// Stand-in for the Play Core app-update library (com.google.android.play.core.appupdate/install), which no registry here serves: what the store says about an update.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {
    public abstract int updateAvailability();

    public abstract int installStatus();

    public abstract boolean isUpdateTypeAllowed(int appUpdateType);
}
