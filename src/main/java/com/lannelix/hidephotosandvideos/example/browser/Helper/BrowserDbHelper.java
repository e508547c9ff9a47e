/*
 * Stores the private browser's history, bookmarks and downloads in three SQLite tables, reached
 * through one shared helper that getInstance creates on first use. The table-reading and
 * table-writing methods open the database on demand, and SQLiteOpenHelper runs onCreate on the
 * first open. History keeps one row per URL because each visit deletes the old row before
 * inserting a new one. Bookmarks rely on a UNIQUE url column plus a lookup before inserting.
 * Downloads are keyed by download_id: inserting ignores an id already stored, updating only
 * touches existing rows, and listing splits rows by whether status equals Downloadlist.Complate.
 */
package com.lannelix.hidephotosandvideos.example.browser.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Bookmarklist;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.HistoryItem;

import java.util.ArrayList;

/**
 * The private browser's database: visited pages (history), bookmarks with their icon path and
 * tile colour, and downloads with their state. One instance per process.
 */
public class BrowserDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "browser.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops all three tables
     * together with their rows.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String TABLE_DOWNLOADS = "downloads";

    /** Tile colour given to a bookmark stored without one. */
    private static final int DEFAULT_BOOKMARK_COLOR = -14575885;

    /**
     * Read and written only inside the synchronized getInstance, so concurrent first calls still
     * build a single helper.
     */
    private static BrowserDbHelper instance;

    public static synchronized BrowserDbHelper getInstance(Context context) {
        if (instance == null) {
            // Built on the application context, so the helper does not keep the calling activity
            // alive.
            instance = new BrowserDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private BrowserDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The history url column is not UNIQUE; insertHistory keeps it to one row per URL. A
        // duplicate bookmark url or download_id fails at the UNIQUE constraint.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE, icon TEXT, color INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, download_id INTEGER UNIQUE, file_url TEXT, file_name TEXT, file_length INTEGER,"
                + " progress INTEGER, speed TEXT, per_size TEXT, status INTEGER, save_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
        // Rebuilds the empty schema after the drops above, so an upgrade starts with no data.
        onCreate(db);
    }

    // ---- history ----

    /** All visited pages, oldest first. */
    public ArrayList<HistoryItem> getAllHistory() {
        ArrayList<HistoryItem> list = new ArrayList<>();
        // With AUTOINCREMENT, ids only grow, so sorting by id gives insertion order. Column
        // indexes follow the projection: 0 is title, 1 is url.
        Cursor c = getReadableDatabase().query(TABLE_HISTORY, new String[]{"title", "url"},
                null, null, null, null, "id ASC");
        try {
            while (c.moveToNext()) {
                list.add(new HistoryItem(c.getString(0), c.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even when building an item throws.
            c.close();
        }
        return list;
    }

    /** Records a visit; a page visited before moves to the newest place. */
    public void insertHistory(String title, String url) {
        // A null url is ignored and stores nothing.
        if (url == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting moves a revisited page to the end. For example, visits to A
        // (id 1), B (id 2) and then A again delete id 1 and give A id 3, so getAllHistory returns
        // B, A.
        db.delete(TABLE_HISTORY, "url = ?", new String[]{url});
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        db.insert(TABLE_HISTORY, null, values);
    }

    public void removeHistory(String url) {
        // SQLite rejects a null bind argument, so a null url is bound as an empty string instead.
        getWritableDatabase().delete(TABLE_HISTORY, "url = ?", new String[]{url == null ? "" : url});
    }

    public boolean clearHistory() {
        // Returns true whatever the delete count, including when the table was already empty.
        getWritableDatabase().delete(TABLE_HISTORY, null, null);
        return true;
    }

    // ---- bookmarks ----

    /**
     * Stores a bookmark and returns its tile colour (colorCode, or the default colour when 0 is
     * given); returns 0 when the URL is already bookmarked or the insert fails.
     */
    public int insertBookmark(String title, String url, String iconPath, int colorCode) {
        // Both a null url and an existing bookmark return 0 before anything is written.
        if (url == null || CheckIsDataAlreadyInDBorNot(url)) {
            return 0;
        }
        // A colorCode of 0 means "none given" and is replaced by DEFAULT_BOOKMARK_COLOR, so a
        // returned 0 can only mean that nothing was stored.
        int color = colorCode == 0 ? DEFAULT_BOOKMARK_COLOR : colorCode;
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("icon", iconPath);
        values.put("color", color);
        // insert returns -1 on failure, for example a UNIQUE url conflict; that case is reported
        // as 0.
        return getWritableDatabase().insert(TABLE_BOOKMARKS, null, values) == -1 ? 0 : color;
    }

    public void updateBookmarkColor(String url, int color) {
        ContentValues values = new ContentValues();
        values.put("color", color);
        // Changes nothing when url has no bookmark row.
        getWritableDatabase().update(TABLE_BOOKMARKS, values, "url = ?", new String[]{url});
    }

    /** Deletes the bookmark of url and returns its icon path ("" when there was none). */
    public String removeBookmark(String url) {
        String icon = "";
        if (url == null) {
            return icon;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The icon path is read before the delete, because the row is gone afterwards and the
        // caller still receives the path.
        Cursor c = db.query(TABLE_BOOKMARKS, new String[]{"icon"}, "url = ?", new String[]{url},
                null, null, null);
        try {
            // A missing row or a NULL icon column leaves the result as "".
            if (c.moveToFirst() && c.getString(0) != null) {
                icon = c.getString(0);
            }
        } finally {
            c.close();
        }
        db.delete(TABLE_BOOKMARKS, "url = ?", new String[]{url});
        return icon;
    }

    /** All bookmarks in the order they were added. */
    public ArrayList<Bookmarklist> getAllBookmarks() {
        ArrayList<Bookmarklist> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_BOOKMARKS,
                new String[]{"title", "url", "icon", "color"}, null, null, null, null, "id ASC");
        try {
            while (c.moveToNext()) {
                String icon = c.getString(2);
                // A NULL icon is handed on as ""; the last argument is always false here.
                list.add(new Bookmarklist(c.getString(0), c.getString(1), icon == null ? "" : icon,
                        c.getInt(3), false));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** True when url is bookmarked. */
    public boolean CheckIsDataAlreadyInDBorNot(String url) {
        if (url == null) {
            return false;
        }
        Cursor c = getReadableDatabase().query(TABLE_BOOKMARKS, new String[]{"id"}, "url = ?",
                new String[]{url}, null, null, null);
        try {
            // Because url is UNIQUE, the count is 0 or 1.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    // ---- downloads ----

    private static ContentValues downloadValues(Downloadlist d) {
        // Shared by insert and update, so both write the same nine columns from the Downloadlist
        // getters.
        ContentValues values = new ContentValues();
        values.put("download_id", d.getDownloadId());
        values.put("file_url", d.getFileUrl());
        values.put("file_name", d.getFileName());
        values.put("file_length", d.getFileLength());
        values.put("progress", d.getProgress());
        values.put("speed", d.getSpeed());
        values.put("per_size", d.getDownloadPerSize());
        values.put("status", d.getStatus());
        values.put("save_path", d.getSavePath());
        return values;
    }

    /** Stores a new download; a download id stored already keeps its row. */
    public void InsertDownloadInDB(Downloadlist downloadlist) {
        // With CONFLICT_IGNORE, a download_id already stored keeps its old row unchanged, and no
        // exception is raised.
        getWritableDatabase().insertWithOnConflict(TABLE_DOWNLOADS, null,
                downloadValues(downloadlist), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Saves the download's current state. A download whose row is gone (cancelled or cleared)
     * stays gone.
     */
    public void Update_Download(Downloadlist downloadlist) {
        // Matches on download_id and does not insert, so a deleted row updates zero rows and is
        // not recreated.
        getWritableDatabase().update(TABLE_DOWNLOADS, downloadValues(downloadlist), "download_id = ?",
                new String[]{String.valueOf(downloadlist.getDownloadId())});
    }

    public void Delete_Download(int downloadId) {
        getWritableDatabase().delete(TABLE_DOWNLOADS, "download_id = ?",
                new String[]{String.valueOf(downloadId)});
    }

    /**
     * unfinished = true: downloads not complete (the tasks tab); false: completed downloads.
     */
    public ArrayList<Downloadlist> GetDownloadDetails(boolean unfinished) {
        ArrayList<Downloadlist> list = new ArrayList<>();
        // One query serves both tabs: "status != ?" selects rows whose status differs from
        // Downloadlist.Complate, and "status = ?" selects completed rows, each in insertion order.
        Cursor c = getReadableDatabase().query(TABLE_DOWNLOADS,
                new String[]{"download_id", "file_url", "file_name", "file_length", "progress", "speed",
                        "per_size", "status", "save_path"},
                unfinished ? "status != ?" : "status = ?",
                new String[]{String.valueOf(Downloadlist.Complate)}, null, null, "id ASC");
        try {
            while (c.moveToNext()) {
                Downloadlist d = new Downloadlist();
                d.setDownloadId(c.getInt(0));
                d.setFileUrl(c.getString(1));
                d.setFileName(c.getString(2));
                // file_length is read as a long, matching the long setter.
                d.setFileLength(c.getLong(3));
                d.setProgress(c.getInt(4));
                d.setSpeed(c.getString(5));
                d.setDownloadPerSize(c.getString(6));
                d.setStatus(c.getInt(7));
                d.setSavePath(c.getString(8));
                list.add(d);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Removes the rows of every download in list. */
    public void Clear_Download(BrowserDbHelper helper, ArrayList<Downloadlist> list) {
        // A null list deletes nothing.
        if (list == null) {
            return;
        }
        // Iterates over a copy of list and deletes each row by download id through helper; an id
        // with no row deletes nothing.
        for (Downloadlist d : new ArrayList<>(list)) {
            helper.Delete_Download(d.getDownloadId());
        }
    }
}
