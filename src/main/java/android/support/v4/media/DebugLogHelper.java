package android.support.v4.media;

import android.util.Log;

/**
 * The app's own string-builder and debug-log helpers used by Utils (the decompiler placed them in
 * this package).
 */
public final class DebugLogHelper {

    private DebugLogHelper() {
    }

    /** A builder that starts with text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Logs message + value under tag. */
    public static void logDebug(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
