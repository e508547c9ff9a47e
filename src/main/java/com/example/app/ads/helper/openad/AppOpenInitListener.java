/*
 * Receives the result of Mobile Ads SDK initialization and hands it back to AppOpenApplication.
 * The application and the ids array captured up front go with it. The mode picks one of three
 * static callbacks, so one listener class serves several initialization paths.
 */
package com.example.app.ads.helper.openad;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AppOpenInitListener implements OnInitializationCompleteListener {
    // Selects which application callback handles the initialization result
    public final int mode;

    public final AppOpenApplication application;

    /**
     * Passed through as is; the listener neither reads nor copies the array, so the callback sees
     * any later change the creator makes.
     */
    public final String[] ids;

    public AppOpenInitListener(AppOpenApplication application, String[] ids, int mode) {
        this.mode = mode;
        this.application = application;
        this.ids = ids;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // 0 selects onAdsInitialized and 1 onAdsReinitialized; any other value goes to
        // onAdsInitializedLate.
        switch (this.mode) {
            case 0:
                AppOpenApplication.onAdsInitialized(this.application, this.ids, initializationStatus);
                return;
            case 1:
                AppOpenApplication.onAdsReinitialized(this.application, this.ids, initializationStatus);
                return;
            default:
                AppOpenApplication.onAdsInitializedLate(this.application, this.ids, initializationStatus);
                return;
        }
    }
}
