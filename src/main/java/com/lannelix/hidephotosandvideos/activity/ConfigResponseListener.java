/*
 * Applies the remote config JSON fetched by AppController. Ad switches, links and counts go to
 * storeAdsPref, and four extra strings go into the same preference file. It then starts the
 * Facebook SDK with the app id and token from the response, configures the ad library with the ad
 * unit ids, preloads an interstitial and the splash open ad, and finally registers AppController
 * as its own lifecycle listener. Every step reads its keys strictly, so a missing or mistyped key
 * throws, and the outer catch skips all later steps, including setting isApiDone and the listener
 * registration.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.example.app.ads.helper.VasuAdsConfig;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.example.app.ads.helper.openad.AppOpenAdHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.ads.Utilss;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * The AppController passed in serves both as the Context for preferences and the SDKs and as the
 * lifecycle listener registered at the end.
 */
class ConfigResponseListener implements JSONObjectRequestListener {
    private final AppController appController;

    public ConfigResponseListener(AppController appController) {
        this.appController = appController;
    }

    @Override
    public void onError(ANError anError) {
        // A failed fetch is only logged: isApiDone is not set, and ads and the lifecycle listener
        // stay unconfigured until a later refresh succeeds.
        Log.e("TAG", "onError: " + anError.getMessage());
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The arguments are positional, so their order must match storeAdsPref's parameters.
            // org.json's getBoolean also accepts the strings "true" and "false", while getInt and
            // getString throw on a missing key.
            AdMobAdsUtilsKt.storeAdsPref(appController, response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_BANNER_ID), response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_INTERSTITIAL_ID),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_OPEN_ID), response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_SPLASH_OPEN_ID),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_REWARD_ID), response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_NATIVE_ID),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_BACKUP_INTERSTIAL), response.getBoolean(AdMobAdsUtilsKt.ENABLE_BACKUP_OPEN_AD),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_BACKUP_NATIVE_AD), response.getBoolean(AdMobAdsUtilsKt.ENABLE_BACKUP_BANNER_AD),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_BACKUP_REWARD_AD), response.getString(AdMobAdsUtilsKt.BACKUP_BANNER_AD_LINK),
                    response.getString(AdMobAdsUtilsKt.BACKUP_BANNER_ACTION_LINK), response.getInt(AdMobAdsUtilsKt.AdsCount), response.getString(AdMobAdsUtilsKt.NATIVE_AD_BANNER),
                    response.getString(AdMobAdsUtilsKt.NATIVE_AD_BANNER_CALLBACK), response.getString(AdMobAdsUtilsKt.INTERSTITIAL_AD_BANNER),
                    response.getString(AdMobAdsUtilsKt.INTERSTITIAL_AD_BANNER_CALLBACK), response.getString(AdMobAdsUtilsKt.OPEN_AD_BANNER),
                    response.getString(AdMobAdsUtilsKt.OPEN_AD_BANNER_CALLBACK), response.getString(AdMobAdsUtilsKt.REWARD_AD_BANNER),
                    response.getString(AdMobAdsUtilsKt.REWARD_AD_BANNER_CALLBACK), response.getBoolean(AdMobAdsUtilsKt.ENABLE_ADS_LOADING),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_SUBSCRIPTION_POPUP), response.getBoolean(AdMobAdsUtilsKt.ENABLE_FIRST_ADMOB_NATIVE),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_FIRST_ADMOB_BANNER), response.getBoolean(AdMobAdsUtilsKt.ENABLE_FIRST_ADMOB_INTERSTITIAL),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_FAN), response.getBoolean(AdMobAdsUtilsKt.ENABLE_CLICK_CUSTOM_TAB),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_BACK_CUSTOM_TAB), response.getBoolean(AdMobAdsUtilsKt.ENABLE_FOREGROUND_CUSTOM_TAB),
                    response.getInt(AdMobAdsUtilsKt.WATCH_VIDEO_TIMER), response.getBoolean(AdMobAdsUtilsKt.ENABLE_FULL_CUSTOM_TAB),
                    response.getBoolean(AdMobAdsUtilsKt.CUSTOM_PREMIUM), response.getString(AdMobAdsUtilsKt.PRIVACY_POLICY_URL),
                    response.getBoolean(AdMobAdsUtilsKt.ENABLE_HOME), response.getBoolean(AdMobAdsUtilsKt.ENABLE_INTRO_NATIVE));
            // Each put opens its own editor and applies separately. LINK1 is given the
            // OPEN_AD_BANNER_CALLBACK value, the same URL onResumeApp opens in a custom tab.
            appController.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putString(Utilss.APP_LOGO, response.getString(Utilss.APP_LOGO)).apply();
            appController.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putString(Utilss.APP_NAME, response.getString(Utilss.APP_NAME)).apply();
            appController.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putString(Utilss.LINK1, response.getString(AdMobAdsUtilsKt.OPEN_AD_BANNER_CALLBACK)).apply();
            appController.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putString(Utilss.APP_PACKAGENAME, response.getString(Utilss.APP_PACKAGENAME)).apply();
            // The app id and client token must be set before fullyInitialize. Both come from this
            // response.
            // A Facebook SDK that refuses to start (no app id or client token in the manifest)
            // must not keep the ads and the splash from being set up.
            try {
            // Only RuntimeException is caught here; a missing FB_APPID or FB_TOKEN key raises the
            // checked JSONException, which reaches the outer catch and skips ad setup as well.
            FacebookSdk.sdkInitialize(appController.getApplicationContext());
            FacebookSdk.setApplicationId(response.getString(AppController.FB_APPID));
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            FacebookSdk.setClientToken(response.getString(AppController.FB_TOKEN));
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            AppEventsLogger.activateApp((Application) appController.getApplicationContext());
            } catch (RuntimeException e) {
                Log.e("TAG", "Facebook SDK not started: " + e.getMessage());
            }
            // The AdMob app id comes from a string resource of the ad helper, while every ad unit
            // id comes from the response; setting any of them from a missing key aborts initialize
            // and everything after it.
            VasuAdsConfig
                    .with(appController)
                    .isEnableOpenAd(true)
                    .needToTakeAllTestAdID(false)
                    .needToBlockInterstitialAd(false)
                    .isDebugModeEnable(false)
                    .setAdmobAppId(appController.getString(com.example.app.ads.helper.R.string.test_admob_app_id))
                    .setLifeTimeProductKey(appController.getString(R.string.sku_no_ads))
                    .setAdmobAdaptiveBannerAdId(response.getString("admob_banner_id"))
                    .setAdmobInterstitialAdId(response.getString("admob_interstitial_id"))
                    .setAdmobNativeAdvancedAdId(response.getString("admob_native_id"))
                    .setAdmobOpenAdId(response.getString("admob_open_id"))
                    .setAdmobRewardVideoAdId(response.getString("admob_reward_id"))
                    .setFacebookInterstitialAdId(response.getString("facebook_interstitial_id"))
                    .setFacebookNativeAdId(response.getString("facebook_native_id"))
                    .setFacebookNativeBannerAdId(response.getString("facebook_native_banner_id"))
                    .setFacebookBannerAdId(response.getString("facebook_banner_id"))
                    .initialize();
            // The preload result is ignored; the callback returns null.
            InterstitialAdHelper.INSTANCE.loadAd(appController, (Function0<Unit>) () -> {
                return null;
            });
            // The splash open ad's load callback is where isApiDone turns true, so it stays unset
            // if this line is never reached.
            AppOpenAdHelper.INSTANCE.loadSplashAd(appController, () -> {
                AppController.isApiDone.setValue(true);
                return null;
            });
            // Done last, so onResumeApp is hooked in only after the whole config has been applied
            // without an exception.
            appController.setAppLifecycleListener(appController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
