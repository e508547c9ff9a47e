// Stand-in for the Play Core app-update library (com.google.android.play.core.appupdate/install), which no registry here serves: the progress of an update install.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
