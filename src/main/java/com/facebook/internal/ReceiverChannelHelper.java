package com.facebook.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The app's own receiver and notification helpers (the decompiler placed them in this package).
 */
public final class ReceiverChannelHelper {

    private ReceiverChannelHelper() {
    }

    /**
     * Registers receiver for the app's own broadcasts; from Android 13 on it is registered as not
     * exported, as that version requires an export flag.
     */
    public static Intent registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /** Importance of the app's sync channels. */
    public static int channelImportance() {
        return NotificationManager.IMPORTANCE_LOW;
    }

    /** A channel with the given id (also used as its name). */
    public static NotificationChannel newChannel(String channelId) {
        NotificationChannel channel = new NotificationChannel(channelId, channelId, channelImportance());
        channel.setSound(null, null);
        return channel;
    }

    /** A notification builder posting on channelId. */
    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
