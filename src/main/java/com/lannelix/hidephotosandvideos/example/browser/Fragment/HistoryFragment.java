/*
 * Full-screen browser history list built on the framework Fragment class. onCreateView reads all
 * history from BrowserDbHelper, reverses it and wires up a HistoryAdapter: a tap reopens the URL
 * in the current tab, a long press shows a swipe hint and the action icon deletes the entry. An
 * ItemTouchHelper also deletes an entry on swipe. Every deletion removes the item from the
 * in-memory list, notifies the adapter, deletes by URL in the database and refreshes the empty
 * label. The clear button confirms through a dialog before wiping everything. The code relies on
 * MainActivity.act, WebviewFragment.act and HomeFragment.act being set before these callbacks run.
 */
package com.lannelix.hidephotosandvideos.example.browser.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.HistoryAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.HistoryItem;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.TabList;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview.VideoEnabledWebView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment {

    private RecyclerView mRecyclerView;
    public  TextView emptyView ;
    /**
     * Static handle, set in onCreateView.
     */
    public static HistoryFragment act;

    public HistoryAdapter historyAdapter;
    public BrowserDbHelper dbHelper;
    public View rootView;
    /**
     * Raw ArrayList, so reads need a HistoryItem cast. onCreateView replaces it with the database
     * list and hands that same object to HistoryAdapter. Each removal below is followed by a
     * notify call for the same position.
     */
    public ArrayList historyItems ;
    public HistoryFragment(){
        historyItems=new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so mRecyclerView is already set when the
        // Snackbar is anchored to it.
        super.onActivityCreated(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.act);
        SharedPreferences.Editor editor = pref.edit();

        // Show the swipe hint only on the first visit
        if (!pref.getBoolean("isHistoryVisited", false))
        {
            Snackbar snackbar = Snackbar.make(mRecyclerView, "Swipe history card to remove history item_picture", Snackbar.LENGTH_LONG);
            View sView = snackbar.getView();
            TextView tv = (TextView) sView.findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
            // The flag is written only after the hint has shown. commit writes synchronously, so
            // the hint will not show again on later visits.
            editor.putBoolean("isHistoryVisited", true);
            editor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adds keep-screen-on to the whole activity window, not just to this view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // right_in is an animation held on MainActivity; GotoWebview plays left_out on this same
        // root view when leaving.
        rootView.startAnimation(MainActivity.act. right_in);
        act=this;
        rootView.findViewById(R.id.FLBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the activity's own back handling rather than removing this
                // fragment directly.
                MainActivity.act.onBackPressed();
            }
        });

        rootView.findViewById(R.id.BTNClearH).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This checks the live list, so it reflects any deletions made since the page
                // opened.
                if (historyItems.isEmpty()){
                    Toast.makeText(MainActivity.act, "No History to clear", Toast.LENGTH_SHORT).show();
                }else{
                    showClearHistoryDialog();
                }


            }
        });


        ((TextView)rootView.findViewById(R.id.toolbar_title)).setTypeface(Constants.tff(getActivity()));

        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);

        // Kept in a field so the delete, swipe and clear callbacks can reach it.
        dbHelper =BrowserDbHelper.getInstance(MainActivity.act);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.act,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Newest entries first
        historyItems = dbHelper.getAllHistory();
        // The reversal is done in place. Every position used later for removal refers to this
        // reversed order, not to the database order.
        Collections.reverse(historyItems);

        // Night mode recolors the page, toolbar, title, back icon and clear button; in day mode
        // the layout's own colors stay.
        if (Constants.NightModeStatus(MainActivity.act)) {
            rootView.findViewById(R.id.activity_history).setBackgroundColor(Color.parseColor("#000000"));
            rootView.findViewById(R.id.toolbar).setBackgroundColor(Color.parseColor("#272726"));
            ((TextView)rootView.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.night_tab_text));
            rootView.findViewById(R.id.BTNBack).setBackgroundResource(R.drawable.night_back);
            ((TextView)rootView.findViewById(R.id.BTNClearH)).setTextColor(getResources().getColor(R.color.night_tab_text));
        }

        if (historyItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            // Returning early skips both the adapter and the swipe helper, so historyAdapter stays
            // null. The clear button never reaches it, because it checks for an empty list before
            // opening the dialog.
            return rootView;
        } else {
            historyAdapter = new HistoryAdapter(MainActivity.act,historyItems, new HistoryAdapter.ItemClickListner() {
                @Override
                public void onBookmarkClicked(HistoryItem item) {
                    // Passing true makes GotoWebview load this URL into the tab that is currently
                    // open.
                    GotoWebview(item.url,true);
                }
            }, new HistoryAdapter.ItemLongClickListner() {
                @Override
                public void onBookmarkLongClicked(HistoryItem item) {

                    // A long press only repeats the swipe hint; it removes nothing.
                    Snackbar snackbar = Snackbar.make(getRecyclerView(HistoryFragment.this), "Swipe history card to remove history item_picture", Snackbar.LENGTH_LONG);
                    View sView = snackbar.getView();
                    TextView tv = (TextView) sView.findViewById(com.google.android.material.R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                }
            }, new HistoryAdapter.ivActionClickListner() {

                @Override
                public void onActionClicked(HistoryItem item) {
                    // indexOf uses equals, which HistoryItem does not override, so the match is by
                    // object identity with the item the adapter passed back.
                    int position = historyItems.indexOf(item);
                    historyItems.remove(position);
                    historyAdapter.notifyItemRemoved(position);
                    // The list and adapter are updated before the database call, so the card
                    // leaves the screen whatever removeHistory does.
                    dbHelper.removeHistory(item.url);
                    updateEmptyView(HistoryFragment.this);
                }
            }

            );
            mRecyclerView.setAdapter(historyAdapter);
        }
        // Swiping a card left or right removes the history entry
        ItemTouchHelper.SimpleCallback simpleItemTouchDeleteCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Dragging is off: the callback passes 0 drag directions and onMove refuses every
                // move.
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The adapter position equals the index in historyItems, because both are always
                // changed together at the same position.
                int position = viewHolder.getAdapterPosition();
                HistoryItem historyItem = (HistoryItem) historyItems.get(position);
                historyItems.remove(position);
                historyAdapter.notifyItemRemoved(position);
                dbHelper.removeHistory(historyItem.url);
                updateEmptyView(HistoryFragment.this);
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchDeleteCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);


        return rootView;

    }


    /**
     * Static accessor that the long-press callback uses to anchor its Snackbar.
     */
    public static RecyclerView getRecyclerView(HistoryFragment historyFragment) {
       return historyFragment.mRecyclerView;
    }


    /**
     * Static entry point that refreshes the empty label on the given fragment; both delete paths
     * call it after removing an item.
     */
    public static void updateEmptyView(HistoryFragment historyFragment) {
          historyFragment.checkListSize();
    }
    private void checkListSize() {
        if (historyItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a confirm dialog from exit_dialogb with CLEAR as its action and night colors where
     * needed. Only the rlExit row wipes history; rlCancel just closes the dialog.
     */
    private void showClearHistoryDialog() {
        final Dialog dialog = new Dialog(MainActivity.act, R.style.CustomDialogThemeb);
        final View view = MainActivity.act.getLayoutInflater().inflate(R.layout.exit_dialogb, null);
        dialog.setContentView(view);
        final TextView tv_dialogText = (TextView) view.findViewById(R.id.tv_dialogText);
        final TextView tvOk = (TextView) view.findViewById(R.id.tvOk);
        tvOk.setText("CLEAR");
        tvOk.setTextColor(getResources().getColor(R.color.deep_grey_dark));
        tv_dialogText.setText("Clear history?");
        tvOk.setTypeface(Constants.tff(getActivity()));
        ((TextView)view.findViewById(R.id.tvCancel)).setTypeface(Constants.tff(getActivity()));
        tv_dialogText.setTypeface(Constants.tff(getActivity()));
        view.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        if (Constants.NightModeStatus(getActivity())) {
            view.findViewById(R.id.LLMain).setBackgroundResource(R.drawable.night_edit_text_bg);
            ((TextView)view.findViewById(R.id.tvOk)).setTextColor(getResources().getColor(R.color.night_text));
            tv_dialogText.setTextColor(getResources().getColor(R.color.night_text));
            ((TextView)view.findViewById(R.id.tvCancel)).setTextColor(getResources().getColor(R.color.night_text));
        }
        view.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The dialog is dismissed first, so it closes whether or not the clear succeeds.
                dialog.dismiss();

                // The local list and adapter are cleared only when clearHistory reports success.
                // The size is read before clear so the adapter gets the old count: with 12 items,
                // positions 0 to 11 are removed.
                if (dbHelper.clearHistory()) {
                    int size = historyItems.size();
                    historyItems.clear();
                    historyAdapter.notifyItemRangeRemoved(0, size);
                    emptyView.setVisibility(View.VISIBLE);

                }
            }

        });

        dialog.show();

    }


    /**
     * Hands a history URL to the web view screen. It hides every tab's web view, shows the one for
     * CurrentOpenId and loads the URL into it if ChackUrl is true. It then animates this page out
     * and the web view page in.
     */
    public void GotoWebview(String  url,Boolean ChackUrl){

        for (int index = 0; index < MainActivity.act.TabList.size(); index++) {
            TabList currentTabDetails = MainActivity.act.TabList.get(index);
            // Tab ids double as view ids inside RLWebviewContainer, so each tab's web view is
            // found and hidden by that id.
            WebviewFragment.act.RLWebviewContainer.findViewById(currentTabDetails.getId()).setVisibility(View.GONE);
        }
        WebviewFragment.act.RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId).setVisibility(View.VISIBLE);
        VideoEnabledWebView currentWebView = (VideoEnabledWebView) WebviewFragment.act.RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
        if (ChackUrl) {
            currentWebView.setVisibility(View.GONE);
            currentWebView.loadUrl(url);
        }

        rootView.startAnimation(MainActivity.act.left_out);
        WebviewFragment.act.rootView.setVisibility(View.VISIBLE);
        WebviewFragment.act.rootView.startAnimation(MainActivity.act.right_in);

        // If the home page is showing, it is hidden so the web view page is the only one visible.
        if (HomeFragment.act.rootView.getVisibility() == View.VISIBLE) {
            HomeFragment.act.rootView.setVisibility(View.GONE);
            WebviewFragment.act.rootView.setVisibility(View.VISIBLE);
        }

        for (int index = 0; index < MainActivity.act.TabList.size(); index++) {
            TabList currentTabDetails = MainActivity.act.TabList.get(index);
            // Only the tab whose id matches CurrentOpenId is updated, and the loop stops there.
            // Its URL is copied from the web view only when non-null, so a null keeps the stored
            // URL; the tab is always marked as not the home page.
            if (currentTabDetails.getId() == MainActivity.act.CurrentOpenId) {
                WebView CurrentWebview = (VideoEnabledWebView) WebviewFragment.act.rootView.findViewById(currentTabDetails.getId());
                if (CurrentWebview.getUrl() != null) {
                    currentTabDetails.setUrl(CurrentWebview.getUrl());

                }
                currentTabDetails.setHomePage(false);

                break;
            }

        }
        // The 300 ms delay lets the left_out and right_in animations play before this view is
        // hidden, the activity switches to its web state and onBackPressed is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.GONE);
                MainActivity.act.ItsWeb();
                MainActivity.act.onBackPressed();
            }
        }, 300);
    }



}
