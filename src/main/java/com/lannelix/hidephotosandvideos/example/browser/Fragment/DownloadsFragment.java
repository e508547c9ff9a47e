/*
 * Shows the stored downloads in a vertical RecyclerView. onCreateView loads the list through
 * BrowserDbHelper, turns on a No downloads label when the list is empty and hands the list to
 * DownloadListAdapter. In night mode it also paints the background black. The fragment stores
 * itself in the static act field so other code can reach it.
 */
package com.lannelix.hidephotosandvideos.example.browser.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.DownloadListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

import java.util.ArrayList;

public class DownloadsFragment extends Fragment {



    public ArrayList<Downloadlist> DownloadList=new ArrayList<Downloadlist>();
    public RecyclerView RVDownloadList;
    public DownloadListAdapter DownloadListAdapter;
    public View rootView;

    /**
     * Set in onCreateView to whichever instance created its view last.
     */
    public static DownloadsFragment act;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        act=this;
        BrowserDbHelper dbHelper = BrowserDbHelper.getInstance(getActivity());
        DownloadList = dbHelper.GetDownloadDetails(false);

        // This only switches the label on. Nothing here hides it, so the layout's default
        // visibility decides what happens when the list has items.
        if (DownloadList.isEmpty())
        {
            ((TextView)rootView.findViewById(R.id.tvEmpty)).setText("No downloads");
            rootView.findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);

        }

        RVDownloadList = (RecyclerView) rootView.findViewById(R.id.RVDownloadList);
        DownloadListAdapter = new DownloadListAdapter(DownloadList, false);
        // Fixed size tells RecyclerView that changes to the items do not change the view's own
        // size, so it can skip a full relayout.
        RVDownloadList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        RVDownloadList.setLayoutManager(mLayoutManager);
        RVDownloadList.setItemAnimator(new DefaultItemAnimator());
        RVDownloadList.setAdapter(DownloadListAdapter);

        // Night mode is read through MainActivity.act, so that static reference must already be
        // set when this view is created.
        if (Constants.NightModeStatus(MainActivity.act))
        {
            rootView.findViewById(R.id.activity_task).setBackgroundColor(Color.parseColor("#000000"));
        }
        return rootView;
    }
}
