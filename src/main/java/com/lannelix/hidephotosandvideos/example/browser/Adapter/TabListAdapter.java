/*
 * Binds each tab record to a row of the tab switcher, showing the page title, a screenshot and a
 * border on the tab now on screen. Rows also carry the tab actions: a long press vibrates, the
 * close button destroys the tab's WebView, drops its video and iurl entries and hands focus to a
 * neighbour if needed, and a tap makes that tab the visible one. The adapter keeps no browser
 * state of its own; it reads and writes the shared static instances MainActivity.act,
 * WebviewFragment.act and HomeFragment.act. It finds each tab's WebView inside RLWebviewContainer
 * by the id stored in that tab's TabList entry, so those instances must exist before any row is
 * bound or clicked.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.CurrentPageVideo;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.TabList;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.HomeFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview.VideoEnabledWebView;

import java.util.ArrayList;

public class TabListAdapter extends RecyclerView.Adapter<TabListAdapter.MyViewHolder>{
    private ArrayList<TabList> TabList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final LinearLayout openLayout;
        public final ImageButton closeButton;
        public final ImageView screenshotView;
        public final RelativeLayout openTabLayout;
        public int defaultWidth = Constants.screenWidth;
        /**
         * Taken from the row view and used only to reach the vibrator service on long press.
         */
        public final Context context;

        public MyViewHolder(View view) {

            super(view);
            titleView = (TextView) view.findViewById(R.id.TVTitle);
            closeButton = (ImageButton) view.findViewById(R.id.BTNClose);
            openLayout = (LinearLayout) view.findViewById(R.id.LLOpen);
            screenshotView = (ImageView) view.findViewById(R.id.IVWebSc);
            openTabLayout = (RelativeLayout)view.findViewById(R.id.RLOpenTab);
            context = view.getContext();
        }
    }

    /**
     * The caller's list is kept by reference, not copied, so the removals made by the close button
     * change that same list.
     */
    public TabListAdapter(ArrayList<TabList> pictureList) {
        TabList = pictureList;
    }

    /**
     * Each bind looks up the tab's WebView by id and calls getTitle on it, so every tab id in the
     * list must match a view inside RLWebviewContainer.
     */
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        final TabList tabList = TabList.get(position);

        // A null entry leaves the holder as it is, so it keeps the text, image and listeners from
        // its previous bind.
        if (tabList != null) {
            WebView openedWebview = (WebView)WebviewFragment.act.RLWebviewContainer.findViewById(tabList.getId());
            String Title = openedWebview.getTitle();
            // A null or "" title shows "Home"; any other title, such as "News", is shown as it is.
            if (Title != null && !Title.equals("")){
                viewHolder.titleView.setText(Title);
            }else viewHolder.titleView.setText("Home");
            // The home-page flag overrides whatever title the WebView reports.
            if (tabList.getHomePage()){
                viewHolder.titleView.setText("Home");
            }

            // With no bitmap the ImageView is not cleared.
            if (tabList.getbitmap() != null) {
                viewHolder.screenshotView.setImageBitmap(tabList.getbitmap());
            }
            // Both branches set the background because holders are recycled: the open tab gets the
            // border drawable and every other row is made fully transparent.
            if(MainActivity.act.CurrentOpenId == tabList.getId()){
                viewHolder.openTabLayout.setBackgroundResource(R.drawable.border);
            }
            else{
                viewHolder.openTabLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

            viewHolder.openLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Vibrates for 70 ms. Returning false leaves the long press unconsumed, so
                    // lifting the finger still fires the row's click listener and opens the tab.
                    Vibrator v = (Vibrator) viewHolder.context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(70);
                    return false;
                }
            });
            // Closes the tab and, if it was the open one, switches to a neighbouring tab
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the row has been removed, or is waiting for layout, the position is
                    // NO_POSITION, so a second quick tap does nothing.
                    if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Uses the holder's current adapter position, not the position it was bound
                    // with, because earlier closes shift the indices of the rows after them.
                    VideoEnabledWebView webView = (VideoEnabledWebView)WebviewFragment.act.RLWebviewContainer.findViewById(getTabList(TabListAdapter.this).get(viewHolder.getAdapterPosition()).getId());
                    webView.destroy();

                    // Stepping i back after each removal makes the loop check again the entry that
                    // slid into slot i; with ids [5,5,7] and tab 5 closed, both 5 entries are
                    // removed and 7 stays.
                    for (int i =0;i< WebviewFragment.act.CurrentPageVideo.size();i++){
                        if(tabList.getId() == WebviewFragment.act.CurrentPageVideo.get(i).getwebViewId()){
                            WebviewFragment.act.CurrentPageVideo.remove(i--);
                        }
                    }
                    // Same removal scheme for the iurl entries that carry this tab's id.
                    for (int i =0;i< MainActivity.act.iurl.size();i++){
                        if(MainActivity.act.iurl.get(i).id == tabList.getId()){
                            MainActivity.act.iurl.remove(i--);
                        }
                    }
                    // A neighbour is chosen only when the closed tab is the open one: the previous
                    // row if it is not first, else the next row if others remain; a lone tab is
                    // handled after removal by the empty-list check.
                    if (MainActivity.act.CurrentOpenId == getTabList(TabListAdapter.this).get(viewHolder.getAdapterPosition()).getId()) {
                        if (viewHolder.getAdapterPosition() != 0) {

                            VideoEnabledWebView prevWebview = (VideoEnabledWebView)WebviewFragment.act.RLWebviewContainer.findViewById(getTabList(TabListAdapter.this).get(viewHolder.getAdapterPosition() - 1).getId());
                            // A home-page neighbour also sends the UI home, but its URL and title
                            // are still copied into the address bar and title view.
                            if(getTabList(TabListAdapter.this).get(viewHolder.getAdapterPosition() - 1).getHomePage())
                            {
                                MainActivity.act.GoTOHome();
                            }
                            MainActivity.act.etAddMain.setText(prevWebview.getUrl());
                            WebviewFragment.act.TVSearch.setText(prevWebview.getTitle());
                            // Any exception while reading the favicon falls back to the globe
                            // drawable.
                            try{
                                WebviewFragment.act.ivWebIcon.setImageBitmap(prevWebview.getFavicon());
                            }catch (Exception e){
                                WebviewFragment.act.ivWebIcon.setImageBitmap(BitmapFactory.decodeResource(MainActivity.act.getResources(), R.drawable.browser_globe));
                            }
                            // The download button is shown only when a recorded video entry
                            // matches the neighbour's id and the URL it is showing now.
                            Boolean found = false;
                            for (int i =0;i< WebviewFragment.act.CurrentPageVideo.size();i++){
                                CurrentPageVideo currentPageVideo = WebviewFragment.act.CurrentPageVideo.get(i);
                                if(prevWebview.getId() == currentPageVideo.getwebViewId()){
                                    if(prevWebview.getUrl() != null && prevWebview.getUrl().equals(currentPageVideo.getwebViewUrl())){
                                        WebviewFragment.act.FBDownload.setVisibility(View.VISIBLE);
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if(!found){
                                WebviewFragment.act.FBDownload.setVisibility(View.GONE);
                            }
                            // The neighbour becomes visible and takes CurrentOpenId; refreshing
                            // its row draws the border there, and the closed row loses its border
                            // by being removed.
                            prevWebview.setVisibility(View.VISIBLE);
                            MainActivity.act.CurrentOpenId = prevWebview.getId();
                            MainActivity.act.TabListAdapter.notifyItemChanged(viewHolder.getAdapterPosition() - 1);


                        } else if (getTabList(TabListAdapter.this).size() != 1) {
                            // Example: with tabs [A, B, C] and A open at position 0, closing A
                            // makes B at position 1 the open tab.
                            VideoEnabledWebView nextWebview = (VideoEnabledWebView)WebviewFragment.act.RLWebviewContainer.findViewById(getTabList(TabListAdapter.this).get(viewHolder.getAdapterPosition() + 1).getId());
                            if(getTabList(TabListAdapter.this).get(viewHolder.getAdapterPosition() + 1).getHomePage())
                            {
                                MainActivity.act.GoTOHome();
                            }
                            MainActivity.act.etAddMain.setText(nextWebview.getUrl());
                            WebviewFragment.act.TVSearch.setText(nextWebview.getTitle());
                            try{
                                WebviewFragment.act.ivWebIcon.setImageBitmap(nextWebview.getFavicon());
                            }catch (Exception e){
                                WebviewFragment.act.ivWebIcon.setImageBitmap(BitmapFactory.decodeResource(MainActivity.act.getResources(), R.drawable.browser_globe));

                            }
                            Boolean found = false;
                            for (int i =0;i< WebviewFragment.act.CurrentPageVideo.size();i++){
                                CurrentPageVideo currentPageVideo = WebviewFragment.act.CurrentPageVideo.get(i);
                                if(nextWebview.getId() == currentPageVideo.getwebViewId()){
                                    if(nextWebview.getUrl() != null && nextWebview.getUrl().equals(currentPageVideo.getwebViewUrl())){
                                        WebviewFragment.act.FBDownload.setVisibility(View.VISIBLE);
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if(!found){
                                WebviewFragment.act.FBDownload.setVisibility(View.GONE);
                            }
                            nextWebview.setVisibility(View.VISIBLE);
                            MainActivity.act.CurrentOpenId = nextWebview.getId();
                            MainActivity.act.TabListAdapter.notifyItemChanged(viewHolder.getAdapterPosition() + 1);

                        }
                    }
                    // Removal comes after the neighbour lookup because the neighbour's index is
                    // taken relative to the closed row; removing first would shift that row.
                    getTabList(TabListAdapter.this).remove(viewHolder.getAdapterPosition());
                    MainActivity.act.TabListAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                    // Closing the last tab creates a new WebView, goes home and closes the tab
                    // layout, so a fresh tab takes its place.
                    if (getTabList(TabListAdapter.this).size() == 0) {
                        WebviewFragment.act.NewWebview();
                        MainActivity.act.GoTOHome();
                        MainActivity.act.CloseTabLayout();
                    }

                    // The tab counter is set from the list size after every step above, including
                    // any tab NewWebview added.
                    MainActivity.TVTabs.setText(String.valueOf(getTabList(TabListAdapter.this).size()));
                }
            };
            viewHolder.closeButton.setOnClickListener(onClickListener);

            viewHolder.openLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // CurrentOpenId is set first because every WebView lookup and video count
                    // below reads it.
                    MainActivity.act.CurrentOpenId = tabList.getId();
                    if (!tabList.getHomePage())
                    {
                        // Every tab's WebView is hidden before the chosen one is shown, so only
                        // one stays visible; each id in MainActivity.act.TabList needs a matching
                        // view.
                        WebviewFragment.act.rootView.setVisibility(View.VISIBLE);
                        for (int j = 0; j < MainActivity.act.TabList.size(); j++) {
                            TabList curr = MainActivity.act.TabList.get(j);
                            View currentWebview = WebviewFragment.act.RLWebviewContainer.findViewById(curr.getId());
                            currentWebview.setVisibility(View.GONE);
                        }
                        VideoEnabledWebView openWebView =(VideoEnabledWebView)WebviewFragment.act.RLWebviewContainer.findViewById(MainActivity.act.CurrentOpenId);
                        openWebView.setVisibility(View.VISIBLE);
                        WebviewFragment.act.TVSearch.setText(openWebView.getTitle());
                        WebviewFragment.act.ivWebIcon.setImageBitmap(tabList.getIcon());
                        // If the home screen is still showing, GotoWebview("", false) switches the
                        // UI over to the web view.
                        if(HomeFragment.act.rootView.getVisibility() == View.VISIBLE){
                            MainActivity.act.GotoWebview("",false);
                        }
                        for (int j = 0;j< MainActivity.act.iurl.size();j++){
                            int id = MainActivity.act.iurl.get(j).id;
                            int openId = MainActivity.act.CurrentOpenId;
                        }

                        // Counts recorded videos for the chosen tab; with video entries for ids
                        // [3, 3, 8] and tab 3 chosen, the counter shows 2.
                        int counter = 0;
                        for (int j = 0; j < WebviewFragment.act.CurrentPageVideo.size(); j++) {
                            if(WebviewFragment.act.CurrentPageVideo.get(j).getwebViewId() == MainActivity.act.CurrentOpenId){
                                counter++;
                            }
                        }
                        MainActivity.TVVideosCounter.setText(""+counter);
                        MainActivity.act.etAddMain.setText(openWebView.getUrl());
                        Boolean found = false;
                        // Same rule as the close path: the download button shows only if a video
                        // entry has this tab's id and the same URL the WebView now shows.
                        for (int j =0;j< WebviewFragment.act.CurrentPageVideo.size();j++){
                            CurrentPageVideo currentPageVideo = WebviewFragment.act.CurrentPageVideo.get(j);
                            if(MainActivity.act.CurrentOpenId == currentPageVideo.getwebViewId()){
                                if(openWebView.getUrl().equals(currentPageVideo.getwebViewUrl())){
                                    WebviewFragment.act.FBDownload.setVisibility(View.VISIBLE);
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if(!found){
                            WebviewFragment.act.FBDownload.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // For a home-page tab: if home is hidden, go home; otherwise FLRight is
                        // hidden when the WebView has a non-empty URL, shown when the URL is null,
                        // and left as it is for "".
                        if (HomeFragment.act.rootView.getVisibility() == View.GONE) {
                            MainActivity.act.GoTOHome();
                        }
                        else {

                            WebView webView = (VideoEnabledWebView) WebviewFragment.act.RLWebviewContainer.findViewById(tabList.getId());
                            if (webView.getUrl() != null) {
                                if (!webView.getUrl().equals("")) {
                                    MainActivity.act.findViewById(R.id.FLRight).setVisibility(View.GONE);

                                }
                            } else {
                                MainActivity.act.findViewById(R.id.FLRight).setVisibility(View.VISIBLE);
                            }
                        }
                        // A home-page tab always shows zero videos and zero photos.
                        MainActivity.TVVideosCounter.setText("0");
                        MainActivity.TVPhotosCounter.setText("0");
                    }
                    // The bookmark icon is picked from four drawables by night mode and the tab's
                    // bookmarked flag.
                    if (Constants.NightModeStatus(MainActivity.act)) {
                        if (tabList.getBookmarked())
                            MainActivity.act.BTNBookmark.setImageResource(R.drawable.night_bookmark_pressed);
                        else MainActivity.act.BTNBookmark.setImageResource(R.drawable.night_bookmark_unpress);
                    } else {
                        if (tabList.getBookmarked())
                            MainActivity.act.BTNBookmark.setImageResource(R.drawable.bookmark_pressed);
                        else MainActivity.act.BTNBookmark.setImageResource(R.drawable.bookmark_unpress);
                    }

                    // The tab layout closes after every selection, home or web.
                    MainActivity.act.CloseTabLayout();
                }
            });
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowlayout_tablist, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        // The count follows the live list, so it drops as soon as the close button removes an
        // entry.
        return TabList.size();
    }
    /**
     * The close listener reads the list through this accessor at click time, so it sees the list
     * as it is after earlier closes.
     */
    public static ArrayList<TabList> getTabList(final TabListAdapter adapter) {
        return adapter.TabList;
    }

}
