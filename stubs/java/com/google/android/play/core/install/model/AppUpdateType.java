// Stand-in for the Play Core app-update library (com.google.android.play.core.appupdate/install), which no registry here serves.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {}
}
