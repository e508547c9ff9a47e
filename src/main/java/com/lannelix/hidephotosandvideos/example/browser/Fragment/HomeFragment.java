/*
 * Shows the browser home screen: a four-column grid of bookmark tiles read from the database,
 * ending with an "Add More" tile, and a search bar that hands control to MainActivity. The first
 * call to UpdateBookmark creates a bookmarks folder under the app files directory and seeds
 * default bookmarks, writing their icons into it as PNGs. Tapping a bookmark opens its URL,
 * tapping the last tile opens the add dialog, and a long press offers deletion. Both dialogs
 * update the database and the in-memory list together, then notify the adapter of the exact
 * position that changed.
 */
package com.lannelix.hidephotosandvideos.example.browser.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.StringLogHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.BookmarkListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Bookmarklist;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView to the most recently created instance; the add-bookmark dialog writes
     * through this reference rather than through the enclosing instance.
     */
    public static HomeFragment act;
    /**
     * Bookmarks in display order; after UpdateBookmark its last element is the Add More tile, and
     * the add dialog inserts new items just in front of it.
     */
    public ArrayList<Bookmarklist> bookmarklist = new ArrayList<>();
    public BrowserDbHelper db;
    public BookmarkListAdapter mBookmarkListAdapter;
    public View rootView;
    public RecyclerView recyclerView;

    /**
     * Seeds seven default bookmarks. For each one it decodes a bundled drawable, writes it as a
     * full-quality PNG into the bookmarks folder, then inserts a row with title, URL, icon path
     * and a fixed color code. The folder must already exist, since FileOutputStream does not
     * create directories. Any I/O failure propagates to the caller and leaves the entries inserted
     * before it in place.
     */
    private void InsertDefaultBookmark() throws Exception {
        String iconsFilePath = this.getActivity().getFilesDir() + "/bookmarks/";
        String file = StringLogHelper.concat(iconsFilePath, "AOL.png");
        Bitmap b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.aol);
        FileOutputStream out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("AOL", "https://search.aol.com/", file, -12763843);
        file = StringLogHelper.appendAndGet(new StringBuilder(), iconsFilePath, "Ask.com.png");
        b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.ask);
        out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("ASK.com", "http://www.ask.com/", file, -3211264);
        file = StringLogHelper.appendAndGet(new StringBuilder(), iconsFilePath, "Yahoo.png");
        b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.yahoo);
        out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("Yahoo", "https://search.yahoo.com/", file, -12910202);
        file = StringLogHelper.appendAndGet(new StringBuilder(), iconsFilePath, "DuckDuckGo.png");
        b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.duckgo);
        out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("DuckDuckGo", "https://duckduckgo.com/", file, -2205645);
        file = StringLogHelper.appendAndGet(new StringBuilder(), iconsFilePath, "Facebook.png");
        b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.facebook);
        out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("Facebook", "https://m.facebook.com/", file, -12887656);
        file = StringLogHelper.appendAndGet(new StringBuilder(), iconsFilePath, "Bing.png");
        b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.bing);
        out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("Bing", "http://www.bing.com/", file, -15956860);
        file = StringLogHelper.appendAndGet(new StringBuilder(), iconsFilePath, "Google.png");
        b = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.google);
        out = new FileOutputStream(new File(file));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        this.db.insertBookmark("Google", "https://www.google.co.in/", file, -12417548);
    }

    /**
     * Static entry points the grid callbacks in onCreateView use to reach the private dialog
     * methods on a given instance.
     */
    public static void openAddBookmarkDialog(HomeFragment fragmentMain) {
        fragmentMain.showAddBookmarksDialog();
    }

    public static void openDeleteBookmarkDialog(HomeFragment fragmentMain, Bookmarklist bookmark) {
        fragmentMain.showDeleteBookmarkDialog(bookmark);
    }

    /**
     * Builds the add-bookmark dialog, using the app typeface on every text view and night colors
     * when night mode is on. On Ok it checks for a non-empty title, then a non-empty URL, and
     * inserts a row with an empty icon path and color 0. The new item is then placed just before
     * the Add More tile.
     */
    private void showAddBookmarksDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogThemeb);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_bookmark_dialog, null);
        dialog.setContentView(dialogView);
        final TextView tv_dialogText = (TextView) dialogView.findViewById(R.id.tv_dialogText);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        tvOk.setTypeface(Constants.tff(this.getActivity()));
        tv_dialogText.setTypeface(Constants.tff(this.getActivity()));
        ((TextView) dialogView.findViewById(R.id.tvCancel)).setTypeface(Constants.tff(this.getActivity()));
        final EditText etTitle = (EditText) dialogView.findViewById(R.id.etTitle);
        final EditText etURL = (EditText) dialogView.findViewById(R.id.etUrl);
        etTitle.setTypeface(Constants.tff(this.getActivity()));
        etURL.setTypeface(Constants.tff(this.getActivity()));
        if (Constants.NightModeStatus(this.getActivity())) {
            dialogView.findViewById(R.id.dialog_bg)
                    .setBackgroundResource(R.drawable.dialog_bg_with_header_deep_grey_night_mode);
            ((TextView) dialogView.findViewById(R.id.tvCancel)).setTextColor(this.getResources()
                    .getColor(R.color.night_text));
            etTitle.setTextColor(this.getResources().getColor(R.color.night_text));
            etTitle.setHintTextColor(Color.parseColor("#80C6C7C8"));
            etURL.setTextColor(this.getResources().getColor(R.color.night_text));
            etURL.setHintTextColor(Color.parseColor("#80C6C7C8"));
            tv_dialogText.setTextColor(this.getResources().getColor(R.color.night_text));
            tvOk.setTextColor(this.getResources().getColor(R.color.night_text));
            // Points each EditText's private cursor-drawable field at a custom cursor by
            // reflection. If the field is absent or inaccessible on the running platform, the
            // exception is ignored and the default cursor stays.
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(etTitle, R.drawable.edittextcursor);
            } catch (Exception exception) {
            }
            try {
                Field f2 = TextView.class.getDeclaredField("mCursorDrawableRes");
                f2.setAccessible(true);
                f2.set(etURL, R.drawable.edittextcursor);
            } catch (Exception exception2) {
            }
        }
        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.rlOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes before validation, so a missing title or URL only shows a
                // toast and the user must reopen the dialog.
                dialog.dismiss();
                // Concatenating with an empty string turns the Editable into a String; only the
                // length is checked, so whitespace counts as input.
                String Title = "" + etTitle.getText();
                String URL = "" + etURL.getText();
                if (Title.length() < 1) {
                    Toast.makeText(HomeFragment.this.getActivity(), "please enter Title", Toast.LENGTH_SHORT)
                            .show();
                } else if (URL.length() < 1) {
                    Toast.makeText(HomeFragment.this.getActivity(), "please enter URL", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Bookmarklist bookmark = new Bookmarklist();
                    bookmark.setUrl(URL);
                    bookmark.setName(Title);
                    bookmark.setIconPath("");
                    bookmark.setAdd(false);
                    // The value that insertBookmark returns is stored as the item's color code.
                    bookmark.setColorCode(HomeFragment.act.db.insertBookmark(Title, URL, "", 0));
                    // Inserting at size-1 keeps the Add More tile last. Example: with three
                    // bookmarks plus the tile, size is 4, so the item goes to index 3 and the tile
                    // moves to 4. Size then becomes 5, and size-2 gives 3, the new item's index.
                    HomeFragment.act.bookmarklist.add(HomeFragment.act.bookmarklist.size() - 1, bookmark);
                    HomeFragment.act.mBookmarkListAdapter.notifyItemInserted(HomeFragment.act.bookmarklist.size() - 2);
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirmation dialog that reuses a generic layout with its texts replaced. On confirm it
     * removes the database row, deletes the file at the path removeBookmark returns if that file
     * exists, and removes the item from the list and the adapter.
     */
    private void showDeleteBookmarkDialog(final Bookmarklist bookmark) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogThemeb);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.exit_dialogb, null);
        dialog.setContentView(dialogView);
        TextView tvText = (TextView) dialogView.findViewById(R.id.tv_dialogText);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        tvOk.setText("Delete");
        tvText.setText("Delete bookmark?");
        if (Constants.NightModeStatus(this.getActivity())) {
            dialogView.findViewById(R.id.LLMain).setBackgroundResource(R.drawable.night_edit_text_bg);
            ((TextView) dialogView.findViewById(R.id.tvOk)).setTextColor(this.getResources()
                    .getColor(R.color.night_text));
            tvText.setTextColor(this.getResources().getColor(R.color.night_text));
            ((TextView) dialogView.findViewById(R.id.tvCancel)).setTextColor(this.getResources()
                    .getColor(R.color.night_text));
        }
        tvOk.setTypeface(Constants.tff(this.getActivity()));
        ((TextView) dialogView.findViewById(R.id.tvCancel)).setTypeface(Constants.tff(this.getActivity()));
        tvText.setTypeface(Constants.tff(this.getActivity()));
        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                File file = new File(HomeFragment.this.db.removeBookmark(bookmark.getUrl()));
                if (file.exists()) {
                    file.delete();
                }
                // The position is looked up at click time rather than captured when the dialog
                // opened, because earlier inserts or deletes can shift it.
                int postion = HomeFragment.this.bookmarklist.indexOf(bookmark);
                HomeFragment.this.bookmarklist.remove(postion);
                HomeFragment.this.mBookmarkListAdapter.notifyItemRemoved(postion);
            }
        });
        dialog.show();
    }

    /**
     * Reloads the grid from the database. Defaults are seeded only on the call that creates the
     * bookmarks folder. If seeding throws, the trace is printed and later calls do not seed again,
     * because the folder then exists.
     */
    public void UpdateBookmark() {
        File bookmarkFile = new File(this.getActivity().getFilesDir() + "/bookmarks");
        if (!bookmarkFile.exists()) {
            bookmarkFile.mkdir();
            try {
                InsertDefaultBookmark();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces the list reference, so the adapter must receive the new list through
        // setUpdatedList below.
        this.bookmarklist = this.db.getAllBookmarks();
        if (!this.bookmarklist.isEmpty()) {
            // Reverses the order the database returns, for display.
            Collections.reverse(this.bookmarklist);
        }
        // Synthetic Add More tile with no database row. It is flagged with setAdd(true) so that a
        // click opens the add dialog instead of a URL and a long press is ignored.
        Bookmarklist bookmark = new Bookmarklist();
        bookmark.setName("Add More");
        bookmark.setUrl("");
        bookmark.setIconPath("");
        bookmark.setColorCode(-14575885);
        bookmark.setAdd(true);
        this.bookmarklist.add(bookmark);
        this.mBookmarkListAdapter.setUpdatedList(this.bookmarklist);
    }

    /**
     * Applies day or night colors to the root background, the search bar and the search button,
     * then refreshes every tile in the grid.
     */
    public void UpdateUI(Boolean Night_Mode) {
        if (Night_Mode.booleanValue()) {
            this.rootView.findViewById(R.id.MainLL).setBackgroundColor(getResources().getColor(R.color.night_bg));
            this.rootView.findViewById(R.id.TVSearchBar).setBackgroundResource(R.drawable.night_edit_text_bg);
            // Padding is set again after each background change because setBackgroundResource
            // applies the new drawable's padding to the view.
            this.rootView.findViewById(R.id.TVSearchBar).setPadding(10, 0, 0, 0);
            ((TextView) this.rootView.findViewById(R.id.TVSearchBar)).setTextColor(getResources().getColor(R.color.night_text));
            this.rootView.findViewById(R.id.BTNSearch).setBackgroundResource(R.drawable.night_search);
        } else {
            this.rootView.findViewById(R.id.MainLL).setBackgroundColor(getResources().getColor(R.color.colorPrimaryb));
            this.rootView.findViewById(R.id.TVSearchBar).setBackgroundResource(R.drawable.edit_text_bg);
            this.rootView.findViewById(R.id.TVSearchBar).setPadding(10, 0, 0, 0);
            ((TextView) this.rootView.findViewById(R.id.TVSearchBar)).setTextColor(getResources().getColor(17170435));
            this.rootView.findViewById(R.id.BTNSearch).setBackgroundResource(R.drawable.search);
        }
        this.mBookmarkListAdapter.notifyDataSetChanged();
    }

    /**
     * Only the search bar row is registered with this listener; its click opens search in
     * MainActivity.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.RLSearchBar) {
            MainActivity.act.OpenSearch();
        }
    }

    /**
     * Order matters here. act and db are set before anything that uses them, and the adapter
     * exists before UpdateBookmark hands it the reloaded list. UpdateUI runs last because it needs
     * rootView and the adapter. The keep-screen-on flag applies to the whole activity window.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        act = this;
        this.db = BrowserDbHelper.getInstance(this.getActivity());
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.RVPostList);
        // The adapter starts with the initial empty list; UpdateBookmark supplies the real one a
        // few lines later.
        this.mBookmarkListAdapter = new BookmarkListAdapter(this.getActivity(), this.bookmarklist, new BookmarkListAdapter.ItemClickListner() {
            public void onBookmarkClicked(Bookmarklist bookmark) {
                if (!bookmark.getAdd().booleanValue()) {
                    MainActivity.act.GotoWebview(bookmark.getUrl(), Boolean.valueOf(true));
                } else {
                    HomeFragment.openAddBookmarkDialog(HomeFragment.this);
                }
            }
        }, new BookmarkListAdapter.ItemLongClickListner() {
            public void onBookmarkLongClicked(Bookmarklist bookmark) {
                if (!bookmark.getAdd().booleanValue()) {
                    HomeFragment.openDeleteBookmarkDialog(HomeFragment.this, bookmark);
                }
            }
        });
        this.recyclerView.setHasFixedSize(true);
        // Four tiles per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.mBookmarkListAdapter);
        UpdateBookmark();
        this.rootView.findViewById(R.id.RLSearchBar).setOnClickListener(this);
        act.UpdateUI(MainActivity.act.Night_Mode);
        return this.rootView;
    }
}
