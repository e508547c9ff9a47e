/*
 * Lets the user pick one of six launcher identities. It does this by enabling one activity
 * component of the app's package through the package manager and disabling the one that was active
 * before. onCreate reads the stored component name from shared preferences under the key cmpName,
 * defaulting to ClockActivityMain, then binds six clickable frames and six tick marks and shows
 * the tick that matches the stored name. Each frame click goes to onClick, which disables the
 * current component, moves the tick and the field to the chosen entry, enables it and writes the
 * name back under the same key. The componentName field is the shared state, so it must hold the
 * component that is currently enabled before each click. A native ad is also loaded into the
 * page's container.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;

import java.util.ArrayList;

import kotlin.Unit;

public class ChangeAppIconActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opened in onCreate from the file named by CloudUtils.PREFERENCE_NAME, which is the same file
     * the launch, lock and security-question screens in this package read.
     */
    public SharedPreferences prefs;
    /**
     * Fully qualified class name of the launcher component currently enabled. onCreate loads it,
     * and onClick first disables it, then replaces it and enables the new value.
     */
    public String componentName;
    public final ArrayList iconList=new ArrayList<>();
    /**
     * Frame n and tick n pair by number: clicking frame n shows tick n and hides the other five.
     */
    public FrameLayout icon0Frame,icon1Frame,icon2Frame,icon3Frame,icon4Frame,icon5Frame;
    public ImageView tick0,tick1,tick2,tick3,tick4,tick5;
    /**
     * Created once in onCreate and reused on every click. commit writes synchronously, so the
     * stored name is on disk before onClick returns.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_app_icon);

        Preferences mPrefs = new Preferences(this);
        NativeAdModelHelper nativeAdModelHelper=new NativeAdModelHelper(this);
        nativeAdModelHelper.loadNativeAdvancedAd(NativeAdsSize.Big, findViewById(R.id.native_container), new IndexedFunction0(2), new IndexedFunction0(3), new IndexedFunction0(4), new IndexedFunction0(5));
        prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, AppCompatActivity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Needs a theme that provides an action bar, because getSupportActionBar returns null
        // without one and this call would then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Icon");
        // getString throws ClassCastException when cmpName holds a non-string value. The catch
        // then falls back to the same default name used for a missing key.
        try {
            componentName = prefs.getString("cmpName", "com.lannelix.hidephotosandvideos.ClockActivityMain");
        }catch (Exception e)
        {
            componentName = "com.lannelix.hidephotosandvideos.ClockActivityMain";
        }

        icon0Frame=findViewById(R.id.flIcon0);
        icon1Frame=findViewById(R.id.flIcon1);
        icon2Frame=findViewById(R.id.flIcon2);
        icon3Frame=findViewById(R.id.flIcon3);
        icon4Frame=findViewById(R.id.flIcon4);
        icon5Frame=findViewById(R.id.flIcon5);

        tick0=findViewById(R.id.ivTick0);
        tick1=findViewById(R.id.ivTick1);
        tick2=findViewById(R.id.ivTick2);
        tick3=findViewById(R.id.ivTick3);
        tick4=findViewById(R.id.ivTick4);
        tick5=findViewById(R.id.ivTick5);

        icon0Frame.setOnClickListener(this);
        icon1Frame.setOnClickListener(this);
        icon2Frame.setOnClickListener(this);
        icon3Frame.setOnClickListener(this);
        icon4Frame.setOnClickListener(this);
        icon5Frame.setOnClickListener(this);

        // Only the tick of the stored component is shown. A name that matches none of the six
        // cases leaves every tick at its layout visibility.
        switch (componentName)
        {
            case "com.lannelix.hidephotosandvideos.ClockActivityMain": {
                tick0.setVisibility(View.VISIBLE);
                tick1.setVisibility(View.GONE);
                tick2.setVisibility(View.GONE);
                tick3.setVisibility(View.GONE);
                tick4.setVisibility(View.GONE);
                tick5.setVisibility(View.GONE);
                break;
            }
            case "com.lannelix.hidephotosandvideos.ClockActivity2": {
                tick0.setVisibility(View.GONE);
                tick1.setVisibility(View.VISIBLE);
                tick2.setVisibility(View.GONE);
                tick3.setVisibility(View.GONE);
                tick4.setVisibility(View.GONE);
                tick5.setVisibility(View.GONE);
                break;
            }
            case "com.lannelix.hidephotosandvideos.ClockActivity3": {
                tick0.setVisibility(View.GONE);
                tick1.setVisibility(View.GONE);
                tick2.setVisibility(View.VISIBLE);
                tick3.setVisibility(View.GONE);
                tick4.setVisibility(View.GONE);
                tick5.setVisibility(View.GONE);
                break;
            }
            case "com.lannelix.hidephotosandvideos.ClockActivityNews": {
                tick0.setVisibility(View.GONE);
                tick1.setVisibility(View.GONE);
                tick2.setVisibility(View.GONE);
                tick3.setVisibility(View.VISIBLE);
                tick4.setVisibility(View.GONE);
                tick5.setVisibility(View.GONE);
                break;
            }
            case "com.lannelix.hidephotosandvideos.ClockActivityWeather": {
                tick0.setVisibility(View.GONE);
                tick1.setVisibility(View.GONE);
                tick2.setVisibility(View.GONE);
                tick3.setVisibility(View.GONE);
                tick4.setVisibility(View.VISIBLE);
                tick5.setVisibility(View.GONE);
                break;
            }
            case "com.lannelix.hidephotosandvideos.ClockActivityAudio": {
                tick0.setVisibility(View.GONE);
                tick1.setVisibility(View.GONE);
                tick2.setVisibility(View.GONE);
                tick3.setVisibility(View.GONE);
                tick4.setVisibility(View.GONE);
                tick5.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("app","destroy");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The item id is compared with a hard-coded numeric id, and a match navigates back. The
        // superclass handler runs for every item either way.
        if (item.getItemId()==16908332)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters: the old component is disabled before componentName is overwritten, because
     * that disable call reads the field.
     */
    @Override
    public void onClick(View v) {
        try{
           // DONT_KILL_APP keeps the process alive while the launcher entry changes. Exceptions
           // here are swallowed, so enabling the new component is still attempted.
           getPackageManager().setComponentEnabledSetting(new ComponentName("com.lannelix.hidephotosandvideos", componentName), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }catch (Exception e)
        {

        }

        if (iconList!=null)
            iconList.clear();

        // A click whose id matches none of the six frames leaves componentName unchanged, so the
        // block below re-enables the component that was just disabled.
        int id = v.getId();
        if (id == R.id.flIcon0)
        {
            tick0.setVisibility(View.VISIBLE);
            tick1.setVisibility(View.GONE);
            tick2.setVisibility(View.GONE);
            tick3.setVisibility(View.GONE);
            tick4.setVisibility(View.GONE);
            tick5.setVisibility(View.GONE);

            // Example: with ClockActivity3 stored, a click on flIcon0 disables ClockActivity3,
            // shows tick0, sets the field to ClockActivityMain, then enables and saves that name.
            componentName = "com.lannelix.hidephotosandvideos.ClockActivityMain";
        }
        else if (id == R.id.flIcon1)
        {
            tick0.setVisibility(View.GONE);
            tick1.setVisibility(View.VISIBLE);
            tick2.setVisibility(View.GONE);
            tick3.setVisibility(View.GONE);
            tick4.setVisibility(View.GONE);
            tick5.setVisibility(View.GONE);

            componentName = "com.lannelix.hidephotosandvideos.ClockActivity2";
        }
        else if (id == R.id.flIcon2)
        {
            tick0.setVisibility(View.GONE);
            tick1.setVisibility(View.GONE);
            tick2.setVisibility(View.VISIBLE);
            tick3.setVisibility(View.GONE);
            tick4.setVisibility(View.GONE);
            tick5.setVisibility(View.GONE);

            componentName = "com.lannelix.hidephotosandvideos.ClockActivity3";
        }
        else if (id == R.id.flIcon3)
        {
            tick0.setVisibility(View.GONE);
            tick1.setVisibility(View.GONE);
            tick2.setVisibility(View.GONE);
            tick3.setVisibility(View.VISIBLE);
            tick4.setVisibility(View.GONE);
            tick5.setVisibility(View.GONE);

            componentName = "com.lannelix.hidephotosandvideos.ClockActivityNews";
        }
        else if (id == R.id.flIcon4)
        {
            tick0.setVisibility(View.GONE);
            tick1.setVisibility(View.GONE);
            tick2.setVisibility(View.GONE);
            tick3.setVisibility(View.GONE);
            tick4.setVisibility(View.VISIBLE);
            tick5.setVisibility(View.GONE);

            componentName = "com.lannelix.hidephotosandvideos.ClockActivityWeather";
        }
        else if (id == R.id.flIcon5)
        {
            tick0.setVisibility(View.GONE);
            tick1.setVisibility(View.GONE);
            tick2.setVisibility(View.GONE);
            tick3.setVisibility(View.GONE);
            tick4.setVisibility(View.GONE);
            tick5.setVisibility(View.VISIBLE);

            componentName = "com.lannelix.hidephotosandvideos.ClockActivityAudio";
        }
        // The preference is written only after enabling succeeds. If the call throws, the stored
        // name keeps its earlier value and the exception message is logged.
        try {
            getPackageManager().setComponentEnabledSetting(new ComponentName("com.lannelix.hidephotosandvideos", componentName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_SHORT).show();
            prefsEditor.putString("cmpName", componentName);
            prefsEditor.commit();
        }catch (Exception e)
        {
            Log.e("changeiconerror",e.getMessage());
            Toast.makeText(getApplicationContext(), "App Icon Not Changed. Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    // Menu providers are ignored on this screen.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {}

    // Native ad callbacks (IndexedFunction0): no action is needed on any ad event.
    public static Unit adCallback0() { return null; }
    public static Unit adCallback1() { return null; }
    public static Unit adCallback2() { return null; }
    public static Unit adCallback3() { return null; }
}
