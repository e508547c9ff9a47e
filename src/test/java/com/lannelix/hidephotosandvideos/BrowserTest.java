/*
 * Exercises the browser's main screen through its views: address bar and engine choice, tabs,
 * history with incognito, bookmarks and night mode. It also supplies the static helpers that
 * BrowserDownloadTest reuses. Each test resets the database singleton and starts MainActivity,
 * then reaches the current WebView and fragments through their static act fields. Loads are
 * checked through the WebView shadow's last loaded URL, and page titles are injected by calling
 * the WebChromeClient directly. Helpers idle the main looper for fixed spans of simulated time
 * after clicks, so posted work settles before assertions.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.TabListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Bookmarklist;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.HistoryItem;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.HistoryFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.HomeFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview.VideoEnabledWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The private browser: search bar, tabs, history and incognito, bookmarks, night mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest {
    private MainActivity browser;

    /** The browser's database helper is a process singleton; each test runs in a fresh app. */
    static void freshDb() throws Exception {
        Field f = BrowserDbHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Advances the main looper's simulated clock by millis and runs the tasks that come due; no
     * real time passes.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startBrowser() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity a = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        idle(500);
        return a;
    }

    /**
     * Tab ids double as view ids: the current tab's WebView is found in the container by
     * CurrentOpenId.
     */
    static VideoEnabledWebView currentWebView() {
        return WebviewFragment.act.RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
    }

    static String loaded() {
        return shadowOf(currentWebView()).getLastLoadedUrl();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types text into the address bar and taps Go. */
    static void go(MainActivity a, String text) {
        if (HomeFragment.act.rootView.getVisibility() == View.VISIBLE) {
            HomeFragment.act.rootView.findViewById(R.id.RLSearchBar).performClick();
        } else {
            WebviewFragment.act.TVSearch.performClick();
        }
        assertEquals(View.VISIBLE, a.urlEditor.getVisibility());
        ((EditText) a.findViewById(R.id.etSearch)).setText(text);
        a.findViewById(R.id.tvGo).performClick();
        idle(500);
    }

    /** Opens the options panel and taps one of its items. */
    static void menu(MainActivity a, int item) {
        a.findViewById(R.id.FLMenu).performClick();
        idle(400);
        assertEquals(View.VISIBLE, a.RLOption.getVisibility());
        a.findViewById(item).performClick();
        idle(400);
    }

    /** What the WebView reports once a page is in: its title (WebChromeClient). */
    static void titleArrives(String title) {
        WebChromeClient chrome = shadowOf(currentWebView()).getWebChromeClient();
        chrome.onReceivedTitle(currentWebView(), title);
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at exactly 480x2000 first. Positions outside that area return null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        idle(300);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Before
    public void setUp() throws Exception {
        freshDb();
        browser = startBrowser();
    }

    @Test
    public void searchBarLoadsUrlOrSearchesWithChosenEngine() throws Exception {
        // A URL is loaded as typed, while plain words become a query for the chosen engine with
        // spaces encoded as %20.
        go(browser, "http://127.0.0.1:8123/news/today.html");
        assertEquals("http://127.0.0.1:8123/news/today.html", loaded());

        go(browser, "red fox");
        assertEquals("https://www.google.com/search?q=red%20fox", loaded());

        // The engine chooser beside the address bar: DuckDuckGo is the fourth entry.
        WebviewFragment.act.TVSearch.performClick();
        browser.findViewById(R.id.ivEngine).performClick();
        ListView engines = dialog().findViewById(R.id.lvDirs);
        // Index 3 is stored under "enginePos" and used by the next search; blank input only shows
        // a toast, so the last load is unchanged.
        engines.performItemClick(null, 3, 3);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(browser).getInt("enginePos", 0));
        go(browser, "blue whale");
        assertEquals("https://duckduckgo.com/?q=blue%20whale", loaded());

        go(browser, "   ");
        assertEquals("Please enter keywords or URL", ShadowToast.getTextOfLatestToast());
        assertEquals("https://duckduckgo.com/?q=blue%20whale", loaded());
    }

    @Test
    public void tabsOpenSwitchReorderAndClose() throws Exception {
        go(browser, "http://127.0.0.1:8123/one.html");
        int first = browser.CurrentOpenId;

        browser.findViewById(R.id.FLTab).performClick();
        browser.findViewById(R.id.FLNewTab).performClick();
        idle(500);
        assertEquals(2, browser.TabList.size());
        assertEquals("2", MainActivity.TVTabs.getText().toString());
        int second = browser.CurrentOpenId;
        assertNotEquals(first, second);
        go(browser, "http://127.0.0.1:8123/two.html");
        assertEquals("http://127.0.0.1:8123/two.html", loaded());

        // Switch back to the first tab from the tab list.
        browser.findViewById(R.id.FLTab).performClick();
        RecyclerView tabs = browser.findViewById(R.id.RVTabList);
        // The test looks up which row holds the first tab instead of assuming it is row 0.
        int firstPos = browser.TabList.get(0).getId() == first ? 0 : 1;
        ((TabListAdapter.MyViewHolder) row(tabs, firstPos)).openLayout.performClick();
        idle(500);
        assertEquals(first, browser.CurrentOpenId);
        assertEquals("http://127.0.0.1:8123/one.html", loaded());

        // Drag the first row onto the second.
        MainActivity.TabTouchHelper drag = browser.new TabTouchHelper(browser.TabListAdapter);
        browser.findViewById(R.id.FLTab).performClick();
        int before0 = browser.TabList.get(0).getId();
        // Dragging row 0 onto row 1 moves the first tab into position 1.
        drag.onMove(tabs, row(tabs, 0), row(tabs, 1));
        assertEquals(before0, browser.TabList.get(1).getId());

        // Close both tabs: closing the last one opens a fresh tab.
        ((TabListAdapter.MyViewHolder) row(tabs, 0)).closeButton.performClick();
        assertEquals(1, browser.TabList.size());
        ((TabListAdapter.MyViewHolder) row(tabs, 0)).closeButton.performClick();
        idle(500);
        assertEquals(1, browser.TabList.size());
        int fresh = browser.TabList.get(0).getId();
        assertTrue(fresh != first && fresh != second);
        assertEquals(fresh, browser.CurrentOpenId);
        assertTrue(browser.TabList.get(0).getHomePage());
        assertEquals("1", MainActivity.TVTabs.getText().toString());
    }

    @Test
    public void historyRecordsTitlesListsNewestFirstOpensRemovesClears() throws Exception {
        BrowserDbHelper db = BrowserDbHelper.getInstance(browser);
        go(browser, "http://127.0.0.1:8123/a.html");
        titleArrives("Page A");
        go(browser, "http://127.0.0.1:8123/b.html");
        titleArrives("Page B");

        // Incognito: pages are not recorded.
        menu(browser, R.id.FLIncognito);
        assertTrue(Constants.IncognitoStatus(browser));
        go(browser, "http://127.0.0.1:8123/secret.html");
        titleArrives("Secret");
        menu(browser, R.id.FLIncognito);
        // Choosing the menu item again shows a dialog, and rlCancel in it leaves incognito
        // switched off.
        dialog().findViewById(R.id.rlCancel).performClick();
        assertFalse(Constants.IncognitoStatus(browser));
        go(browser, "http://127.0.0.1:8123/c.html");
        titleArrives("Page C");

        // The database keeps insertion order (A, B, C) with the incognito page left out, while the
        // fragment lists newest first.
        List<String> titles = new ArrayList<>();
        for (HistoryItem item : db.getAllHistory()) titles.add(item.name);
        assertEquals(List.of("Page A", "Page B", "Page C"), titles);

        menu(browser, R.id.FLHistory);
        idle(500);
        HistoryFragment history = HistoryFragment.act;
        AppRun.show(browser);
        RecyclerView list = history.rootView.findViewById(R.id.recyclerView);
        assertEquals("Page C", ((HistoryItem) history.historyItems.get(0)).name);
        assertEquals("Page A", ((HistoryItem) history.historyItems.get(2)).name);

        // Remove "Page B" (the second row) with its cross.
        row(list, 1).itemView.findViewById(R.id.ivAction).performClick();
        assertEquals(2, db.getAllHistory().size());
        assertEquals("Page A", db.getAllHistory().get(0).name);

        // Open "Page A" (now the second row).
        row(list, 1).itemView.performClick();
        idle(500);
        assertEquals("http://127.0.0.1:8123/a.html", loaded());

        menu(browser, R.id.FLHistory);
        idle(500);
        HistoryFragment.act.rootView.findViewById(R.id.BTNClearH).performClick();
        dialog().findViewById(R.id.rlExit).performClick();
        assertTrue(db.getAllHistory().isEmpty());
        assertEquals(View.VISIBLE, HistoryFragment.act.emptyView.getVisibility());
    }

    @Test
    public void bookmarksDefaultsAddRemoveAndBookmarkPage() throws Exception {
        BrowserDbHelper db = BrowserDbHelper.getInstance(browser);
        List<String> urls = new ArrayList<>();
        for (Bookmarklist b : db.getAllBookmarks()) urls.add(b.getUrl());
        // A fresh database holds seven default bookmarks, and the home grid adds an "Add More"
        // tile after them at index 7.
        assertEquals(7, urls.size());
        assertTrue(urls.contains("https://www.google.co.in/"));
        assertTrue(urls.contains("https://duckduckgo.com/"));
        assertEquals(8, HomeFragment.act.bookmarklist.size());  // and the "Add More" tile

        RecyclerView grid = HomeFragment.act.recyclerView;
        // Add: the last tile opens the dialog; an empty title is refused.
        row(grid, 7).itemView.performClick();
        ((EditText) dialog().findViewById(R.id.etUrl)).setText("http://127.0.0.1:8123/wiki");
        dialog().findViewById(R.id.rlOk).performClick();
        assertEquals("please enter Title", ShadowToast.getTextOfLatestToast());
        assertEquals(7, db.getAllBookmarks().size());
        row(grid, 7).itemView.performClick();
        ((EditText) dialog().findViewById(R.id.etTitle)).setText("Wiki");
        ((EditText) dialog().findViewById(R.id.etUrl)).setText("http://127.0.0.1:8123/wiki");
        dialog().findViewById(R.id.rlOk).performClick();
        assertTrue(db.CheckIsDataAlreadyInDBorNot("http://127.0.0.1:8123/wiki"));
        // The new bookmark takes index 7, so the "Add More" tile moves after it.
        assertEquals("Wiki", HomeFragment.act.bookmarklist.get(7).getName());

        // Remove: long-press the first tile (Google) and confirm.
        String firstUrl = HomeFragment.act.bookmarklist.get(0).getUrl();
        row(grid, 0).itemView.performLongClick();
        dialog().findViewById(R.id.rlExit).performClick();
        assertFalse(db.CheckIsDataAlreadyInDBorNot(firstUrl));
        // Removing one bookmark after adding one leaves seven bookmarks plus the tile.
        assertEquals(8, HomeFragment.act.bookmarklist.size());

        // Bookmark the page on screen from the menu.
        go(browser, "http://127.0.0.1:8123/recipes.html");
        titleArrives("Recipes today");
        menu(browser, R.id.FLBookmark);
        idle(500);
        assertTrue(db.CheckIsDataAlreadyInDBorNot("http://127.0.0.1:8123/recipes.html"));
        // Bookmarking from the menu appends a row named from the reported title, with an icon file
        // saved on disk.
        Bookmarklist added = db.getAllBookmarks().get(db.getAllBookmarks().size() - 1);
        assertEquals("Recipes today", added.getName());
        assertTrue(new java.io.File(added.getIconPath()).isFile());
    }

    @Test
    public void nightModeOnWithStrengthAndOff() throws Exception {
        View overlay = browser.findViewById(R.id.Night_Mode);
        menu(browser, R.id.FLNight_Mode);
        assertTrue(Constants.NightModeStatus(browser));
        SeekBar strength = dialog().findViewById(R.id.SBNightMode);
        // The strength applies when tracking stops: 80 is stored and the overlay takes the colour
        // parsed from transparentcode entry 80, which must have a non-zero alpha.
        strength.setProgress(80);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        assertEquals(80, Constants.CurrentTransparency(browser));
        int dark = ((ColorDrawable) overlay.getBackground()).getColor();
        assertEquals(android.graphics.Color.parseColor(browser.transparentcode.get(80)), dark);
        assertTrue(android.graphics.Color.alpha(dark) > 0);

        // Switching off sets the overlay colour to 0 and leaves the stored strength at 80.
        menu(browser, R.id.FLNight_Mode);
        assertFalse(Constants.NightModeStatus(browser));
        assertEquals(0, ((ColorDrawable) overlay.getBackground()).getColor());
        // The strength stays for the next time.
        assertEquals(80, Constants.CurrentTransparency(browser));
    }
}
