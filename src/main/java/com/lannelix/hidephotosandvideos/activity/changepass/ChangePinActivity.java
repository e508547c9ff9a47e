/*
 * Runs a two-step PIN change on a PinLockView set to four digits: the first completed PIN is kept,
 * and a second entry must equal it before it is saved. onComplete sends each PIN, based on
 * pinStep, to resetPin (step 1, which stores firstPin and moves to step 2) or confirmPin (step 2).
 * On a match the PIN goes to Preferences and to the shared preference file together with the PIN
 * type, the settings screen is refreshed if it is alive, and the activity closes. Otherwise setPin
 * restarts at step 1.
 */
package com.lannelix.hidephotosandvideos.activity.changepass;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.SettingActivity;
import com.lannelix.hidephotosandvideos.custom.pinlockview.IndicatorDots;
import com.lannelix.hidephotosandvideos.custom.pinlockview.PinLockListener;
import com.lannelix.hidephotosandvideos.custom.pinlockview.PinLockView;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;

public class ChangePinActivity extends AppCompatActivity {

    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    public TextView hintView;
    // 1 = entering the new PIN, 2 = confirming it
    public int pinStep = 1;
    /**
     * PIN from step 1; it is compared against the confirmation entry only while pinStep is 2.
     */
    public String firstPin = "";
    public Preferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        getSupportActionBar().hide();
        preferences = new Preferences(this);
        findControl();
        editor = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE).edit();
        pinLockView.attachIndicatorDots(indicatorDots);
        // The same length applies to both entries, so the two PINs compared in confirmPin are
        // entered under the same setting.
        pinLockView.setPinLength(4);
        pinLockView.setTextSize(100);
        pinLockView.setTextColor(getResources().getColor(R.color.black));
        indicatorDots.setIndicatorType(1);
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Only 1 and 2 are ever assigned to pinStep, so exactly one branch runs on each
                // completion.
                if (pinStep == 2) {
                    forwardConfirmPin(ChangePinActivity.this, pin);
                } else if (pinStep == 1) {
                    forwardResetPin(ChangePinActivity.this, pin);
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });
    }

    public static void forwardResetPin(ChangePinActivity changePinActivity, String pin) {
        changePinActivity.resetPin(pin);
    }

    public static void forwardConfirmPin(ChangePinActivity changePinActivity, String pin) {
        changePinActivity.confirmPin(pin);
    }

    private void confirmPin(String pin) {
        // For example, 1234 followed by 1234 is saved, while 1234 followed by 1243 falls to the
        // else branch and starts over.
        if (this.firstPin.equals(pin.trim())) {
            preferences.setPassword(pin.trim());
            Toast.makeText(this, "PIN CODE Set Successfully", Toast.LENGTH_SHORT).show();
            editor.putBoolean(CloudUtils.SET_PASSWORD, true);
            editor.putString(CloudUtils.PASSWORD, pin);
            editor.putString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN);
            // commit writes the password flag, value and type in one synchronous call before the
            // settings screen is refreshed.
            editor.commit();
            if (SettingActivity.reference != null) {
                SettingActivity.reference.setTextValue();
            }
            onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "PIN CODE Not Confirm", Toast.LENGTH_SHORT).show();
            setPin();
        }
    }

    private void resetPin(String pin) {
        Toast.makeText(this, "Confirm your PIN CODE", Toast.LENGTH_SHORT).show();
        hintView.setText(getResources().getString(R.string.confiryourpin));
        // Kept for step 2; resetPinLockView then clears the entered digits so the user can enter
        // the PIN again.
        this.firstPin = pin;
        pinLockView.resetPinLockView();
        pinStep = 2;
    }

    private void findControl() {
        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        hintView = findViewById(R.id.txtPassHint);
    }

    /**
     * Used after a mismatch: it restores the set-PIN hint, clears the entry and goes back to step
     * 1, so the next completion replaces firstPin.
     */
    private void setPin() {
        hintView.setText(getResources().getString(R.string.setyourpin));
        pinLockView.resetPinLockView();
        pinStep = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
