package android.support.v4.media;

import android.util.Log;

/**
 * The app's own small string and log helpers (the decompiler placed them in this package).
 */
public final class StringLogHelper {

    private StringLogHelper() {
    }

    /** Joins two strings. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends two strings to sb and returns the whole text. */
    public static String appendAndGet(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /** Logs message + value under tag. */
    public static void logError(String message, String value, String tag) {
        Log.e(tag, message + value);
    }
}
