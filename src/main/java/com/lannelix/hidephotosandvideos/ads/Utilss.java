/*
 * Keeps the app's ad and feature settings in the private SharedPreferences file named "Minigame"
 * and returns them through one getter per key. storeIds writes the whole set through one editor
 * and a single apply. Every getter reads the same file and returns a fixed fallback for any key
 * that has not been written yet. A few setters write through a shared static editor that is bound,
 * when the class loads, to AppController's application context, so Utilss must not be touched
 * before that context exists. Alongside the preference layer are helpers that open a URL in a
 * custom tab, check connectivity and installed packages, reformat a date string, and download two
 * banner images into the cache directory on a background thread.
 */
package com.lannelix.hidephotosandvideos.ads;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lannelix.hidephotosandvideos.activity.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every member is static. Every field is public and non-final, so any caller can reassign a key
 * string; getters and storeIds then use the new key, and data stored under the old one is no
 * longer read.
 */
public class Utilss {

    /**
     * Key constants such as this one are preference keys. The string value, not the field name, is
     * what is stored in the file. Renaming a field therefore keeps stored data readable, but
     * changing its value leaves earlier entries orphaned until storeIds writes the new key.
     */
    public static String BASE_URL = "base_url";
    /**
     * Unlike the neighbouring constants, this holds an address rather than a preference key.
     */
    public static String URL = "https://config-host.example/v1_gallery_valut.json";

    /**
     * These are file names, not keys: downloadInterstitialAdBanner and downloadOpenAdBanner append
     * them to the cache directory path, so each download replaces the earlier file of the same
     * name.
     */
    public static String INTERSTITIAL_AD_BANNER_NAME = "interstitialAdBanner.png";
    public static String OPEN_AD_BANNER_NAME = "openAdBanner.png";
    /**
     * This is a process-wide flag held only in memory and never written to the preference file, so
     * it starts false in every new process and any class can change it.
     */
    public static Boolean IS_FAILED_DIALOG_SHOW = false;
    /**
     * The enable keys are read by getters with differing fallbacks. getRewardad, getBanner and
     * getInterstial return true before storeIds has ever run, while getEnableAutoVpn and
     * getEnableSplashAd return false. Behaviour before the first store therefore depends on each
     * getter's own default.
     */
    public static String ENABLE_REWARD_AD = "enable_reward_ad";
    public static String ENABLE_BACKUP_INTERSTIAL = "enable_backup_interstial";
    public static String ENABLE_INTERSTIAL = "enable_interstial";
    public static String ENABLE_BANNER = "enable_banner";
    public static String ENABLE_BACK_INTERSTIAL = "enable_back_interstial";
    public static String ENABLE_OPEN_AD = "enable_open_ad";
    public static String ENABLE_CUSTOMTAB_OR_INTERSTITIAL = "enable_customtab_or_interstitial";
    public static String ENABLE_FIRST_RATE_DIALOG = "first_rate_dialog";
    /**
     * The key value differs from the field name. getEnableOpen1 reads this key, and storeIds
     * writes enableSmallAdBtn under it.
     */
    public static String ENABLE_SMALL_AD_BTN = "enable_appopen_1";
    public static String ENABLE_TIMER_INTERSTIAL = "countdown_timer_interstitital";
    /**
     * The countdown length is kept as a String, not an int: storeIds writes contdownTime with
     * putString, and getContdownTime falls back to "5", so callers receive text that they must
     * parse themselves.
     */
    public static String CONTDOWN_TIME = "countdown_time";
    public static String ANALYTIC_API_KEY = "analytic_api_key";
    public static String YODO_APPKEY = "yodo_appkey";
    public static String ENABLE_YODO = "enable_yodoad";
    public static String ENABLE_YODO_BANNER = "enable_yodoad_banner";
    /**
     * Like IS_FAILED_DIALOG_SHOW, this is an in-memory flag that resets to false with each new
     * process.
     */
    public static Boolean IS_BACK_FAILED_DIALOG_SHOW = false;
    public static String ENABLE_LOCK_GLTEAM = "enable_lock_glteam";
    public static String ENABLE_SPIN_WIN_DIALOG = "enable_spin_win_dialog";
    public static String ENABLE_IN_APP_REVIEW = "enable_in_app_review";
    /**
     * These are two separate keys. IN_APP_REVIEW is written by storeInAppReview and read by
     * getInAppReview with fallback false. ENABLE_IN_APP_REVIEW comes from storeIds and falls back
     * to true in getEnableInAppReview.
     */
    public static String IN_APP_REVIEW = "in_app_review";
    public static String ENABLE_CUSTOM_TAB = "enable_custom_tab";
    /**
     * This key is distinct from ENABLE_SMALL_AD_BTN despite the similar name. storeIds does not
     * write it, so getSmallAdButton returns its fallback true unless other code stores a value
     * under it.
     */
    public static String ENABLE_SMALL_Ad_BUTTON = "enable_small_ad_button";
    /**
     * CUSTOM_TAB_URL through CUSTOM_TAB_URL5 are URL keys without an enable partner. storeIds
     * writes all six, and each matching getter falls back to an empty string.
     */
    public static String CUSTOM_TAB_URL = "custom_tab_url";
    public static String CUSTOM_TAB_URL1 = "custom_tab_play_game";
    public static String CUSTOM_TAB_URL2 = "custom_tab_play_win";
    public static String CUSTOM_TAB_URL3 = "custom_tab_play_Earn";
    public static String CUSTOM_TAB_URL4 = "custom_tab_url_1";
    public static String CUSTOM_TAB_URL5 = "custom_tab_url_2";
    /**
     * From here to index 21, each numbered URL key is paired with an ENABLE_ key. storeIds writes
     * both halves of each pair from adjacent parameters, and every enable getter for these pairs
     * falls back to false.
     */
    public static String CUSTOM_TAB_URL_NEW_1 = "custom_tab_url_new_1";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_1 = "enable_custom_tab_url_new_1";
    public static String CUSTOM_TAB_URL_NEW_2 = "custom_tab_url_new_2";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_2 = "enable_custom_tab_url_new_2";
    public static String CUSTOM_TAB_URL_NEW_3 = "custom_tab_url_new_3";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_3 = "enable_custom_tab_url_new_3";
    public static String CUSTOM_TAB_URL_NEW_4 = "custom_tab_url_new_4";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_4 = "enable_custom_tab_url_new_4";
    public static String CUSTOM_TAB_URL_NEW_5 = "custom_tab_url_new_5";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_5 = "enable_custom_tab_url_new_5";
    public static String CUSTOM_TAB_URL_NEW_6 = "custom_tab_url_new_6";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_6 = "enable_custom_tab_url_new_6";
    public static String CUSTOM_TAB_URL_NEW_7 = "custom_tab_url_new_7";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_7 = "enable_custom_tab_url_new_7";
    public static String CUSTOM_TAB_URL_NEW_8 = "custom_tab_url_new_8";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_8 = "enable_custom_tab_url_new_8";
    public static String CUSTOM_TAB_URL_NEW_9 = "custom_tab_url_new_9";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_9 = "enable_custom_tab_url_new_9";
    public static String CUSTOM_TAB_URL_NEW_10 = "custom_tab_url_new_10";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_10 = "enable_custom_tab_url_new_10";
    public static String CUSTOM_TAB_URL_NEW_11 = "custom_tab_url_new_11";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_11 = "enable_custom_tab_url_new_11";
    public static String CUSTOM_TAB_URL_NEW_12 = "custom_tab_url_new_12";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_12 = "enable_custom_tab_url_new_12";
    public static String CUSTOM_TAB_URL_NEW_13 = "custom_tab_url_new_13";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_13 = "enable_custom_tab_url_new_13";
    public static String CUSTOM_TAB_URL_NEW_14 = "custom_tab_url_new_14";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_14 = "enable_custom_tab_url_new_14";
    public static String CUSTOM_TAB_URL_NEW_15 = "custom_tab_url_new_15";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_15 = "enable_custom_tab_url_new_15";
    public static String CUSTOM_TAB_URL_NEW_16 = "custom_tab_url_new_16";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_16 = "enable_custom_tab_url_new_16";
    public static String CUSTOM_TAB_URL_NEW_17 = "custom_tab_url_new_17";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_17 = "enable_custom_tab_url_new_17";
    public static String CUSTOM_TAB_URL_NEW_18 = "custom_tab_url_new_18";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_18 = "enable_custom_tab_url_new_18";
    public static String CUSTOM_TAB_URL_NEW_19 = "custom_tab_url_new_19";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_19 = "enable_custom_tab_url_new_19";
    public static String CUSTOM_TAB_URL_NEW_20 = "custom_tab_url_new_20";
    public static String ENABLE_CUSTOM_TAB_URL_NEW_20 = "enable_custom_tab_url_new_20";
    public static String CUSTOM_TAB_URL_NEW_21 = "custom_tab_url_new_21";
    /**
     * The stored name for index 21 does not follow the numbered pattern of the others.
     * getEnableCustomTabUrlNew21 and storeIds both use this same value, so they agree with each
     * other.
     */
    public static String ENABLE_CUSTOM_TAB_URL_NEW_21 = "skip_to_main";
    public static String ENABLE_2_NATIVE_AD = "enable_2_native_ad";
    public static String ENABLE_SMALL_NATIVE_AD = "enable_small_native_ad";
    public static String ENABLE_AUTO_VPN = "enable_auto_vpn";
    public static String ENABLE_SPLASH_AD = "enable_splash_ad";
    public static String ENABLE_HYDRA_VPN = "enable_hydra_vpn";
    public static String ENABLE_VPN_DISCONNECT_BTN = "enable_vpn_disconnect_btn";
    public static String HYDRA_VPN_URL = "nativeheadfont";
    public static String HYDRA_VPN_CARRIER_ID = "hydra_vpn_carrier_id";
    public static String HYDRA_COUNTRY_LIST = "country_list";
    public static String BYPASS = "bypass";
    public static String ENABLE_AD_LOADING_DIALOG = "enable_ad_loading_dialog";
    public static String PRIVAY_POLICY_URL = "privacy_policy_url";
    public static String NATIVE_BTN = "native_btn";
    public static String NATIVE_BG = "native_bg";
    public static String NATIVE_FONT = "native_font";
    public static String NATIVE_AD_BANNER_CALLBACK = "native_ad_banner_callback";
    public static String NATIVE_APP_INSTALL_ICON = "native_app_install_icon";
    public static String NATIVE_AD_HEADLINE = "native_ad_headline";
    public static String NATIVE_AD_BODY = "native_ad_body";
    public static String NATIVE_AD_STORE = "native_ad_store";
    public static String NATIVE_AD_STORE_ICON = "native_ad_store_icon";
    public static String NATIVE_AD_CALL_TO_ACTION = "native_ad_call_to_action";
    public static String NATIVE_AD_CALL_TO_ACTION_NAME = "native_ad_call_to_action_name";
    public static String NATIVE_AD_STAR = "native_ad_star";
    /**
     * setRate writes this key through the static editor, and getRate reads it back with fallback
     * 0.
     */
    public static String PREF_RATE = "rate_app";
    public static String PREF_INAPPREVIEW = "inapp_reivew";
    public static String MORE_APPS_URL = "more_apps_url";
    public static String PLAY_WIN  = "play_win";
    /**
     * These are native unit keys. The string values do not always follow the field numbers. Only
     * indexes 1 to 19 have getters and storeIds parameters here.
     */
    public static String ADMOB_NATIVE_ID1 = "admob_native_mainactivity";
    public static String ADMOB_NATIVE_ID2 = "admob_native_changeappiconactivity";
    public static String ADMOB_NATIVE_ID3 = "admob_native_languageactivity";
    public static String ADMOB_NATIVE_ID4 = "admob_native_settingactivity";
    public static String ADMOB_NATIVE_ID5 = "admob_native_audioactivity";
    public static String ADMOB_NATIVE_ID6 = "admob_native_documentactivity";
    public static String ADMOB_NATIVE_ID7 = "admob_native_pictureactivity";
    public static String ADMOB_NATIVE_ID8 = "admob_native_videoactivity";
    public static String ADMOB_NATIVE_ID9 = "admob_native_emailactivity";
    public static String ADMOB_NATIVE_ID10 = "admob_native_wallcateactivity_small";
    public static String ADMOB_NATIVE_ID11 = "admob_native_id11";
    public static String ADMOB_NATIVE_ID12 = "admob_native_wallpaperAdapter";
    public static String ADMOB_NATIVE_ID13 = "admob_native_livewallpaperaadapter";
    public static String ADMOB_NATIVE_ID14 = "admob_native_id14";
    public static String ADMOB_NATIVE_ID15 = "admob_native_id15";
    public static String ADMOB_NATIVE_ID16 = "admob_native_id16";
    public static String ADMOB_NATIVE_ID17 = "admob_native_id17";
    public static String ADMOB_NATIVE_ID18 = "admob_native_id18";
    public static String ADMOB_NATIVE_ID19 = "admob_native_id19";
    public static String ADMOB_NATIVE_ID20 = "admob_native_id20";
    public static String ADMOB_NATIVE_ID21 = "admob_native_id1";
    public static String ADMOB_NATIVE_ID22 = "admob_native_id2";
    public static String ADMOB_NATIVE_ID23 = "admob_native_id3";
    public static String ADMOB_NATIVE_ID24 = "admob_native_id4";
    public static String ADMOB_NATIVE_ID25 = "admob_native_id5";
    public static String ADMOB_NATIVE_ID26 = "admob_native_id6";
    public static String ADMOB_NATIVE_ID27 = "admob_native_id7";
    public static String ADMOB_NATIVE_ID28 = "admob_native_id8";
    public static String ADMOB_NATIVE_ID29 = "admob_native_id9";
    public static String ADMOB_NATIVE_ID30 = "admob_native_id10";
    public static String ADMOB_NATIVE_ID31 = "admob_native_id1";
    public static String ADMOB_NATIVE_ID32 = "admob_native_id2";
    public static String ADMOB_NATIVE_ID33 = "admob_native_id3";
    public static String ADMOB_NATIVE_ID34 = "admob_native_id4";
    public static String ADMOB_NATIVE_ID35 = "admob_native_id5";
    public static String ADMOB_NATIVE_ID36 = "admob_native_id6";
    public static String ADMOB_NATIVE_ID37 = "admob_native_id7";
    public static String ADMOB_NATIVE_ID38 = "admob_native_id8";
    public static String ADMOB_NATIVE_ID39 = "admob_native_id9";
    public static String ADMOB_NATIVE_ID40 = "admob_native_id10";
    /**
     * There are two open keys and two reward keys. storeIds writes each of them, and each is read
     * back with an empty-string fallback.
     */
    public static String ADMOB_OPEN_ID_ID1 = "admob_open_id1";
    public static String ADMOB_OPEN_ID_ID2 = "admob_open_id2";
    public static String ADMOB_REWARD_ID1 = "admob_reward_id1";
    public static String ADMOB_REWARD_ID2 = "admob_reward_id2";
    /**
     * Interstitial keys come in pairs of a unit key and an ENABLE_ key for indexes 1 to 20. Some
     * enable strings carry a different number than their field, for example
     * ENABLE_ADMOB_INTERSTITIAL_ID3, so the stored key must be read from the string rather than
     * inferred from the field name.
     */
    public static String ADMOB_INTERSTITIAL_ID1 = "admob_interstitial_main_activity";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID1 = "admob_interstitial_splashdisconnect_enable";
    public static String ADMOB_INTERSTITIAL_ID2 = "admob_interstitial_main_act3";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID2 = "admob_interstitial_main_act3_enable";
    public static String ADMOB_INTERSTITIAL_ID3 = "admob_interstitial_set_pattern_activity";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID3 = "admob_interstitial_main_act2_enable";
    public static String ADMOB_INTERSTITIAL_ID4 = "admob_interstitial_setpin_activity";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID4 = "admob_interstitial_main_act4_enable";
    public static String ADMOB_INTERSTITIAL_ID5 = "admob_interstitial_loading_ad_screen";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID5 = "admob_interstitial_main_act5_enable";
    public static String ADMOB_INTERSTITIAL_ID6 = "admob_interstitial_main_act6";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID6 = "admob_interstitial_main_act6_enable";
    public static String ADMOB_INTERSTITIAL_ID7 = "admob_interstitial_main_act7";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID7 = "admob_interstitial_main_act7_enable";
    public static String ADMOB_INTERSTITIAL_ID8 = "admob_interstitial_main_button";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID8 = "admob_interstitial_main_button_enable";
    public static String ADMOB_INTERSTITIAL_ID9 = "admob_interstitial_act_ff_details";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID9 = "admob_interstitial_act_ff_details_enable";
    public static String ADMOB_INTERSTITIAL_ID10 = "admob_interstitial_emotes_share_activity";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID10 = "admob_interstitial_emotes_share_activity_enable";
    public static String ADMOB_INTERSTITIAL_ID11 = "admob_interstitial_act_players_all";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID11 = "admob_interstitial_act_players_all_enable";
    public static String ADMOB_INTERSTITIAL_ID12 = "admob_interstitial_act_id_level_all";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID12 = "admob_interstitial_act_id_level_all_enable";
    public static String ADMOB_INTERSTITIAL_ID13 = "admob_interstitial_act_rank_all";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID13 = "admob_interstitial_act_rank_all_enable";
    public static String ADMOB_INTERSTITIAL_ID14 = "admob_interstitial_act_get_emotes";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID14 = "admob_interstitial_act_get_emotes_enable";
    public static String ADMOB_INTERSTITIAL_ID15 = "admob_interstitial_act_pbg_details";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID15 = "admob_interstitial_act_pbg_details_enable";
    public static String ADMOB_INTERSTITIAL_ID16 = "admob_interstitial_act_joa_details";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID16 = "admob_interstitial_act_joa_details_enable";
    public static String ADMOB_INTERSTITIAL_ID17 = "admob_interstitial_act_favorite_main";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID17 = "admob_interstitial_act_favorite_main_enable";
    public static String ADMOB_INTERSTITIAL_ID18 = "admob_interstitial_act_favorite_emote";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID18 = "admob_interstitial_act_favorite_emote_enable";
    public static String ADMOB_INTERSTITIAL_ID19 = "admob_interstitial_id19";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID19 = "admob_interstitial_id19_enable";
    public static String ADMOB_INTERSTITIAL_ID20 = "admob_interstitial_id20";
    public static String ENABLE_ADMOB_INTERSTITIAL_ID20 = "admob_interstitial_id20_enable";

    /**
     * These are back interstitial keys for indexes 1 to 20. They have no enable partner keys of
     * their own, and each is written by storeIds and read with an empty-string fallback.
     */
    public static String ADMOB_INTERSTITIAL_BACK_ID1 = "admob_interstitial_back_setting_activity";
    public static String ADMOB_INTERSTITIAL_BACK_ID2 = "admob_interstitial_back_notesactivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID3 = "admob_interstitial_back_audioactivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID4 = "admob_interstitial_back_homeactivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID5 = "admob_interstitial_back_pictureactivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID6 = "admob_interstitial_back_videoctivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID7 = "admob_interstitial_back_wallpaperactivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID8 = "admob_interstitial_back_wallpaperpreviewactivity";
    public static String ADMOB_INTERSTITIAL_BACK_ID9 = "admob_interstitial_back_id9";
    public static String ADMOB_INTERSTITIAL_BACK_ID10 = "admob_interstitial_back_id10";
    public static String ADMOB_INTERSTITIAL_BACK_ID11 = "admob_interstitial_back_id11";
    public static String ADMOB_INTERSTITIAL_BACK_ID12 = "admob_interstitial_back_id12";
    public static String ADMOB_INTERSTITIAL_BACK_ID13 = "admob_interstitial_back_id13";
    public static String ADMOB_INTERSTITIAL_BACK_ID14 = "admob_interstitial_back_id14";
    public static String ADMOB_INTERSTITIAL_BACK_ID15 = "admob_interstitial_back_id15";
    public static String ADMOB_INTERSTITIAL_BACK_ID16 = "admob_interstitial_back_id16";
    public static String ADMOB_INTERSTITIAL_BACK_ID17 = "admob_interstitial_back_id17";
    public static String ADMOB_INTERSTITIAL_BACK_ID18 = "admob_interstitial_back_id18";
    public static String ADMOB_INTERSTITIAL_BACK_ID19 = "admob_interstitial_back_id19";
    public static String ADMOB_INTERSTITIAL_BACK_ID20 = "admob_interstitial_back_id20";

    /**
     * These are four banner unit keys, each written by storeIds and read with an empty-string
     * fallback.
     */
    public static String ADMOB_BANNER_ID1 = "admob_banner_id1";
    public static String ADMOB_BANNER_ID2 = "admob_banner_id2";
    public static String ADMOB_BANNER_ID3 = "admob_banner_id3";
    public static String ADMOB_BANNER_ID4 = "admob_banner_id4";

    /**
     * These keys hold banner image strings and their callback strings, and storeIds writes all
     * five. NATIVE_AD_BANNER_CALLBACK, declared above, is only read in this file, so
     * getNativeAdBannerCallback returns an empty string unless other code stores it.
     */
    public static String INTERSTITIAL_AD_BANNER = "interstitial_ads_banner";
    public static String INTERSTITIAL_AD_BANNER_CALLBACK = "interstitial_ads_banner_callback";
    public static String NATIVE_AD_BANNER = "native_ad_banner";
    public static String OPEN_AD_BANNER = "open_ad_banner";
    public static String OPEN_AD_BANNER_CALLBACK = "open_ad_banner_callback";

    /**
     * storeIds writes these keys from locationApp and locationField, and getLocationApp and
     * getLocationField read them with empty-string fallbacks.
     */
    public static String LOCATION_APP = "location_app";
    public static String LOCATION_FIELD = "location_field";


    /**
     * Keys in this group contain spaces, which SharedPreferences accepts. Within this file they
     * are written only by the setters that use the static editor.
     */
    public static String FIRST_TIME = "first time";
    public static String IsByPassed = "Is By Passed";

    /**
     * This names a second preference file. getYourCountry reads YOUR_COUNTRY from it instead of
     * from the "Minigame" file that every other getter here uses.
     */
    public static String PREFERENCE_NAME = "Live Chat";
    public static String YOUR_COUNTRY = "your_country";
    public static String FIRST_TIME_PRIVACTY = "first policy";
    /**
     * These are two counters with different keys. AdsCount is the count kept by resetCounter and
     * setCounterPlus. ADS_COUNTER is the adsCounter value handed to storeIds and is read by
     * getAdsCounterServer with fallback 2.
     */
    public static String AdsCount = "ad count";

    public static String ADS_COUNTER = "ads_counter";


    public static String PREF_CURRENT_DATE = "current_date";


    /**
     * getSplashInterstial reads this key straight from the static preferences field, so that
     * getter needs no Context.
     */
    public static String ENABLE_SPLASH_INTERSTIAL = "enable_splash_interstitial";
    public static String LINK1 = "LINK1";
    public static String LINK2 = "LINK2";
    public static String LINK3 = "LINK3";

    /**
     * isShowCallDorado reads this key with fallback true, and storeIds writes it from its
     * isShowCallldorado argument.
     */
    public static String ISSHOWCALLDORADO = "show_calldorado";

    /**
     * storeIds writes these app identity strings. getAppNameText, getAppPackagename and getAppLogo
     * read them, each falling back to an empty string.
     */
    public static String APP_NAME = "app_name";
    public static String APP_PACKAGENAME = "app_packagename";
    public static String APP_LOGO = "app_logo";
    // LockScreen Data
    public static String LOCKSCREEN_PACKAGENAME = "lockscreen_packagename";
    public static String LOCKSCREEN_LOGO = "lockscreen_logo";
    public static String LOCKSCREEN_TEXT = "lockscreen_text";
    public static String AD_TEXT = "ad_text";


    /**
     * The class initialiser builds this field from AppController.getAppContext(), so that context
     * must be usable when Utilss is first touched. If that call fails, class initialisation fails,
     * and the class stays unusable for the rest of the process.
     */
    public static SharedPreferences preferences = AppController.getAppContext().getSharedPreferences("Minigame", Context.MODE_PRIVATE);
    /**
     * All static setters share this single editor, and each setter calls apply right after its
     * put. Its edits reach the same file the Context-based getters open, because the platform
     * hands out one SharedPreferences instance per file name within a process.
     */
    public static SharedPreferences.Editor editor = preferences.edit();

    /**
     * The uri argument is passed to getPackageInfo as a package name. For example,
     * openChromeCustomTabUrl passes the package id in CHROME_PACKAGE and gets true only when that
     * package is installed.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // The returned PackageInfo is discarded. Only whether getPackageInfo throws
            // NameNotFoundException decides the answer; GET_ACTIVITIES merely widens what the
            // lookup collects.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * This setter writes through the static editor. The parameter is a Boolean while putBoolean
     * takes a primitive, so passing null throws NullPointerException before anything is stored.
     * The same holds for every Boolean setter in this class.
     */
    public static void setIsFirstTime(Boolean isFirstTime) {
        Utilss.editor.putBoolean(FIRST_TIME, isFirstTime);
        Utilss.editor.apply();
    }

    /**
     * The fallback is false, so a fresh install reports false until setIsFirstTime(true) has run.
     */
    public static Boolean getIsFirstTime(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(FIRST_TIME, false);
    }

    /**
     * This setter and getIsByPassed share the IsByPassed key in the "Minigame" file; the getter
     * falls back to false when nothing has been stored.
     */
    public static void setIsByPassed(Boolean isByPassed) {
        Utilss.editor.putBoolean(IsByPassed, isByPassed);
        Utilss.editor.apply();
    }

    public static Boolean getIsByPassed(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(IsByPassed, false);
    }


    /**
     * This reads the file named by PREFERENCE_NAME, not "Minigame", and nothing in this class
     * writes YOUR_COUNTRY there. It returns an empty string when the key is absent.
     */
    public static String getYourCountry(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).getString(YOUR_COUNTRY, "");
    }


    /**
     * This setter pairs with getIsFirstTimePrivacy, which reads FIRST_TIME_PRIVACTY with fallback
     * false.
     */
    public static void setIsFirstTimePrivacy(Boolean isFirstTimePrivacy) {
        Utilss.editor.putBoolean(FIRST_TIME_PRIVACTY, isFirstTimePrivacy);
        Utilss.editor.apply();
    }

    public static Boolean getIsFirstTimePrivacy(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(FIRST_TIME_PRIVACTY, false);
    }

    /**
     * This writes 0 under AdsCount through the static editor, so getCounter returns 0 afterwards.
     */
    public static void resetCounter() {
        Utilss.editor.putInt(AdsCount, 0);
        Utilss.editor.apply();
    }

    /**
     * This stores one more than the argument and ignores what is already stored. With getCounter
     * returning 3, setCounterPlus(3) stores 4, but setCounterPlus(0) stores 1 whatever the current
     * count is. The increment is int arithmetic, so Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public static void setCounterPlus(int counter) {
        counter += 1;
        Utilss.editor.putInt(AdsCount, counter);
        Utilss.editor.apply();
    }

    /**
     * This returns the AdsCount value, or 0 when the key was never written.
     */
    public static int getCounter(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getInt(AdsCount, 0);
    }

    /**
     * This returns ADS_COUNTER as last written by storeIds, or 2 before storeIds has run.
     */
    public static int getAdsCounterServer(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getInt(ADS_COUNTER, 2);
    }

    public static void setRate(int rate) {
        Utilss.editor.putInt(PREF_RATE, rate);
        Utilss.editor.apply();
    }

    public static int getRate(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getInt(PREF_RATE, 0);
    }

    /**
     * This Boolean is stored under PREF_INAPPREVIEW, which is separate from both IN_APP_REVIEW and
     * ENABLE_IN_APP_REVIEW. getInappReviews reads it with fallback false.
     */
    public static void setInappReviews(Boolean inAppReview) {
        Utilss.editor.putBoolean(PREF_INAPPREVIEW, inAppReview);
        Utilss.editor.apply();
    }

    public static Boolean getInappReviews(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(PREF_INAPPREVIEW, false);
    }


    /**
     * getPlayWin and getMoreAppsUrl return the playwin and moreapps strings written by storeIds;
     * both fall back to empty strings.
     */
    public static String getPlayWin(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(PLAY_WIN, "");
    }

    public static String getMoreAppsUrl(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(MORE_APPS_URL, "");
    }




    /**
     * Each getAdmobNativeIdN opens the "Minigame" file and returns the string under
     * ADMOB_NATIVE_IDN, or an empty string when absent. storeIds fills these from admobNativeid1
     * through admobNativeid19.
     */
    public static String getAdmobNativeId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID1, "");
    }

    public static String getAdmobNativeId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID2, "");
    }

    public static String getAdmobNativeId3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID3, "");
    }

    public static String getAdmobNativeId4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID4, "");
    }

    public static String getAdmobNativeId5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID5, "");
    }

    public static String getAdmobNativeId6(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID6, "");
    }

    public static String getAdmobNativeId7(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID7, "");
    }

    public static String getAdmobNativeId8(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID8, "");
    }

    public static String getAdmobNativeId9(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID9, "");
    }

    public static String getAdmobNativeId10(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID10, "");
    }
    public static String getAdmobNativeId11(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID11, "");
    }
    public static String getAdmobNativeId12(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID12, "");
    }

    public static String getAdmobNativeId13(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID13, "");
    }

    public static String getAdmobNativeId14(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID14, "");
    }

    public static String getAdmobNativeId15(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID15, "");
    }

    public static String getAdmobNativeId16(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID16, "");
    }

    public static String getAdmobNativeId17(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID17, "");
    }

    public static String getAdmobNativeId18(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID18, "");
    }

    public static String getAdmobNativeId19(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_NATIVE_ID19, "");
    }

    /**
     * The open unit getters fall back to empty strings until storeIds writes admobOpenid1 and
     * admobOpenid2.
     */
    public static String getAdmobOpenIdId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_OPEN_ID_ID1, "");
    }

    public static String getAdmobOpenIdId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_OPEN_ID_ID2, "");
    }

    /**
     * The reward unit getters read values that storeIds takes from admobRewardid1 and
     * admobRewardid2; each falls back to an empty string.
     */
    public static String getAdmobRewardId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_REWARD_ID1, "");
    }

    public static String getAdmobRewardId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_REWARD_ID2, "");
    }

    /**
     * Each interstitial slot has a string getter and an enable getter. The enable getter falls
     * back to false, so before storeIds runs, a slot reports itself disabled with an empty unit
     * string.
     */
    public static String getAdmobInterstitialId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID1, "");
    }
    public static Boolean getEnableAdmobInterstitialId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID1, false);
    }
    public static String getAdmobInterstitialId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID2, "");
    }

    public static Boolean getEnableAdmobInterstitialId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID2, false);
    }

    public static String getAdmobInterstitialId3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID3, "");
    }
    public static Boolean getEnableAdmobInterstitialId3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID3, false);
    }
    public static String getAdmobInterstitialId4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID4, "");
    }
    public static Boolean getEnableAdmobInterstitialId4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID4, false);
    }

    public static String getAdmobInterstitialId5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID5, "");
    }
    public static Boolean getEnableAdmobInterstitialId5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID5, false);
    }

    public static String getAdmobInterstitialId6(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID6, "");
    }
    public static Boolean getEnableAdmobInterstitialId6(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID6, false);
    }


    public static String getAdmobInterstitialId7(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID7, "");
    }
    public static Boolean getEnableAdmobInterstitialId7(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID7, false);
    }

    public static String getAdmobInterstitialId8(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID8, "");
    }

    public static Boolean getEnableAdmobInterstitialId8(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID8, false);
    }

    public static String getAdmobInterstitialId9(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID9, "");
    }
    public static Boolean getEnableAdmobInterstitialId9(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID9, false);
    }

    public static String getAdmobInterstitialId10(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID10, "");
    }
    public static Boolean getEnableAdmobInterstitialId10(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID10, false);
    }

    public static String getAdmobInterstitialId11(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID11, "");
    }
    public static Boolean getEnableAdmobInterstitialId11(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID11, false);
    }

    public static String getAdmobInterstitialId12(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID12, "");
    }
    public static Boolean getEnableAdmobInterstitialId12(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID12, false);
    }

    public static String getAdmobInterstitialId13(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID13, "");
    }

    public static Boolean getEnableAdmobInterstitialId13(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID13, false);
    }

    public static String getAdmobInterstitialId14(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID14, "");
    }
    public static Boolean getEnableAdmobInterstitialId14(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID14, false);
    }

    public static String getAdmobInterstitialId15(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID15, "");
    }
    public static Boolean getEnableAdmobInterstitialId15(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID15, false);
    }

    public static String getAdmobInterstitialId16(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID16, "");
    }
    public static Boolean getEnableAdmobInterstitialId16(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID16, false);
    }

    public static String getAdmobInterstitialId17(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID17, "");
    }
    public static Boolean getEnableAdmobInterstitialId17(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID17, false);
    }

    public static String getAdmobInterstitialId18(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID18, "");
    }
    public static Boolean getEnableAdmobInterstitialId18(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID18, false);
    }

    public static String getAdmobInterstitialId19(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID19, "");
    }
    public static Boolean getEnableAdmobInterstitialId19(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID19, false);
    }

    public static String getAdmobInterstitialId20(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_ID20, "");
    }
    public static Boolean getEnableAdmobInterstitialId20(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID20, false);
    }




    /**
     * The back interstitial getters for indexes 1 to 20 each return the stored string, or an empty
     * string when absent.
     */
    public static String getAdmobInterstitialBackId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID1, "");
    }

    public static String getAdmobInterstitialBackId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID2, "");
    }


    public static String getAdmobInterstitialBackId3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID3, "");
    }


    public static String getAdmobInterstitialBackId4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID4, "");
    }


    public static String getAdmobInterstitialBackId5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID5, "");
    }

    public static String getAdmobInterstitialBackId6(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID6, "");
    }

    public static String getAdmobInterstitialBackId7(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID7, "");
    }
    public static String getAdmobInterstitialBackId8(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID8, "");
    }
    public static String getAdmobInterstitialBackId9(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID9, "");
    }
    public static String getAdmobInterstitialBackId10(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID10, "");
    }
    public static String getAdmobInterstitialBackId11(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID11, "");
    }
    public static String getAdmobInterstitialBackId12(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID12, "");
    }

    public static String getAdmobInterstitialBackId13(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID13, "");
    }


    public static String getAdmobInterstitialBackId14(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID14, "");
    }

    public static String getAdmobInterstitialBackId15(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID15, "");
    }

    public static String getAdmobInterstitialBackId16(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID16, "");
    }

    public static String getAdmobInterstitialBackId17(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID17, "");
    }

    public static String getAdmobInterstitialBackId18(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID18, "");
    }

    public static String getAdmobInterstitialBackId19(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID19, "");
    }

    public static String getAdmobInterstitialBackId20(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_INTERSTITIAL_BACK_ID20, "");
    }

    /**
     * The four banner getters return what storeIds received as admobBannerid1 to admobBannerid4,
     * or an empty string.
     */
    public static String getAdmobBannerId1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_BANNER_ID1, "");
    }

    public static String getAdmobBannerId2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_BANNER_ID2, "");
    }

    public static String getAdmobBannerId3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_BANNER_ID3, "");
    }

    public static String getAdmobBannerId4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ADMOB_BANNER_ID4, "");
    }

    /**
     * These return the image and callback strings stored by storeIds. The two download methods
     * below take their URL as an argument and do not read these keys themselves.
     */
    public static String getInterstitialAdBanner(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(INTERSTITIAL_AD_BANNER, "");
    }

    public static String getInterstitialAdBannerCallback(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(INTERSTITIAL_AD_BANNER_CALLBACK, "");
    }

    public static String getNativeAdBanner(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(NATIVE_AD_BANNER, "");
    }

    public static String getNativeAdBannerCallback(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(NATIVE_AD_BANNER_CALLBACK, "");
    }

    public static String getOpenAdBanner(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(OPEN_AD_BANNER, "");
    }

    public static String getOpenAdBannerCallback(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(OPEN_AD_BANNER_CALLBACK, "");
    }

    /**
     * The fallbacks differ in this group: ENABLE_FIRST_RATE_DIALOG falls back to false. The
     * custom-tab-or-interstitial, open, back interstitial, banner, backup interstitial,
     * interstitial and reward getters below all fall back to true.
     */
    public static Boolean getEnableFirstRateDailog(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_FIRST_RATE_DIALOG, false);
    }

    public static Boolean getEnableCustomeTabOrInterstitial(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOMTAB_OR_INTERSTITIAL, true);
    }

    public static Boolean getEnableOpenAd(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_OPEN_AD, true);
    }

    public static Boolean getBackInterstial(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_BACK_INTERSTIAL, true);
    }


    public static Boolean getBanner(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_BANNER, true);
    }
    public static Boolean getBackupInterstial(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_BACKUP_INTERSTIAL, true);
    }

    public static Boolean getInterstial(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_INTERSTIAL, true);
    }


    public static Boolean getRewardad(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_REWARD_AD, true);
    }


    /**
     * This stores under the literal key "secretKey" rather than a constant, through the static
     * editor; storeIds does not write this key.
     */
    public static void setSecretKey(String secretKey) {
        Utilss.editor.putString("secretKey", secretKey);
        Utilss.editor.apply();
    }

    /**
     * Unlike the string getters above, this falls back to null, so callers must handle null when
     * setSecretKey has not run. It reads through AppController.getAppContext(), so it needs no
     * Context argument.
     */
    public static String getSecretKey() {
        return AppController.getAppContext().getSharedPreferences("Minigame", MODE_PRIVATE).getString("secretKey", null);
    }


    /**
     * This returns the baseurl string written by storeIds, or an empty string.
     */
    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(BASE_URL, "");
    }

    /**
     * This reads the ENABLE_SMALL_AD_BTN key with fallback false; storeIds fills it from
     * enableSmallAdBtn.
     */
    public static Boolean getEnableOpen1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_SMALL_AD_BTN, false);
    }

    /**
     * The fallback is false; storeIds writes this flag from enableAdsLoadingDialog.
     */
    public static Boolean getEnableAdLoadingDialog(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_AD_LOADING_DIALOG, false);


    }

    /**
     * BYPASS is stored as a String, not a Boolean; the getter returns the text or an empty string.
     */
    public static String getBYPASS(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(BYPASS, "");
    }




    /**
     * This reads the key held in HYDRA_VPN_URL, which storeIds writes from its hydraVpnUrl
     * argument.
     */
    public static String getHydraVpnUrl(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(HYDRA_VPN_URL, "");
    }

    public static String getHydraVpnCarrierId(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(HYDRA_VPN_CARRIER_ID, "");
    }

    /**
     * Unlike the other string getters, this falls back to a non-empty value when storeIds has not
     * written countryList, or has removed the key by passing null.
     */
    public static String getHydraCountryList(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(HYDRA_COUNTRY_LIST, "hk");
    }

    /**
     * This uses the literal key "firstRateDialog", which is distinct from
     * ENABLE_FIRST_RATE_DIALOG's "first_rate_dialog". This one is set through the static editor,
     * while the other comes from storeIds.
     */
    public static void setFirstRateDialog(boolean isFirstTime) {
        Utilss.editor.putBoolean("firstRateDialog", isFirstTime);
        Utilss.editor.apply();
    }

    public static boolean getFirstRateDialog(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean("firstRateDialog", false);
    }

    /**
     * This returns what storeIds received as disclosedAssetEn, because that parameter is stored
     * under PRIVAY_POLICY_URL.
     */
    public static String getPrivayPolicyUrl(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(PRIVAY_POLICY_URL, "");
    }

    /**
     * These colour values are stored as text with fixed fallbacks, and they come back as strings
     * for the caller to parse.
     */
    public static String getNativeBtn(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(NATIVE_BTN, "#A82F6F");
    }

    public static String getNativeBg(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(NATIVE_BG, "#F6EEFF");
    }

    public static String getNativeFont(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(NATIVE_FONT, "#fff");
    }



    public static Boolean getInAppReview(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(IN_APP_REVIEW, false);
    }

    /**
     * ENABLE_LOCK_GLTEAM, ENABLE_SPIN_WIN_DIALOG and ENABLE_IN_APP_REVIEW all fall back to true,
     * and storeIds writes all three.
     */
    public static Boolean getEnableLockGLTeam(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_LOCK_GLTEAM, true);
    }

    public static Boolean getEnableSpinToWinDialog(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_SPIN_WIN_DIALOG, true);
    }

    public static Boolean getEnableInAppReview(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_IN_APP_REVIEW, true);
    }


    /**
     * This opens a fresh editor from the given context rather than using the static one. Both
     * point at the "Minigame" file, and this apply commits only this editor's change.
     */
    public static void storeInAppReview(Context context, Boolean isShowInappreview) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Minigame", MODE_PRIVATE).edit();
        editor.putBoolean(IN_APP_REVIEW, isShowInappreview);
        editor.apply();
    }

    /**
     * This stores a Boolean under any key the caller chooses, in the same file as every constant
     * above. A key equal to one of those constants overwrites that setting.
     */
    public static void storeLockBlog(Context context, String key, Boolean isLockBlog) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Minigame", MODE_PRIVATE).edit();
        editor.putBoolean(key, isLockBlog);
        editor.apply();
    }

    /**
     * An unseen key reads as true here, unlike getIsFirstTime, getIsByPassed and the other flags
     * that fall back to false.
     */
    public static Boolean getLockBlog(Context context, String key) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(key, true);
    }


    public static Boolean getSmallAdButton(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_SMALL_Ad_BUTTON, true);
    }


    /**
     * ENABLE_CUSTOM_TAB falls back to true; storeIds writes it from enablecustomtab.
     */
    public static Boolean getCustomTab(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB, true);
    }


    /**
     * The auto VPN, two-native, small-native, splash, VPN and disconnect-button switches in this
     * run all fall back to false until storeIds writes them.
     */
    public static Boolean getEnableAutoVpn(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_AUTO_VPN, false);

    }

    public static Boolean getEnable2NativeAd(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_2_NATIVE_AD, false);

    }

    public static Boolean getEnableSmallNativeAd(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_SMALL_NATIVE_AD, false);

    }

    public static Boolean getEnableSplashAd(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_SPLASH_AD, false);

    }

    public static Boolean getEnableHydraVPN(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_HYDRA_VPN, false);
    }

    public static Boolean getEnableVPNdiscpnnectBtn(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_VPN_DISCONNECT_BTN, false);
    }


    /**
     * The plain custom tab URL getters each return an empty string when their key is absent.
     */
    public static String getCustomTabUrl(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL, "");
    }
    public static String getCustomTabUrl1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL1, "");
    }
    public static String getCustomTabUrl2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL2, "");
    }
    public static String getCustomTabUrl3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL3, "");
    }
    public static String getCustomTabUrl4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL4, "");
    }
    public static String getCustomTabUrl5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL5, "");
    }
    /**
     * The numbered URL and enable getters come in pairs. Each URL getter falls back to an empty
     * string, and each enable getter falls back to false.
     */
    public static String getCustomTabUrlNew1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_1, "");
    }

    public static Boolean getEnableCustomTabUrlNew1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_1, false);
    }
    public static String getCustomTabUrlNew2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_2, "");
    }

    public static Boolean getEnableCustomTabUrlNew2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_2, false);
    }
    public static String getCustomTabUrlNew3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_3, "");
    }

    public static Boolean getEnableCustomTabUrlNew3(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_3, false);
    }

    public static String getCustomTabUrlNew4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_4, "");
    }

    public static Boolean getEnableCustomTabUrlNew4(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_4, false);
    }
    public static String getCustomTabUrlNew5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_5, "");
    }

    public static Boolean getEnableCustomTabUrlNew5(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_5, false);
    }

    public static String getCustomTabUrlNew6(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_6, "");
    }

    public static Boolean getEnableCustomTabUrlNew6(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_6, false);
    }
    public static String getCustomTabUrlNew7(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_7, "");
    }

    public static Boolean getEnableCustomTabUrlNew7(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_7, false);
    }
    public static String getCustomTabUrlNew8(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_8, "");
    }

    public static Boolean getEnableCustomTabUrlNew8(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_8, false);
    }
    public static String getCustomTabUrlNew9(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_9, "");
    }

    public static Boolean getEnableCustomTabUrlNew9(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_9, false);
    }
    public static String getCustomTabUrlNew10(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_10, "");
    }

    public static Boolean getEnableCustomTabUrlNew10(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_10, false);
    }

    public static String getCustomTabUrlNew11(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_11, "");
    }

    public static Boolean getEnableCustomTabUrlNew11(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_11, false);
    }
    public static String getCustomTabUrlNew12(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_12, "");
    }

    public static Boolean getEnableCustomTabUrlNew12(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_12, false);
    }

    public static String getCustomTabUrlNew13(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_13, "");
    }

    public static Boolean getEnableCustomTabUrlNew13(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_13, false);
    }
    public static String getCustomTabUrlNew14(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_14, "");
    }

    public static Boolean getEnableCustomTabUrlNew14(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_14, false);
    }
    public static String getCustomTabUrlNew15(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_15, "");
    }

    public static Boolean getEnableCustomTabUrlNew15(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_15, false);
    }
    public static String getCustomTabUrlNew16(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_16, "");
    }

    public static Boolean getEnableCustomTabUrlNew16(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_16, false);
    }

    public static String getCustomTabUrlNew17(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_17, "");
    }

    public static Boolean getEnableCustomTabUrlNew17(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_17, false);
    }
    public static String getCustomTabUrlNew18(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_18, "");
    }

    public static Boolean getEnableCustomTabUrlNew18(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_18, false);
    }
    public static String getCustomTabUrlNew19(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_19, "");
    }

    public static Boolean getEnableCustomTabUrlNew19(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_19, false);
    }
    public static String getCustomTabUrlNew20(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_20, "");
    }

    public static Boolean getEnableCustomTabUrlNew20(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_20, false);
    }

    public static String getCustomTabUrlNew21(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CUSTOM_TAB_URL_NEW_21, "");
    }

    /**
     * This reads ENABLE_CUSTOM_TAB_URL_NEW_21, whose stored string breaks the numbered pattern but
     * matches what storeIds writes.
     */
    public static Boolean getEnableCustomTabUrlNew21(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_CUSTOM_TAB_URL_NEW_21, false);
    }

    /**
     * This opens url in a custom tab pinned to the package in CHROME_PACKAGE when isAppInstalled
     * finds it; otherwise the system picks the handler. Every exception, including
     * ActivityNotFoundException when nothing can show the URL, is caught and printed, so the
     * caller gets no signal that nothing opened.
     */
    public static void openChromeCustomTabUrl(Context context,String url) {
        try {
            final String CHROME_PACKAGE = "com.android.chrome";
            // The check comes first because an intent pinned to one package cannot fall back to
            // another app. Without the check, launching would throw ActivityNotFoundException when
            // that package is absent.
            if (Utilss.isAppInstalled(context, CHROME_PACKAGE)) {
                Log.d("TAG", "openChromeCustomTabUrl: .............." + url);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#0086fe"));
                CustomTabsIntent customTabsIntent = builder.build();
                // setPackage limits intent resolution to that single package.
                customTabsIntent.intent.setPackage(CHROME_PACKAGE);
                // setFlags replaces any flags the built intent already carried. NEW_TASK is
                // required because the context may be an application context, and starting an
                // activity from a non-Activity context without it throws.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(context, Uri.parse(url));

            } else {

                // This is the same tab setup without setPackage, so the platform resolves any
                // installed app that can view the URL.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#0086fe"));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(context, Uri.parse(url));
            }
        }catch (Exception e){
            // The exception is only printed, and the method returns normally either way.
            e.printStackTrace();
        }
    }



    /**
     * This is true only when there is an active network and it reports connected.
     * getActiveNetworkInfo returns null when no network is active, and the null check turns that
     * into false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * This reads the static preferences field directly with fallback false. It needs no Context,
     * but it depends on Utilss having initialised with AppController's context.
     */
    public static Boolean getSplashInterstial() {
        return preferences.getBoolean(ENABLE_SPLASH_INTERSTIAL, false);
    }



    public static String getContdownTime(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(CONTDOWN_TIME, "5");
    }


    /**
     * The timer flag falls back to true, and storeIds writes it from enableTimerInterstitial.
     */
    public static Boolean getEnableTimerInterstial(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_TIMER_INTERSTIAL, true);

    }

    /**
     * These getters return strings that storeIds writes for the analytics key and the app
     * identity; all fall back to empty strings.
     */
    public static String getAnalyticApiKey(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(ANALYTIC_API_KEY, "");
    }

    public static String getAppLogo(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(APP_LOGO, "");
    }


    public static String getAppNameText(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(APP_NAME, "");
    }

    public static String getAppPackagename(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(APP_PACKAGENAME, "");
    }

    /**
     * ENABLE_YODO and ENABLE_YODO_BANNER fall back to false, while getYodoAppkey returns the
     * yodoAppkey string from storeIds or an empty string.
     */
    public static Boolean getEnableYodo(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_YODO, false);

    }


    public static Boolean getEnableYodoBanner(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getBoolean(ENABLE_YODO_BANNER, false);

    }

    public static String getYodoAppkey(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(YODO_APPKEY, "");
    }

    /**
     * storeIds has no parameters for the LOCKSCREEN_ keys or AD_TEXT, so these four getters return
     * empty strings unless other code stores values under those keys.
     */
    public static String getLockscreenPackagename(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LOCKSCREEN_PACKAGENAME, "");
    }

    public static String getLockscreenLogo(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LOCKSCREEN_LOGO, "");
    }

    public static String getLockscreenText(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LOCKSCREEN_TEXT, "");
    }

    public static String getADText(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(AD_TEXT, "");
    }




    /**
     * The link getters return the link1 and link2 strings written by storeIds, or an empty string.
     */
    public static String getLINK1(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LINK1, "");
    }

    public static String getLINK2(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LINK2, "");
    }

    public static String getLocationApp(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LOCATION_APP, "");
    }

    public static String getLocationField(Context context) {
        return context.getSharedPreferences("Minigame", MODE_PRIVATE).getString(LOCATION_FIELD, "");
    }


    /**
     * This writes every setting in one batch: one editor collects all the puts, and one apply at
     * the end publishes them together. The arguments are positional and most neighbours share a
     * type, so swapping two String or two Boolean arguments still compiles and silently stores
     * values under the wrong keys. The parameter order also differs from the order of the puts
     * below.
     */
    public static void storeIds(Context context, String applogo, String appname, String appPackagename, Boolean enableSplashInterstial, Boolean isShowCallldorado, String disclosedAssetEn,
                                String nativebtn, String nativefont, String nativebg, Boolean enablelockglteam, Boolean enablespinwindialog, Boolean enableAdsLoadingDialog, Boolean enableinappreview, Boolean enablecustomtab, Boolean enable_2_native, Boolean enable_small_native_ad, Boolean enable_auto_vpn, Boolean enable_splash_ad,
                                String custom_tab_url,String custom_tab_url1,String custom_tab_url2, String custom_tab_url3, String custom_tab_url4, String custom_tab_url5,
                                String customTabUrlNew1, Boolean enableCustomTabUrlNew1,
                                String customTabUrlNew2, Boolean enableCustomTabUrlNew2,
                                String customTabUrlNew3, Boolean enableCustomTabUrlNew3,
                                String customTabUrlNew4, Boolean enableCustomTabUrlNew4,
                                String customTabUrlNew5, Boolean enableCustomTabUrlNew5,
                                String customTabUrlNew6, Boolean enableCustomTabUrlNew6,
                                String customTabUrlNew7, Boolean enableCustomTabUrlNew7,
                                String customTabUrlNew8, Boolean enableCustomTabUrlNew8,
                                String customTabUrlNew9, Boolean enableCustomTabUrlNew9,
                                String customTabUrlNew10, Boolean enableCustomTabUrlNew10,
                                String customTabUrlNew11, Boolean enableCustomTabUrlNew11,
                                String customTabUrlNew12, Boolean enableCustomTabUrlNew12,
                                String customTabUrlNew13, Boolean enableCustomTabUrlNew13,
                                String customTabUrlNew14, Boolean enableCustomTabUrlNew14,
                                String customTabUrlNew15, Boolean enableCustomTabUrlNew15,
                                String customTabUrlNew16, Boolean enableCustomTabUrlNew16,
                                String customTabUrlNew17, Boolean enableCustomTabUrlNew17,
                                String customTabUrlNew18, Boolean enableCustomTabUrlNew18,
                                String customTabUrlNew19, Boolean enableCustomTabUrlNew19,
                                String customTabUrlNew20, Boolean enableCustomTabUrlNew20,
                                String customTabUrlNew21, Boolean enableCustomTabUrlNew21,
                                String baseurl,
                                String admobRewardid1,
                                String admobRewardid2,
                                String admobNativeid1,
                                String admobNativeid2,
                                String admobNativeid3,
                                String admobNativeid4,
                                String admobNativeid5,
                                String admobNativeid6,
                                String admobNativeid7,
                                String admobNativeid8,
                                String admobNativeid9,
                                String admobNativeid10,
                                String admobNativeid11,
                                String admobNativeid12,
                                String admobNativeid13,
                                String admobNativeid14,
                                String admobNativeid15,
                                String admobNativeid16,
                                String admobNativeid17,
                                String admobNativeid18,
                                String admobNativeid19,
                                String admobOpenid1,
                                String admobOpenid2,
                                String admobInterstitialid1,
                                String admobInterstitialid2,
                                String admobInterstitialid3,
                                String admobInterstitialid4,
                                String admobInterstitialid5,
                                String admobInterstitialid6,
                                String admobInterstitialid7,
                                String admobInterstitialid8,
                                String admobInterstitialid9,
                                String admobInterstitialid10,
                                String admobInterstitialid11,
                                String admobInterstitialid12,
                                String admobInterstitialid13,
                                String admobInterstitialid14,
                                String admobInterstitialid15,
                                String admobInterstitialid16,
                                String admobInterstitialid17,
                                String admobInterstitialid18,
                                String admobInterstitialid19,
                                String admobInterstitialid20,
                                String admobInterstitialBackid1,
                                String admobInterstitialBackid2,
                                String admobInterstitialBackid3,
                                String admobInterstitialBackid4,
                                String admobInterstitialBackid5,
                                String admobInterstitialBackid6,
                                String admobInterstitialBackid7,
                                String admobInterstitialBackid8,
                                String admobInterstitialBackid9,
                                String admobInterstitialBackid10,
                                String admobInterstitialBackid11,
                                String admobInterstitialBackid12,
                                String admobInterstitialBackid13,
                                String admobInterstitialBackid14,
                                String admobInterstitialBackid15,
                                String admobInterstitialBackid16,
                                String admobInterstitialBackid17,
                                String admobInterstitialBackid18,
                                String admobInterstitialBackid19,
                                String admobInterstitialBackid20,
                                String admobBannerid1,
                                String admobBannerid2,
                                String admobBannerid3,
                                String admobBannerid4,
                                Boolean enableRewardAd,
                                Boolean enableBackupInterstitial,
                                Boolean enableInterstitial,
                                Boolean enableBanner,
                                Boolean enableBackInterstitial,
                                Boolean enableOpenAd,
                                Boolean enableCustomtabOrInterstitial,
                                Boolean enableFirstRateDialog,
                                Boolean enableSmallAdBtn,
                                String moreapps,
                                String  playwin,
                                String interstitialAdBannerImage,
                                String interstitialAdBannerImageCallback,
                                String nativeAdBannerImage,
                                String openAdBannerImage,
                                String openAdBannerImageCallback,
                                Boolean enableTimerInterstitial,
                                String contdownTime,
                                String yodoAppkey,
                                String analyticApiKey,
                                Boolean enableYodo,
                                Boolean enableYodoBanner,
                                Boolean enableHydraVPN,
                                Boolean enableVpnDisconnectBtn,
                                String hydraVpnUrl,
                                String hydraVpnCarrierId,
                                String countryList,
                                String bypass,
                                Boolean enableadmobInterstitialid1,
                                Boolean enableadmobInterstitialid2,
                                Boolean enableadmobInterstitialid3,
                                Boolean enableadmobInterstitialid4,
                                Boolean enableadmobInterstitialid5,
                                Boolean enableadmobInterstitialid6,
                                Boolean enableadmobInterstitialid7,
                                Boolean enableadmobInterstitialid8,
                                Boolean enableadmobInterstitialid9,
                                Boolean enableadmobInterstitialid10,
                                Boolean enableadmobInterstitialid11,
                                Boolean enableadmobInterstitialid12,
                                Boolean enableadmobInterstitialid13,
                                Boolean enableadmobInterstitialid14,
                                Boolean enableadmobInterstitialid15,
                                Boolean enableadmobInterstitialid16,
                                Boolean enableadmobInterstitialid17,
                                Boolean enableadmobInterstitialid18,
                                Boolean enableadmobInterstitialid19,
                                Boolean enableadmobInterstitialid20,
                                String locationApp, String locationField, int adsCounter, String link1, String link2, String link3) {

        // This is a fresh editor, not the static one, so edits pending on Utilss.editor are
        // neither included in nor committed by this method's apply.
        SharedPreferences.Editor editor = context.getSharedPreferences("Minigame", MODE_PRIVATE).edit();
        // Passing null to putString removes the key. A null String argument therefore makes the
        // matching getter return its fallback afterwards, for example an empty string, or the
        // non-empty default of getHydraCountryList.
        editor.putString(APP_LOGO, applogo);
        editor.putString(APP_NAME, appname);
        editor.putString(APP_PACKAGENAME, appPackagename);
        // putBoolean takes a primitive, so a null Boolean argument here or in any later putBoolean
        // throws NullPointerException. The apply at the end is then never reached, and none of
        // this call's values are saved.
        editor.putBoolean(ENABLE_LOCK_GLTEAM, enablelockglteam);
        editor.putBoolean(ENABLE_SPLASH_INTERSTIAL, enableSplashInterstial);
        editor.putBoolean(ISSHOWCALLDORADO, isShowCallldorado);

        editor.putString(LINK1, link1);
        editor.putString(LINK2, link2);
        editor.putString(LINK3, link3);

        // The disclosedAssetEn argument is what getPrivayPolicyUrl returns later.
        editor.putString(PRIVAY_POLICY_URL, disclosedAssetEn);
        editor.putString(NATIVE_BTN, nativebtn);
        editor.putString(NATIVE_FONT, nativefont);
        editor.putString(NATIVE_BG, nativebg);
        editor.putBoolean(ENABLE_SPIN_WIN_DIALOG, enablespinwindialog);
        editor.putBoolean(ENABLE_AD_LOADING_DIALOG, enableAdsLoadingDialog);
        editor.putBoolean(ENABLE_IN_APP_REVIEW, enableinappreview);
        editor.putBoolean(ENABLE_CUSTOM_TAB, enablecustomtab);
        editor.putBoolean(ENABLE_2_NATIVE_AD, enable_2_native);
        editor.putBoolean(ENABLE_SMALL_NATIVE_AD, enable_small_native_ad);
        editor.putBoolean(ENABLE_SPLASH_AD, enable_splash_ad);
        editor.putBoolean(ENABLE_REWARD_AD, enableRewardAd);
        editor.putBoolean(ENABLE_BACKUP_INTERSTIAL, enableBackupInterstitial);
        editor.putBoolean(ENABLE_INTERSTIAL, enableInterstitial);
        editor.putBoolean(ENABLE_BANNER, enableBanner);
        editor.putBoolean(ENABLE_BACK_INTERSTIAL, enableBackInterstitial);
        editor.putBoolean(ENABLE_OPEN_AD, enableOpenAd);
        editor.putBoolean(ENABLE_CUSTOMTAB_OR_INTERSTITIAL, enableCustomtabOrInterstitial);
        editor.putBoolean(ENABLE_FIRST_RATE_DIALOG, enableFirstRateDialog);
        editor.putBoolean(ENABLE_SMALL_AD_BTN, enableSmallAdBtn);
        editor.putBoolean(ENABLE_YODO, enableYodo);
        editor.putBoolean(ENABLE_YODO_BANNER, enableYodoBanner);


        editor.putBoolean(ENABLE_AUTO_VPN, enable_auto_vpn);
        editor.putString(CUSTOM_TAB_URL, custom_tab_url);
        editor.putString(CUSTOM_TAB_URL1, custom_tab_url1);
        editor.putString(CUSTOM_TAB_URL2, custom_tab_url2);
        editor.putString(CUSTOM_TAB_URL3, custom_tab_url3);
        editor.putString(CUSTOM_TAB_URL4, custom_tab_url4);
        editor.putString(CUSTOM_TAB_URL5, custom_tab_url5);

        // Each numbered custom tab URL is written next to its enable flag, taken from the adjacent
        // parameter pair.
        editor.putString(CUSTOM_TAB_URL_NEW_1, customTabUrlNew1);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_1, enableCustomTabUrlNew1);

        editor.putString(CUSTOM_TAB_URL_NEW_2, customTabUrlNew2);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_2, enableCustomTabUrlNew2);

        editor.putString(CUSTOM_TAB_URL_NEW_3, customTabUrlNew3);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_3, enableCustomTabUrlNew3);

        editor.putString(CUSTOM_TAB_URL_NEW_4, customTabUrlNew4);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_4, enableCustomTabUrlNew4);
        editor.putString(CUSTOM_TAB_URL_NEW_5, customTabUrlNew5);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_5, enableCustomTabUrlNew5);

        editor.putString(CUSTOM_TAB_URL_NEW_6, customTabUrlNew6);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_6, enableCustomTabUrlNew6);

        editor.putString(CUSTOM_TAB_URL_NEW_7, customTabUrlNew7);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_7, enableCustomTabUrlNew7);

        editor.putString(CUSTOM_TAB_URL_NEW_8, customTabUrlNew8);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_8, enableCustomTabUrlNew8);
        editor.putString(CUSTOM_TAB_URL_NEW_9, customTabUrlNew9);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_9, enableCustomTabUrlNew9);

        editor.putString(CUSTOM_TAB_URL_NEW_10, customTabUrlNew10);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_10, enableCustomTabUrlNew10);
        editor.putString(CUSTOM_TAB_URL_NEW_11, customTabUrlNew11);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_11, enableCustomTabUrlNew11);

        editor.putString(CUSTOM_TAB_URL_NEW_12, customTabUrlNew12);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_12, enableCustomTabUrlNew12);

        editor.putString(CUSTOM_TAB_URL_NEW_13, customTabUrlNew13);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_13, enableCustomTabUrlNew13);
        editor.putString(CUSTOM_TAB_URL_NEW_14, customTabUrlNew14);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_14, enableCustomTabUrlNew14);

        editor.putString(CUSTOM_TAB_URL_NEW_15, customTabUrlNew15);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_15, enableCustomTabUrlNew15);
        editor.putString(CUSTOM_TAB_URL_NEW_16, customTabUrlNew16);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_16, enableCustomTabUrlNew16);


        editor.putString(CUSTOM_TAB_URL_NEW_17, customTabUrlNew17);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_17, enableCustomTabUrlNew17);
        editor.putString(CUSTOM_TAB_URL_NEW_18, customTabUrlNew18);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_18, enableCustomTabUrlNew18);


        editor.putString(CUSTOM_TAB_URL_NEW_19, customTabUrlNew19);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_19, enableCustomTabUrlNew19);
        editor.putString(CUSTOM_TAB_URL_NEW_20, customTabUrlNew20);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_20, enableCustomTabUrlNew20);


        editor.putString(CUSTOM_TAB_URL_NEW_21, customTabUrlNew21);
        editor.putBoolean(ENABLE_CUSTOM_TAB_URL_NEW_21, enableCustomTabUrlNew21);



        editor.putString(BASE_URL, baseurl);
        editor.putString(ADMOB_REWARD_ID1, admobRewardid1);
        editor.putString(ADMOB_REWARD_ID2, admobRewardid2);
        editor.putString(ADMOB_NATIVE_ID1, admobNativeid1);
        editor.putString(ADMOB_NATIVE_ID2, admobNativeid2);
        editor.putString(ADMOB_NATIVE_ID3, admobNativeid3);
        editor.putString(ADMOB_NATIVE_ID4, admobNativeid4);
        editor.putString(ADMOB_NATIVE_ID5, admobNativeid5);
        editor.putString(ADMOB_NATIVE_ID6, admobNativeid6);
        editor.putString(ADMOB_NATIVE_ID7, admobNativeid7);
        editor.putString(ADMOB_NATIVE_ID8, admobNativeid8);
        editor.putString(ADMOB_NATIVE_ID9, admobNativeid9);
        editor.putString(ADMOB_NATIVE_ID10, admobNativeid10);
        editor.putString(ADMOB_NATIVE_ID11, admobNativeid11);
        editor.putString(ADMOB_NATIVE_ID12, admobNativeid12);
        editor.putString(ADMOB_NATIVE_ID13, admobNativeid13);
        editor.putString(ADMOB_NATIVE_ID14, admobNativeid14);
        editor.putString(ADMOB_NATIVE_ID15, admobNativeid15);
        editor.putString(ADMOB_NATIVE_ID16, admobNativeid16);
        editor.putString(ADMOB_NATIVE_ID17, admobNativeid17);
        editor.putString(ADMOB_NATIVE_ID18, admobNativeid18);
        editor.putString(ADMOB_NATIVE_ID19, admobNativeid19);
        editor.putString(ADMOB_OPEN_ID_ID1, admobOpenid1);
        editor.putString(ADMOB_OPEN_ID_ID2, admobOpenid2);

        // The enable flags go in before their unit strings, but order within one editor has no
        // visible effect, since everything becomes readable together at the single apply.
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID1, enableadmobInterstitialid1);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID2, enableadmobInterstitialid2);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID3, enableadmobInterstitialid3);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID4, enableadmobInterstitialid4);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID5, enableadmobInterstitialid5);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID6, enableadmobInterstitialid6);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID7, enableadmobInterstitialid7);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID8, enableadmobInterstitialid8);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID9, enableadmobInterstitialid9);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID10, enableadmobInterstitialid10);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID11, enableadmobInterstitialid11);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID12, enableadmobInterstitialid12);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID13, enableadmobInterstitialid13);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID14, enableadmobInterstitialid14);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID15, enableadmobInterstitialid15);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID16, enableadmobInterstitialid16);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID17, enableadmobInterstitialid17);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID18, enableadmobInterstitialid18);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID19, enableadmobInterstitialid19);
        editor.putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID20, enableadmobInterstitialid20);


        editor.putString(ADMOB_INTERSTITIAL_ID1, admobInterstitialid1);
        editor.putString(ADMOB_INTERSTITIAL_ID2, admobInterstitialid2);
        editor.putString(ADMOB_INTERSTITIAL_ID3, admobInterstitialid3);
        editor.putString(ADMOB_INTERSTITIAL_ID4, admobInterstitialid4);
        editor.putString(ADMOB_INTERSTITIAL_ID5, admobInterstitialid5);
        editor.putString(ADMOB_INTERSTITIAL_ID6, admobInterstitialid6);
        editor.putString(ADMOB_INTERSTITIAL_ID7, admobInterstitialid7);
        editor.putString(ADMOB_INTERSTITIAL_ID8, admobInterstitialid8);
        editor.putString(ADMOB_INTERSTITIAL_ID9, admobInterstitialid9);
        editor.putString(ADMOB_INTERSTITIAL_ID10, admobInterstitialid10);
        editor.putString(ADMOB_INTERSTITIAL_ID11, admobInterstitialid11);
        editor.putString(ADMOB_INTERSTITIAL_ID12, admobInterstitialid12);
        editor.putString(ADMOB_INTERSTITIAL_ID13, admobInterstitialid13);
        editor.putString(ADMOB_INTERSTITIAL_ID14, admobInterstitialid14);
        editor.putString(ADMOB_INTERSTITIAL_ID15, admobInterstitialid15);
        editor.putString(ADMOB_INTERSTITIAL_ID16, admobInterstitialid16);
        editor.putString(ADMOB_INTERSTITIAL_ID17, admobInterstitialid17);
        editor.putString(ADMOB_INTERSTITIAL_ID18, admobInterstitialid18);
        editor.putString(ADMOB_INTERSTITIAL_ID19, admobInterstitialid19);
        editor.putString(ADMOB_INTERSTITIAL_ID20, admobInterstitialid20);



        editor.putString(ADMOB_INTERSTITIAL_BACK_ID1, admobInterstitialBackid1);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID2, admobInterstitialBackid2);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID3, admobInterstitialBackid3);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID4, admobInterstitialBackid4);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID5, admobInterstitialBackid5);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID6, admobInterstitialBackid6);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID7, admobInterstitialBackid7);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID8, admobInterstitialBackid8);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID9, admobInterstitialBackid9);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID10, admobInterstitialBackid10);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID11, admobInterstitialBackid11);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID12, admobInterstitialBackid12);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID13, admobInterstitialBackid13);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID14, admobInterstitialBackid14);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID15, admobInterstitialBackid15);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID16, admobInterstitialBackid16);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID17, admobInterstitialBackid17);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID18, admobInterstitialBackid18);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID19, admobInterstitialBackid19);
        editor.putString(ADMOB_INTERSTITIAL_BACK_ID20, admobInterstitialBackid20);


        editor.putString(ADMOB_BANNER_ID1, admobBannerid1);
        editor.putString(ADMOB_BANNER_ID2, admobBannerid2);
        editor.putString(ADMOB_BANNER_ID3, admobBannerid3);
        editor.putString(ADMOB_BANNER_ID4, admobBannerid4);
        editor.putString(MORE_APPS_URL, moreapps);
        editor.putString(PLAY_WIN, playwin);


        editor.putString(INTERSTITIAL_AD_BANNER, interstitialAdBannerImage);
        editor.putString(INTERSTITIAL_AD_BANNER_CALLBACK, interstitialAdBannerImageCallback);
        editor.putString(NATIVE_AD_BANNER, nativeAdBannerImage);
        editor.putString(OPEN_AD_BANNER, openAdBannerImage);
        editor.putString(OPEN_AD_BANNER_CALLBACK, openAdBannerImageCallback);

        // The countdown length goes in as a String to match getContdownTime's getString. Storing
        // it with putInt would make that getString throw ClassCastException.
        editor.putBoolean(ENABLE_TIMER_INTERSTIAL,enableTimerInterstitial);
        editor.putString(CONTDOWN_TIME,contdownTime);
        editor.putString(YODO_APPKEY,yodoAppkey);
        editor.putString(ANALYTIC_API_KEY,analyticApiKey);

        editor.putBoolean(ENABLE_HYDRA_VPN, enableHydraVPN);
        editor.putBoolean(ENABLE_VPN_DISCONNECT_BTN, enableVpnDisconnectBtn);
        editor.putString(HYDRA_VPN_URL, hydraVpnUrl);
        editor.putString(HYDRA_VPN_CARRIER_ID, hydraVpnCarrierId);
        editor.putString(HYDRA_COUNTRY_LIST, countryList);

        editor.putString(BYPASS, bypass);

        editor.putString(LOCATION_APP, locationApp);
        editor.putString(LOCATION_FIELD, locationField);


        // This is the only int storeIds writes. getAdsCounterServer reads it with getInt, so both
        // sides must keep the same type or the read throws ClassCastException.
        editor.putInt(ADS_COUNTER,adsCounter);
        // apply updates the in-memory values immediately and writes to disk in the background.
        // Getters called right after see the new values, but a process killed before the disk
        // write completes can lose them.
        editor.apply();
    }

    /**
     * This converts a day-month-year timestamp with hours and minutes into abbreviated month, day,
     * 12-hour time and an AM/PM marker, using the default locale for both patterns. For example,
     * day 05, month 03 at 09:30 comes out as Mar 05 | 09:30 AM in an English locale. It returns
     * null when parsing fails.
     */
    public static String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd-MM-yyyy hh:mm";
        String outputPattern = "MMM dd | hh:mm a";
        // New formatters are created on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe; sharing one instance would need synchronisation.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        // This stays null unless parse succeeds, which is what the caller receives after a
        // ParseException.
        String str = null;

        try {
            // parse reads from the start of the text and ignores anything left after the minutes.
            // The format is lenient by default, so out-of-range fields such as month 13 roll over
            // into the next year instead of failing.
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The fallback is true, so this reports true until storeIds writes ISSHOWCALLDORADO. It reads
     * the static preferences field twice, once for the log line and once for the result.
     */
    public static boolean isShowCallDorado(){
        Log.d("CHECK_UTILS","---------------Show CallDorado preference----------------------"+preferences.getBoolean(ISSHOWCALLDORADO,true));
        return preferences.getBoolean(ISSHOWCALLDORADO,true);
    }


    /**
     * This queues the download on AsyncTask's default serial background executor and returns at
     * once, so the caller gets no completion signal. The PNG ends up in the cache directory under
     * INTERSTITIAL_AD_BANNER_NAME, replacing any earlier copy.
     */
    public static void downloadInterstitialAdBanner(Context context,final String imageUrl) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed imageUrl throws MalformedURLException here; the outer catch
                    // absorbs it before any file is opened.
                    URL url = new URL(imageUrl);
                    // The path is fixed for this banner type, so successive calls write the same
                    // file; the serial executor runs those calls one after another.
                    File file = new File(context.getCacheDir().getAbsolutePath() + "/" + Utilss.INTERSTITIAL_AD_BANNER_NAME);
                    // decodeStream returns null when the downloaded bytes are not a decodable
                    // image. The output stream below is opened before the call on image checks
                    // its receiver, so new FileOutputStream(file) has already created or emptied the
                    // cache file when the null receiver throws NullPointerException. A failed
                    // decode therefore leaves an empty file behind, and the catch below absorbs
                    // the exception.
                    try (InputStream in = url.openStream()) {
                        Bitmap image = BitmapFactory.decodeStream(in);
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // This re-encodes the decoded bitmap as PNG. PNG is lossless and
                            // ignores the quality argument, so the saved file is a fresh encoding
                            // rather than a byte copy of the download.
                            image.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                } catch (Exception e) {
                    // Network, decode and write failures all end here, and only the stack trace is
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This works like downloadInterstitialAdBanner, including its handling of an undecodable
     * download. It writes OPEN_AD_BANNER_NAME instead and also logs the exception text under the
     * DownloadImage tag.
     */
    public static void downloadOpenAdBanner(Context context,final String imageUrl) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    File file = new File(context.getCacheDir().getAbsolutePath() + "/" + Utilss.OPEN_AD_BANNER_NAME);
                    try (InputStream in = url.openStream()) {
                        Bitmap image = BitmapFactory.decodeStream(in);
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            image.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                } catch (Exception e) {
                    Log.d("DownloadImage", "...." + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }





}
