/*
 * Applies download progress updates from local broadcasts to the in-memory download list and to
 * the on-screen task list. Each broadcast carries a Downloadlist snapshot under "object of info".
 * The matching entry in the static DownloadActivity.DownloadList is found by download id and gets
 * the snapshot's size text, progress and status. The row is redrawn only if it is visible in
 * TasksFragment's RecyclerView. A completed download is copied into DownloadsFragment's list and
 * removed from the active list, and a failed one is marked failed. Call register before downloads
 * start sending updates, and unRegister to stop listening.
 */
package com.lannelix.hidephotosandvideos.example.browser.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.DownloadActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.DownloadListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.DownloadsFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.TasksFragment;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * The single registered instance; each register call replaces it, and unRegister removes
     * whichever instance it holds at that moment.
     */
    public static DownloadReceiver mReceiver;


    public DownloadReceiver() {
    }

    /**
     * Looks up the bound holder at a layout position in the task list; RecyclerView returns null
     * for a position that is not laid out, so callers check visibility first.
     */
    public static DownloadListAdapter.MyViewHolder getViewHolder(int position) {
        DownloadListAdapter.MyViewHolder viewHolder = (DownloadListAdapter.MyViewHolder) TasksFragment.act.RVDownloadList.findViewHolderForLayoutPosition(position);

        return viewHolder;
    }

    /**
     * Inclusive range test against the currently visible rows; with first 3 and last 8, position 5
     * gives true and position 9 gives false.
     */
    public static boolean isCurrentListViewItemVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) TasksFragment.act.RVDownloadList.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        return (firstVisiblePosition <= position && position <= lastVisiblePosition);
    }

    public static void register(Context con) {
        mReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();

        // Only this one action is filtered, because the sender broadcasts every status change, not
        // just progress, under Downloadlist.ADownloading.
        filter.addAction(Downloadlist.ADownloading);

        LocalBroadcastManager.getInstance(con).registerReceiver(mReceiver, filter);

    }

    public static void unRegister(Context con) {
        // Before any register call this is a no-op.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(con).unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onReceive(Context con, Intent intent) {
        String action = intent.getAction();
        // The snapshot sent by DownloadService.Downloader.UpdateDownload.
        Downloadlist CurrentObject = (Downloadlist) intent.getSerializableExtra("object of info");

        int allIndex = -1;
        int DLIndex = 0;

        // Linear scan by download id; if the id appears more than once, the last match wins
        // because allIndex is overwritten.
        for (int i = 0; i < DownloadActivity.DownloadList.size(); i++) {
            Downloadlist downloadlist = DownloadActivity.DownloadList.get(i);

            if (CurrentObject.getDownloadId() == downloadlist.getDownloadId()) {
                allIndex = i;
            }
        }


        if (DownloadActivity.DownloadList.size()> allIndex) {
            // allIndex stays -1 when no entry has this id, and the update is dropped.
            if (allIndex != -1) {

                Downloadlist downloadlist = DownloadActivity.DownloadList.get(allIndex);



                if (action != null) {
                        // The list entry is updated before any view work, so it holds the latest
                        // state even when its row is off screen and skipped below.
                        downloadlist.setDownloadPerSize(CurrentObject.getDownloadPerSize());
                        downloadlist.setProgress(CurrentObject.getProgress());
                        downloadlist.setStatus(CurrentObject.getStatus());
                        // status: 2 downloading, 3 paused, 4 complete, 6 failed, 7 connecting
                        switch (CurrentObject.getStatus()) {
                            case 7:
                                // Rows outside the visible range are not touched here.
                                if (isCurrentListViewItemVisible(allIndex)) {

                                    DownloadListAdapter.MyViewHolder holder = getViewHolder(allIndex);
                                    holder.TVDownloadPerSize.setText(CurrentObject.getDownloadPerSize());
                                    holder.PBProgress.setProgress(CurrentObject.getProgress());
                                    holder.TVStatus.setText(Downloadlist.AConnecting);
                                    holder.BTNDownload.setText(Downloadlist.BConnecting);
                                    // The button stays disabled while connecting, and statuses 2
                                    // and 4 enable it again.
                                    holder.BTNDownload.setEnabled(false);

                                }
                                break;

                            case 2:
                                if (isCurrentListViewItemVisible(allIndex)) {
                                    DownloadListAdapter.MyViewHolder holder = getViewHolder(allIndex);
                                    holder.TVDownloadPerSize.setText(CurrentObject.getDownloadPerSize());
                                    holder.PBProgress.setProgress(CurrentObject.getProgress());
                                    holder.TVStatus.setText(Downloadlist.ADownloading);
                                    holder.BTNDownload.setText(Downloadlist.BDownloading);
                                    holder.TVSpeed.setText(CurrentObject.getSpeed());
                                    holder.BTNDownload.setEnabled(true);


                                }

                                break;
                            case 3:
                                if (isCurrentListViewItemVisible(allIndex)) {
                                    DownloadListAdapter.MyViewHolder holder = getViewHolder(allIndex);

                                    holder.TVDownloadPerSize.setText(CurrentObject.getDownloadPerSize());
                                    holder.PBProgress.setProgress(CurrentObject.getProgress());
                                    holder.TVStatus.setText(Downloadlist.APaused);
                                    holder.BTNDownload.setText(Downloadlist.BPaused);
                                    // A paused download shows a fixed zero speed instead of the
                                    // last measured value.
                                    holder.TVSpeed.setText("0/kbps");


                                }
                                break;

                            // Completion clears the row, moves the entry to the finished list,
                            // then drops it from the active list.
                            case 4:

                                if (isCurrentListViewItemVisible(allIndex)) {
                                    DownloadListAdapter.MyViewHolder holder = getViewHolder(allIndex);

                                    holder.TVDownloadPerSize.setText("");
                                    holder.TVSpeed.setText("");
                                    holder.PBProgress.setProgress(100);
                                    holder.TVStatus.setText(Downloadlist.AComplate);
                                    holder.BTNDownload.setText(Downloadlist.BComplate);
                                    holder.BTNDownload.setEnabled(true);
                                }

                                    // An IndexOutOfBoundsException here is printed, and the
                                    // removal loop below still runs.
                                    try {



                                        // Uses allIndex, which is valid whether or not the row is
                                        // laid out or has an adapter position.
                                        DownloadsFragment.act.DownloadList.add(DownloadActivity.DownloadList.get(allIndex));
                                        DownloadsFragment.act.DownloadListAdapter.notifyDataSetChanged();


                                        // The finished list now has at least one item, so its
                                        // empty placeholder is hidden.
                                        DownloadsFragment.act.rootView.findViewById(R.id.tvEmpty).setVisibility(View.GONE);

                                    } catch (IndexOutOfBoundsException ex) {
                                        ex.printStackTrace();

                                    }



                                    // DLIndex only advances when nothing is removed, because
                                    // removal shifts the next entry into the same index. For ids
                                    // [5, 7, 5] and id 5, index 0 is removed giving [7, 5], then 7
                                    // moves DLIndex to 1, then that 5 is removed giving [7]. Each
                                    // removal notifies the task adapter at the index it had at
                                    // that moment.
                                    while (DLIndex < DownloadActivity.DownloadList.size()) {

                                        Downloadlist downloadlist2 = DownloadActivity.DownloadList.get(DLIndex);
                                        if (downloadlist2.getDownloadId() == downloadlist.getDownloadId()) {

                                            DownloadActivity.DownloadList.remove(DLIndex);
                                            TasksFragment.act.DownloadListAdapter.notifyItemRemoved(DLIndex);

                                        } else {
                                            DLIndex++;
                                        }
                                    }
                                break;


                            // A failed download stays in the active list.
                            case 6:
                                if (isCurrentListViewItemVisible(allIndex)) {

                                    DownloadListAdapter.MyViewHolder holder = getViewHolder(allIndex);

                                    holder.TVDownloadPerSize.setText(CurrentObject.getDownloadPerSize());
                                    holder.PBProgress.setProgress(CurrentObject.getProgress());
                                    holder.TVStatus.setText(Downloadlist.AFailed);
                                    holder.BTNDownload.setText(Downloadlist.BFailed);


                                }



                                // Marks every entry sharing the id as failed, including
                                // duplicates; nothing is removed, so DLIndex advances each time.
                                while (DLIndex < DownloadActivity.DownloadList.size()) {

                                    Downloadlist downloadlist2 = DownloadActivity.DownloadList.get(DLIndex);
                                    if (downloadlist2.getDownloadId() == downloadlist.getDownloadId()) {

                                        DownloadActivity.DownloadList.get(DLIndex).setStatus(6);

                                    }
                                    DLIndex++;
                                }


                                break;


                        }


                }


            }

        }
    }


}
