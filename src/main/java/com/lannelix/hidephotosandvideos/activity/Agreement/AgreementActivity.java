/*
 * Shows an agreement screen where the user can opt into device administration with a checkbox,
 * open the privacy policy, and agree in order to move on to PIN setup. Checking the box opens the
 * system add-admin screen. Its result comes back in onActivityResult, which either applies lock
 * and wipe policies or unchecks the box, and unchecking runs onCheckedChanged again to remove the
 * admin. The agree button writes flags to the shared preferences file named by CloudUtils and
 * replaces the task with SetPinActivity. checkPermissions asks for the listed runtime permissions
 * and, once they are granted, for the overlay permission.
 */
package com.lannelix.hidephotosandvideos.activity.Agreement;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.SetPinActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.MyAdmin;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public class AgreementActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the add-device-admin screen; onActivityResult applies policies on an OK
     * result and unchecks the box on any other result.
     */
    private static final int REQUEST_ENABLE = 1;
    /**
     * Request code for the system set-new-password screen; the switch in onActivityResult has no
     * case for it, so its result causes no action.
     */
    private static final int SET_PASSWORD = 2;
    private static final String TAG_ADS = "AgreementActivity";
    public static String KEY_INITIAL_PASSWORD = "KEY_INITIAL_PASSWORD";
    public static String KEY_FIRST_VISIT = "KEY_FIRST_VISIT";
    /**
     * Requested together in one Permissions.check call; onGranted runs only when all of them are
     * granted.
     */
    public String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public Button btnAgree;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Written only by the permission handler callbacks in checkPermissions.
     */
    public Boolean permissionGranted = false;
    public AgreementActivity activity;
    private CheckBox checkBoxAdmin;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName cmpName;

    /**
     * The return value is whatever permissionGranted holds when Permissions.check returns, so it
     * reflects onGranted or onDenied only if one of them has already run by then.
     */
    public boolean checkPermissions() {
        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                // Keeps the library's default handling for permissions the user has blocked from
                // being asked again.
                return super.onBlocked(context, blockedList);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                Toast.makeText(context, "Permission Required!!!", Toast.LENGTH_SHORT).show();
                permissionGranted = false;
            }

            @Override
            @RequiresApi(api = 23)
            public void onGranted() {
                permissionGranted = true;
                // Settings.canDrawOverlays exists from API 23, hence the annotation; the overlay
                // settings page is opened only when drawing over other apps is not yet allowed.
                if (!Settings.canDrawOverlays(AgreementActivity.this)) {
                    AgreementActivity.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts("package", AgreementActivity.this.getPackageName(), null)), REQUEST_OVERLAY_PERMISSION);
                }
            }
        });
        return this.permissionGranted;
    }

    /**
     * Request code for the overlay settings page; onActivityResult has no case for it.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for REQUEST_ENABLE unchecks the box, and that change fires
        // onCheckedChanged, which removes the admin.
        if (resultCode == RESULT_OK) {
            // Only REQUEST_ENABLE is handled, so OK results for the password and overlay screens
            // do nothing here.
            switch (requestCode) {
                case REQUEST_ENABLE:
                    checkBoxAdmin.setChecked(true);
                    Log.e("LLL_Enabling Policies", String.valueOf(3));
                    // Once the admin is accepted, the screen locks after at most 5000 ms of idle
                    // time, the device is wiped after 5 failed unlock attempts, no password
                    // quality is required, and the camera stays enabled.
                    devicePolicyManager.setMaximumTimeToLock(cmpName, 5000);
                    devicePolicyManager.setMaximumFailedPasswordsForWipe(cmpName, 5);
                    devicePolicyManager.setPasswordQuality(cmpName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                    devicePolicyManager.setCameraDisabled(cmpName, false);
                    // If the current lock password falls short of the policy, the system
                    // set-password screen opens; password expiry is turned off (0) right after
                    // launching it, not when it returns.
                    if (!devicePolicyManager.isActivePasswordSufficient()) {
                        Intent setPassword = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        startActivityForResult(setPassword, SET_PASSWORD);
                        devicePolicyManager.setPasswordExpirationTimeout(cmpName, 0L);
                    }
                    break;
            }
        } else if (requestCode == REQUEST_ENABLE) {
            checkBoxAdmin.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked sends the user to the system consent screen with the request_explanation text;
        // its answer comes back to onActivityResult as REQUEST_ENABLE.
        if (isChecked) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cmpName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.request_explanation));
            startActivityForResult(intent, REQUEST_ENABLE);
        } else {
            // Runs when the user clears the box or when onActivityResult clears it after a refused
            // request.
            devicePolicyManager.removeActiveAdmin(cmpName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        activity = this;
        // The Preferences instance is not kept; only its constructor runs.
        new Preferences(this);
        // EmailAddressActivity uses the same file name, so flags written here and there land in
        // one preference file.
        this.preferences = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
        preferencesEditor = this.preferences.edit();
        btnAgree = findViewById(R.id.btn_agree);
        devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // MyAdmin is the admin receiver component passed to every DevicePolicyManager call in this
        // class.
        cmpName = new ComponentName(this, MyAdmin.class);
        TextView privacyPolicy = findViewById(R.id.tv_privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilss.openChromeCustomTabUrl(activity, Utilss.getPrivayPolicyUrl(activity));
            }
        });
        checkBoxAdmin = findViewById(R.id.checkBoxAdmin);
        checkBoxAdmin.setOnCheckedChangeListener(this);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the flag is on disk before the activity
                // finishes.
                preferencesEditor.putBoolean(CloudUtils.FIRST_TIME_PERMISSION, true);
                preferencesEditor.commit();
                // Both branches open SetPinActivity with action "FirstTime" in a cleared task;
                // only the first also sets FIRST_TIME, so later agreements skip that write.
                if (!preferences.getBoolean(CloudUtils.FIRST_TIME, false)) {
                    startActivity(new Intent(activity, SetPinActivity.class).setAction("FirstTime").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    preferencesEditor.putBoolean(CloudUtils.FIRST_TIME, true);
                    preferencesEditor.commit();
                    finish();
                } else {
                    startActivity(new Intent(activity, SetPinActivity.class).setAction("FirstTime").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }

            }
        });
    }

    // Menu providers are ignored on this screen.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {}
}
