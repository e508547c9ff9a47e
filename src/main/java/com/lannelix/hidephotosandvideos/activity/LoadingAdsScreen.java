/*
 * Routes the user from launch to the next screen, using flags and the lock type stored in the
 * shared preference file. goToActivity runs from onResume and takes the first matching step. It
 * opens language selection until FIRST_TIME_PERMISSION is true, then a first-time PIN setup that
 * also marks FIRST_TIME true, and after that the PIN or pattern unlock screen chosen by
 * PASSWORD_TYPE.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;

public class LoadingAdsScreen extends AppCompatActivity {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_ads_screen);
        prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, AppCompatActivity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
        goToActivity();

    }

    private void goToActivity(){
        if (!prefs.getBoolean(CloudUtils.FIRST_TIME_PERMISSION, false)) {
            startActivity(new Intent(getApplicationContext(), LanguageActivity.class));
            finish();
        } else if (!prefs.getBoolean(CloudUtils.FIRST_TIME, false)) {
            // The clear-task and new-task flags start the PIN setup as the root of a fresh task.
            startActivity(new Intent(LoadingAdsScreen.this, SetPinActivity.class).setAction("FirstTime").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            // Once FIRST_TIME is committed here, later launches skip this branch and go to the
            // unlock checks.
            prefsEditor.putBoolean(CloudUtils.FIRST_TIME, true);
            prefsEditor.commit();
            finish();
        } else if (prefs.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).equals(CloudUtils.PIN)) {

            Intent i = new Intent(LoadingAdsScreen.this, SetPinActivity.class);
            i.setAction("NotFirstTime");
            startActivity(i);
            finish();
        } else if (prefs.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PATTERN).equals(CloudUtils.PATTERN)) {

            Intent j = new Intent(LoadingAdsScreen.this, SetPatternActivity.class);
            j.setAction("NotFirstTime");
            startActivity(j);
            finish();
        }

    }
}
