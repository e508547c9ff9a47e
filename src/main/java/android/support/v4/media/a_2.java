package android.support.v4.media;

import android.util.Log;

/**
 * The app's own small string and log helpers (the decompiler placed them in this package).
 */
public final class a_2 {

    private a_2() {
    }

    /** Joins two strings. */
    public static String h(String first, String second) {
        return first + second;
    }

    /** Appends two strings to sb and returns the whole text. */
    public static String p(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /** Logs message + value under tag. */
    public static void A(String message, String value, String tag) {
        Log.e(tag, message + value);
    }
}
