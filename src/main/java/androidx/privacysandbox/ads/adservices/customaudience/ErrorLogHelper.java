package androidx.privacysandbox.ads.adservices.customaudience;

import android.os.Build;
import android.util.Log;

/**
 * The app's own log helpers (the decompiler placed them in this package).
 */
public final class ErrorLogHelper {

    private ErrorLogHelper() {
    }

    /** Logs prefix + the exception's message under tag. */
    public static void logException(Exception e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    /** Logs prefix + flag under tag. */
    public static void logFlag(StringBuilder prefix, boolean flag, String tag) {
        prefix.append(flag);
        Log.e(tag, prefix.toString());
    }

    /** True when notifications must be posted on a channel (Android O and later). */
    public static boolean needsNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
