/*
 * Hosts the browser's tabs as WebViews stacked in one container. Each tab is identified by a view
 * id taken from MainActivity.act.LastAdded and mirrored by a TabList entry, and
 * MainActivity.act.CurrentOpenId names the tab that most methods look up. NewWebview builds a tab
 * and attaches InsideWebViewClient, an inline chrome client and a WebAppInterface bridge, so page
 * loads drive the progress bar, icon, title, history, bookmark state and thumbnails through shared
 * static state on MainActivity and HomeFragment. After each page finish, and on the first touch
 * after each 10-second timer tick, callScript injects JavaScript that reports the page's media
 * URLs back to fetchJSONusingJavaScript, which records them in MainActivity.act.iurl. Loaded .mp4
 * resources are collected in CurrentPageVideo and offered in a play/download dialog. Media links
 * and long-press menu items route downloads through CheckDownload and
 * DownloadActivity.DownloadSetup into the app's private lockerVault/Downloads directory.
 */
package com.lannelix.hidephotosandvideos.example.browser.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.DownloadActivity;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Bookmarklist;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.CurrentPageVideo;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.DownloadModel;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.TabList;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview.VideoEnabledWebChromeClient;
import com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview.VideoEnabledWebView;
import com.lannelix.hidephotosandvideos.example.browser.Helper.progress.DisplayManager;
import com.lannelix.hidephotosandvideos.example.browser.Helper.progress.HorizontalProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Both upload request codes equal 1, so onActivityResult separates the two upload paths by
     * which pending callback is set: it checks mFilePathCallback first, then mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Menu item ids for the long-press context menu. The shared handler in onCreateContextMenu
     * compares item ids against these. ID_SAVEIMAGE, ID_SAVEAUDIO and ID_SAVEVIDEO also tell
     * showDownloadAlertDialog which labels to show.
     */
    private static final int ID_SAVEVIDEO = 541;
    private static final int ID_SAVEAUDIO = 64;
    private static final int ID_SAVEIMAGE = 342;

    private static final int ID_SAVEIMAGETO = 456;
    private static final int ID_SAVEAUDIOTO = 987;
    private static final int ID_SAVEVIDEOTO = 789;

    private static final int ID_OPENLINK = 123;
    private static final int ID_OPENLINK_NEWTAB = 111;
    /**
     * Set to the instance in onCreateView. InsideWebViewClient.onPageStarted and WebAppInterface
     * reach fields through it, so it always points at the most recently created view of this
     * fragment.
     */
    public static WebviewFragment act;
    public ImageView ivWebIcon;
    public RelativeLayout RLWebviewContainer;
    /**
     * Favicon of the current tab. NewWebview sets it to the globe resource, onReceivedIcon
     * replaces it for the current tab, and BookmarkClick writes it to a PNG when bookmarking.
     */
    public Bitmap currentIcon;
    public WebAppInterface webAppInterface;
    public FrameLayout btnRefresh, btnStop;
    public TextView TVSearch;
    public View rootView;
    /**
     * Title of the current tab, taken from onReceivedTitle. BookmarkClick returns without doing
     * anything while it is still null.
     */
    public String pageTitle = null;
    public BrowserDbHelper dbHelper;
    /**
     * URL of the previous onPageStarted call. A start for the same URL skips the slide animation
     * and the delayed hiding of the view.
     */
    public String lastLoadedUrl;
    public View loadingView;
    public FloatingActionButton FBDownload;
    public LinearLayout LLProgress;
    public Animation zoomInAnimation;
    public CurrentVideoAdapter currentVideoAdapter;
    /**
     * When true, the next onPageStarted for a new URL plays the right_out animation instead of
     * left_out, and then clears the flag.
     */
    public Boolean itsBack = false;
    public HorizontalProgressBar mHorizontalProgress;
    public View nonVideoLayout;
    public LinearLayout topBar;
    public VideoEnabledWebView webView;
    /**
     * Flags for the progress-bar steps in onProgressChanged. initialProgressDone marks the jump to
     * 79 and finalProgressDone marks the single late update above 80; both reset when a load
     * reaches 100. Speed is cleared on each page start and set at 100.
     */
    public boolean initialProgressDone = false, finalProgressDone = false, Speed = false;
    /**
     * Every .mp4 resource seen by onLoadResource across all tabs, tagged with the tab's view id
     * and the page URL at load time. onCreateDialog and the video counter filter it per tab and
     * per page.
     */
    public ArrayList<CurrentPageVideo> CurrentPageVideo = new ArrayList<>();
    /**
     * Copies of the CurrentPageVideo entries for the current tab and its current URL, rebuilt on
     * each onCreateDialog call. The dialog adapter and its buttons work on this list, so check
     * marks never write back to CurrentPageVideo.
     */
    public ArrayList<CurrentPageVideo> info = new ArrayList<>();
    /**
     * Last value passed to setProgress. The 100% branch of onProgressChanged fills the bar upward
     * from here.
     */
    public int Performed_progress = 0;
    /**
     * The video dialog built by onCreateDialog. dismissDialog closes it, so dismissDialog needs
     * onCreateDialog to have run first.
     */
    public Dialog videoDialog = null;
    /**
     * Set true every 10 seconds from the timer's thread. The next touch on a WebView then runs
     * callScript once and clears the flag, so a rescan happens at most once per tick and only
     * after the user touches a page.
     */
    public Boolean scriptPending = false;
    /**
     * This instance is never scheduled itself. onCreateView schedules a wrapper task that calls
     * run() on it directly.
     */
    public final TimerTask scriptTimerTask = new TimerTask() {
        @Override
        public void run() {
            scriptPending = true;
        }
    };
    /**
     * Created and started in onCreateView; cancelled and cleared in onDestroyView.
     */
    private Timer scriptTimer;
    /**
     * Pending upload state. mFilePathCallback serves the multi-URI chooser and mUploadMessage the
     * single-URI openFileChooser path. mCameraPhotoPath and mCapturedImageURI hold where a camera
     * shot will be written, used when the result intent carries no data.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;
    private Uri mCapturedImageURI = null;

    /**
     * Linear scan comparing each DownloadModel's filePath with name. An exact match returns true
     * at once; otherwise, including for an empty list, the result is false. The tab id is not
     * compared, so a URL already recorded for one tab is not recorded again for another.
     */
    public boolean contains(ArrayList<DownloadModel> arrayList, String name) {

        boolean isExist = false;

        for (DownloadModel item : arrayList) {
            if (item.filePath.equals(name)) {
                return true;

            }
        }


        return isExist;
    }

    /**
     * Matches only when both the resource URL and the owning WebView id agree. The same video
     * playing on two tabs is recorded twice, but a repeat load on the same tab adds no duplicate.
     */
    public boolean containsvideo(ArrayList<CurrentPageVideo> arrayList, String name, int webViewId) {
        for (CurrentPageVideo item : arrayList) {
            if (item.getUrl().equals(name) && item.getwebViewId() == (webViewId)) {
                Log.d("zxczxc" + item.getUrl(), name);
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the text after the last dot, lower-cases it and looks it up in the audio_types string
     * array; for example 'song.MP3' gives 'mp3'. With no dot, lastIndexOf returns -1, so the whole
     * string is compared.
     */
    public static boolean isAudioFile(Context context, String str) {
        return Arrays.asList(context.getResources().getStringArray(R.array.audio_types)).contains(str.substring(str.lastIndexOf(".") + 1, str.length()).toLowerCase());
    }

    /**
     * Same extension test as isAudioFile, against the image_types array.
     */
    public static boolean isImageFile(Context context, String str) {
        return Arrays.asList(context.getResources().getStringArray(R.array.image_types)).contains(str.substring(str.lastIndexOf(".") + 1, str.length()).toLowerCase());
    }

    /**
     * Same extension test as isAudioFile, against the video_types array. A URL such as
     * 'clip.mp4?x=1' yields 'mp4?x=1' and does not match.
     */
    public static boolean isVideoFile(Context context, String str) {
        return Arrays.asList(context.getResources().getStringArray(R.array.video_types)).contains(str.substring(str.lastIndexOf(".") + 1, str.length()).toLowerCase());
    }

    /**
     * A plain substring test anywhere in the string. 'clip.mp4?x=1' matches here even though
     * isVideoFile rejects it, which is why the link handlers try this test last.
     */
    public static boolean isHiddenVideoFile(String str) {
        return str.contains(".mp4");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Confirmation dialog for removing the current tab's bookmark. On confirm it removes the DB
     * row for the current URL and deletes the icon file whose path removeBookmark returns. It then
     * resets the toolbar bookmark button, clears the flag on the matching tab and asks
     * HomeFragment to refresh its list.
     */
    private void showDeleteBookmarkDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogThemeb);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.exit_dialogb, null);
        dialog.setContentView(dialogView);
        TextView text = dialogView.findViewById(R.id.tv_dialogText);
        TextView TvOkTxt = dialogView.findViewById(R.id.tvOk);
        TvOkTxt.setText("REMOVE");
        TvOkTxt.setTypeface(Constants.tff(getActivity()));
        TvOkTxt.setTextColor(getResources().getColor(R.color.deep_grey_dark));
        text.setText("Remove from bookmarks?");
        text.setTypeface(Constants.tff(getActivity()));
        // Night mode recolours the dialog background and all three texts. The cancel view is
        // looked up again below so its typeface is set in both modes.
        if (Constants.NightModeStatus(getActivity())) {
            View LLMain = dialogView.findViewById(R.id.LLMain);
            LLMain.setBackgroundResource(R.drawable.night_edit_text_bg);
            TextView tvOkBtn = dialogView.findViewById(R.id.tvOk);
            tvOkBtn.setTextColor(getResources().getColor(R.color.night_text));
            text.setTextColor(getResources().getColor(R.color.night_text));
            TextView tv_Cancel = dialogView.findViewById(R.id.tvCancel);
            tv_Cancel.setTextColor(getResources().getColor(R.color.night_text));
        }
        TextView tv_Cancel = dialogView.findViewById(R.id.tvCancel);
        tv_Cancel.setTypeface(Constants.tff(getActivity()));
        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // The URL is read when the user confirms, from whichever tab is current at that
                // moment.
                String currentUrl = ((VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId)).getUrl();
                String imgUrl = dbHelper.removeBookmark(currentUrl);
                File file = new File(imgUrl);
                // The path is the icon PNG that BookmarkClick wrote; it is deleted only if it
                // still exists.
                if (file.exists()) {
                    file.delete();
                }
                MainActivity.act.BTNBookmark.setBackground(null);
                if (Constants.NightModeStatus(getActivity())) {
                    MainActivity.act.BTNBookmark.setImageResource(R.drawable.night_bookmark_unpress);
                } else {
                    MainActivity.act.BTNBookmark.setImageResource(R.drawable.bookmark_unpress);
                }
                // Every TabList entry with the current id is updated. Ids are unique per WebView
                // because NewWebview increments LastAdded for each new tab.
                for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                    TabList tab = MainActivity.act.TabList.get(i);
                    if (tab.getId() == MainActivity.act.CurrentOpenId) {
                        tab.setBookmarked(false);
                    }
                }

                // refresh the bookmark list in HomeFragment
                HomeFragment.act.UpdateBookmark();
            }
        });
        dialog.show();
    }

    /**
     * Two-row chooser for a media URL: row 0 opens the URL in the current tab, and row 1 downloads
     * it into the app's private lockerVault/Downloads directory. type picks the labels:
     * ID_SAVEIMAGE gives 'View image'/'Save image', ID_SAVEAUDIO gives 'Play audio'/'Save audio',
     * and any other value gives the video labels.
     */
    private void showDownloadAlertDialog(final String str, int type) {
        ArrayList arrayList = new ArrayList();
        String str2 = "";
        String playAudio = type == ID_SAVEIMAGE ? "View image" : type == ID_SAVEAUDIO ? "Play audio" : "Play video";
        arrayList.add(playAudio);
        if (type == ID_SAVEIMAGE) {
            str2 = "image";
        } else if (type == ID_SAVEAUDIO) {
            str2 = "audio";
        } else {
            str2 = "video";
        }
        arrayList.add("Save ".concat(str2));
        final Dialog show = new Dialog(MainActivity.act, R.style.CustomDialogTheme);
        View inflate = MainActivity.act.getLayoutInflater().inflate(R.layout.dialog_restore_chooser, null);
        TextView textView = (TextView) inflate.findViewById(R.id.textView1);
        textView.setText("Select Action");
        textView.setTextColor(getResources().getColor(R.color.black));
        ListView listView = (ListView) inflate.findViewById(R.id.lvDirs);
        listView.setAdapter(new SimpleAdapter(arrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show.dismiss();
                // Only rows 0 and 1 exist, so any other position just closes the dialog.
                if (position != 0) {
                    if (position == 1) {
                        String filesDir = MainActivity.act.getFilesDir().getAbsolutePath();
                        File file = new File(filesDir + "/lockerVault");
                        // mkdir creates a single level, so lockerVault has to exist before
                        // Downloads can be made beneath it.
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File file2 = new File(MainActivity.act.getFilesDir().getAbsolutePath() + "/lockerVault/Downloads/");
                        if (!file2.exists()) {
                            file2.mkdir();
                        }
                        // DownloadSetup receives two strings in this order: the source URL, then
                        // the target directory path with a trailing slash.
                        new DownloadActivity.DownloadSetup().execute(new String[]{str, file2.getAbsolutePath() + "/"});
                        return;
                    }
                    return;
                }
                ((VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId)).loadUrl(str);
            }
        });
        show.setContentView(inflate);
        show.show();
    }

    /**
     * Creates an empty, uniquely named file 'JPEG_<yyyyMMdd_HHmmss>_<random>.jpg' in the shared
     * Pictures directory. createTempFile inserts generated characters between prefix and suffix,
     * so two calls in the same second do not collide. Throws IOException if the file cannot be
     * created.
     */
    private File createImageFile() throws IOException {
        return File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Toggles the bookmark for the current tab. An unbookmarked tab gets its favicon saved as a
     * PNG, a DB row, an entry in HomeFragment's list and its tab flag set. A bookmarked tab opens
     * the remove dialog instead. Nothing happens until the tab has received a title.
     */
    public void BookmarkClick() {
        WebView currentWebView = (VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
        if (this.pageTitle == null) {
            return;
        }
        // isBookmarked stays null unless a TabList entry has the current id, so that entry must
        // exist before this method runs.
        Boolean isBookmarked = null;
        for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
            TabList tab = MainActivity.act.TabList.get(i);
            if (tab.getId() == MainActivity.act.CurrentOpenId) {
                isBookmarked = tab.getBookmarked();
            }
        }
        if (!isBookmarked) {
            String title = this.pageTitle;
            final String url = currentWebView.getUrl();
            // Falls back to the globe drawable so the PNG step below always has a bitmap to
            // compress.
            if (currentIcon == null) {
                currentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.browser_globe);
            }
            File bookmarkDir = new File(MainActivity.act.getFilesDir() + "/bookmarks");
            if (!bookmarkDir.exists()) {
                bookmarkDir.mkdir();
            }
            // the icon file is named after the first word of the page title and the time it was saved
            String iconName = (title.contains(" ") ? title.substring(0, title.indexOf(" ")) : title) + "_" + System.currentTimeMillis();
            // Wrapping the name in new File(...).getName() keeps only its last path element, so a
            // '/' in the title's first word cannot place the file outside bookmarks. For example,
            // title 'News Today' saved at millis 1234 gives bookmarks/News_1234.png.
            File iconFile = new File(bookmarkDir, new File(iconName + ".png").getName());
            try {
                FileOutputStream iconOut = new FileOutputStream(iconFile);
                // finally closes the stream whether or not compress succeeds. An IOException is
                // only logged, and the bookmark is still inserted with that icon path.
                try {
                    currentIcon.compress(Bitmap.CompressFormat.PNG, 100, iconOut);
                } finally {
                    iconOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // insertBookmark returns a colour code. The entry is added to HomeFragment's list
            // regardless, but the button, tab flag and palette update run only when the code is
            // not 0.
            final int colorCode = dbHelper.insertBookmark(title, url, iconFile.getAbsolutePath(), 0);
            Bookmarklist bookmark = new Bookmarklist();
            bookmark.setColorCode(colorCode);
            bookmark.setIconPath(iconFile.getAbsolutePath());
            bookmark.setName(title);
            bookmark.setUrl(url);
            bookmark.setAdd(false);
            HomeFragment.act.bookmarklist.add(bookmark);
            if (colorCode != 0) {
                HomeFragment.act.UpdateBookmark();
                MainActivity.act.BTNBookmark.setBackground(null);
                if (Constants.NightModeStatus(getActivity())) {
                    MainActivity.act.BTNBookmark.setImageResource(R.drawable.night_bookmark_pressed);
                } else {
                    MainActivity.act.BTNBookmark.setImageResource(R.drawable.bookmark_pressed);
                }
                for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                    TabList tab = MainActivity.act.TabList.get(i);
                    if (tab.getId() == MainActivity.act.CurrentOpenId) {
                        tab.setBookmarked(true);
                    }
                }
                // Palette generates asynchronously. When it finishes, the stored colour is
                // replaced by the icon's vibrant colour, falling back to colorCode when no vibrant
                // swatch exists. Any exception there is swallowed.
                Palette.from(currentIcon).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        try {
                            int vibrantColor = palette.getVibrantColor(colorCode);
                            dbHelper.updateBookmarkColor(url, vibrantColor);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else {
            showDeleteBookmarkDialog();
        }
    }

    /**
     * Creates a new tab: a fresh VideoEnabledWebView with the next id from LastAdded, configured,
     * wired to this fragment's clients and JS bridge, and added to RLWebviewContainer. It is
     * recorded as a home-page TabList entry at index 0 and becomes current. Every lookup by
     * CurrentOpenId relies on the view id set here matching the TabList id.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void NewWebview() {
        // Incremented first so that the view id and the TabList id below are both the same new
        // number.
        MainActivity.act.LastAdded++;
        currentIcon = BitmapFactory.decodeResource(MainActivity.act.getResources(), R.drawable.browser_globe);
        Bitmap bitmap = currentIcon;
        if (bitmap != null) {
            ((ImageView) rootView.findViewById(R.id.ivWebIcon)).setImageBitmap(bitmap);
        }
        this.webView = new VideoEnabledWebView(getActivity());
        // Network images start blocked with automatic loading off. onPageFinished turns both on
        // once a page finishes, so images load after the page text.
        this.webView.getSettings().setBlockNetworkImage(true);
        this.webView.getSettings().setLoadsImagesAutomatically(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.webView.setLayoutParams(layoutParams);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.setId(MainActivity.act.LastAdded);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        WebSettings settings = this.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setLightTouchEnabled(true);
        if (Constants.NightModeStatus(getActivity())) {
            this.webView.setBackgroundColor(Color.parseColor("#000000"));
        }
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new InsideWebViewClient());
        // Each tab gets its own bridge whose ownerView is this WebView, so URLs reported through
        // it are tagged with the tab that sent them. webAppInterface keeps the most recent one.
        WebAppInterface tabInterface = new WebAppInterface(getActivity());
        tabInterface.ownerView = this.webView;
        webAppInterface = tabInterface;
        // Pages reach the bridge through the global name AndroidInterface, which callScript's
        // injected scripts use.
        this.webView.addJavascriptInterface(tabInterface, "AndroidInterface");
        // Returning false lets the touch go on to the WebView. The touch only triggers the pending
        // rescan.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (scriptPending) {
                    callScript((WebView) view);
                    scriptPending = false;
                }
                return false;
            }
        });
        // Chrome client for this tab. Its overrides below handle popups, alerts, progress, icons,
        // titles and file uploads, while the views passed in are shared across tabs.
        VideoEnabledWebChromeClient chromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, this.topBar, MainActivity.act.LLBottomBar, MainActivity.act.videoLayout, loadingView, this.webView) {
            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
                webView.setVisibility(View.GONE);
                final String extra = webView.getHitTestResult().getExtra();
                WebviewFragment.this.NewWebview();
                // Looked up by CurrentOpenId, which NewWebview has just set to the new tab's id.
                final VideoEnabledWebView webView2 = (VideoEnabledWebView) WebviewFragment.this.rootView.findViewById(MainActivity.act.CurrentOpenId);
                RLWebviewContainer.setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
                webView2.setVisibility(View.VISIBLE);
                webView2.startAnimation(zoomInAnimation);
                for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                    TabList tab = MainActivity.act.TabList.get(i);
                    if (MainActivity.act.CurrentOpenId == tab.getId()) {
                        tab.setHomePage(false);
                        tab.setUrl(extra);
                    }
                }
                WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
                transport.setWebView(webView2);
                message.sendToTarget();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
                Log.e("msg", str2);
                try {
                    if (str2.equals("Clicked")) {
                        for (int i = MainActivity.act.iurl.size() - 1; i >= 0; i--) {
                            if (MainActivity.act.iurl.get(i).id == webView.getId()) {
                                MainActivity.act.iurl.remove(i);
                            }
                        }
                        callScript(webView);
                    }
                } catch (Exception e) {
                }
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Refreshes every tab's thumbnail on each progress callback, so the tab list can
                // show partly drawn pages.
                setimage();
                // The night style inverts html, images and video with a 180° hue turn. Images and
                // video inside html are inverted twice, so they look normal, and the body is set
                // to black. Injecting it on every progress step also covers content that arrives
                // after earlier injections.
                if (Constants.NightModeStatus(MainActivity.act)) {
                    webView.loadUrl("javascript:!function(d){d.head.appendChild(d.createElement(\"style\")).innerText=\"html,img,video{-webkit-filter:invert(1)hue-rotate(180deg);filter:invert(1)hue-rotate(180deg)}body{background:#000}\"}(document);document.getElementsByTagName('body')[0].setAttribute('style', 'background-color: black;');");
                }
                if (webView.getId() == MainActivity.act.CurrentOpenId) {
                    if (!initialProgressDone) {
                        if (newProgress != 100) {
                            for (int i3 = 0; i3 < 80; i3++) {
                                setProgress(i3);
                            }
                            initialProgressDone = true;
                        } else {
                            webView.setVisibility(View.VISIBLE);
                        }
                    } else if (mHorizontalProgress.getProgress() > 80 && newProgress != 100 && newProgress > 80) {
                        if (!finalProgressDone) {
                            setProgress(newProgress);
                            finalProgressDone = true;
                        }
                    } else if (newProgress == 100) {
                        Speed = true;
                        for (int i4 = Performed_progress; i4 < 101; i4++) {
                            setProgress(i4);
                        }
                        initialProgressDone = false;
                        finalProgressDone = false;
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                if (bitmap != null) {
                    if (bitmap == currentIcon) {
                        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.browser_globe);
                        if (webView.getId() == MainActivity.act.CurrentOpenId) {
                            ivWebIcon.setImageBitmap(decodeResource);
                        }
                    } else {
                        if (webView.getId() == MainActivity.act.CurrentOpenId) {
                            currentIcon = bitmap;
                            ivWebIcon.setImageBitmap(currentIcon);
                        }
                        for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                            TabList tab = MainActivity.act.TabList.get(i);
                            if (tab.getId() == webView.getId()) {
                                tab.setIcon(bitmap);
                            }
                        }
                    }
                } else if (webView.getId() == MainActivity.act.CurrentOpenId) {
                    Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.browser_globe);
                    ivWebIcon.setImageBitmap(decodeResource);
                }
                super.onReceivedIcon(webView, currentIcon);
            }

            @Override
            public void onReceivedTitle(WebView webView, String str) {
                if (str.equals("Webpage not available")) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (MainActivity.act.CurrentOpenId == webView.getId()) {
                    pageTitle = str;
                    TVSearch.setText(pageTitle);
                }
                if (!Constants.IncognitoStatus(getActivity())) {
                    dbHelper.insertHistory(str, webView.getUrl());
                }
                super.onReceivedTitle(webView, str);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent cameraIntent = null;
                Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // When no camera app resolves, the plain capture intent is still offered, without
                // an output file.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException e) {
                        Log.e("Error ImageFile", "Unable to create Image File", e);
                    }
                    if (photoFile != null) {
                        // The path is stored with a 'file:' prefix so onActivityResult can
                        // Uri.parse it directly when the camera returns no intent.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
                        cameraIntent = takePictureIntent;
                    }
                } else {
                    cameraIntent = takePictureIntent;
                }
                Intent contentSelectionIntent = new Intent("android.intent.action.GET_CONTENT");
                contentSelectionIntent.addCategory("android.intent.category.OPENABLE");
                contentSelectionIntent.setType("image/*");
                // Without a camera intent, the chooser receives an empty initial-intents array.
                Intent[] intentArray = cameraIntent != null ? new Intent[]{cameraIntent} : new Intent[0];
                Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
                chooserIntent.putExtra("android.intent.extra.INTENT", contentSelectionIntent);
                chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray);
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                return true;
            }

            // Single-URI upload entry points. The one- and three-argument forms both lead into the
            // two-argument form, which ignores its type argument.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }

            // Prepares a camera output file IMG_<millis>.jpg in Pictures/AndroidExampleFolder,
            // creating the folder and its parents if missing. It then offers a chooser for image
            // content with the camera intent as an extra option, and FILECHOOSER_RESULTCODE marks
            // the result.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String str) {
                mUploadMessage = valueCallback;
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                if (!file.exists()) {
                    file.mkdirs();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(file + File.separator);
                sb.append("IMG_");
                sb.append(String.valueOf(System.currentTimeMillis()));
                sb.append(".jpg");
                mCapturedImageURI = Uri.fromFile(new File(sb.toString()));
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", mCapturedImageURI);
                Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("image/*");
                Intent createChooser = Intent.createChooser(intent2, "Image Chooser");
                createChooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{intent});
                startActivityForResult(createChooser, FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
                openFileChooser(valueCallback, str);
            }
        };
        // On entering fullscreen, ORs window flag bits 1024 and 128 into the window attributes and
        // hides the top bar. On leaving, ANDs with -1025 and -129, the bitwise complements of
        // those two values, which clears exactly the same bits, and shows the bar again.
        chromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            public void toggledFullscreen(boolean z) {
                if (z) {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.flags = attributes.flags | 1024 | 128;
                    getActivity().getWindow().setAttributes(attributes);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(1);
                    topBar.setVisibility(View.GONE);
                    return;
                }
                WindowManager.LayoutParams attributes2 = getActivity().getWindow().getAttributes();
                attributes2.flags = attributes2.flags & -1025 & -129;
                getActivity().getWindow().setAttributes(attributes2);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
                topBar.setVisibility(View.VISIBLE);
            }
        });
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(new InsideWebViewClient());
        // The view is added to the container before TabList and CurrentOpenId change, so lookups
        // by the new id find it straight away.
        this.RLWebviewContainer.addView(this.webView);
        // Registering makes a long-press on this view call onCreateContextMenu.
        registerForContextMenu(this.webView);

        // The tab record mirrors the view: same id, empty URL, not bookmarked, home page, with the
        // activity's home picture as thumbnail. Inserting at index 0 keeps the newest tab first.
        TabList tabList = new TabList();
        tabList.setId(MainActivity.act.LastAdded);
        tabList.setUrl("");
        tabList.setBookmarked(false);
        tabList.setHomePage(true);
        tabList.setbitmap(MainActivity.act.picture);
        MainActivity.act.TabList.add(0, tabList);
        MainActivity.act.CurrentOpenId = MainActivity.act.LastAdded;
        // The tab counter shows the TabList size after the insert.
        MainActivity.TVTabs.setText(String.valueOf(MainActivity.act.TabList.size()));
        setimage();
        MainActivity.act.UpdateUI(MainActivity.act.Night_Mode);
    }

    /**
     * Applies night or day colours to the toolbar and container, then injects the matching style
     * into every tab's WebView and clears each cache. Finally it rebuilds the progress bar. In the
     * day-mode loop, exceptions are swallowed per tab, so a tab id without a view in the container
     * is skipped.
     */
    public void UpdateUI(Boolean nightMode) {
        if (nightMode) {
            rootView.findViewById(R.id.nonVideoLayout).setBackgroundColor(getResources().getColor(R.color.night_bg));
            rootView.findViewById(R.id.BTNRefresh).setBackgroundResource(R.drawable.night_refresh);
            rootView.findViewById(R.id.BTNCancle).setBackgroundResource(R.drawable.night_cance_searchl);
            rootView.findViewById(R.id.TVSearch).setBackgroundColor(getResources().getColor(R.color.night_bg));
            RLWebviewContainer.setBackgroundColor(getResources().getColor(R.color.night_bg));
            for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                VideoEnabledWebView tabWebView = (VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.TabList.get(i).getId());
                tabWebView.loadUrl("javascript:!function(d){d.head.appendChild(d.createElement(\"style\")).innerText=\"html,img,video{-webkit-filter:invert(1)hue-rotate(180deg);filter:invert(1)hue-rotate(180deg)}body{background:#000000}\"}(document);document.getElementsByTagName('body')[0].setAttribute('style', 'background-color: black;');");
                tabWebView.clearCache(true);
            }
        } else {
            rootView.findViewById(R.id.nonVideoLayout).setBackgroundColor(getResources().getColor(R.color.colorAccentb));
            rootView.findViewById(R.id.BTNRefresh).setBackgroundResource(R.drawable.refresh);
            rootView.findViewById(R.id.BTNCancle).setBackgroundResource(R.drawable.cance_searchl);
            rootView.findViewById(R.id.TVSearch).setBackgroundResource(R.drawable.edit_text_bg);
            RLWebviewContainer.setBackgroundColor(getResources().getColor(R.color.colorAccentb));
            for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                try {
                    VideoEnabledWebView tabWebView = (VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.TabList.get(i).getId());
                    // The day style sets zero inversion and a white body. Appended after any night
                    // style, it wins at equal specificity.
                    tabWebView.loadUrl("javascript:!function(d){d.head.appendChild(d.createElement(\"style\")).innerText=\"html,img,video{-webkit-filter:invert(0)hue-rotate(0deg);filter:invert(0)hue-rotate(0deg)}body{background:#FFFFFF}\"}(document);document.getElementsByTagName('body')[0].setAttribute('style', 'background-color: white;');");
                    tabWebView.clearCache(true);
                } catch (Exception e) {
                }
            }
        }
        // The old bar is removed and a new one, 4 dp high and aligned to the bottom, takes its
        // place, so progress shown on the old bar is dropped and mHorizontalProgress refers to the
        // new one.
        LLProgress.removeAllViews();
        mHorizontalProgress = new HorizontalProgressBar(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DisplayManager.dipToPixel(4.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LLProgress.addView(mHorizontalProgress, params);
    }

    /**
     * After a one-second delay, injects one of three scripts chosen by substrings of the tab's
     * URL. The first collects every img src into JSON and posts it to
     * AndroidInterface.fetchJSONusingJavaScript. The second attaches click listeners to elements
     * of two page-specific classes that alert a data-store value. The default collects every src
     * and href attribute as 'src' entries, posts them, and makes each anchor alert 'Clicked',
     * which onJsAlert turns into a rescan.
     */
    public void callScript(WebView webView) {
        final WebView webView2 = webView;

        // new Handler() binds to the calling thread's Looper. The callers here are WebView
        // callbacks, the touch listener and the UI-thread runnable in fetchJSONusingJavaScript.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getUrl is read after the delay, so the script matches the page the tab shows by
                // then, not when callScript was called.
                if (webView2.getUrl().contains("google")) {
                    webView2.loadUrl("javascript:var srcNodeList = document.getElementsByTagName('img');\n" +
                            "var arr = [];\n" +
                            "for (var i = 0; i < srcNodeList.length; i++) {\n" +
                            " var item = srcNodeList[i]; \n" +
                            "   subitem = {};\n" +
                            "   subitem ['href'] = item.src;\n" +
                            "   arr.push(subitem);\n" +
                            "}\n" +
                            "jsonString = JSON.stringify(arr);" +
                            "AndroidInterface.fetchJSONusingJavaScript(jsonString);");

                } else if (webView2.getUrl().contains("facebook")) {
                    // vclick and vtag are paired by index. Each clickable element gets its index
                    // as its id, so its listener can look up the matching entry in varr.
                    webView2.loadUrl("javascript:var vclick = document.getElementsByClassName('_1o0y');var vtag = document.getElementsByClassName('_53mw');var varr = [];for(var i = 0; i < vclick.length; i++){var vurl = vtag[i].getAttribute('data-store');varr.push(vurl);vclick[i].id = i;vclick[i].addEventListener('click', function(){ var b=this.id; alert(varr[b]); }, false);}");
                } else {
                    // Values here are raw attribute strings, so relative paths are reported as
                    // written. The first branch instead reads the resolved src property.
                    webView2.loadUrl("javascript:var srcNodeList = document.querySelectorAll('[src]');" +
                            "var arr = [];" +
                            "for (var i = 0; i < srcNodeList.length; i++) {  var item_picture = srcNodeList[i];" +
                            "           subitem = {};" +
                            "           subitem ['src'] = item_picture.getAttribute('src');" +
                            "           arr.push(subitem);" +
                            "}" +
                            "var hrefNodeList = document.querySelectorAll('[href]');" +
                            "for (var h = 0; h < hrefNodeList.length; h++) {" +
                            "   var itemh = hrefNodeList[h];" +
                            "   subitem = {};" +
                            "   subitem ['src'] = itemh.getAttribute('href');" +
                            "   arr.push(subitem);" +
                            "}" +
                            "jsonString = JSON.stringify(arr);" +
                            "AndroidInterface.fetchJSONusingJavaScript(jsonString);" +
                            "var z = document.getElementsByTagName('a');" +
                            "for(var i = 0; i < z.length; i++){" +
                            "   z[i].addEventListener('click', function(){alert('Clicked');}, false);}");
                }
            }
        }, 1000);

    }

    /**
     * Returns a new list holding the iurl entries whose id equals the current tab. The entries
     * themselves are still shared with iurl.
     */
    public ArrayList<DownloadModel> getArrayList() {
        ArrayList<DownloadModel> list = new ArrayList<>();
        for (int i = 0; i < MainActivity.act.iurl.size(); i++) {
            if (MainActivity.act.iurl.get(i).id == MainActivity.act.CurrentOpenId) {
                list.add(MainActivity.act.iurl.get(i));
            }
        }
        return list;
    }

    /**
     * Answers whichever upload callback is pending, then clears it so a later chooser starts
     * fresh. In the multi-URI path, on OK a null intent means the camera wrote to
     * mCameraPhotoPath; otherwise the intent's data string is used. A cancel or missing data
     * delivers null. In the single-URI path, on OK the intent's data is used, or mCapturedImageURI
     * when there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (null == intent) {
                    if (null != mCameraPhotoPath) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        }
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                result = (intent == null || intent.getData() == null) ? mCapturedImageURI : intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            return;
        }
        // Request codes that neither branch handles, or results that arrive with no pending
        // callback, go to the default handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Goes back in the current tab's history, or to the home screen once there is nothing left to
     * go back to.
     */
    public void onBackPressed() {
        VideoEnabledWebView webView = (VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            MainActivity.act.GoTOHome();
        }
    }

    /**
     * Refresh and stop swap visibility with each other. onPageStarted also shows stop and hides
     * refresh whenever any load begins.
     */
    @Override
    public void onClick(View v) {
        WebView webView = (VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
        int id = v.getId();
        if (id == R.id.TVSearch) {
            MainActivity.act.OpenSearch();
        } else if (id == R.id.btnStop) {
            webView.stopLoading();
            btnRefresh.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
        } else if (id == R.id.btnRefresh) {
            webView.reload();
            this.btnRefresh.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
        } else if (id == R.id.FBDownloads) {
            onCreateDialog();
        }
    }

    /**
     * Builds the long-press menu from the current tab's last hit test. Images get open,
     * open-in-new-tab, save and save-to entries, titled by file name, or by '<millis>.jpg' when
     * the extension is not a known image type. Links get entries only when their file name has a
     * known image, video or audio extension. The shared handler downloads, opens, or opens in a
     * new tab using the hit test's extra.
     */
    @Override
    public void onCreateContextMenu(ContextMenu popup, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(popup, v, menuInfo);
        final VideoEnabledWebView videoEnabledWebView = (VideoEnabledWebView) RLWebviewContainer
                .findViewById(MainActivity.act.CurrentOpenId);
        // Captured once here; the handler uses this snapshot, except the new-tab branch, which
        // asks the view for a new hit test.
        final WebView.HitTestResult latestTouchedNodeType = videoEnabledWebView.getHitTestResult();

        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ID_SAVEIMAGE || item.getItemId() == ID_SAVEAUDIO
                        || item.getItemId() == ID_SAVEVIDEO) {

                    // As in showDownloadAlertDialog, lockerVault is created before Downloads
                    // because mkdir makes one level only.
                    String filesDir = MainActivity.act.getFilesDir().getAbsolutePath();
                    File file = new File(filesDir + "/lockerVault");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File file2 = new File(MainActivity.act.getFilesDir().getAbsolutePath() + "/lockerVault/Downloads/");
                    if (!file2.exists()) {
                        file2.mkdir();
                    }
                    new DownloadActivity.DownloadSetup().execute(new String[]{latestTouchedNodeType.getExtra(),
                            file2.getAbsolutePath() + "/"});
                } else if (item.getItemId() == ID_OPENLINK) {
                    videoEnabledWebView.loadUrl(latestTouchedNodeType.getExtra());

                } else if (item.getItemId() == ID_SAVEIMAGETO || item.getItemId() == ID_SAVEAUDIOTO
                        || item.getItemId() == ID_SAVEVIDEOTO) {

                } else if (item.getItemId() == ID_OPENLINK_NEWTAB) {

                    // Opens the link in a new tab. The current view is hidden, a new tab is
                    // created and selected and marked non-home with the link URL, and the link is
                    // loaded 200 ms later, after the new view has been shown.
                    videoEnabledWebView.setVisibility(View.GONE);
                    final String extra = videoEnabledWebView.getHitTestResult().getExtra();
                    NewWebview();
                    final VideoEnabledWebView webView = (VideoEnabledWebView) rootView
                            .findViewById(MainActivity.act.CurrentOpenId);
                    RLWebviewContainer
                            .setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
                    webView.setVisibility(View.VISIBLE);
                    webView.startAnimation(zoomInAnimation);

                    for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                        TabList tab = MainActivity.act.TabList.get(i);
                        if (MainActivity.act.CurrentOpenId == tab.getId()) {
                            tab.setHomePage(false);

                            tab.setUrl(extra);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            webView.loadUrl(extra);
                        }
                    }, 200);

                }
                return true;
            }
        };
        if (latestTouchedNodeType.getType() == WebView.HitTestResult.IMAGE_TYPE
                || latestTouchedNodeType.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String imageUrl = latestTouchedNodeType.getExtra();

            // getName keeps the text after the last '/', so '/a/pic.png?s=1' gives 'pic.png?s=1'
            // with extension 'png?s=1'. That fails isImageFile, so the title becomes
            // '<millis>.jpg'.
            String filename = new File(imageUrl).getName();
            String title;
            String filetype = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

            Log.e("VideoFileName", filename);
            Log.e("VideoFileName", filetype);

            if (isImageFile(MainActivity.act, filename)) {
                title = filename;
            } else {
                title = System.currentTimeMillis() + ".jpg";
            }
            // substring never yields null, so only the length test filters here: it needs at least
            // two characters after the last dot, or a name of two or more characters when there is
            // no dot.
            if (filetype != null) {
                if (filetype.length() > 1) {
                    popup.setHeaderTitle(title);
                    popup.add(0, ID_OPENLINK, 0, "Open Link").setOnMenuItemClickListener(handler);
                    popup.add(0, ID_OPENLINK_NEWTAB, 0, "Open Link In New Tab").setOnMenuItemClickListener(handler);
                    popup.add(0, ID_SAVEIMAGE, 1, "Save image").setOnMenuItemClickListener(handler);
                    popup.add(0, ID_SAVEIMAGETO, 2, "Save image to..").setOnMenuItemClickListener(handler);
                }
            }
        } else if (latestTouchedNodeType.getType() == WebView.HitTestResult.ANCHOR_TYPE
                || latestTouchedNodeType.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            String imageUrl = latestTouchedNodeType.getExtra();

            String filename = new File(imageUrl).getName();
            String title;
            String filetype = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

            if (filetype != null) {
                if (filetype.length() > 1) {
                    if (isImageFile(MainActivity.act, filename)) {
                        // %20 is turned back into spaces only for the menu title.
                        title = filename.replace("%20", " ");
                        // Titles longer than 30 characters are cut to their first 30 characters,
                        // then '..' and the extension. For example, a 40-character name ending in
                        // '.jpeg' shows 30 characters followed by '..jpeg'.
                        popup.setHeaderTitle(title.length() > 30 ? title.substring(0, 30) + ".." + filetype : title);
                        popup.add(0, ID_OPENLINK, 0, "Open Link").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_OPENLINK_NEWTAB, 0, "Open Link In New Tab").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_SAVEIMAGE, 1, "Save image").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_SAVEIMAGETO, 2, "Save image to..").setOnMenuItemClickListener(handler);

                    } else if (isVideoFile(MainActivity.act, filename)) {
                        title = filename.replace("%20", " ");
                        if (title.length() > 30) {
                            title = title.substring(0, 30) + ".." + filetype;
                        }
                        Log.e("VideoFileName", title);
                        popup.setHeaderTitle(title);
                        popup.add(0, ID_OPENLINK, 0, "Open Link").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_OPENLINK_NEWTAB, 0, "Open Link In New Tab").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_SAVEVIDEO, 1, "Save video").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_SAVEVIDEOTO, 2, "Save video to..").setOnMenuItemClickListener(handler);


                    } else if (isAudioFile(MainActivity.act, filename)) {
                        title = filename.replace("%20", " ");
                        popup.setHeaderTitle(title.length() > 30 ? title.substring(0, 30) + ".." + filetype : title);
                        popup.add(0, ID_OPENLINK, 0, "Open Link").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_OPENLINK_NEWTAB, 0, "Open Link In New Tab").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_SAVEAUDIO, 1, "Save audio").setOnMenuItemClickListener(handler);
                        popup.add(0, ID_SAVEAUDIOTO, 2, "Save audio to..").setOnMenuItemClickListener(handler);

                    }
                }
            }


        } else {
            String extra = latestTouchedNodeType.getExtra();
            // other hit types (e.g. plain text) may carry no extra
            if (extra != null) {
                String filename = new File(extra).getName();
                String filetype = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
                Log.e("VideoFileName", filename);
                Log.e("VideoFileName", filetype);
            }
        }
    }

    /**
     * Builds and shows the detected-video dialog for the current tab and page. It copies matching
     * CurrentPageVideo entries into info, updates the video counter, and wires the Download, Play
     * and OK rows. With no videos it shows the empty message and the OK row, and hides the list,
     * both action rows and the floating download button.
     */
    public Dialog onCreateDialog() {
        info.clear();
        WebView currentFragWebView = (WebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
        for (int i = 0; i < CurrentPageVideo.size(); i++) {
            CurrentPageVideo videoInfo = CurrentPageVideo.get(i);
            // Only videos recorded while the tab showed its current URL are listed; entries from
            // earlier pages in the same tab keep their old page URL and drop out.
            if (videoInfo.getwebViewId() == MainActivity.act.CurrentOpenId && videoInfo.getwebViewUrl().equals(currentFragWebView.getUrl())) {
                // Copies keep the dialog's check marks separate from the recorded entries.
                CurrentPageVideo vInfo = new CurrentPageVideo();
                vInfo.setUrl(videoInfo.getUrl());
                vInfo.setwebViewId(videoInfo.getwebViewId());
                vInfo.setwebViewUrl(videoInfo.getwebViewUrl());
                vInfo.setCheked(videoInfo.getCheked());

                info.add(vInfo);
            }
        }
        Dialog dialog = new Dialog(MainActivity.act, R.style.CustomDialogThemeb);
        videoDialog = dialog;
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.video_detect_dialog, null);
        videoDialog.setContentView(inflate);
        MainActivity.TVVideosCounter.setText("" + info.size());

        if (Constants.NightModeStatus(MainActivity.act)) {
            View background = inflate.findViewById(R.id.dialog_bg);
            background.setBackgroundResource(R.drawable.dialog_bg_with_header_deep_grey_night_mode);
            TextView tvOkBtn = inflate.findViewById(R.id.tvOk);
            tvOkBtn.setTextColor(getResources().getColor(R.color.night_text));
            TextView tvCancelBtn = inflate.findViewById(R.id.tvCancel);
            tvCancelBtn.setTextColor(getResources().getColor(R.color.night_text));
            TextView tvnoVideo = inflate.findViewById(R.id.TVNoVideo);
            tvnoVideo.setTextColor(getResources().getColor(R.color.night_text));
            TextView tvo = inflate.findViewById(R.id.tvokk);
            tvo.setTextColor(getResources().getColor(R.color.night_text));
        }
        RelativeLayout rlDownload = (RelativeLayout) videoDialog.findViewById(R.id.rlDownload);
        RelativeLayout rlPlay = (RelativeLayout) videoDialog.findViewById(R.id.rlPlay);
        RecyclerView RVVideoList = (RecyclerView) videoDialog.findViewById(R.id.RVVideoList);
        if (info.size() == 0) {
            RVVideoList.setVisibility(View.GONE);
            FBDownload.setVisibility(View.GONE);
            inflate.findViewById(R.id.TVNoVideo).setVisibility(View.VISIBLE);
            rlDownload.setVisibility(View.GONE);
            rlPlay.setVisibility(View.GONE);
            inflate.findViewById(R.id.rlok).setVisibility(View.VISIBLE);
        }
        CurrentVideoAdapter currentVideoAdapter2 = new CurrentVideoAdapter(info);
        this.currentVideoAdapter = currentVideoAdapter2;
        RVVideoList.setHasFixedSize(true);
        RVVideoList.setLayoutManager(new LinearLayoutManager(MainActivity.act));
        RVVideoList.setItemAnimator(new DefaultItemAnimator());
        RVVideoList.setAdapter(this.currentVideoAdapter);
        rlDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts on the first checked video only. CheckDownload result 2 opens the view/save
                // chooser and closes this dialog; 1 and 0 show the complete and running toasts.
                // Each result ends the loop, and the 'select' toast appears only when nothing is
                // checked.
                Boolean noneSelected = Boolean.TRUE;
                for (int i = 0; i < info.size(); i++) {
                    CurrentPageVideo video = info.get(i);
                    if (video.getCheked()) {
                        if (CheckDownload(video.getUrl()) == 2) {
                            showDownloadAlertDialog(video.getUrl(), ID_SAVEVIDEO);
                            dismissDialog();
                            noneSelected = Boolean.FALSE;
                            break;
                        }
                        if (CheckDownload(video.getUrl()) == 1) {
                            Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                            noneSelected = Boolean.FALSE;
                            break;
                        }
                        if (CheckDownload(video.getUrl()) == 0) {
                            Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                            noneSelected = Boolean.FALSE;
                            break;
                        }
                    }
                }
                if (noneSelected) {
                    Toast.makeText(MainActivity.act, "Please Select Video", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first checked video plays either in a new VideoViewFragment pushed onto the
                // back stack, or in the open one through the static PlayVideo, depending on
                // MainActivity's VideoFragment flag.
                Boolean noneSelected = Boolean.TRUE;
                for (int i = 0; i < info.size(); i++) {
                    CurrentPageVideo video = info.get(i);
                    if (!video.getCheked()) {
                        continue;
                    }
                    if (!MainActivity.act.VideoFragment) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", video.getUrl());
                        Fragment videoFragment = new VideoViewFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.RLOtherFragment, videoFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        videoFragment.setArguments(bundle);
                    } else {
                        VideoViewFragment.PlayVideo(video.getUrl());
                    }
                    dismissDialog();
                    noneSelected = Boolean.FALSE;
                    break;
                }
                if (noneSelected) {
                    Toast.makeText(MainActivity.act, "Please Select Video", Toast.LENGTH_SHORT).show();
                }
            }
        });
        inflate.findViewById(R.id.rlok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismissDialog();
            }
        });
        videoDialog.show();
        return videoDialog;
    }

    /**
     * Inflates the layout, binds the views, sets act and keeps the screen on. It then builds the
     * first progress bar and the first tab through NewWebview, and starts the rescan timer; the
     * root view starts out GONE. NewWebview must run after RLWebviewContainer, nonVideoLayout,
     * loadingView and topBar are bound, because it passes them to the new tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        act = this;
        // NewWebview replaces this bridge with the per-tab one it creates.
        webAppInterface = new WebAppInterface(getActivity());
        zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.act, R.anim.zoom_in);
        btnRefresh = (FrameLayout) rootView.findViewById(R.id.btnRefresh);
        btnStop = (FrameLayout) rootView.findViewById(R.id.btnStop);
        ivWebIcon = (ImageView) rootView.findViewById(R.id.ivWebIcon);
        TVSearch = (TextView) rootView.findViewById(R.id.TVSearch);
        LLProgress = (LinearLayout) rootView.findViewById(R.id.LLProgress);
        btnStop.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        mHorizontalProgress = new HorizontalProgressBar(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DisplayManager.dipToPixel(4.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LLProgress.addView(mHorizontalProgress, params);
        dbHelper = BrowserDbHelper.getInstance(getActivity());
        RLWebviewContainer = (RelativeLayout) rootView.findViewById(R.id.RLWebviewContainer);
        FBDownload = (FloatingActionButton) rootView.findViewById(R.id.FBDownloads);
        FBDownload.setOnClickListener(this);
        nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        loadingView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        topBar = (LinearLayout) rootView.findViewById(R.id.LLTopBar);
        if (Constants.NightModeStatus(getActivity())) {
            RLWebviewContainer.setBackgroundColor(getResources().getColor(R.color.night_bg));
        }
        rootView.setVisibility(View.GONE);
        rootView.findViewById(R.id.TVSearch).setOnClickListener(this);
        // Exceptions while creating the first tab or applying the theme are printed, and the view
        // is still returned.
        try {
            NewWebview();
            UpdateUI(MainActivity.act.Night_Mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires every 10 seconds after a first 10-second delay, on the Timer's own thread. It only
        // sets scriptPending through scriptTimerTask and does no UI work on that thread.
        scriptTimer = new Timer();
        scriptTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                scriptTimerTask.run();
            }
        }, 10000, 10000);
        return rootView;
    }

    /**
     * Cancels the timer so no further ticks run once the view is gone; onCreateView creates a new
     * timer if it runs again.
     */
    @Override
    public void onDestroyView() {
        if (scriptTimer != null) {
            scriptTimer.cancel();
            scriptTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Single-choice list over the dialog's info copies. Tapping an unchecked row checks every
     * entry with that URL and unchecks the rest, tapping a checked row unchecks all, and then the
     * list is redrawn.
     */
    public class CurrentVideoAdapter extends RecyclerView.Adapter<CurrentVideoAdapter.MyViewHolder> {
        /**
         * The list given at construction, which is the info list filled by onCreateDialog, so
         * check changes made here are what the Download and Play rows read.
         */
        private ArrayList<com.lannelix.hidephotosandvideos.example.browser.Arraylist.CurrentPageVideo> CurrentPageVideo;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RadioButton checkBox;
            public TextView fileName;
            public LinearLayout mainLayout;

            public MyViewHolder(View view) {
                super(view);
            }
        }

        public CurrentVideoAdapter(ArrayList arrayList) {
            this.CurrentPageVideo = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.CurrentPageVideo.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            final CurrentPageVideo currentPageVideo = this.CurrentPageVideo.get(i);
            if (currentPageVideo != null) {
                // Shows only the last path segment of the video URL.
                myViewHolder.fileName.setText(new File(currentPageVideo.getUrl()).getName());

                if (Constants.NightModeStatus(getActivity())) {
                    int color = getResources().getColor(R.color.night_text);
                    myViewHolder.fileName.setTextColor(color);
                }
                boolean booleanValue = currentPageVideo.getCheked().booleanValue();
                myViewHolder.checkBox.setChecked(booleanValue);
                final MyViewHolder myViewHolder2 = myViewHolder;
                myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int i = 0;
                        // Reads the RadioButton's state, which onBindViewHolder set from the
                        // model, to decide between clearing all entries and selecting this one.
                        if (myViewHolder2.checkBox.isChecked()) {
                            while (i < CurrentVideoAdapter.this.CurrentPageVideo.size()) {
                                CurrentVideoAdapter.this.CurrentPageVideo.get(i).setCheked(Boolean.valueOf(false));
                                i++;
                            }
                        } else {
                            while (i < CurrentVideoAdapter.this.CurrentPageVideo.size()) {
                                CurrentPageVideo vi = CurrentVideoAdapter.this.CurrentPageVideo.get(i);
                                // Matching is by URL, so duplicate URLs in the list are checked
                                // together.
                                if (vi.getUrl().equals(currentPageVideo.getUrl())) {

                                    vi.setCheked(Boolean.valueOf(true));

                                } else {

                                    vi.setCheked(Boolean.valueOf(false));
                                }
                                i++;
                            }
                        }
                        // Notifies through the fragment's currentVideoAdapter field, which
                        // onCreateDialog sets to this adapter.
                        currentVideoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates a row and binds its name text, radio button and clickable layout to the
            // holder.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rowlayout_currvideolist, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(inflate);
            myViewHolder.fileName = (TextView) inflate.findViewById(R.id.TVFileName);
            TextView length = (TextView) inflate.findViewById(R.id.TVLength);
            myViewHolder.checkBox = (RadioButton) inflate.findViewById(R.id.CBCheckBox);
            myViewHolder.mainLayout = (LinearLayout) inflate.findViewById(R.id.MainLL);
            Context context = inflate.getContext();
            return myViewHolder;
        }
    }

    /**
     * Page-load callbacks shared by every tab. Each one compares the WebView's id with
     * CurrentOpenId before touching the shared toolbar.
     */
    public class InsideWebViewClient extends WebViewClient {
        private boolean clearHistory = false;

        private InsideWebViewClient() {
        }

        /**
         * Each resource load updates the forward button from canGoForward. The floating download
         * button appears only when the new video belongs to the current tab.
         */
        @Override
        public void onLoadResource(WebView webView, String str) {
            MainActivity.act.setNextButton(webView.canGoForward());
            // A video the page loads is listed for this tab and page, once.
            if (isHiddenVideoFile(str) && !containsvideo(CurrentPageVideo, str, webView.getId())) {
                // The entry records the page URL at load time; onCreateDialog and the video
                // counter later compare it against the tab's URL.
                CurrentPageVideo.add(new CurrentPageVideo(str, false, webView.getId(), webView.getUrl()));
                if (webView.getId() == MainActivity.act.CurrentOpenId) {
                    FBDownload.setVisibility(View.VISIBLE);
                }
            }
            super.onLoadResource(webView, str);
        }

        /**
         * Shows the finished URL in the address field for the current tab and honours
         * MainActivity's one-shot ClearHistory flag. It then refreshes thumbnails, re-applies the
         * night style, shows the view at 100, re-enables the images NewWebview blocked and
         * schedules a media scan.
         */
        @Override
        public void onPageFinished(WebView webView, String str) {
            if (webView.getId() == MainActivity.act.CurrentOpenId) {
                MainActivity.act.etAddMain.setText(str);
            }
            // ClearHistory is consumed by whichever tab finishes first after it is set.
            if (MainActivity.act.ClearHistory) {
                webView.clearHistory();
                MainActivity.act.ClearHistory = false;
            }
            setimage();
            if (Constants.NightModeStatus(MainActivity.act)) {
                webView.loadUrl("javascript:!function(d){d.head.appendChild(d.createElement(\"style\")).innerText=\"html,img,video{-webkit-filter:invert(1)hue-rotate(180deg);filter:invert(1)hue-rotate(180deg)}body{background:#000}\"}(document);document.getElementsByClassName('body')[0].setAttribute('style', 'background-color: black;');");
            }
            if (webView.getProgress() == 100) {
                webView.setVisibility(View.VISIBLE);
            }
            // Switching image loading on after the page finishes lets images load once the page
            // text is in.
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            if (this.clearHistory) {
                VideoEnabledWebView videoEnabledWebView = (VideoEnabledWebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
                this.clearHistory = false;
                videoEnabledWebView.clearHistory();
            }
            // Every finished page triggers a delayed scan, which reports its media to
            // fetchJSONusingJavaScript.
            callScript(webView);
            super.onPageFinished(webView, str);
        }

        /**
         * For the current tab, resets per-page UI: the photo and video counters and the globe
         * icon. It records the URL on the tab, plays a slide animation when the URL differs from
         * lastLoadedUrl and shows the stop button. It then sets the tab's bookmark flag, and for
         * the current tab the toolbar icon, from the database.
         */
        @Override
        public void onPageStarted(final WebView webView, final String str, Bitmap bitmap) {
            // Speed is reached through act, the instance set in onCreateView.
            WebviewFragment.act.Speed = false;
            if (webView.getId() == MainActivity.act.CurrentOpenId) {
                MainActivity.TVPhotosCounter.setText("0");
                MainActivity.TVVideosCounter.setText("0");
                ivWebIcon.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.browser_globe));
            }
            for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
                TabList tab = MainActivity.act.TabList.get(i);
                if (tab.getId() == webView.getId()) {
                    tab.setUrl(str);
                    break;
                }
            }

            if (Constants.NightModeStatus(MainActivity.act)) {
                webView.loadUrl("javascript:!function(d){d.head.appendChild(d.createElement(\"style\")).innerText=\"html,img,video{-webkit-filter:invert(1)hue-rotate(180deg);filter:invert(1)hue-rotate(180deg)}body{background:#000}\"}(document);document.getElementsByTagName('body')[0].setAttribute('style', 'background-color: black;');");
            }

            if (!str.equals(lastLoadedUrl)) {
                if (itsBack.booleanValue()) {
                    itsBack = Boolean.valueOf(false);
                    RLWebviewContainer.startAnimation(MainActivity.act.right_out);
                    // After the 300 ms animation the view is hidden. onProgressChanged,
                    // onPageFinished or onReceivedTitle show it again.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            webView.setVisibility(View.GONE);
                        }
                    }, 300);
                } else {
                    RLWebviewContainer.startAnimation(MainActivity.act.left_out);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (str.contains("www.")) {
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }, 300);
                }
                lastLoadedUrl = str;
            }

            btnRefresh.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
            // The URL is checked against the bookmark table on every start, so the flag follows
            // navigation within a tab.
            Boolean alreadyBookmarked = Boolean.valueOf(dbHelper.CheckIsDataAlreadyInDBorNot(str));
            Boolean isBookmarked = alreadyBookmarked;
            for (int i2 = 0; i2 < MainActivity.act.TabList.size(); i2++) {
                TabList tab2 = MainActivity.act.TabList.get(i2);
                if (tab2.getId() == webView.getId()) {
                    tab2.setBookmarked(isBookmarked);
                }
            }
            if (webView.getId() == MainActivity.act.CurrentOpenId) {
                if (Constants.NightModeStatus(MainActivity.act)) {
                    if (isBookmarked.booleanValue()) {
                        MainActivity.act.BTNBookmark.setImageResource(R.drawable.night_bookmark_pressed);
                    } else {
                        MainActivity.act.BTNBookmark.setImageResource(R.drawable.night_bookmark_unpress);
                    }
                } else if (isBookmarked.booleanValue()) {
                    MainActivity.act.BTNBookmark.setImageResource(R.drawable.bookmark_pressed);
                } else {
                    MainActivity.act.BTNBookmark.setImageResource(R.drawable.bookmark_unpress);
                }
            }
            LLProgress.setVisibility(View.VISIBLE);
            super.onPageStarted(webView, str, bitmap);
        }

        /**
         * Always returns true, so WebView never loads a URL on its own; non-media URLs are loaded
         * explicitly with loadUrl. tel: opens the dialer, and other non-http schemes go to an
         * ACTION_VIEW activity. Only if that throws is the URL tested as media. Media links never
         * load: CheckDownload chooses between the save chooser and a toast.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (str.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse(str));
                startActivity(intent);
            } else if (!str.startsWith("http")) {
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(str));
                    startActivity(intent2);
                } catch (Exception e) {
                    // Reached when startActivity throws, for example when no activity handles the
                    // scheme. The URL is then classified by its file name like an http link.
                    File file = new File(str);
                    if (isVideoFile(MainActivity.act, file.getName())) {
                        if (CheckDownload(str) == 2) {
                            showDownloadAlertDialog(str, ID_SAVEVIDEO);
                        } else if (CheckDownload(str) == 1) {
                            Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                        } else if (CheckDownload(str) == 0) {
                            Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else if (isAudioFile(MainActivity.act, file.getName())) {
                        if (CheckDownload(str) == 2) {
                            showDownloadAlertDialog(str, ID_SAVEAUDIO);
                        } else if (CheckDownload(str) == 1) {
                            Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                        } else if (CheckDownload(str) == 0) {
                            Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else if (isImageFile(MainActivity.act, file.getName())) {
                        if (CheckDownload(str) == 2) {
                            showDownloadAlertDialog(str, ID_SAVEIMAGE);
                        } else if (CheckDownload(str) == 1) {
                            Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                        } else if (CheckDownload(str) == 0) {
                            Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else if (isHiddenVideoFile(str)) {
                        if (CheckDownload(str) == 2) {
                            showDownloadAlertDialog(str, ID_SAVEVIDEO);
                        } else if (CheckDownload(str) == 1) {
                            Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                        } else if (CheckDownload(str) == 0) {
                            Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else {
                        MainActivity.act.etAddMain.setText(str);
                        setimage();
                        webView.loadUrl(str);
                    }
                }
            } else {
                File file2 = new File(str);
                // Order of tests: video, audio and image extensions first, then the '.mp4'
                // substring. A '.mp4' URL with a query string fails isVideoFile but is still
                // caught by isHiddenVideoFile.
                if (isVideoFile(MainActivity.act, file2.getName())) {
                    if (CheckDownload(str) == 2) {
                        showDownloadAlertDialog(str, ID_SAVEVIDEO);
                    } else if (CheckDownload(str) == 1) {
                        Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                    } else if (CheckDownload(str) == 0) {
                        Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (isAudioFile(MainActivity.act, file2.getName())) {
                    if (CheckDownload(str) == 2) {
                        showDownloadAlertDialog(str, ID_SAVEAUDIO);
                    } else if (CheckDownload(str) == 1) {
                        Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                    } else if (CheckDownload(str) == 0) {
                        Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (isImageFile(MainActivity.act, file2.getName())) {
                    if (CheckDownload(str) == 2) {
                        showDownloadAlertDialog(str, ID_SAVEIMAGE);
                    } else if (CheckDownload(str) == 1) {
                        Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                    } else if (CheckDownload(str) == 0) {
                        Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (isHiddenVideoFile(str)) {
                    if (CheckDownload(str) == 2) {
                        showDownloadAlertDialog(str, ID_SAVEVIDEO);
                    } else if (CheckDownload(str) == 1) {
                        Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
                    } else if (CheckDownload(str) == 0) {
                        Toast.makeText(getActivity(), "Download Running", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    MainActivity.act.etAddMain.setText(str);
                    setimage();
                    webView.loadUrl(str);
                }
            }
            return true;
        }
    }

    public class WebAppInterface {
        public final Context context;
        /**
         * The tab this bridge belongs to, set by NewWebview. Its id tags recorded URLs and selects
         * which iurl entries a 'Clicked' message clears.
         */
        private WebView ownerView;

        public WebAppInterface(Context c) {
            this.context = c;
        }

        /**
         * Receives the JSON array built by callScript and processes it on the UI thread. Each
         * entry's href, or its src when there is no href, is added to iurl tagged with ownerView's
         * id unless that URL is already present, and the photo counter is set to iurl's size. The
         * video counter is then recomputed for the current tab and page, and the download button
         * is hidden when that count is 0.
         */
        @JavascriptInterface
        public void fetchJSONusingJavaScript(final String data) {
            MainActivity.act.runOnUiThread(new Runnable() { public void run() {
            Log.e("BrosweR", "jsonData*****              ------------| " + data);
            try {
                if (data != null) {


                    Log.e("BrosweR", "7777777   IIIIFFFFFF------------| " + data);

                    JSONArray myListsAll = null;
                    try {
                        Log.e("BrosweR", "myListsAll* ------------| " + myListsAll);
                        // A payload that is not a JSON array, such as 'Clicked', fails here and
                        // leaves myListsAll null. The loop then throws into the outer catch, and
                        // control continues to the counters and the 'Clicked' handling below.
                        myListsAll = new JSONArray(data);
                        Log.e("BrosweR", "myListsAll**  ------------| " + myListsAll.length());
                    } catch (Exception json) {
                        Log.e("BrosweR", "Exception**  ------------| " + json.getMessage());
                    }

                    for (int index = 0; index < myListsAll.length(); index++) {

                        JSONObject jsonobject = (JSONObject) myListsAll.get(index);
                        Log.e("jsonobject", "jsonobject  ------------| " + jsonobject.toString());

                        // optString falls back to the src value when there is no href key, so both
                        // script shapes work; for example {"src":"/a.png"} gives '/a.png'. An
                        // entry with neither key yields an empty string.
                        String href = jsonobject.optString("href", jsonobject.optString("src"));

                        Log.e("BrosweR", "href  --------------| " + href);

                        String imgPath = href;
                        String str2 = "BrosweR";
                        Log.e(str2, "image   ------------| " + imgPath);
                        // Duplicates are checked against iurl by URL across all tabs, and relative
                        // values are recorded as they are.
                        if (!contains(MainActivity.act.iurl, imgPath)) {
                            DownloadModel downloadModel = new DownloadModel(imgPath, ownerView.getId());
                            MainActivity.act.iurl.add(downloadModel);
                            Log.e("zzzzzzzz", "zzzz---------------| " + imgPath);
                            Log.e("zzzzzzzz", "zzzzzzz------------| " + downloadModel);
                        }

                        if (imgPath.contains("http")) {
                            if (!contains(MainActivity.act.iurl, imgPath)) {
                                DownloadModel downloadModel2 = new DownloadModel(imgPath, ownerView.getId());
                                MainActivity.act.iurl.add(downloadModel2);
                                Log.e("zzzzzzzz", "zzzz---------------| " + imgPath);
                                Log.e("zzzzzzzz", "zzzzzzz------------| " + downloadModel2);
                            }
                        }
                        // counterPhotos counts iurl entries across all tabs, not only the current
                        // one.
                        MainActivity.counterPhotos = MainActivity.act.iurl.size();
                        MainActivity.act.runOnUiThread(new Runnable() {
                            public void run() {
                                Log.e("myCountert", "Counter* 1111111111111111------------------| " + String.valueOf(MainActivity.counterPhotos));
                                MainActivity.TVPhotosCounter.setText(String.valueOf(MainActivity.counterPhotos));
                                Log.e("myCountert", "Counter* 2222222222222222------------------| " + String.valueOf(MainActivity.counterPhotos));
                            }
                        });


                    }


                } else {
                    Log.e("BrosweR", "222222   EEELLLLLSSSSSEEEE------------| ");
                }
            } catch (Exception jsonException) {
                jsonException.printStackTrace();
            }

            for (int i3 = 0; i3 < MainActivity.act.iurl.size(); i3++) {
                int id = MainActivity.act.iurl.get(i3).id;
                int currentOpenId = MainActivity.act.CurrentOpenId;
            }
            int CurrentIdVideoCount = 0;
            // Counts only videos of the current tab that were recorded on its current URL, the
            // same filter onCreateDialog uses.
            for (int i4 = 0; i4 < act.CurrentPageVideo.size(); i4++) {
                if (act.CurrentPageVideo.get(i4).getwebViewId() == MainActivity.act.CurrentOpenId && act.CurrentPageVideo.get(i4).getwebViewUrl().equals(((WebView) RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId)).getUrl())) {
                    CurrentIdVideoCount++;
                }
            }
            MainActivity.TVVideosCounter.setText("" + String.valueOf(CurrentIdVideoCount));
            if (CurrentIdVideoCount == 0) {
                FBDownload.setVisibility(View.GONE);
                MainActivity.TVVideosCounter.setText("0");
            }
            MainActivity.TVVideosCounter.setText("" + String.valueOf(CurrentIdVideoCount));
            // A 'Clicked' payload drops this tab's recorded URLs, walking backwards so removals do
            // not shift unvisited entries, and then schedules a rescan.
            if (data.equals("Clicked")) {
                for (int i5 = MainActivity.act.iurl.size() - 1; i5 >= 0; i5--) {
                    if (MainActivity.act.iurl.get(i5).id == ownerView.getId()) {
                        MainActivity.act.iurl.remove(i5);
                    }
                }
                callScript(ownerView);
            }
            }});
        }

        /** Show a toast from the web page */
        @JavascriptInterface
        public void showAndroidVersion(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

        /**
         * Lets page script read the device's API level.
         */
        @JavascriptInterface
        public int getAndroidVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    /**
     * Closes and returns the dialog last built by onCreateDialog, so it requires onCreateDialog to
     * have run.
     */
    public Dialog dismissDialog() {
        videoDialog.dismiss();
        return videoDialog;
    }

    /**
     * Draws the picture into an RGB_565 bitmap as wide as the screen and 1/1.3 of that width tall;
     * for example a width of 1080 px gives 1080 x 830, since 1080/1.3 ≈ 830.77 is truncated.
     * Anything drawn outside that area is clipped.
     */
    public Bitmap pictureDrawable2Bitmap(PictureDrawable pictureDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels, (int) (((double) getResources().getDisplayMetrics().widthPixels) / 1.3d), Bitmap.Config.RGB_565);
        new Canvas(bitmap).drawPicture(pictureDrawable.getPicture());
        return bitmap;
    }

    /**
     * Keeps Performed_progress equal to the last value sent, so the 100% fill in onProgressChanged
     * continues from there.
     */
    public void setProgress(int progress) {
        mHorizontalProgress.setProgress(progress);
        Performed_progress = progress;
    }

    /**
     * Refreshes each tab's thumbnail. Home-page tabs get the activity's home picture, and other
     * tabs get a screen-width snapshot of their WebView from capturePicture. Conversion errors are
     * ignored per tab, which keeps that tab's previous thumbnail.
     */
    public void setimage() {
        for (int i = 0; i < MainActivity.act.TabList.size(); i++) {
            TabList tab = MainActivity.act.TabList.get(i);
            if (tab.getHomePage()) {
                tab.setbitmap(MainActivity.act.picture);
            } else {
                Picture capturePicture = ((WebView) RLWebviewContainer.findViewById(tab.getId())).capturePicture();
                if (capturePicture != null) {
                    try {
                        PictureDrawable pictureDrawable = new PictureDrawable(capturePicture);
                        tab.setbitmap(pictureDrawable2Bitmap(pictureDrawable));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Classifies a URL by file name against the download table: 0 if a download with that name is
     * listed by GetDownloadDetails(true), 1 if listed by GetDownloadDetails(false), otherwise 2.
     * The name is the last path segment with %20 turned into spaces, so '/v/My%20Clip.mp4' is
     * compared as 'My Clip.mp4'. Callers treat 0 as running, 1 as complete and 2 as not yet
     * downloaded.
     */
    public int CheckDownload(String url) {
        BrowserDbHelper instance = BrowserDbHelper.getInstance(getActivity());
        ArrayList<Downloadlist> GetDownloadDetails = instance.GetDownloadDetails(true);
        for (int i = 0; i < GetDownloadDetails.size(); i++) {
            String replace = GetDownloadDetails.get(i).getFileName();
            File file = new File(url);
            if (replace.equals(file.getName().replace("%20", " "))) {
                return 0;
            }
        }
        ArrayList<Downloadlist> GetDownloadDetails2 = instance.GetDownloadDetails(false);
        for (int i2 = 0; i2 < GetDownloadDetails2.size(); i2++) {
            if (GetDownloadDetails2.get(i2).getFileName().equals(new File(url).getName().replace("%20"," "))) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Decodes the URL as UTF-8, keeps everything before the first '&' and removes the
     * '/imgres?imgurl=' marker; for example '/imgres?imgurl=a%2Fb.jpg&w=1' gives 'a/b.jpg'.
     * Decoding happens before the split, so an encoded %26 also splits. 'Not Decode' is returned
     * only when UTF-8 is unsupported.
     */
    public String url(String encodedUrl) {
        try {
            return URLDecoder.decode(encodedUrl, "UTF-8").split("&")[0].replace("/imgres?imgurl=", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Not Decode";
        }
    }

    /**
     * List adapter for the action chooser that shows each string in list_item_layout and reuses
     * rows through a ViewHolder kept in the view tag. getItem returns null, so callers work from
     * the position, as showDownloadAlertDialog's click handler does.
     */
    public class SimpleAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final ArrayList items;

        public SimpleAdapter(ArrayList<String> itemList) {
            items = itemList;
            inflater = LayoutInflater.from(MainActivity.act);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View inflate;
            ViewHolder holder;
            // A recycled row already carries its holder in the tag; new rows are inflated without
            // a parent.
            if (view == null) {
                holder = new ViewHolder();
                inflate = inflater.inflate(R.layout.list_item_layout, null);
                holder.label = inflate.findViewById(R.id.textView1);
                inflate.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                inflate = view;
            }

            holder.label.setText((CharSequence) items.get(position));

            return inflate;
        }

        public class ViewHolder {
            public TextView label;
        }
    }
}
