/*
 * Collects an email address, prefilled when Preferences already holds a non-empty one, and checks
 * it against emailRegex on submit. A valid address is saved and the task restarts at MainActivity.
 * A big native ad is loaded into native_container with four IndexedCallback objects, indexes 0 to
 * 3, which route back to this class's adCallback methods.
 */
package com.lannelix.hidephotosandvideos.activity.Email;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;

import kotlin.Unit;

public class EmailAddressActivity extends AppCompatActivity {

    public final String emailRegex = "[a-zA-Z0-9+._%-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    public Button btnSubmit;
    public EditText emailField;
    public Preferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    // Empty ad callbacks, dispatched through IndexedCallback.
    public static Unit adCallbackC() {
        // IndexedCallback index 2 lands here; like the other three adCallback methods, it returns
        // null rather than Unit.INSTANCE.
        return unitC();
    }

    public static Unit adCallbackA() {
        return unitA();
    }

    public static Unit adCallbackD() {
        return unitD();
    }

    public static Unit adCallbackB() {
        return unitB();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_address);

        // Indexes 0, 1, 2 and 3 dispatch to adCallbackA, adCallbackB, adCallbackC and adCallbackD,
        // in that order.
        new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container),
                new IndexedCallback(0), new IndexedCallback(1), new IndexedCallback(2), new IndexedCallback(3));
        emailField = findViewById(R.id.edt_answer);
        btnSubmit = findViewById(R.id.btn_submit);
        preferences = new Preferences(this);
        if (!preferences.getEmailId().equals("")) {
            emailField.setText(preferences.getEmailId());
        }
        preferencesEditor = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE).edit();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check uses the untrimmed text, so "  " passes it, trims to "", fails
                // the regex and shows the invalid-address toast.
                if (emailField.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "enter email address", Toast.LENGTH_SHORT).show();
                } else if (emailField.getText().toString().trim().matches(emailRegex)) {
                    // The trimmed text is what gets matched, and the trimmed text is what is
                    // saved in both CloudUtils and Preferences.
                    preferencesEditor.putBoolean(CloudUtils.EMAIL_ADD, true);
                    // The EMAIL_ADD flag is committed synchronously before navigation, in the file
                    // named by CloudUtils.PREFERENCE_NAME.
                    preferencesEditor.commit();
                    CloudUtils.Email_id = emailField.getText().toString().trim();
                    preferences.setEmailId(emailField.getText().toString().trim());
                    // Clearing the task means Back from MainActivity does not return to this
                    // screen.
                    startActivity(new Intent(EmailAddressActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private static Unit unitD() {
        return null;
    }

    private static Unit unitC() {
        return null;
    }

    private static Unit unitB() {
        return null;
    }

    private static Unit unitA() {
        return null;
    }
}
