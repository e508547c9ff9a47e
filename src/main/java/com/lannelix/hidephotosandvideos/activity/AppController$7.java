package com.lannelix.hidephotosandvideos.activity;

import kotlin.Unit;

/**
 * The two config-fetch callbacks IndexedFunction0 dispatches to (indexes 0 and 1): one that
 * ignores the result, and one that marks the remote config as applied so the splash can route.
 */
final class AppController$7 {
    private AppController$7() {
    }

    public static Unit noOpCallback() {
        return Unit.INSTANCE;
    }

    /** Must run on the main thread, like every LiveData.setValue. */
    public static Unit markApiDone() {
        AppController.isApiDone.setValue(true);
        return Unit.INSTANCE;
    }
}
