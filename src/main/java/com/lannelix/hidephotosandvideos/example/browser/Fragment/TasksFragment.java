/*
 * Lists the download tasks held in the static DownloadActivity.DownloadList and drops entries as
 * broadcasts report them. A receiver registered in onResume for NOTIFY_ACTION reads a download id
 * and removes each matching entry on the UI thread, notifying the adapter per position. onDestroy
 * unregisters the receiver.
 */
package com.lannelix.hidephotosandvideos.example.browser.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.DownloadActivity;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.DownloadListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

public class TasksFragment extends Fragment {
    /**
     * Most recently created instance; the receiver notifies the adapter through it.
     */
    public static TasksFragment act;
    public DownloadListAdapter DownloadListAdapter;
    public RecyclerView RVDownloadList;
    public View rootView;
    public BroadcastReceiver notifyDataSetChange = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            TasksFragment.this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // -20 marks an intent that carries no id, in which case nothing is
                        // removed.
                        int ID = intent.getIntExtra("Download_Id", -20);
                        if (ID != -20) {
                            for (int i = 0; i < DownloadActivity.DownloadList.size(); i++) {
                                if (DownloadActivity.DownloadList.get(i)
                                        .getDownloadId() == ID) {
                                    DownloadActivity.DownloadList.remove(i);
                                    TasksFragment.act.DownloadListAdapter.notifyItemRemoved(i);
                                    // Removal shifts later items left, so the index steps back to
                                    // recheck the same slot; every entry with a matching id is
                                    // removed, not just the first.
                                    i--;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_task, container, false);
        act = this;
        // The empty message is decided only once, when the view is created; later removals do not
        // show it.
        if (DownloadActivity.DownloadList.isEmpty()) {
            this.rootView.findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
        }
        this.RVDownloadList = (RecyclerView) this.rootView.findViewById(R.id.RVDownloadList);
        // The adapter works directly on the shared static list, so a removal must change that list
        // first and then notify the adapter.
        this.DownloadListAdapter = new DownloadListAdapter(DownloadActivity.DownloadList, Boolean.valueOf(true));
        this.RVDownloadList.setHasFixedSize(true);
        this.RVDownloadList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.RVDownloadList.setItemAnimator(new DefaultItemAnimator());
        this.RVDownloadList.setAdapter(this.DownloadListAdapter);
        if (Constants.NightModeStatus(MainActivity.act)) {
            this.rootView.findViewById(R.id.activity_task).setBackgroundColor(Color.parseColor("#000000"));
        }
        return this.rootView;
    }

    public void onDestroy() {
        try {
            // Failures while unregistering, such as a receiver that was never registered, are
            // ignored.
            if (this.notifyDataSetChange != null) {
                this.getActivity().unregisterReceiver(this.notifyDataSetChange);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_ACTION");
        // Registration happens on every resume, with the activity as context.
        com.facebook.internal.ReceiverChannelHelper.registerNotExported(this.getActivity(), this.notifyDataSetChange, filter);
        super.onResume();
    }
}
