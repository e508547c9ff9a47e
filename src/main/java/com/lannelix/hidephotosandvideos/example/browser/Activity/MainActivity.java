/*
 * Runs the browser screen. A home fragment and a webview fragment are swapped by visibility and
 * slide animations, and a history fragment is pushed onto the back stack over them. The webview
 * fragment holds one VideoEnabledWebView per open tab. Each tab is a TabList entry whose id equals
 * its WebView's view id, and CurrentOpenId picks the tab being shown; most methods find that
 * WebView by id in WebviewFragment.act.RLWebviewContainer. Bottom bar, option panel and address
 * bar clicks all go through onClick, which dispatches by view id to GoTOHome, GotoWebview, the tab
 * switcher, dialogs and other activities. The instance publishes itself in the static act, and
 * settings live in Constants and the default SharedPreferences.
 */
package com.lannelix.hidephotosandvideos.example.browser.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.EngineAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.HistoryAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.TabListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.CurrentPageVideo;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.DownloadModel;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.HistoryItem;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.TabList;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.HistoryFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.HomeFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.VideoViewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview.VideoEnabledWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    /**
     * Reset to 0 in onCreate.
     */
    public static int counterPhotos;
    /**
     * The live instance, set in onCreate; fragments, adapters and the inner listeners reach the
     * activity's state through it.
     */
    public static MainActivity act;
    /**
     * The counters are static so other classes can write to them; ItsHome resets both to 0 and
     * ItsWeb sets the video count.
     */
    public static TextView TVVideosCounter;
    public static TextView TVPhotosCounter;
    public static TextView TVTabs;
    /**
     * Engine names for the chooser dialog; index i matches searchStrings[i] and engineIcons[i],
     * and the chosen index is stored as enginePos.
     */
    private final String[] enginesText = new String[]{"Google", "Yahoo", "Bing", "DuckDuckGo", "Ask", "AOL"};
    /**
     * Query prefix per engine; the chosen one is saved as searchString, and GotoWebview appends
     * the encoded query to it.
     */
    private final String[] searchStrings = new String[]{"https://www.google.com/search?q=", "https://search.yahoo.com/mobile/s?p=", "http://www.bing.com/search?q=", "https://duckduckgo.com/?q=", "http://www.ask.com/web?q=", "http://search.aol.com/aol/search?s_chn=prt_bon-mobile&q="};
    public int newPosition;
    public FrameLayout BTNBack;
    public FrameLayout BTNHome;
    public FrameLayout BTNNext;
    public FrameLayout FLOption_Shed;
    /**
     * When true, onBackPressed first offers the back press to VideoViewFragment if its root is
     * visible.
     */
    public Boolean VideoFragment = false;
    /**
     * True while the history fragment is shown; onBackPressed clears it and pops the fragment.
     */
    public Boolean historyFragmentOpen = false;
    /**
     * Cropped snapshot of the home fragment, set by GetHomeScreenSnapShot and stored on each tab
     * flagged as home page.
     */
    public Bitmap picture;
    /**
     * Set to true each time GotoWebview loads a string.
     */
    public Boolean ClearHistory = false;
    /**
     * Set when night mode changes while home is hidden, so the next GoTOHome retakes the home
     * snapshot after its delay.
     */
    public Boolean UpdateHome = false;
    /**
     * View id of the shown tab's WebView; TabList, iurl and CurrentPageVideo entries are matched
     * against it.
     */
    public int CurrentOpenId;
    /**
     * One entry per open tab, in the order the tab switcher shows them; each entry id must match a
     * WebView id in RLWebviewContainer. TabListAdapter shares this same list.
     */
    public ArrayList<TabList> TabList = new ArrayList<>();
    public TabListAdapter TabListAdapter;
    /**
     * Colour strings from Constants.transparentCode in reverse order, filled in onCreate; the
     * saved transparency or the slider progress is used directly as the index.
     */
    public ArrayList<String> transparentcode = new ArrayList<>();
    public RecyclerView visitedList;
    public View urlEditor, urlSuggestion;
    public ImageView BTNBookmark;
    public RecyclerView RVTabList;
    public int LastAdded;
    /**
     * Loaded once in onCreate and reused by every open, close and page-switch animation.
     */
    public Animation option_slide_up, option_slide_down, option_fade_in, option_fade_out, right_in, right_out, left_out, left_in;
    public RelativeLayout RLOption;
    public EditText etAddMain;
    public Boolean Night_Mode;
    public SensorManager sensorManager;
    public Sensor accelerometerSensor;
    public LinearLayout LLBottomBar;
    public BrowserDbHelper dbHelper;
    /**
     * Same order as enginesText and searchStrings; ivEngine shows the entry at the saved
     * enginePos.
     */
    public final int[] engineIcons = {
            R.drawable.google, R.drawable.yahoo, R.drawable.bing, R.drawable.duckgo,
            R.drawable.ask, R.drawable.aol
    };
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public ImageView ivEngine;
    public ViewGroup videoLayout;
    public TelephonyManager tmanager;
    /**
     * Download entries, each tagged with the id of the WebView it came from; onSwiped removes a
     * closed tab's entries.
     */
    public ArrayList<DownloadModel> iurl = new ArrayList<>();
    /**
     * History from the database, reversed in OpenSearch so the newest entries come first; this is
     * the list HistoryAdapter is built on.
     */
    public ArrayList historyItems = new ArrayList();
    /**
     * Unfiltered copy of the history that onTextChanged filters from, so the shown list can shrink
     * and grow back as the user types.
     */
    public ArrayList allHistoryItems;
    public HistoryAdapter historyAdapter;
    public PowerManager manager;

    {
        // Starts as an empty copy, so onTextChanged returns early until OpenSearch has loaded
        // history.
        allHistoryItems = new ArrayList(historyItems);
    }

    /**
     * Does nothing unless the option panel is visible. It starts the shade fade-out and the panel
     * slide-down, and only after 200 ms hides both and clears the animations, so the views stay
     * visible while they animate out.
     */
    private void CloseOption() {
        if (RLOption.getVisibility() == View.VISIBLE) {
            FLOption_Shed.startAnimation(option_fade_out);
            RLOption.startAnimation(option_slide_down);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FLOption_Shed.setVisibility(View.GONE);
                    RLOption.setVisibility(View.GONE);
                    RLOption.clearAnimation();
                    FLOption_Shed.clearAnimation();
                }
            }, 200);
        }

    }

    /**
     * Slider for the night overlay's transparency. Dragging recolours the Night_Mode overlay live
     * from transparentcode[progress], and the value is saved through Constants only when the drag
     * ends.
     */
    private void NightModeDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.night_mode_dialog, null);
        dialog.setContentView(view);
        final TextView percentageText = (TextView) view.findViewById(R.id.TVPercentage);
        percentageText.setText(String.valueOf(Constants.CurrentTransparency(getApplicationContext())));
        SeekBar transparencyBar = (SeekBar) view.findViewById(R.id.SBNightMode);
        transparencyBar.setProgress(Constants.CurrentTransparency(getApplicationContext()));

        // In night mode the dialog's texts and background switch to the night resources.
        if (Constants.NightModeStatus(getApplicationContext())) {
            ((TextView) view.findViewById(R.id.tv_dialogText)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) view.findViewById(R.id.tvOk)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) view.findViewById(R.id.TVBritness)).setTextColor(getResources().getColor(R.color.night_text));
            percentageText.setTextColor(getResources().getColor(R.color.night_text));
            view.findViewById(R.id.LLMain).setBackgroundResource(R.drawable.dialog_bg_with_header_deep_grey_night_mode);
        }

        transparencyBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Saving only on release means the intermediate progress steps are not
                        // written.
                        Constants.CurrentTransparency(getApplicationContext(), seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        percentageText.setText(String.valueOf(progress) + "%");
                        // progress is used directly as a transparentcode index, so the slider's
                        // maximum must stay below the list size.
                        findViewById(R.id.Night_Mode).setBackgroundColor(Color.parseColor(transparentcode.get(progress)));
                    }
                });
        view.findViewById(R.id.rlExit).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }

    /**
     * Opens DownloadActivity as a separate activity rather than a fragment.
     */
    private void OpenDownloadFragment() {
        Intent intent = new Intent(MainActivity.this, DownloadActivity.class);
        startActivity(intent);
    }


    /**
     * Sets historyFragmentOpen so onBackPressed knows to animate out and pop this fragment. The
     * fragment goes on the back stack for that pop.
     */
    private void OpenHistoryFragment() {
        // The flag is set before the transaction so that a back press right away already takes the
        // history branch.
        historyFragmentOpen = true;
        Fragment fragment = new HistoryFragment();
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.RLOtherFragment, fragment);
        ft.addToBackStack(null);
        ft.commit();

    }

    /**
     * Puts a new HomeFragment into RLHomeFragment and on the back stack; onCreate calls it before
     * any view lookups, and GoTOHome and OpenSearch later read its rootView.
     */
    private void OpenHomeFragment() {
        Fragment fragment = new HomeFragment();
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.RLHomeFragment, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Puts a new WebviewFragment into RLWebviewContainer's host, RLWebviewFragment, and on the
     * back stack; the tab WebViews are looked up inside that fragment.
     */
    private void OpenWebviewFragment() {
        Fragment fragment = new WebviewFragment();
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.RLWebviewFragment, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Case-insensitive substring match on each item's url, keeping the input order. An empty query
     * matches every item, so clearing the box brings back the full list. A query of "News" matches
     * any url that contains "news" in any case.
     */
    private List<HistoryItem> filter(List<HistoryItem> models, String query) {
        query = query.toLowerCase();
        final List<HistoryItem> filteredModelList = new ArrayList<>();
        for (HistoryItem model : models) {
            if (model.url.toLowerCase().contains(query))
                filteredModelList.add(model);
        }
        return filteredModelList;
    }

    /**
     * Lists the engines with the saved enginePos marked, defaulting to 0. Picking row i stores
     * searchStrings[i] as searchString and i as enginePos, marks the row in the adapter and shows
     * engineIcons[i] on ivEngine. The three arrays must therefore stay the same length and order.
     */
    private void showEngineChooserDialog() {
        final Dialog engineDialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_engine_chooser, null);
        ListView listView = contentView.findViewById(R.id.lvDirs);
        if (Constants.NightModeStatus(getApplicationContext()))
            contentView.findViewById(R.id.dialog_bg).setBackgroundResource(R.drawable.night_edit_text_bg);
        final EngineAdapter engineAdapter = new EngineAdapter(this, enginesText, engineIcons, preferences.getInt("enginePos", 0));
        listView.setAdapter(engineAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                engineDialog.dismiss();
                editor.putString("searchString", searchStrings[position]);
                editor.putInt("enginePos", position);
                editor.commit();
                engineAdapter.setSelectedEngine(position);
                engineDialog.dismiss();
                ivEngine.setImageResource(engineIcons[position]);
            }
        });
        engineDialog.setContentView(contentView);
        engineDialog.show();
    }

    /**
     * Shown only while incognito is on. Cancel turns it off and keeps the tabs. Exit turns it off,
     * destroys every tab's WebView, empties TabList, asks the webview fragment for a new WebView
     * and goes home.
     */
    private void showIncognitoDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.incognito_dialog, null);
        dialog.setContentView(view);
        TextView dialog_text = ((TextView) view.findViewById(R.id.tv_dialogText));
        TextView Ok_text = ((TextView) view.findViewById(R.id.tvOk));
        Ok_text.setTypeface(Constants.tff(getApplicationContext()));
        dialog_text.setTypeface(Constants.tff(getApplicationContext()));
        ((TextView) view.findViewById(R.id.tvCancel)).setTypeface(Constants.tff(getApplicationContext()));

        if (Constants.NightModeStatus(getApplicationContext())) {
            view.findViewById(R.id.dialog_bg).setBackgroundResource(R.drawable.dialog_bg_with_header_deep_grey_night_mode);
            ((TextView) view.findViewById(R.id.tvCancel)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) view.findViewById(R.id.TVDes)).setTextColor(getResources().getColor(R.color.night_text));
            dialog_text.setTextColor(getResources().getColor(R.color.night_text));
            Ok_text.setTextColor(getResources().getColor(R.color.night_text));
        }

        view.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the saved status and the icon change here; the open tabs stay as they are.
                Constants.SaveIncognitoStatus(MainActivity.this.getApplicationContext(), false);
                setIncognito((ImageView) findViewById(R.id.BTNIncognito));
                dialog.dismiss();
                Toast.makeText(MainActivity.this, "Incognito Browsing is off", Toast.LENGTH_SHORT).show();

            }
        });

        view.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.SaveIncognitoStatus(getApplicationContext(), false);
                setIncognito((ImageView) findViewById(R.id.BTNIncognito));

                int index;
                // Each TabList id must resolve to a WebView in the container, or webView is null
                // here.
                for (index = 0; index < TabList.size(); index++) {
                    TabList tab = TabList.get(index);
                    VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(tab.getId());
                    webView.destroy();
                }


                // The list is emptied only after every WebView has been destroyed, because the
                // loop above needs the ids. The adapter is told before NewWebview and GoTOHome
                // run.
                TabList.clear();
                TabListAdapter.notifyDataSetChanged();
                WebviewFragment.act.NewWebview();
                GoTOHome();
                dialog.dismiss();
                Toast.makeText(MainActivity.this, "Incognito Browsing is off", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Refilters the full history on every keystroke, animates the adapter to the result and
     * scrolls to the top. The empty check also covers the case where OpenSearch found no history
     * and built no historyAdapter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (allHistoryItems.isEmpty()) return;
        final List<HistoryItem> filteredModelList = filter(allHistoryItems, s + "");
        historyAdapter.animateTo(filteredModelList);
        visitedList.scrollToPosition(0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The fade-out starts and the background stops taking clicks at once; after 200 ms the list,
     * background and new-tab button are hidden.
     */
    public void CloseTabLayout() {
        findViewById(R.id.BLVTab).startAnimation(option_fade_out);
        findViewById(R.id.BLVTab).setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.RVTabList).setVisibility(View.GONE);
                findViewById(R.id.BLVTab).setVisibility(View.GONE);
                findViewById(R.id.FLNewTab).setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Builds the home fragment's drawing cache, then reads it 2100 ms later. The crop is the
     * top-left Constants.w by Constants.w/1.3 pixels, and it is stored on every tab whose
     * home-page flag is set. With w = 1080 the crop is 1080 by 830 (1080/1.3 is about 830.77,
     * truncated). If the cache is null nothing changes. If the crop exceeds the bitmap,
     * createBitmap throws IllegalArgumentException, which is logged and leaves the tabs untouched.
     */
    public void GetHomeScreenSnapShot() {

        final RelativeLayout rl = findViewById(R.id.RLHomeFragment);
        rl.setDrawingCacheEnabled(true);
        rl.buildDrawingCache();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                picture = rl.getDrawingCache();
                if (picture != null) {

                    try {
                        picture = Bitmap.createBitmap(picture, 0, 0, Constants.w, (int) (Constants.w / 1.3));

                        int index;
                        for (index = 0; index < TabList.size(); index++) {
                            TabList tab = TabList.get(index);


                            if (tab.getHomePage()) {


                                tab.setbitmap(picture);
                            }
                        }
                        TabListAdapter.notifyDataSetChanged();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 2100);

    }

    /**
     * Slides the webview out and home in, marks the current tab as home page, and switches the
     * bottom bar to home mode at once through ItsHome. Home is made visible before its animation
     * starts, and the webview root is hidden only after the 300 ms slide.
     */
    public void GoTOHome() {
        int index;
        WebviewFragment.act.rootView.startAnimation(right_out);
        HomeFragment.act.rootView.setVisibility(View.VISIBLE);
        HomeFragment.act.rootView.startAnimation(left_in);

        for (index = 0; index < TabList.size(); index++) {
            TabList tab = TabList.get(index);
            if (tab.getId() == CurrentOpenId) {
                tab.setHomePage(true);
                // A current tab with a non-empty URL hides FLRight; an empty URL leaves FLRight as
                // it was.
                if (!tab.getUrl().equals("")) {
                    findViewById(R.id.FLRight).setVisibility(View.GONE);
                }
            }
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WebviewFragment.act.rootView.setVisibility(View.GONE);
                WebviewFragment.act.setimage();


                // The home snapshot deferred by a night-mode change is taken only once the webview
                // is hidden.
                if (UpdateHome) {
                    GetHomeScreenSnapShot();
                }

            }
        }, 300);
        ItsHome();

    }

    /**
     * Shows the current tab's WebView. When valid_string is true, it also loads string into it;
     * with false it only brings back the tab's existing page, as BTNNext does from home. It then
     * hides the keyboard, swaps refresh for stop, and saves the WebView URL on the tab. When
     * coming from home, it plays the slide, and it ends by switching the bottom bar to web mode.
     */
    public void GotoWebview(String string, Boolean valid_string) {
        int index, tabIndex;

        // Every tab's WebView is hidden so that only the current one is made visible; each tab id
        // must resolve to a WebView.
        for (index = 0; index < act.TabList.size(); index++) {
            TabList tab = act.TabList.get(index);
            VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(tab.getId());
            webView.setVisibility(View.GONE);
        }
        VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(CurrentOpenId);
        webView.setVisibility(View.VISIBLE);
        if (valid_string) {
            ClearHistory = true;
            WebviewFragment.act.TVSearch.setText(string);

            Boolean url_is_valid = false;
            url_is_valid = Constants.isValidUrl(string);
            if (string.contains(".com")) {
                if (!string.contains("http")) {
                    string = "http://" + string;
                }
                url_is_valid = true;
            }
            if (url_is_valid) {
                webView.loadUrl(string);
            } else {
                webView.loadUrl(preferences.getString("searchString", "https://www.google.com/search?q=") + Uri.encode(string));
            }
            webView.setVisibility(View.GONE);
        }
        // The address box loses focus and the soft keyboard is closed through its window token.
        etAddMain.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etAddMain.getWindowToken(), 0);

        // Stop replaces refresh because a page load has just been started or resumed.
        WebviewFragment.act.btnRefresh.setVisibility(View.GONE);
        WebviewFragment.act.btnStop.setVisibility(View.VISIBLE);

        // Copies the WebView's URL onto the current tab and clears its home flag. A null URL
        // leaves the stored URL unchanged; the loop stops at the first matching id.
        for (tabIndex = 0; tabIndex < TabList.size(); tabIndex++) {
            TabList tab = TabList.get(tabIndex);
            if (tab.getId() == CurrentOpenId) {
                WebView WebView = WebviewFragment.act.rootView.findViewById(CurrentOpenId);
                if (WebView.getUrl() != null) {
                    tab.setUrl(WebView.getUrl());
                }
                tab.setHomePage(false);
                break;
            }
        }
        // The slide runs only when coming from home. Home slides left and the webview slides in,
        // and HomeHideRunnable hides home once the 300 ms animation is over.
        if (HomeFragment.act.rootView.getVisibility() == View.VISIBLE) {
            HomeFragment.act.rootView.startAnimation(left_out);
            WebviewFragment.act.rootView.setVisibility(View.VISIBLE);
            WebviewFragment.act.rootView.startAnimation(right_in);
            new Handler().postDelayed(new HomeHideRunnable(), 300);
        }
        ItsWeb();
    }

    /**
     * Bottom bar for the home page: it shows FLLeft, FLBookmarkh and FLHome with the unpressed
     * bookmark icon for the current theme, and resets both counters to 0.
     */
    public void ItsHome() {

        findViewById(R.id.FLLeft).setVisibility(View.VISIBLE);
        findViewById(R.id.FLBookmarkh).setVisibility(View.VISIBLE);
        if (Constants.NightModeStatus(getApplicationContext())) {
            BTNBookmark.setImageResource(R.drawable.night_bookmark_unpress);
        } else {
            BTNBookmark.setImageResource(R.drawable.bookmark_unpress);
        }
        findViewById(R.id.FLHome).setVisibility(View.VISIBLE);
        TVPhotosCounter.setText("0");
        TVVideosCounter.setText("0");


    }


    /**
     * Bottom bar for a page: it hides FLLeft, FLBookmarkh and FLHome, and shows FLRight unless the
     * WebView can go forward. It also sets the video counter. An unbookmarked tab leaves the
     * bookmark icon as it was.
     */
    public void ItsWeb() {
        findViewById(R.id.FLLeft).setVisibility(View.GONE);
        findViewById(R.id.FLBookmarkh).setVisibility(View.GONE);
        int index;
        for (index = 0; index < TabList.size(); index++) {
            TabList tab = TabList.get(index);
            if (tab.getId() == CurrentOpenId) {
                if (Constants.NightModeStatus(getApplicationContext())) {
                    if (tab.getBookmarked()) {
                        BTNBookmark.setImageResource(R.drawable.night_bookmark_pressed);
                    }
                } else if (tab.getBookmarked()) {
                    BTNBookmark.setImageResource(R.drawable.bookmark_pressed);
                }
            }
        }
        findViewById(R.id.FLHome).setVisibility(View.GONE);
        findViewById(R.id.FLRight).setVisibility(View.VISIBLE);
        VideoEnabledWebView WebView = findViewById(CurrentOpenId);
        if (WebView.canGoForward()) {
            findViewById(R.id.FLRight).setVisibility(View.GONE);
        }
        for (int i = 0; i < MainActivity.act.iurl.size(); i++) {
            DownloadModel model = MainActivity.act.iurl.get(i);
            if (model.id == MainActivity.act.CurrentOpenId) {

            }
        }

        // Counts every CurrentPageVideo entry tagged with the open tab's id. If tab 7 has three
        // entries, tab 9 has one, and tab 7 is open, the counter shows 3.
        int vv = 0;
        for (int i = 0; i < WebviewFragment.act.CurrentPageVideo.size(); i++) {
            CurrentPageVideo video = WebviewFragment.act.CurrentPageVideo.get(i);
            if (video.getwebViewId() == MainActivity.act.CurrentOpenId) {
                vv = vv + 1;
            }
        }

        TVVideosCounter.setText("" + vv);
    }

    /**
     * Opens the address editor with the keyboard and reloads history from the database on each
     * call. The box is cleared only when home is showing, so on a web page the current text stays
     * for editing. If there is no history, the suggestion list is hidden and no adapter is built.
     */
    public void OpenSearch() {
        urlEditor.setVisibility(View.VISIBLE);
        etAddMain.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        historyItems = dbHelper.getAllHistory();
        if (HomeFragment.act.rootView.getVisibility() == View.VISIBLE) {
            etAddMain.setText("");
        }
        // newest entries first
        Collections.reverse(historyItems);
        allHistoryItems = new ArrayList(historyItems);
        if (historyItems.isEmpty()) {
            visitedList.setVisibility(View.GONE);
            return;
        }
        // Both listeners act the same way. From home they go through GotoWebview; on a page they
        // load the URL straight into the open tab's WebView. Either way they then close the editor
        // and the suggestions.
        historyAdapter = new HistoryAdapter(getApplicationContext(), historyItems, new HistoryAdapter.ItemClickListner() {
            @Override
            public void onBookmarkClicked(HistoryItem item) {
                if (WebviewFragment.act.rootView.getVisibility() != View.VISIBLE) {
                    GotoWebview(item.url, true);
                } else {
                    VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(CurrentOpenId);
                    webView.loadUrl(item.url);
                }
                urlEditor.setVisibility(View.GONE);
                urlSuggestion.setVisibility(View.GONE);
            }
        }, null, new HistoryAdapter.ivActionClickListner() {
            @Override
            public void onActionClicked(HistoryItem item) {
                if (WebviewFragment.act.rootView.getVisibility() != View.VISIBLE) {
                    GotoWebview(item.url, true);
                } else {
                    VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(CurrentOpenId);
                    webView.loadUrl(item.url);
                }
                urlEditor.setVisibility(View.GONE);
                urlSuggestion.setVisibility(View.GONE);
            }
        });
        visitedList.setAdapter(historyAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.clrHistory) {
            editor.putBoolean("cbHistory", isChecked);
        } else if (id == R.id.clrReminded) {
            editor.putBoolean("cbReminded", isChecked);
        }
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivEngine) {
            showEngineChooserDialog();

        } else if (id == R.id.tvGo) {
            // Appending "" turns the Editable into a String. Input that is empty or only
            // whitespace gets a toast and loads nothing.
            String string = etAddMain.getText() + "";
            if (string.trim().length() > 0) {
                GotoWebview(string, true);
                urlEditor.setVisibility(View.GONE);
                urlSuggestion.setVisibility(View.GONE);
            } else {

                Toast.makeText(getApplicationContext(), "Please enter keywords or URL", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.FLOption_Shed) {
            CloseOption();

        } else if (id == R.id.FLMenu) {

            // To open the panel, both views are made visible before animating, since an animation
            // only shows on a visible view. The animations are cleared after the 300 ms they run.
            if (RLOption.getVisibility() == View.VISIBLE) {
                CloseOption();
            } else {

                FLOption_Shed.setVisibility(View.VISIBLE);
                RLOption.setVisibility(View.VISIBLE);
                FLOption_Shed.startAnimation(option_fade_in);
                RLOption.startAnimation(option_slide_up);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RLOption.clearAnimation();
                        FLOption_Shed.clearAnimation();
                    }
                }, 300);
            }

        } else if (id == R.id.FLHistory) {
            CloseOption();
            OpenHistoryFragment();

        } else if (id == R.id.FLHomec) {
            CloseOption();
            GoTOHome();

        } else if (id == R.id.BTNBack) {
            CloseOption();
            // itsBack is set before goBack so the webview fragment can tell the navigation came
            // from this button; a tab with no back history returns home instead.
            VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(CurrentOpenId);
            if (webView.canGoBack()) {
                WebviewFragment.act.itsBack = true;
                webView.goBack();
            } else {
                GoTOHome();
            }

        } else if (id == R.id.BTNNext) {
            CloseOption();
            VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(CurrentOpenId);
            // While home is shown, Next returns to the tab's existing page through GotoWebview
            // without loading anything. On a page it steps forward only if the WebView has forward
            // history.
            if (WebviewFragment.act.rootView.getVisibility() == View.GONE) {
                GotoWebview("", false);
            } else {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        } else if (id == R.id.FLBookmark) {
            CloseOption();
            WebviewFragment.act.BookmarkClick();

        } else if (id == R.id.FLIncognito) {
            // If incognito is on, the dialog decides how to leave it; if it is off, it is switched
            // on at once. The panel closes in both cases.
            if (Constants.IncognitoStatus(getApplicationContext()))
                showIncognitoDialog();
            else {
                Toast.makeText(this, "Incognito Browsing is on", Toast.LENGTH_SHORT).show();
                Constants.SaveIncognitoStatus(getApplicationContext(), true);
                setIncognito((ImageView) findViewById(R.id.BTNIncognito));
            }

            CloseOption();
        } else if (id == R.id.FLTab) {
            // setimage runs before the switcher is shown. BLVTab becomes clickable here and
            // unclickable again in CloseTabLayout, and the adapter is refreshed so the rows show
            // the latest tab state.
            WebviewFragment.act.setimage();

            findViewById(R.id.BLVTab).setVisibility(View.VISIBLE);
            findViewById(R.id.FLNewTab).setVisibility(View.VISIBLE);
            findViewById(R.id.RVTabList).setVisibility(View.VISIBLE);
            findViewById(R.id.BLVTab).startAnimation(option_fade_in);
            findViewById(R.id.BLVTab).setClickable(true);
            TabListAdapter.notifyDataSetChanged();


        } else if (id == R.id.FLNewTab) {

            // Creates a WebView through the webview fragment, closes the switcher and goes home.
            // FLRight is shown again afterwards because GoTOHome may have hidden it.
            WebviewFragment.act.NewWebview();
            CloseTabLayout();
            GoTOHome();
            findViewById(R.id.FLRight).setVisibility(View.VISIBLE);
        } else if (id == R.id.FLDownload) {
            CloseOption();
            OpenDownloadFragment();

        } else if (id == R.id.FLNight_Mode) {
            CloseOption();
            // The flag is flipped, and the status is saved before this activity's UpdateUI runs,
            // since setIncognito at its end reads night mode from Constants. Turning night mode on
            // also opens the transparency dialog.
            Night_Mode = !Night_Mode;
            HomeFragment.act.UpdateUI(Night_Mode);
            Constants.SaveNightModeStatus(getApplicationContext(), Night_Mode);
            WebviewFragment.act.UpdateUI(Night_Mode);
            UpdateUI(Night_Mode);
            if (Night_Mode) {
                NightModeDialog();
                Toast.makeText(this, "Night Mode is on", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "Night Mode is off", Toast.LENGTH_SHORT).show();
            }


            // The home snapshot is retaken now if home is visible; otherwise UpdateHome defers it
            // to the next GoTOHome.
            if (HomeFragment.act.rootView.getVisibility() == View.VISIBLE) {
                GetHomeScreenSnapShot();
            } else {
                UpdateHome = true;
            }


        } else if (id == R.id.tvwww) {
            // Appends a shortcut to the end of the text and moves the cursor after it; setText
            // also fires onTextChanged, so the history list refilters.
            String text = etAddMain.getText() + "www.";
            etAddMain.setText(text);
            etAddMain.setSelection(etAddMain.getText().length());
        } else if (id == R.id.tvcom) {
            String text = etAddMain.getText() + ".com";
            etAddMain.setText(text);
            etAddMain.setSelection(etAddMain.getText().length());
        } else if (id == R.id.tvslash) {
            String text = etAddMain.getText() + "/";
            etAddMain.setText(text);
            etAddMain.setSelection(etAddMain.getText().length());
        } else if (id == R.id.LLDetectedVideos) {
            CloseOption();
            WebviewFragment.act.onCreateDialog();

        } else if (id == R.id.LLDetectedPhotos) {
            CloseOption();
            Intent intent = new Intent(this, ImageListActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        // The screen size goes into Constants first, because GetHomeScreenSnapShot crops by
        // Constants.w.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Constants.w = metrics.widthPixels;
        Constants.screenWidth = metrics.widthPixels;
        Constants.h = metrics.heightPixels;
        counterPhotos = 0;
        // After the reverse, index 0 holds the last entry of Constants.transparentCode.
        Collections.addAll(transparentcode, Constants.transparentCode);
        Collections.reverse(transparentcode);

        tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        Night_Mode = Constants.NightModeStatus(getApplicationContext());
        // act is set before either fragment is added, so code run by the fragments can reach this
        // instance through it.
        act = this;
        dbHelper = BrowserDbHelper.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        // HomeFragment is added before the animations and views are loaded; OpenWebviewFragment
        // follows once the address box listeners are set.
        OpenHomeFragment();
        option_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.option_slide_up);
        option_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.option_slide_down);
        option_fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.option_fade_in);
        option_fade_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.option_fade_out);

        right_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        right_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
        left_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_out);
        left_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
        RLOption = findViewById(R.id.RLOption);
        FLOption_Shed = findViewById(R.id.FLOption_Shed);
        TVTabs = findViewById(R.id.TVTabs);
        urlEditor = findViewById(R.id.urlEditor);
        urlSuggestion = findViewById(R.id.urlSuggestions);
        BTNBack = findViewById(R.id.BTNBack);
        BTNNext = findViewById(R.id.BTNNext);
        BTNHome = findViewById(R.id.FLHomec);
        BTNBookmark = findViewById(R.id.BTNBookmark);
        etAddMain = findViewById(R.id.etSearch);
        LLBottomBar = findViewById(R.id.LLBottomBar);
        ivEngine = findViewById(R.id.ivEngine);
        videoLayout = findViewById(R.id.videoLayout);
        TVPhotosCounter = findViewById(R.id.TVPhotosCounter);
        TVVideosCounter = findViewById(R.id.TVVideosCounter);
        // The activity itself is the TextWatcher, so every edit in the address box refilters
        // history.
        etAddMain.addTextChangedListener(this);
        // The IME Done key works like the Go button, with the editor closed before loading;
        // returning true marks Done as handled, and other actions fall through.
        etAddMain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String string = etAddMain.getText() + "";
                    if (string.trim().length() > 0) {
                        urlEditor.setVisibility(View.GONE);
                        urlSuggestion.setVisibility(View.GONE);
                        GotoWebview(string, true);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter keywords or URL", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });
        // The suggestion list is visible only while the address box has focus.
        etAddMain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    visitedList.setVisibility(View.VISIBLE);
                else
                    visitedList.setVisibility(View.GONE);

            }
        });

        OpenWebviewFragment();
        urlEditor = findViewById(R.id.urlEditor);
        urlSuggestion = findViewById(R.id.urlSuggestions);
        // Suggestions follow the keyboard, which is inferred from urlEditor's height changes;
        // urlEditor must already be assigned here.
        setKeyboardVisibilityListener(new KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                urlSuggestion.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);
            }
        });

        TextView go = findViewById(R.id.tvGo);
        go.setTypeface(Constants.tff(getApplicationContext()));
        go.setOnClickListener(this);

        visitedList = findViewById(R.id.recyclerVisited);
        visitedList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        setKeyboardVisibilityListener(new KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                urlSuggestion.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);
            }
        });

        findViewById(R.id.FLMenu).setOnClickListener(this);
        findViewById(R.id.FLHistory).setOnClickListener(this);
        findViewById(R.id.BTNBookmark).setOnClickListener(this);

        findViewById(R.id.FLOption_Shed).setOnClickListener(this);
        findViewById(R.id.FLLeft).setOnClickListener(this);
        findViewById(R.id.FLRight).setOnClickListener(this);
        findViewById(R.id.FLBookmark).setOnClickListener(this);
        findViewById(R.id.FLBookmarkh).setOnClickListener(this);
        findViewById(R.id.FLHome).setOnClickListener(this);
        findViewById(R.id.FLIncognito).setOnClickListener(this);
        findViewById(R.id.FLTab).setOnClickListener(this);
        findViewById(R.id.FLNewTab).setOnClickListener(this);
        findViewById(R.id.FLDownload).setOnClickListener(this);
        findViewById(R.id.FLNight_Mode).setOnClickListener(this);
        findViewById(R.id.tvwww).setOnClickListener(this);
        findViewById(R.id.tvslash).setOnClickListener(this);
        findViewById(R.id.tvcom).setOnClickListener(this);
        findViewById(R.id.LLDetectedPhotos).setOnClickListener(this);
        findViewById(R.id.LLDetectedVideos).setOnClickListener(this);
        BTNBack.setOnClickListener(this);
        BTNNext.setOnClickListener(this);
        BTNHome.setOnClickListener(this);
        ivEngine.setOnClickListener(this);
        // Restores the icon for the saved engine; with nothing saved, index 0 is used.
        ivEngine.setImageResource(engineIcons[preferences.getInt("enginePos", 0)]);
        // false makes FLRight visible at start.
        setNextButton(false);
        setIncognito((ImageView) findViewById(R.id.BTNIncognito));
        RVTabList = (RecyclerView) findViewById(R.id.RVTabList);
        TabListAdapter = new TabListAdapter(MainActivity.act.TabList);
        RVTabList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout, TabList entry 0 is drawn at the bottom and later entries above it.
        linearLayoutManager.setReverseLayout(true);
        RVTabList.setLayoutManager(linearLayoutManager);
        RVTabList.setItemAnimator(new DefaultItemAnimator());
        RVTabList.setAdapter(TabListAdapter);
        // Drag up or down reorders tabs; a swipe left or right closes one.
        TabTouchHelper TabListCallback = new TabTouchHelper(TabListAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(TabListCallback);
        itemTouchHelper.attachToRecyclerView(RVTabList);
        // The first home snapshot comes 2100 ms after start; the theme is applied right away from
        // the saved night-mode status.
        GetHomeScreenSnapShot();
        UpdateUI(Night_Mode);


    }

    /**
     * Pauses every tab's WebView before the superclass call; each tab id must resolve to a
     * WebView, or this throws.
     */
    @Override
    public void onPause() {
        int index;
        for (index = 0; index < TabList.size(); index++) {
            VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(TabList.get(index).getId());
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * Same loop as onPause, but any failure for one tab is swallowed, so that tab is skipped and
     * the rest still resume.
     */
    @Override
    public void onResume() {
        int index;
        for (index = 0; index < TabList.size(); index++) {
            try {
                VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(TabList.get(index).getId());
                webView.onResume();

            } catch (Exception e) {
            }
        }
        super.onResume();
    }

    /**
     * Reorders TabList on drag and closes a tab on swipe, keeping the adapter and CurrentOpenId in
     * step.
     */
    public class TabTouchHelper extends ItemTouchHelper.SimpleCallback {
        /**
         * This field shadows the activity's TabListAdapter field; getAdapter returns it when the
         * list is rebound after a swipe.
         */
        private TabListAdapter TabListAdapter;

        public TabTouchHelper(TabListAdapter Adapter) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            TabListAdapter = Adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Takes the entry out at its old adapter position and inserts it at the target
            // position, then notifies the adapter. On [A, B, C], dragging from 0 onto 2 gives [B,
            // C, A]. If vib_flag_app is set it vibrates for 78 ms; any failure there is ignored.
            final int fromPos = viewHolder.getAdapterPosition();
            TabList temp = TabList.get(fromPos);

            TabList.remove(viewHolder.getAdapterPosition());
            TabList.add(target.getAdapterPosition(), temp);


            TabListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            try {
                if (preferences.getBoolean("vib_flag_app", false)) {
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(78);
                }
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * Closes the swiped tab: it drops the tab's download entries, then hides and destroys its
         * WebView. If that tab was open, a neighbour becomes current: position 0 hands over to
         * position 1, and any other position to the one before it. Closing the only tab at
         * position 0 picks no neighbour. Once the list is empty, a new WebView is created and the
         * app goes home.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction) {
            VideoEnabledWebView webView = WebviewFragment.act.RLWebviewContainer.findViewById(TabList.get(viewHolder.getAdapterPosition()).getId());
            // i-- after a removal keeps the index on the element that shifted into slot i, so
            // entries next to each other are all removed.
            for (int i = 0; i < MainActivity.act.iurl.size(); i++) {
                DownloadModel model = MainActivity.act.iurl.get(i);
                if (model.id == webView.getId()) {
                    MainActivity.act.iurl.remove(i);
                    i--;
                }
            }
            webView.setVisibility(View.GONE);
            webView.destroy();
            if (CurrentOpenId == TabList.get(viewHolder.getAdapterPosition()).getId()) {
                Log.e("possss", String.valueOf(viewHolder.getAdapterPosition()));
                if (viewHolder.getAdapterPosition() == 0) {
                    if (TabList.size() != 1) {
                        // If the neighbour is a home tab, GoTOHome runs while CurrentOpenId still
                        // holds the closed tab's id.
                        webView = WebviewFragment.act.RLWebviewContainer.findViewById(TabList.get(viewHolder.getAdapterPosition() + 1).getId());
                        if (TabList.get(viewHolder.getAdapterPosition() + 1).getHomePage()) {
                            GoTOHome();
                        }
                        webView.setVisibility(View.VISIBLE);
                        // The address box gets the neighbour's URL and TVSearch its title; if
                        // setting the favicon throws, the globe drawable is used instead.
                        MainActivity.act.etAddMain.setText(webView.getUrl());
                        WebviewFragment.act.TVSearch.setText(webView.getTitle());
                        try {
                            WebviewFragment.act.ivWebIcon.setImageBitmap(webView.getFavicon());
                        } catch (Exception e) {
                            WebviewFragment.act.ivWebIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.browser_globe));
                        }
                        Boolean isFound = false;
                        // FBDownload is shown only if a CurrentPageVideo entry carrying
                        // webView's id has the same URL as webView. CurrentOpenId is updated
                        // only after this loop.
                        for (int i = 0; i < WebviewFragment.act.CurrentPageVideo.size(); i++) {
                            CurrentPageVideo video = WebviewFragment.act.CurrentPageVideo.get(i);
                            if (webView.getId() == video.getwebViewId()) {
                                if (webView.getUrl() != null && webView.getUrl().equals(video.getwebViewUrl())) {
                                    isFound = true;
                                    WebviewFragment.act.FBDownload.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        if (!isFound) {
                            WebviewFragment.act.FBDownload.setVisibility(View.GONE);
                        }
                        // CurrentOpenId moves to the neighbour, and the neighbour's row is
                        // redrawn.
                        CurrentOpenId = webView.getId();
                        TabListAdapter.notifyItemChanged(viewHolder.getAdapterPosition() + 1);
                    }
                } else {
                    // The previous entry takes over with the same steps, except that here the
                    // WebView is made visible after the video check.
                    webView = WebviewFragment.act.RLWebviewContainer.findViewById(TabList.get(viewHolder.getAdapterPosition() - 1).getId());
                    if (TabList.get(viewHolder.getAdapterPosition() - 1).getHomePage()) {
                        GoTOHome();
                    }
                    MainActivity.act.etAddMain.setText(webView.getUrl());
                    WebviewFragment.act.TVSearch.setText(webView.getTitle());

                    try {
                        WebviewFragment.act.ivWebIcon.setImageBitmap(webView.getFavicon());
                    } catch (Exception e) {
                        WebviewFragment.act.ivWebIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.browser_globe));
                    }
                    Boolean isFound = false;
                    for (int i = 0; i < WebviewFragment.act.CurrentPageVideo.size(); i++) {
                        CurrentPageVideo video = WebviewFragment.act.CurrentPageVideo.get(i);
                        if (webView.getId() == video.getwebViewId()) {
                            if (webView.getUrl() != null && webView.getUrl().equals(video.getwebViewUrl())) {
                                isFound = true;
                                WebviewFragment.act.FBDownload.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                    if (!isFound) {
                        WebviewFragment.act.FBDownload.setVisibility(View.GONE);
                    }
                    webView.setVisibility(View.VISIBLE);
                    CurrentOpenId = webView.getId();
                    TabListAdapter.notifyItemChanged(viewHolder.getAdapterPosition() - 1);
                }

            }
            // The entry is removed only after the handover, so the +1 and -1 positions used above
            // still refer to the list before removal.
            TabList.remove(viewHolder.getAdapterPosition());
            TabListAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            // An empty list gets a fresh WebView from the webview fragment, goes home and closes
            // the switcher.
            if (TabList.size() == 0) {
                WebviewFragment.act.NewWebview();
                GoTOHome();
                CloseTabLayout();
            }

            TVTabs.setText(String.valueOf(TabList.size()));
            // One second later the same adapter is set on RVTabList again, which rebinds every
            // row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RVTabList.setAdapter(getAdapter(TabTouchHelper.this));
                }
            }, 1000);


        }

        private TabListAdapter getAdapter(TabTouchHelper helper) {
            return helper.TabListAdapter;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Restyles the bottom bar, option panel, address editor, dividers, counters and status bar for
     * dark_mode. The bookmark icon is shown pressed only when the current tab is bookmarked and
     * home is hidden. Ends with setIncognito, which reads night mode from Constants rather than
     * from dark_mode.
     */
    @SuppressLint("NewApi")
    public void UpdateUI(Boolean dark_mode) {

        int index;
        if (dark_mode) {
            findViewById(R.id.LLBottomBar).setBackgroundColor(getResources().getColor(R.color.night_bottom_bar));
            findViewById(R.id.RLOption).setBackgroundColor(getResources().getColor(R.color.night_bottom_bar));
            findViewById(R.id.BTNHome).setBackgroundResource(R.drawable.night_home);
            findViewById(R.id.BTNMenu).setBackgroundResource(R.drawable.night_menu);
            findViewById(R.id.BTNTab).setBackgroundResource(R.drawable.night_add_pages);
            findViewById(R.id.BTNLeft).setBackgroundResource(R.drawable.night_left);
            findViewById(R.id.BTNRight).setBackgroundResource(R.drawable.night_right);
            findViewById(R.id.BTNHistory).setBackgroundResource(R.drawable.night_history);
            findViewById(R.id.BTNNight_Mode).setBackgroundResource(R.drawable.night_night);
            findViewById(R.id.BTNDownload).setBackgroundResource(R.drawable.night_downloads);
            BTNBookmark.setBackground(null);
            for (index = 0; index < TabList.size(); index++) {
                TabList tab = TabList.get(index);
                if (tab.getId() == CurrentOpenId) {
                    if (tab.getBookmarked()) {

                        if (HomeFragment.act.rootView.getVisibility() != View.VISIBLE)
                            BTNBookmark.setImageResource(R.drawable.night_bookmark_pressed);
                        else {
                            BTNBookmark.setImageResource(R.drawable.night_bookmark_unpress);
                        }


                    } else {
                        BTNBookmark.setImageResource(R.drawable.night_bookmark_unpress);
                    }
                }
            }

            if (Constants.IncognitoStatus(getApplicationContext()))
                findViewById(R.id.BTNIncognito).setBackgroundResource(R.drawable.night_incognito_on);
            else
                findViewById(R.id.BTNIncognito).setBackgroundResource(R.drawable.night_incognito);

            findViewById(R.id.VMenu_dividerTop).setBackgroundColor(getResources().getColor(R.color.night_search_bar));
            findViewById(R.id.FLDividerCenter).setBackgroundColor(getResources().getColor(R.color.night_search_bar));
            findViewById(R.id.VMenu_divider).setBackgroundColor(getResources().getColor(R.color.night_search_bar));
            ((TextView) findViewById(R.id.TVVideoStart)).setTextColor(getResources().getColor(R.color.night_tab_text));
            ((TextView) findViewById(R.id.TVVideoEnd)).setTextColor(getResources().getColor(R.color.night_tab_text));
            ((TextView) findViewById(R.id.TVPhotoStart)).setTextColor(getResources().getColor(R.color.night_tab_text));
            ((TextView) findViewById(R.id.TVPhotoEnd)).setTextColor(getResources().getColor(R.color.night_tab_text));
            TVPhotosCounter.setTextColor(getResources().getColor(R.color.night_tab_text));
            TVVideosCounter.setTextColor(getResources().getColor(R.color.night_tab_text));
            TVTabs.setTextColor(getResources().getColor(R.color.night_tab_text));
            // The overlay colour is picked from transparentcode by the saved transparency, the
            // same index NightModeDialog uses.
            findViewById(R.id.Night_Mode).setBackgroundColor(Color.parseColor(transparentcode.get(Constants.CurrentTransparency(getApplicationContext()))));
            findViewById(R.id.FLRight).setBackgroundColor(Color.parseColor("#CC353D45"));
            findViewById(R.id.FLLeft).setBackgroundColor(Color.parseColor("#CC353D45"));
            findViewById(R.id.FLHome).setBackgroundColor(Color.parseColor("#CC353D45"));
            findViewById(R.id.FLBookmarkh).setBackgroundColor(Color.parseColor("#CC353D45"));

            // setStatusBarColor needs API 21, and it only takes effect with system bar backgrounds
            // drawn and translucent status off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.night_status_bar));
            }

            urlEditor.setBackgroundColor(getResources().getColor(R.color.night_bg));
            findViewById(R.id.etSearch).setBackgroundColor(getResources().getColor(R.color.night_bg));
            ((EditText) findViewById(R.id.etSearch)).setTextColor(getResources().getColor(R.color.night_text));
            ((EditText) findViewById(R.id.etSearch)).setHintTextColor(getResources().getColor(R.color.night_text));
            ((TextView) findViewById(R.id.tvGo)).setTextColor(getResources().getColor(R.color.night_tab_text));
            ((TextView) findViewById(R.id.tvwww)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) findViewById(R.id.tvcom)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) findViewById(R.id.tvslash)).setTextColor(getResources().getColor(R.color.night_text));
            urlSuggestion.setBackgroundColor(getResources().getColor(R.color.night_bg));
        } else {
            findViewById(R.id.LLBottomBar).setBackgroundColor(getResources().getColor(R.color.colorAccentb));
            findViewById(R.id.RLOption).setBackgroundColor(getResources().getColor(R.color.colorAccentb));

            findViewById(R.id.BTNHome).setBackgroundResource(R.drawable.home);

            findViewById(R.id.BTNMenu).setBackgroundResource(R.drawable.menu);
            findViewById(R.id.BTNTab).setBackgroundResource(R.drawable.add_pages);
            findViewById(R.id.BTNLeft).setBackgroundResource(R.drawable.left);
            findViewById(R.id.BTNRight).setBackgroundResource(R.drawable.right);
            findViewById(R.id.BTNHistory).setBackgroundResource(R.drawable.history);
            findViewById(R.id.BTNNight_Mode).setBackgroundResource(R.drawable.night);
            findViewById(R.id.BTNDownload).setBackgroundResource(R.drawable.downloads);
            BTNBookmark.setBackground(null);
            for (index = 0; index < TabList.size(); index++) {
                TabList tab = TabList.get(index);
                if (tab.getId() == CurrentOpenId) {
                    if (tab.getBookmarked()) {

                        if (HomeFragment.act.rootView.getVisibility() != View.VISIBLE)
                            BTNBookmark.setImageResource(R.drawable.bookmark_pressed);
                        else {
                            BTNBookmark.setImageResource(R.drawable.bookmark_unpress);
                        }


                    } else {
                        BTNBookmark.setImageResource(R.drawable.bookmark_unpress);
                    }
                }
            }

            if (Constants.IncognitoStatus(getApplicationContext()))
                findViewById(R.id.BTNIncognito).setBackgroundResource(R.drawable.incognito_on);
            else
                findViewById(R.id.BTNIncognito).setBackgroundResource(R.drawable.incognito);

            findViewById(R.id.VMenu_dividerTop).setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
            findViewById(R.id.FLDividerCenter).setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
            findViewById(R.id.VMenu_divider).setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
            ((TextView) findViewById(R.id.TVVideoStart)).setTextColor(getResources().getColor(R.color.text_black));
            ((TextView) findViewById(R.id.TVVideoEnd)).setTextColor(getResources().getColor(R.color.text_black));
            ((TextView) findViewById(R.id.TVPhotoStart)).setTextColor(getResources().getColor(R.color.text_black));
            ((TextView) findViewById(R.id.TVPhotoEnd)).setTextColor(getResources().getColor(R.color.text_black));
            TVPhotosCounter.setTextColor(getResources().getColor(R.color.text_black));
            TVVideosCounter.setTextColor(getResources().getColor(R.color.text_black));
            TVTabs.setTextColor(getResources().getColor(R.color.text_blackb));

            findViewById(R.id.Night_Mode).setBackgroundColor(Color.parseColor("#00000000"));
            findViewById(R.id.FLRight).setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            findViewById(R.id.FLLeft).setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            findViewById(R.id.FLHome).setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            findViewById(R.id.FLBookmarkh).setBackgroundColor(Color.parseColor("#CCFFFFFF"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkb));
            }

            urlEditor.setBackgroundColor(getResources().getColor(R.color.colorAccentb));
            findViewById(R.id.etSearch).setBackgroundColor(getResources().getColor(R.color.colorAccentb));
            ((TextView) findViewById(R.id.tvGo)).setTextColor(getResources().getColor(R.color.text_brownb));
            ((EditText) findViewById(R.id.etSearch)).setTextColor(getResources().getColor(R.color.text_brownb));
            ((EditText) findViewById(R.id.etSearch)).setHintTextColor(getResources().getColor(R.color.text_brownb));
            ((TextView) findViewById(R.id.tvwww)).setTextColor(getResources().getColor(R.color.text_blackb));
            ((TextView) findViewById(R.id.tvcom)).setTextColor(getResources().getColor(R.color.text_blackb));
            ((TextView) findViewById(R.id.tvslash)).setTextColor(getResources().getColor(R.color.text_blackb));
            urlSuggestion.setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
        }
        setIncognito((ImageView) findViewById(R.id.BTNIncognito));
    }

    /**
     * Back presses are handled in this order: tab switcher, option panel, address editor, history
     * fragment, then the page. On the page, the video view gets the press first when VideoFragment
     * is set and its root is visible. From home, the app exits.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.BLVTab).getVisibility() == View.VISIBLE) {
            CloseTabLayout();
        } else if (RLOption.getVisibility() == View.VISIBLE) {
            FLOption_Shed.startAnimation(option_fade_out);
            RLOption.startAnimation(option_slide_down);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FLOption_Shed.setVisibility(View.GONE);
                    RLOption.setVisibility(View.GONE);
                    RLOption.clearAnimation();
                    FLOption_Shed.clearAnimation();
                }
            }, 200);

        } else if (urlEditor.getVisibility() == View.VISIBLE) {
            urlEditor.setVisibility(View.GONE);
        } else if (historyFragmentOpen) {
            historyFragmentOpen = false;
            if (HistoryFragment.act.rootView.getVisibility() == View.VISIBLE) {
                HistoryFragment.act.rootView.startAnimation(act.right_out);
            }
            // The superclass pops the back stack entry added by OpenHistoryFragment; the slide-out
            // is started but not waited for.
            super.onBackPressed();

        } else if (WebviewFragment.act.rootView.getVisibility() == View.VISIBLE) {
            if (VideoFragment) {
                if (VideoViewFragment.rootViews.getVisibility() == View.VISIBLE) {
                    VideoViewFragment.onBackPressed();
                } else {
                    WebviewFragment.act.onBackPressed();
                }
            } else {
                WebviewFragment.act.onBackPressed();
            }
        } else {
            // If Remaining_Status is false, the exit dialog asks. Otherwise the app finishes at
            // once, clearing history and cookies first when HistoryClearStatus is set.
            if (!Constants.Remaining_Status(getApplicationContext())) {
                showExitDialog();
            } else {
                if (Constants.HistoryClearStatus(getApplicationContext())) {
                    dbHelper.clearHistory();

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                }
                finish();
            }
        }
    }

    /**
     * The icon comes from both saved statuses: night or day set, incognito on or off.
     */
    public void setIncognito(ImageView BTNIncognito) {
        if (Constants.NightModeStatus(getApplicationContext())) {
            if (Constants.IncognitoStatus(getApplicationContext()))
                BTNIncognito.setImageResource(R.drawable.night_incognito_on);
            else
                BTNIncognito.setImageResource(R.drawable.night_incognito);
        } else {
            if (Constants.IncognitoStatus(getApplicationContext()))
                BTNIncognito.setImageResource(R.drawable.incognito_on);
            else
                BTNIncognito.setImageResource(R.drawable.incognito);
        }
    }

    /**
     * true hides FLRight, false shows it.
     */
    public void setNextButton(Boolean enable) {
        if (enable)
            findViewById(R.id.FLRight).setVisibility(View.GONE);
        else
            findViewById(R.id.FLRight).setVisibility(View.VISIBLE);
    }

    /**
     * Infers the keyboard from urlEditor's height on each layout pass: a shrink reports shown,
     * growth reports hidden, and an equal height reports nothing. The first pass only records the
     * height, because mPreviousHeight starts at 0. For example, 1800 then 1100 reports true, and
     * back to 1800 reports false. Each call adds another layout listener, and none are removed.
     */
    public void setKeyboardVisibilityListener(final KeyboardVisibilityListener

                                                      keyboardVisibilityListener) {
        final View parentView = urlEditor;
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mPreviousHeight;

            @Override
            public void onGlobalLayout() {
                int newHeight = urlEditor.getHeight();
                if (mPreviousHeight != 0) {
                    if (mPreviousHeight > newHeight) {
                        // Height decreased: keyboard was shown
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(true);

                    } else if (mPreviousHeight < newHeight) {
                        // Height increased: keyboard was hidden
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
                    }
                }
                mPreviousHeight = newHeight;
            }
        });
    }

    /**
     * The checkboxes start from cbHistory and cbReminded and write back through onCheckedChanged.
     * Only the row taps also save to Constants, which onBackPressed reads on the next exit:
     * Remaining_Status skips this dialog and HistoryClearStatus clears history on that direct
     * exit. Exit removes cookies in every case, clears history only if its box is checked, and
     * then finishes.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.exit_browser_dialog, null);
        dialog.setContentView(view);
        TextView dialog_text = ((TextView) view.findViewById(R.id.tv_dialogText));
        TextView Ok_text = ((TextView) view.findViewById(R.id.tvOk));
        Ok_text.setTypeface(Constants.tff(getApplicationContext()));
        dialog_text.setTypeface(Constants.tff(getApplicationContext()));
        ((TextView) view.findViewById(R.id.tvCancel)).setTypeface(Constants.tff(getApplicationContext()));
        ((TextView) view.findViewById(R.id.tvclrHistory)).setTypeface(Constants.tff(getApplicationContext()));
        ((TextView) view.findViewById(R.id.tvclrReminded)).setTypeface(Constants.tff(getApplicationContext()));
        final CheckBox clrHistory = (CheckBox) view.findViewById(R.id.clrHistory);
        final CheckBox clrReminded = (CheckBox) view.findViewById(R.id.clrReminded);
        clrHistory.setChecked(preferences.getBoolean("cbHistory", false));
        clrReminded.setChecked(preferences.getBoolean("cbReminded", false));
        clrHistory.setOnCheckedChangeListener(this);
        clrReminded.setOnCheckedChangeListener(this);
        if (Constants.NightModeStatus(getApplicationContext())) {
            view.findViewById(R.id.dialog_bg).setBackgroundResource(R.drawable.dialog_bg_with_header_deep_grey_night_mode);
            ((TextView) view.findViewById(R.id.tvCancel)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) view.findViewById(R.id.tvclrHistory)).setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) view.findViewById(R.id.tvclrReminded)).setTextColor(getResources().getColor(R.color.night_text));
            dialog_text.setTextColor(getResources().getColor(R.color.night_text));
            Ok_text.setTextColor(getResources().getColor(R.color.night_text));
        }

        view.findViewById(R.id.flReminded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilss.setCounterPlus(Utilss.getCounter(MainActivity.this));
                // The box is flipped first, so the saved status is the new checked state.
                clrReminded.setChecked(!clrReminded.isChecked());
                Constants.SaveRemainingStatuss(getApplicationContext(), clrReminded.isChecked());
            }
        });

        view.findViewById(R.id.flHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilss.setCounterPlus(Utilss.getCounter(MainActivity.this));
                clrHistory.setChecked(!clrHistory.isChecked());
                Constants.SaveHistortClearStatus(getApplicationContext(), clrHistory.isChecked());
            }
        });

        view.findViewById(R.id.rlCancel).setOnClickListener(new DismissDialogListener(dialog));

        view.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is dismissed before finish so that it does not outlive the activity's
                // window.
                dialog.dismiss();
                if (clrHistory.isChecked())
                    dbHelper.clearHistory();

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Callback for setKeyboardVisibilityListener; true means urlEditor got shorter, false means it
     * got taller.
     */
    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }


}
