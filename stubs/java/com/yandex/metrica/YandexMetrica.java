// Stand-in for the Yandex AppMetrica SDK (com.yandex.metrica), which no registry here serves: the stand-in sends
// nothing anywhere; it keeps the activation state and logs, under the tag "AppMetrica", the
// activities auto-tracking sees.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class YandexMetrica {
    private static final String TAG = "AppMetrica";
    private static YandexMetricaConfig config;
    private static final List<ReporterConfig> reporters = new ArrayList<>();
    private static boolean autoTracking;

    private YandexMetrica() {}

    /**
     * Only stores the config and writes a log line, while the real AppMetrica SDK starts
     * collecting and sending data from here.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
        Log.i(TAG, "activated");
    }

    public static void activateReporter(Context context, ReporterConfig config) {
        reporters.add(config);
        if (Boolean.TRUE.equals(config.logs)) Log.i(TAG, "reporter activated");
    }

    public static void enableActivityAutoTracking(Application application) {
        if (autoTracking) return;
        autoTracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "activity resumed: " + activity.getClass().getSimpleName());
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static boolean isActivated() {
        return config != null;
    }
}
