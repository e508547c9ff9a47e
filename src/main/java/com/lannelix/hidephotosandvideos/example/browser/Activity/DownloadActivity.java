/*
 * Shows the browser's download lists in two tabs, Tasks and Downloads, and queues new downloads.
 * DownloadSetup runs with a URL and a save path. It builds a Downloadlist entry, adds it to the
 * static DownloadList, hands it to DownloadService and stores it through BrowserDbHelper. onCreate
 * reloads DownloadList from the database and builds the pager; the clear dialog relies on its tab
 * order (Tasks at index 0, Downloads at index 1) to pick which list to wipe. The download receiver
 * is registered in onResume and unregistered in onPause, so it listens only while the screen is in
 * the foreground.
 */
package com.lannelix.hidephotosandvideos.example.browser.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.DownloadsFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.TasksFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.service.DownloadReceiver;
import com.lannelix.hidephotosandvideos.example.browser.service.DownloadService;
import com.lannelix.hidephotosandvideos.swipebacklayout.SwipeBackActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadActivity extends SwipeBackActivity{


    /**
     * Page titles, kept index-aligned with the adapter's fragment list because
     * ViewPagerAdapter.addFrag appends to both at once.
     */
    public final ArrayList tabTitles = new ArrayList();
    /**
     * Entries behind the Tasks tab. It is static so DownloadSetup can append to it without an
     * activity instance, and onCreate replaces it wholesale with the database contents.
     */
    public static ArrayList<Downloadlist> DownloadList = new ArrayList<>();

    public ViewPager viewPager;
    public TabLayout tabLayout;


    /**
     * Queues one download off the main thread. aurl[0] must be the file URL and aurl[1] the save
     * path, and MainActivity.act must be set because it serves as the context.
     */
    public static class DownloadSetup extends AsyncTask<String, String, String> {
        public final Downloadlist downloadInfo = new Downloadlist();

        @Override
        public String doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection urlConnection = url.openConnection();
                // getContentLength connects as needed and gives -1 when the server sends no
                // length, so the stored length can be -1.
                long filesize = urlConnection.getContentLength();
                // The id joins day of month, hour, minute and three-digit milliseconds. For
                // example, the 5th at 14:03 and 27 ms gives "5143027". The largest case,
                // "312359999", still fits in an int.
                int downloadId = Integer.parseInt(new SimpleDateFormat("dHmSSS").format(new Date()));
                downloadInfo.setFileUrl(aurl[0]);
                if (new File(aurl[0]).getName().contains(".")) {
                    downloadInfo.setFileName(new File(aurl[0]).getName().replace("%20", " "));
                } else {
                    downloadInfo.setFileName(System.currentTimeMillis() + ".jpg");
                }
                downloadInfo.setFileLength(filesize);
                downloadInfo.setDownloadId(downloadId);
                downloadInfo.setProgress(0);
                downloadInfo.setSavePath(aurl[1]);
                downloadInfo.setDownloadPerSize(Constants.getDownloadPerSize(0, (int) new File(aurl[0]).length()));
                downloadInfo.setSpeed("0/kbps");
                downloadInfo.setStatus(7);
                // The entry is listed first, then the service starts, then the database row is
                // written. If a later step throws, the earlier ones stay done and the task returns
                // "Failed".
                DownloadList.add(downloadInfo);
                Intent serviceIntent = new Intent(MainActivity.act, DownloadService.class);
                serviceIntent.putExtra("DownloadInfo", downloadInfo);
                MainActivity.act.startService(serviceIntent);
                BrowserDbHelper.getInstance(MainActivity.act).InsertDownloadInDB(downloadInfo);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return "Failed";
            }
        }

        @Override
        public void onPostExecute(String unused) {
            // Only the "Failed" result shows a message; success returns null and stays silent.
            if (unused!=null) {
                if (unused.equals("Failed")) {
                    Toast.makeText(MainActivity.act, "Download Failed", Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(unused);
        }
    }

    /**
     * Inner rather than static because addFrag writes the activity's tabTitles.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFrag(Fragment fragment, String str) {
            mFragmentList.add(fragment);
            tabTitles.add(str);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Valid only for positions added through addFrag, since titles and fragments share
            // indices.
            return (CharSequence) tabTitles.get(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of relying on the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_download);
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
        findViewById(R.id.FLBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.finish();
            }
        });

        BrowserDbHelper handler = BrowserDbHelper.getInstance(getApplicationContext());
        // Replaces the static list, so it now holds whatever the database returns rather than
        // entries added earlier in memory.
        DownloadList = handler.GetDownloadDetails(true);

        findViewById(R.id.BTNClearH).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openClearDialog(DownloadActivity.this);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter gets both pages here, before setupWithViewPager builds the tabs from it.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Night mode is read with MainActivity.act as context here, so that activity must exist.
        if (Constants.NightModeStatus(MainActivity.act)) {
            findViewById(R.id.activity_download).setBackgroundColor(Color.parseColor("#000000"));
            findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.night_toolbar_bg));
            ((TextView) findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.night_tab_text));
            findViewById(R.id.BTNBack).setBackgroundResource(R.drawable.night_back);
            ((TextView) findViewById(R.id.BTNClearH)).setTextColor(getResources().getColor(R.color.night_tab_text));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.night_toolbar_bg));
            tabLayout.setTabTextColors(getResources().getColor(R.color.night_tab_text), getResources().getColor(R.color.night_tab_text));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.night_tab_text));
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.night_status_bar));
        }
    }

    private void ClearDownloadDialog() {
        final Dialog aboutDialog = new Dialog(DownloadActivity.this, R.style.CustomDialogThemeb);
        View mContentView = getLayoutInflater().inflate(R.layout.exit_dialogb, null);
        aboutDialog.setContentView(mContentView);

        TextView tvDialogText = (TextView) mContentView.findViewById(R.id.tv_dialogText);
        TextView tvOk = (TextView) mContentView.findViewById(R.id.tvOk);

        // Per setupViewPager, tab 0 is Tasks and tab 1 is Downloads; any other index keeps the
        // layout's default texts.
        if (viewPager.getCurrentItem() == 0) {
            tvOk.setText("Ok");
            tvDialogText.setText("Clear Tasks?");
        } else if (viewPager.getCurrentItem() == 1) {
            tvOk.setText("Ok");
            tvDialogText.setText("Clear Downloads?");
        }

        if (Constants.NightModeStatus(getApplicationContext())) {
            mContentView.findViewById(R.id.LLMain).setBackgroundResource(R.drawable.night_edit_text_bg);
            ((TextView) mContentView.findViewById(R.id.tvOk)).setTextColor(getResources().getColor(R.color.night_text));
            tvDialogText.setTextColor(getResources().getColor(R.color.night_text));
            ((TextView) mContentView.findViewById(R.id.tvCancel)).setTextColor(getResources().getColor(R.color.night_text));
        }

        tvOk.setTypeface(Constants.tff(getApplicationContext()));
        ((TextView) mContentView.findViewById(R.id.tvCancel)).setTypeface(Constants.tff(getApplicationContext()));
        tvDialogText.setTypeface(Constants.tff(getApplicationContext()));

        mContentView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutDialog.dismiss();
            }
        });

        mContentView.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids of the downloads being cleared name their download threads.
                ArrayList<String> clearedIds = new ArrayList<>();
                // Ids are collected before the lists are cleared below; after that nothing would
                // be left to match thread names against.
                for (Downloadlist item : viewPager.getCurrentItem() == 0 ? DownloadList : DownloadsFragment.act.DownloadList) {
                    clearedIds.add(String.valueOf(item.getDownloadId()));
                }
                if (viewPager.getCurrentItem() == 0) {
                    BrowserDbHelper handler = BrowserDbHelper.getInstance(getApplicationContext());
                    // Database rows are cleared first, then the in-memory list, then the adapter
                    // is refreshed, so the shown list matches the emptied store.
                    handler.Clear_Download(handler, DownloadList);
                    DownloadList.clear();
                    TasksFragment.act.DownloadListAdapter.notifyDataSetChanged();
                } else if (viewPager.getCurrentItem() == 1) {
                    BrowserDbHelper handler = BrowserDbHelper.getInstance(getApplicationContext());
                    // Reaches the Downloads list through the static DownloadsFragment.act, which
                    // must be set at this point.
                    handler.Clear_Download(handler, DownloadsFragment.act.DownloadList);
                    DownloadsFragment.act.DownloadList.clear();
                    DownloadsFragment.act.DownloadListAdapter.notifyDataSetChanged();
                }
                // Only the download threads of the cleared entries get "CANCLE" appended to their
                // name and are interrupted, so they stop and delete their partial files.
                for (Thread th : Thread.getAllStackTraces().keySet()) {
                    // The key set of Thread.getAllStackTraces holds every live thread, which lets
                    // the loop find threads by name without holding references to them.
                    if (clearedIds.contains(th.getName())) {
                        th.setName(th.getName() + "CANCLE");
                        th.interrupt();
                    }
                }
                aboutDialog.dismiss();
            }
        });


        aboutDialog.show();
    }

    /**
     * Static wrapper that lets the private dialog method be reached through an instance passed in.
     */
    public static void openClearDialog(DownloadActivity downloadActivity) {
        downloadActivity.ClearDownloadDialog();
    }

    @Override
    public void onPause() {
        // Pairs with register in onResume, using the same application context for both calls.
        DownloadReceiver.unRegister(this.getApplicationContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        DownloadReceiver.register(this.getApplicationContext());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The order of addFrag calls fixes the page indices: Tasks is 0 and Downloads is 1.
     */
    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TasksFragment(), "TASKS");
        adapter.addFrag(new DownloadsFragment(), "DOWNLOADS");
        viewPager.setAdapter(adapter);
    }
}
