/*
 * Settings screen of the app: it loads the layout, binds its views, labels the lock entries from
 * the stored password type and wires each entry to a click handler. Whether a tap opens the PIN or
 * the pattern screen is decided from the PASSWORD_TYPE preference, read fresh on each tap. Ad
 * hooks are passed as IndexedFunction0 or TargetedFunction0 objects whose indices lead back to the
 * static Unit methods here. onCreate must bind views with findControl and load preferences before
 * setTextValue or any listener runs, since all of them read these fields.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.changepass.ChangePatternActivity;
import com.lannelix.hidephotosandvideos.activity.changepass.ChangePinActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;

import kotlin.Unit;

public class SettingActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance. It is assigned in onCreate and cleared in onDestroy.
     */
    public static SettingActivity reference;
    /**
     * Collapsible bodies shown and hidden by taps on the two CardView headers; every view field is
     * filled by findControl and stays null until then.
     */
    public ConstraintLayout generalSettingsRevealPanel;
    public ConstraintLayout securitySettingsRevealPanel;
    public TextView pinTextView;
    public TextView changePatternTextView;
    public CardView securitySettingsPanel;
    public CardView generalSettingsPanel;
    public ImageView changePatternIconView;
    public View changePinView;
    public View changePatternView;
    public View changeEmailView;
    public View securityQuestionView;
    public View changeIconView;
    /**
     * Preferences file named CloudUtils.PREFERENCE_NAME, assigned in onCreate; every lock-type
     * check reads PASSWORD_TYPE from it with PIN as the default.
     */
    public SharedPreferences preferences;

    @Override
    public void onBackPressed() {

        // Back press is routed through the ad helper with TargetedFunction0 index 10, which falls
        // to its default branch and calls callSuperOnBackPressed, so the screen closes only when
        // the helper invokes that callback.
        InterstitialAdHelper.INSTANCE.showInterstitialAd(this, false, new TargetedFunction0(this, 10));

    }

    /**
     * Static bridge used by TargetedFunction0 to reach the private method that runs the
     * framework's back handling.
     */
    public static Unit callSuperOnBackPressed(SettingActivity activity) {
        return activity.callSuperOnBackPressedUnit();
    }

    /**
     * Targets of IndexedFunction0 indices 22 to 26 (26 via its default branch); each returns null
     * and performs no action.
     */
    public static Unit onInterstitialClosed() {
        return interstitialClosedUnit();
    }

    public static Unit onNativeAdLoaded() {
        return nativeAdLoadedUnit();
    }

    public static Unit onNativeAdFailed() {
        return nativeAdFailedUnit();
    }

    public static Unit onNextNativeAdLoaded() {
        return nextNativeAdLoadedUnit();
    }

    public static Unit onNextNativeAdFailed() {
        return nextNativeAdFailedUnit();
    }

    /**
     * Static entry used by the anonymous listeners in onCreate to open the create-lock dialog;
     * type 0 leads to the pattern screen, any other value to the PIN screen.
     */
    public static void showAlertFor(SettingActivity activity, String title, String content, int type) {
        activity.showAlert(title, content, type);
    }

    private static Unit interstitialClosedUnit() {
        return null;
    }

    private Unit callSuperOnBackPressedUnit() {
        super.onBackPressed();
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        new Preferences(this);
        getSupportActionBar().setTitle("Setting");
        reference = this;
        // Index 22 maps to onInterstitialClosed, which does nothing, so no step follows this ad
        // request.
        InterstitialAdHelper.INSTANCE.showInterstitialAd(this, false, new IndexedFunction0(22));
        FrameLayout nativeContainer = findViewById(R.id.native_container);
        // The four callbacks map to indices 23 to 26, all of which do nothing here; 26 reaches
        // onNextNativeAdFailed through IndexedFunction0's default branch.
        new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, nativeContainer, new IndexedFunction0(23), new IndexedFunction0(24), new IndexedFunction0(25), new IndexedFunction0(26));

        // Must run before setTextValue and the setOnClickListener calls below, which dereference
        // the view fields it assigns.
        findControl();

        this.preferences = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
        preferences.edit();
        // Runs after preferences is assigned, because it reads PASSWORD_TYPE from it.
        setTextValue();

        changePinView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Utilss.setCounterPlus(Utilss.getCounter(SettingActivity.this));
                // Opens the editor for the current lock: a stored PIN, or no value (which defaults
                // to PIN), opens ChangePinActivity; anything else opens ChangePatternActivity.
                if (SettingActivity.this.preferences.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).equals(CloudUtils.PIN)) {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, ChangePinActivity.class));
                } else {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, ChangePatternActivity.class));
                }
            }
        });

        changeEmailView.setOnClickListener(new EmailClickListener(this));

        changePatternView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Utilss.setCounterPlus(Utilss.getCounter(SettingActivity.this));
                // Offers switching to the other lock kind: a PIN user gets dialog type 0, leading
                // to ChangePatternActivity; otherwise type 1 leads to ChangePinActivity.
                if (SettingActivity.this.preferences.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).equals(CloudUtils.PIN)) {
                    SettingActivity.showAlertFor(SettingActivity.this, "Create Pattern", "No pattern,Create pattern?", 0);
                } else {
                    SettingActivity.showAlertFor(SettingActivity.this, "Create Pin", "No Pin,Create pin?", 1);
                }
            }
        });

        securitySettingsPanel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Utilss.setCounterPlus(Utilss.getCounter(SettingActivity.this));
                // 8 is View.GONE, so each tap flips the panel between VISIBLE and GONE; a panel
                // left INVISIBLE would be treated as shown and become GONE.
                if (SettingActivity.this.securitySettingsRevealPanel.getVisibility() == 8) {
                    SettingActivity.this.securitySettingsRevealPanel.setVisibility(View.VISIBLE);
                } else {
                    SettingActivity.this.securitySettingsRevealPanel.setVisibility(View.GONE);
                }
            }
        });

        generalSettingsPanel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Utilss.setCounterPlus(Utilss.getCounter(SettingActivity.this));
                if (SettingActivity.this.generalSettingsRevealPanel.getVisibility() == 8) {
                    SettingActivity.this.generalSettingsRevealPanel.setVisibility(View.VISIBLE);
                } else {
                    SettingActivity.this.generalSettingsRevealPanel.setVisibility(View.GONE);
                }
            }
        });

        securityQuestionView.setOnClickListener(v -> startActivity(new Intent(this, SetForgetPassActivity.class)));
        changeIconView.setOnClickListener(new ChangeIconClickListener(this));
    }

    private static Unit nativeAdLoadedUnit() {
        return null;
    }

    private static Unit nativeAdFailedUnit() {
        return null;
    }

    private static Unit nextNativeAdLoadedUnit() {
        return null;
    }

    private static Unit nextNativeAdFailedUnit() {
        return null;
    }

    private void showAlert(String title, String content, final int type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(content).setPositiveButton("CREATE", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Only type 0 opens the pattern screen; 1 and any other value open the PIN screen.
                if (type == 0) {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, ChangePatternActivity.class));
                } else {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, ChangePinActivity.class));
                }
            }
        }).setNegativeButton("CANCEL",new CancelClickListener());

        final AlertDialog dialog = alertDialogBuilder.create();
        // Button colours are set in onShow because the dialog's buttons are fetched only after
        // show() has created them; -1 and -2 are AlertDialog's positive and negative button ids.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(-1);
                Button negativeButton = dialog.getButton(-2);
                positiveButton.setTextColor(SettingActivity.this.getResources().getColor(R.color.primary));
                negativeButton.setTextColor(SettingActivity.this.getResources().getColor(R.color.primary));
            }
        });
        dialog.show();
    }

    public void setTextValue() {
        // Example: with no PASSWORD_TYPE stored, the default PIN matches, so the entries read
        // "Change to Pattern Lock" and "Change Pin"; the return keeps the pattern labels below
        // from overwriting them.
        if (preferences.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).equals(CloudUtils.PIN)) {
            changePatternIconView.setImageResource(R.drawable.ic_change_to_pattern);
            changePatternTextView.setText("Change to Pattern Lock");
            pinTextView.setText("Change Pin");
            return;
        }
        changePatternIconView.setImageResource(R.drawable.changepin);
        changePatternTextView.setText("Change to Pin Lock");
        pinTextView.setText("Change Pattern");
    }

    private void findControl() {
        // The casts assume the layout's view types, and an id missing from activity_setting leaves
        // its field null.
        securitySettingsPanel = (CardView) findViewById(R.id.security_settings_panel);
        generalSettingsPanel = (CardView) findViewById(R.id.general_settings_panel);
        generalSettingsRevealPanel = (ConstraintLayout) findViewById(R.id.general_settings_reveal_panel);
        securitySettingsRevealPanel = (ConstraintLayout) findViewById(R.id.security_settings_reveal_panel);
        changeIconView = findViewById(R.id.view_change_icon);
        securityQuestionView = findViewById(R.id.view_securityquestion);
        pinTextView = (TextView) findViewById(R.id.textView_pin);
        changePatternTextView = (TextView) findViewById(R.id.textView_change_pattern);
        changePatternIconView = (ImageView) findViewById(R.id.imageView_change_pattern_icon);
        ImageView imageView = (ImageView) findViewById(R.id.imageView_change_pin_icon);
        changePinView = findViewById(R.id.view_change_pin);
        changePatternView = findViewById(R.id.view_change_pattern);
        changeEmailView = findViewById(R.id.view_change_email);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so destroying an older instance after a
        // newer onCreate does not wipe the newer reference.
        if (reference == this) {
            reference = null;
        }
        Log.e("app", "destroy");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
