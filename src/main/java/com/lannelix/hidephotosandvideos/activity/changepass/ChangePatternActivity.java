/*
 * Runs a two-step pattern change: the first completed pattern of at least four dots is kept as a
 * string, and a second pattern must match it before it is saved. The lock view's onComplete
 * listener sends each pattern, based on patternStep, to resetPattern (step 1) or confirmPattern
 * (step 2), and these methods switch patternStep between 1 and 2. On a match the pattern is
 * written through Preferences and to the shared preference file under CloudUtils keys, the
 * settings screen is refreshed if it is alive, and the activity closes. On a mismatch the flow
 * restarts at step 1.
 */
package com.lannelix.hidephotosandvideos.activity.changepass;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.SettingActivity;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;

import java.util.List;

public class ChangePatternActivity extends AppCompatActivity {

    public PatternLockView patternLockView;
    public TextView hintView;
    // 1 = drawing the new pattern, 2 = confirming it
    public int patternStep = 1;
    /**
     * Holds the step-1 pattern as produced by PatternLockUtils.patternToString; it is meaningful
     * only while patternStep is 2.
     */
    public String firstPattern = "";
    public Preferences preferences;
    /**
     * Editor on the CloudUtils.PREFERENCE_NAME file; its changes are written only by the commit in
     * confirmPattern.
     */
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pattern);
        getSupportActionBar().hide();
        preferences = new Preferences(this);
        // Must run before the listener is attached, because the next statements use
        // patternLockView.
        findControl();
        editor = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE).edit();
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Short patterns are rejected in either step and patternStep is not changed, so a
                // 3-dot attempt while confirming keeps waiting for confirmation instead of
                // restarting.
                if (pattern.size() < 4) {
                    Toast.makeText(ChangePatternActivity.this, "Please Select At Least 4 Dot", Toast.LENGTH_SHORT).show();
                    patternLockView.clearPattern();
                    return;
                }
                if (patternStep == 2) {
                    forwardConfirmPattern(ChangePatternActivity.this, pattern);
                } else if (patternStep == 1) {
                    forwardResetPattern(ChangePatternActivity.this, pattern);
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    public static void forwardResetPattern(ChangePatternActivity changePatternActivity, List<PatternLockView.Dot> pattern) {
        changePatternActivity.resetPattern(pattern);
    }

    public static void forwardConfirmPattern(ChangePatternActivity changePatternActivity, List<PatternLockView.Dot> pattern) {
        changePatternActivity.confirmPattern(pattern);
    }

    private void resetPattern(List<PatternLockView.Dot> pattern) {
        Toast.makeText(this, getResources().getString(R.string.confirmpattern), Toast.LENGTH_SHORT).show();
        hintView.setText(getResources().getString(R.string.confirmpattern));
        // Saved before the view is cleared; clearing removes the drawn dots so the user can redraw
        // the pattern for confirmation.
        firstPattern = PatternLockUtils.patternToString(patternLockView, pattern);
        patternLockView.clearPattern();
        patternStep = 2;
    }

    private void confirmPattern(List<PatternLockView.Dot> pattern) {
        // The same dots drawn in the same order convert to the same string, so equals succeeds
        // only for an identical redraw.
        if (this.firstPattern.equals(PatternLockUtils.patternToString(patternLockView, pattern).trim())) {
            preferences.setPassword(PatternLockUtils.patternToString(patternLockView, pattern).trim());
            Toast.makeText(this, "Pattern Set Successfully", Toast.LENGTH_SHORT).show();
            editor.putBoolean(CloudUtils.SET_PASSWORD, true);
            editor.putString(CloudUtils.PASSWORD, pattern.toString());
            editor.putString(CloudUtils.PASSWORD_TYPE, CloudUtils.PATTERN);
            editor.commit();
            // The static reference can be null when the settings screen is not alive, so it is
            // checked before it is called.
            if (SettingActivity.reference != null) {
                SettingActivity.reference.setTextValue();
            }
            onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Pattern Not Confirm", Toast.LENGTH_SHORT).show();
            // Returns to step 1, so after a mismatch the user must draw a new pattern twice;
            // firstPattern is overwritten at the next step-1 completion.
            setPattern();
        }
    }

    private void findControl() {
        patternLockView = findViewById(R.id.pattern_lock_view);
        hintView = findViewById(R.id.txtPassHint);
    }

    private void setPattern() {
        hintView.setText(getResources().getString(R.string.createpattern));
        patternLockView.clearPattern();
        patternStep = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
