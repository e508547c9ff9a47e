/*
 * Shows no layout of its own. It finishes itself at once and launches the PIN or pattern screen
 * chosen by PASSWORD_TYPE in the shared preference file, with PIN as the default when the type is
 * unset. Any exception raised in onCreate is caught and ignored.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.lannelix.hidephotosandvideos.utils.CloudUtils;

public class ManageSpaceActivity extends Activity {
    public SharedPreferences prefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
            Log.e("TESTINGGGG", "------------ManageSpaceActivity-------------------");
            // finish only marks the activity to close after onCreate returns, so the launch below
            // still runs.
            finish();
            if (this.prefs.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).equals(CloudUtils.PIN)) {
                Intent i = new Intent(this, SetPinActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // setFlags replaces every flag added above with this fixed value, and
                // FLAG_ACTIVITY_NEW_TASK is then added on top of it.
                i.setFlags(1140850688);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                if (this.prefs.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PATTERN).equals(CloudUtils.PATTERN)) {
                    Intent j = new Intent(this, SetPatternActivity.class);
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    j.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    j.setFlags(1140850688);
                    j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(j);
                }
            }
        } catch (Exception e) {
        }
    }

    public void onStop() {
        super.onStop();
    }
}
