package com.lannelix.hidephotosandvideos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The recovery e-mail address and the current password (PIN or pattern string), kept in the lock
 * preferences so the forgot-password mail can send them.
 */
public class Preferences {

    private static final String KEY_EMAIL_ID = "email_id";
    private static final String KEY_PASSWORD = "recovery_password";

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences(CloudUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getEmailId() {
        return prefs.getString(KEY_EMAIL_ID, "");
    }

    public void setEmailId(String emailId) {
        prefs.edit().putString(KEY_EMAIL_ID, emailId).commit();
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).commit();
    }
}
