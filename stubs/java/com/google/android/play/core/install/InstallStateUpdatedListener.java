// Stand-in for the old Play Core library (com.google.android.play.core), which no registry here serves.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
