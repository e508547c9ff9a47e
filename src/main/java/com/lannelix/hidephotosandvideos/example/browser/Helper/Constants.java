/*
 * Static helpers for a browser screen. They store and read several boolean flags and one int, each
 * in its own SharedPreferences file, and they convert dp to pixels, match URLs against Android's
 * WEB_URL pattern, load a typeface from assets and format byte counts as megabytes. Each save
 * method commits synchronously, so a read made right after it sees the new value. The boolean save
 * methods share the static sharedEditor field and reassign it on every call.
 */
package com.lannelix.hidephotosandvideos.example.browser.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Patterns;

import java.text.DecimalFormat;

public class Constants {
    /**
     * Keeps exactly two decimal places, so 1.5 prints as 1.50; both size formatters share this
     * instance.
     */
    private static final DecimalFormat DF = new DecimalFormat("0.00");
    /**
     * Holds the editor from the most recent boolean save; each save method replaces it before
     * writing.
     */
    public static SharedPreferences.Editor sharedEditor;
    public static String[] transparentCode = {"#00000000", "#03000000", "#05000000", "#08000000", "#0A000000",
            "#0D000000", "#0F000000", "#12000000", "#14000000", "#17000000", "#1A000000", "#1C000000",
            "#1F000000", "#21000000", "#24000000", "#26000000", "#29000000", "#2B000000", "#2E000000",
            "#30000000", "#33000000", "#36000000", "#38000000", "#3B000000", "#3D000000", "#40000000",
            "#42000000", "#45000000", "#47000000", "#4A000000", "#4D000000", "#4F000000", "#52000000",
            "#54000000", "#57000000", "#59000000", "#5C000000", "#5E000000", "#61000000", "#63000000",
            "#66000000", "#69000000", "#6B000000", "#6E000000", "#70000000", "#73000000", "#75000000",
            "#78000000", "#7A000000", "#7D000000", "#80000000", "#82000000", "#82000000", "#85000000",
            "#85000000", "#87000000", "#87000000", "#8A000000", "#8A000000", "#8C000000", "#8C000000",
            "#8F000000", "#8F000000", "#91000000", "#91000000", "#94000000", "#94000000", "#96000000",
            "#96000000", "#99000000", "#99000000", "#9C000000", "#9C000000", "#9E000000", "#9E000000",
            "#A1000000", "#A1000000", "#A3000000", "#A3000000", "#A6000000", "#A6000000", "#A8000000",
            "#A8000000", "#AB000000", "#AB000000", "#AD000000", "#AD000000", "#B0000000", "#B0000000",
            "#B3000000", "#B3000000", "#B5000000", "#B8000000", "#BA000000", "#BD000000", "#BF000000",
            "#C2000000", "#C4000000", "#C7000000", "#C9000000", "#CC000000"};
    public static int h;
    public static int w;
    /** Screen width in pixels, set with w when the browser starts. */
    public static int screenWidth;

    /**
     * Writes to the same file and key that the one-argument overload reads, so the names must stay
     * identical in both methods; commit blocks until the value is written.
     */
    public static void CurrentTransparency(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("Night_Mode_Transparency", Context.MODE_PRIVATE).edit();
        edit.putInt("Transparency_Key", i);
        edit.commit();
    }

    /**
     * Returns 50 when nothing has been saved yet.
     */
    public static int CurrentTransparency(Context context) {
        return context.getSharedPreferences("Night_Mode_Transparency", Context.MODE_PRIVATE).getInt("Transparency_Key", 50);
    }

    public static float convertDpToPixel(float f, Context context) {
        // densityDpi divided by the 160 dpi baseline gives the scale factor: at 480 dpi, 10 dp
        // becomes 3.0 × 10 = 30 px.
        return context.getResources().getDisplayMetrics().densityDpi / 160.0f * f;
    }

    public static boolean isValidUrl(String str) {
        // The whole string must match the pattern, so "visit example.com now" fails even though it
        // contains a web address.
        return android.util.Patterns.WEB_URL.matcher(str).matches();
    }

    public static Typeface tff(Context context) {
        // Builds a new Typeface on every call, and throws if tf.ttf is not at the root of the
        // assets folder.
        return Typeface.createFromAsset(context.getAssets(), "tf.ttf");
    }

    public static String getDownloadPerSize(int i, int i2) {
        // Divides each byte count by 1048576 (2^20). For example, 1572864 and 10485760 give
        // "1.50M/10.00M".
        return DF.format((double) (((float) i) / 1048576.0f)) + "M/" + DF.format((double) (((float) i2) / 1048576.0f)) + "M";
    }

    public static String getMB(int i) {
        // Uses the same scale, so 524288 gives "0.50M".
        return DF.format((double) (((float) i) / 1048576.0f)) + "M";
    }

    public static Boolean IncognitoStatus(Context context) {
        // Returns false until a value has been saved under IncognitoKey.
        return Boolean.valueOf(context.getSharedPreferences("Incognito_Mode", Context.MODE_PRIVATE).getBoolean("IncognitoKey", false));
    }

    public static void SaveIncognitoStatus(Context context, Boolean bool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Incognito_Mode", Context.MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();
        // putBoolean takes a primitive, so a null Boolean argument unboxes and throws a
        // NullPointerException before anything is written.
        sharedEditor.putBoolean("IncognitoKey", bool);
        sharedEditor.commit();
    }

    public static Boolean NightModeStatus(Context context) {
        return Boolean.valueOf(context.getSharedPreferences("Night_Mode", Context.MODE_PRIVATE).getBoolean("Key", false));
    }

    public static void SaveNightModeStatus(Context context, Boolean bool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Night_Mode", Context.MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();
        sharedEditor.putBoolean("Key", bool);
        sharedEditor.commit();
    }

    public static Boolean HistoryClearStatus(Context context) {
        return Boolean.valueOf(context.getSharedPreferences("History_Clear_Name", Context.MODE_PRIVATE).getBoolean("History_Clear_Key", false));
    }

    public static void SaveHistortClearStatus(Context context, Boolean bool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("History_Clear_Name", Context.MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();
        sharedEditor.putBoolean("History_Clear_Key", bool);
        sharedEditor.commit();
    }

    public static Boolean Remaining_Status(Context context) {
        // The key string here must stay identical to the one in SaveRemainingStatuss, or this read
        // always returns the default false.
        return Boolean.valueOf(context.getSharedPreferences("Remaining_Name", Context.MODE_PRIVATE).getBoolean("Ramaining_Key", false));
    }

    public static void SaveRemainingStatuss(Context context, Boolean bool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Remaining_Name", Context.MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();
        sharedEditor.putBoolean("Ramaining_Key", bool);
        sharedEditor.commit();
    }
}
