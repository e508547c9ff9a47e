/*
 * Sets up the application process: it records the install referrer and the country once per
 * install, fetches a remote JSON config after a short delay and hands it to
 * ConfigResponseListener, and starts AppMetrica analytics. The referrer and country are stored as
 * Utils strings under "Referer" and "your_country", and loadDataFromJson reads them back with the
 * defaults "organic" and "IN". A "refreshData" broadcast runs the config fetch again at any time.
 * Once the config has been applied, this class is registered as the lifecycle listener, and
 * onResumeApp decides on each return to the foreground whether to open a stored callback URL in a
 * custom tab.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.example.app.ads.helper.openad.AppOpenApplication;
import com.facebook.internal.ReceiverChannelHelper;
import com.lannelix.hidephotosandvideos.splash.SplashScreenActivity;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.yandex.metrica.ReporterConfig;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Objects;

import kotlin.Unit;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends AppOpenApplication implements LifecycleObserver, AppOpenApplication.AppLifecycleListener {

    public static final String TAG = "AppController";

    /**
     * Key names looked up in the remote config response, not the Facebook values themselves.
     */
    public static String FB_APPID = "facebook_app_id";
    public static String FB_TOKEN = "facebook_token";

    /**
     * Used as the API key for both the main AppMetrica activation and the extra reporter in
     * onCreate.
     */
    public static String AppMetricaKey = "YOUR_APPMETRICA_API_KEY";


    /**
     * Kept in a field so that obtainReferrerDetails can query the same connection before the setup
     * callback closes it.
     */
    public InstallReferrerClient referrerClient;

    /**
     * Set to this in onCreate together with mInstance, so getInstance returns null until the
     * application has been created.
     */
    public static AppController context;

    private static AppController mInstance;


    /**
     * Created in onCreate rather than at declaration, so it is null before then; nothing here sets
     * it false, and it becomes true when the splash ad load callback or markApiDone runs.
     */
    public static MutableLiveData<Boolean> isApiDone;


    /**
     * Lets any component trigger a fresh config fetch by sending a "refreshData" broadcast.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("onReceive", "RefreshData");
            loadDataFromJson();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        context = AppController.this;

        // From Android P onward, processes cannot share one WebView data directory, so each
        // non-main process gets its own suffix; this has to happen before that process touches any
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!Objects.equals(getPackageName(), processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }


        isApiDone = new MutableLiveData<>();

        // The flag is set right away, before the asynchronous look-ups report back, so the
        // referrer and country are requested only on the first launch, whatever the outcome.
        if (!Utils.getBoolean("FIRSTTIME", false)) {
            installReferer();
            country1();
            Utils.setBoolean("FIRSTTIME", true);
        }

        // The no-argument Handler posts to the looper of the thread running onCreate. On a first
        // launch the look-ups may still be pending after 900 ms, in which case the fetch sends the
        // defaults "IN" and "organic".
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadDataFromJson();
            }
        }, 900);

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(AppMetricaKey).build();

        YandexMetrica.activate(this, config);

        YandexMetrica.enableActivityAutoTracking(this);

        // Создание расширенной конфигурации библиотеки.
        ReporterConfig config2 =
                ReporterConfig.newConfigBuilder(AppMetricaKey)
                        .withLogs()
                        .build();

        YandexMetrica.activateReporter(this, config2);

        // On Android 14 and later, a receiver registered at runtime must say whether it is
        // exported, so the helper registers it as not exported; older versions take the plain
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ReceiverChannelHelper.registerNotExported(this, refreshReceiver, new IntentFilter("refreshData"));
        } else {
            registerReceiver(refreshReceiver, new IntentFilter("refreshData"));
        }

    }


    /**
     * The address a look-up is fetched from: the given one, or, when the system property
     * "app.server" is set (e.g. http://127.0.0.1:8080), the same path and query on that server.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        // An empty property counts as unset. Otherwise the regex strips only the leading http or
        // https scheme and host, so a look-up ending in /json/?fields=status,countryCode keeps
        // exactly that suffix after the server prefix.
        return server == null || server.isEmpty() ? url : server + url.replaceFirst("^https?://[^/]+", "");
    }

    /**
     * Before onCreate has run, this returns a bare instance that was never attached as the
     * application.
     */
    public static Context getAppContext() {
        if (mInstance == null) {
            mInstance = new AppController();
        }
        return mInstance;
    }

    public static AppController getInstance() {

        return context;
    }

    private void installReferer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK and the two unavailable codes are handled; any other code stores
                // nothing, so later reads fall back to "organic".
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        obtainReferrerDetails();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Utils.setString("Referer", "organic");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Utils.setString("Referer", "organic");

                        break;
                }
                // Runs after every branch, and after obtainReferrerDetails has already read its
                // details synchronously within this callback.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }

        });
    }

    private void obtainReferrerDetails() {
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            Log.d("response - ", response.toString());
            // A RemoteException leaves "Referer" unset, which later reads treat as "organic".
            Utils.setString("Referer", response.getInstallReferrer());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the first country service; a network error or a response without "countryCode" falls
     * through to country2. At most two requests are made, and the last fallback is "IN".
     */
    public void country1() {

        AndroidNetworking.get(serverUrl("http://ip-api.com/json/?fields=status,countryCode"))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject json) {

                        try {
                            Utils.setString("your_country", json.getString("countryCode"));
                            Log.d("TAG", " .............Country...................................." + Utils.getString("your_country", "IN"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            country2();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        country2();
                    }
                });
    }

    public void country2() {
        AndroidNetworking.get(serverUrl("http://www.geoplugin.net/json.gp"))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject json) {

                        try {
                            // If this key is missing or the request fails, the country is pinned
                            // to "IN" instead of staying unset, so the value is the same as the
                            // read default.
                            Utils.setString("your_country", json.getString("geoplugin_countryCode"));
                            Log.d("TAG", " .............Country...................................." + Utils.getString("your_country", "IN"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.setString("your_country", "IN");
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Utils.setString("your_country", "IN");
                    }
                });

    }

    public void loadDataFromJson() {

        // The country and referrer are read through their defaults, so "IN" and "organic" appear
        // when the look-ups have not yet stored a value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("country", Utils.getString("your_country", "IN"));
            Log.e("TAG", "My " + Utils.getString("your_country", "IN") + " Referreal " + Utils.getString("Referer", "organic"));
            jsonObject.put("referrer", Utils.getString("Referer", "organic"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every call, including each refresh broadcast, builds a new OkHttpClient and initializes
        // AndroidNetworking with it before the request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.build();
        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);
        AndroidNetworking.get(serverUrl("https://config.example/photochupnav2.json"))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new ConfigResponseListener(this));

    }
    @Override
    public boolean onResumeApp(@NonNull Activity resumeActivity) {
        // Each flag is read from the ad helper's preference file. For example, if a non-splash
        // activity resumes with no custom tab open and the foreground tab enabled, the stored
        // callback URL opens and false is returned.
        boolean isCustomTabOpen = getSharedPreferences(AdMobAdsUtilsKt.prefName, MODE_PRIVATE).getBoolean(AdMobAdsUtilsKt.isCustomTabOpen, false);
        boolean enableForegroundCustomTab = getSharedPreferences(AdMobAdsUtilsKt.prefName, MODE_PRIVATE).getBoolean(AdMobAdsUtilsKt.ENABLE_FOREGROUND_CUSTOM_TAB, false);
        if (!(resumeActivity instanceof SplashScreenActivity) && !(isCustomTabOpen) && enableForegroundCustomTab) {
            String bannerCallbackUrl = getSharedPreferences(AdMobAdsUtilsKt.prefName, MODE_PRIVATE).getString(AdMobAdsUtilsKt.OPEN_AD_BANNER_CALLBACK, "");
            AdMobAdsUtilsKt.openChromeCustomTabUrl(this, bannerCallbackUrl);
            return false;
        }else {
            getSharedPreferences(AdMobAdsUtilsKt.prefName, MODE_PRIVATE).edit().putBoolean(AdMobAdsUtilsKt.isCustomTabOpen, false).apply();
        }
        return !(resumeActivity instanceof SplashScreenActivity) && !(isCustomTabOpen);
    }

    /*
     * The two config-fetch callbacks IndexedFunction0 dispatches to (indexes 0 and 1): one that
     * ignores the result, and one that marks the remote config as applied so the splash can route.
     */

    public static Unit noOpCallback() {
        return Unit.INSTANCE;
    }

    /** Must run on the main thread, like every LiveData.setValue. */
    public static Unit markApiDone() {
        AppController.isApiDone.setValue(true);
        return Unit.INSTANCE;
    }

}
