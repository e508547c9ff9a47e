// Stand-in for the old Play Core library (com.google.android.play.core), which no registry here serves: the progress of an update install.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
