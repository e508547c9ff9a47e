// Stand-in for the Play Core app-update library (com.google.android.play.core.appupdate/install), which no registry here serves.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
