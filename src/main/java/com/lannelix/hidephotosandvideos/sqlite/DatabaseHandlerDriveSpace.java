/*
 * Keeps per-account storage totals in the space_users table of a separate database file,
 * usersManager_space.db. Each row holds an email and six totals, all stored and returned as text.
 * Rows are added by addUserDriveSpace, then rewritten whole by key_id through updateUserDrive or
 * column by column by email through the updateUserDrive_TOTAL_* methods, which change every row
 * sharing that email. getAllDriveUsersSpace numbers rows 1, 2, 3 in cursor order;
 * getUserDriveSpaceByUniqueId maps such a number back to a row, and getDEFAULT_SIZE and
 * getTotalUsages search that same list by email.
 */
package com.lannelix.hidephotosandvideos.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandlerDriveSpace extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing all stored totals.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "usersManager_space.db";

    private static final String TABLE_DRIVE_SPACE = "space_users";
    private static final String KEY_ID = "key_id";
    /**
     * The column names are the upper-case strings themselves, so any raw SQL must use these exact
     * spellings.
     */
    private static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
    private static final String KEY_TOTAL_PICTURES = "KEY_TOTAL_PICTURES";
    private static final String KEY_TOTAL_VIDEOS = "KEY_TOTAL_VIDEOS";
    private static final String KEY_TOTAL_AUDIOS = "KEY_TOTAL_AUDIOS";
    private static final String KEY_TOTAL_FILES = "KEY_TOTAL_FILES";
    private static final String KEY_TOTAL_DEFAULT = "KEY_TOTAL_DEFAULT";
    private static final String KEY_TOTAL_USAGE = "KEY_TOTAL_USAGE";

    public DatabaseHandlerDriveSpace(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Adding new user space entry
    public void addUserDriveSpace(DriveSpace user) {
        SQLiteDatabase db = this.getWritableDatabase();

        // key_id is not put, so SQLite assigns it; a second call with the same email adds another
        // row rather than replacing the first one.
        ContentValues values = new ContentValues();
        values.put(KEY_USER_EMAIL, user.getUserEmail());
        values.put(KEY_TOTAL_PICTURES, user.getTotalPictures());
        values.put(KEY_TOTAL_VIDEOS, user.getTotalVideos());
        values.put(KEY_TOTAL_AUDIOS, user.getTotalAudios());
        values.put(KEY_TOTAL_FILES, user.getTotalFiles());
        values.put(KEY_TOTAL_DEFAULT, user.getTotalDefault());
        values.put(KEY_TOTAL_USAGE, user.getTotalUsage());
        // Inserting Row
        db.insert(TABLE_DRIVE_SPACE, null, values);
    }


    // Deleting single user
    public void deleteUserDriveSpace(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Compares key_id with the UserDrive's getId value and then closes the shared connection,
        // which the next get*Database call reopens.
        db.delete(TABLE_DRIVE_SPACE, KEY_ID + " = ?",
                new String[]{String.valueOf(user.getId())});
        db.close();
    }


    // Deleting space entries by email
    public void deleteUserDriveSpaceByEmail(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every space row whose email matches the given user's email.
        db.delete(TABLE_DRIVE_SPACE, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
        db.close();
    }


    // Deleting single user
    public void deleteUserDriveSpaceByUniqueId(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Compares key_id with the UserDrive's getUniqueId value, so the row removed is the one
        // whose key_id equals that number.
        db.delete(TABLE_DRIVE_SPACE, KEY_ID + " = ?",
                new String[]{String.valueOf(user.getUniqueId())});
        db.close();
    }


    // Getting all space entries; unique ids are assigned by row position
    public List<DriveSpace> getAllDriveUsersSpace() {
        List<DriveSpace> userLists = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_DRIVE_SPACE;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // The counter starts at 0 and is raised before use, so three rows get unique ids 1, 2
            // and 3.
            int uniqueId = 0;
            do {
                uniqueId = uniqueId + 1;
                DriveSpace userList = new DriveSpace();
                // Column 0 (key_id) is not read here; the unique id is only the row's position, so
                // after the first row is deleted the former second row becomes number 1.
                userList.setUniqueId(uniqueId);
                userList.setUserEmail(cursor.getString(1));
                userList.setTotalPictures(cursor.getString(2));
                userList.setTotalVideos(cursor.getString(3));
                userList.setTotalAudios(cursor.getString(4));
                userList.setTotalFiles(cursor.getString(5));
                userList.setTotalDefault(cursor.getString(6));
                userList.setTotalUsage(cursor.getString(7));
                userLists.add(userList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userLists;
    }

    public String getDEFAULT_SIZE(String user) {
        // The cast holds because getAllDriveUsersSpace builds an ArrayList; the first row whose
        // email matches wins, and an empty table or no match returns "".
        ArrayList<DriveSpace> driveSpaces = (ArrayList<DriveSpace>) getAllDriveUsersSpace();
        if (driveSpaces.size() > 0) {
            for (DriveSpace driveSpace : driveSpaces) {
                // A row with a null email makes this equals call throw, because the call is made
                // on the stored value.
                if (driveSpace.getUserEmail().equals(user)) {
                    return driveSpace.getTotalDefault();
                }
            }

        }
        return "";
    }

    public String getTotalUsages(String user) {
        // Same scan as getDEFAULT_SIZE, returning the usage column of the first row with this
        // email, or "" when none matches.
        ArrayList<DriveSpace> driveSpaces = (ArrayList<DriveSpace>) getAllDriveUsersSpace();
        if (driveSpaces.size() > 0) {
            for (DriveSpace driveSpace : driveSpaces) {
                if (driveSpace.getUserEmail().equals(user)) {
                    return driveSpace.getTotalUsage();
                }
            }

        }
        return "";
    }


    // Getting single user
    public DriveSpace getUserDriveSpace(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects by key_id, with the int turned into text for the query argument; if no row has
        // this key_id, the getString calls below throw.
        Cursor cursor = db.query(TABLE_DRIVE_SPACE, new String[]{KEY_ID, KEY_USER_EMAIL,
                        KEY_TOTAL_PICTURES, KEY_TOTAL_VIDEOS, KEY_TOTAL_AUDIOS, KEY_TOTAL_FILES, KEY_TOTAL_DEFAULT, KEY_TOTAL_USAGE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Positions 0 to 7 follow the projection order above, and key_id is parsed from its text
        // form into the DriveSpace id.
        DriveSpace us = new DriveSpace(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7));
        cursor.close();
        return us;
    }

    // Getting single user
    public DriveSpace getUserDriveSpaceByUniqueId(String uniqueId) {
        // uniqueId must parse as an integer or Integer.parseInt throws; for "3" the query skips
        // two rows and reads the third.
        SQLiteDatabase db = this.getReadableDatabase();
        // Unique ids are row positions as numbered in getAllDriveUsersSpace, so read the row at
        // that position; columns follow the order in onCreate.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_DRIVE_SPACE + " LIMIT 1 OFFSET "
                + (Integer.parseInt(uniqueId) - 1), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Unlike getAllDriveUsersSpace, this reads key_id from column 0; a position past the last
        // row leaves the cursor empty and getString throws.
        DriveSpace us = new DriveSpace(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7));
        cursor.close();
        return us;
    }


    // Getting users Count
    public int getUsersDriveSpaceCount() {
        // Loads every row only to count it; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_DRIVE_SPACE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String CREATE_CONTACTS_TABLE =
                "CREATE TABLE " + TABLE_DRIVE_SPACE
                        + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                        + KEY_USER_EMAIL + " TEXT,"
                        + KEY_TOTAL_PICTURES + " TEXT,"
                        + KEY_TOTAL_VIDEOS + " TEXT,"
                        + KEY_TOTAL_AUDIOS + " TEXT, "
                        + KEY_TOTAL_FILES + " TEXT,"
                        + KEY_TOTAL_DEFAULT + " TEXT, "
                        + KEY_TOTAL_USAGE + " TEXT "
                        + ")";
        // A failure is logged and not rethrown, so the database opens without the table and later
        // reads and writes on it fail.
        try {
            sqLiteDatabase.execSQL(CREATE_CONTACTS_TABLE);

            Log.e("AsyncTaskRecognizePVDA", "CREATE_SPACE_TABLE  DONE __________________ ");
        } catch (Exception e) {
            Log.e("AsyncTaskRecognizePVDA", "CREATE_SPACE_TABLE  Exceptions __________________ " + e.getMessage());

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Dropping before onCreate is needed because CREATE TABLE without IF NOT EXISTS fails if
        // the table still exists.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DRIVE_SPACE);
        onCreate(sqLiteDatabase);
    }


    // Updating single user
    public int updateUserDrive(DriveSpace user) {
        // Matches on get_id and writes the email and all six totals, so it can move a row to a
        // different email; returns the number of rows changed, 0 when none has that key_id.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_EMAIL, user.getUserEmail());
        values.put(KEY_TOTAL_PICTURES, user.getTotalPictures());
        values.put(KEY_TOTAL_VIDEOS, user.getTotalVideos());
        values.put(KEY_TOTAL_AUDIOS, user.getTotalAudios());
        values.put(KEY_TOTAL_FILES, user.getTotalFiles());
        values.put(KEY_TOTAL_DEFAULT, user.getTotalDefault());
        values.put(KEY_TOTAL_USAGE, user.getTotalUsage());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_ID + " = ?",
                new String[]{String.valueOf(user.get_id())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_PICTURES(DriveSpace user) {
        // Matches by email rather than key_id, so every row with this email gets the same picture
        // total; returns how many rows changed, 0 if none.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_PICTURES, user.getTotalPictures());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_AUDIOS(DriveSpace user) {
        // Touches only the audio total, leaving the other five totals as stored.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_AUDIOS, user.getTotalAudios());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_DEFAULT(DriveSpace user) {
        // Writes only the default total, which getDEFAULT_SIZE later reads back for this email.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_DEFAULT, user.getTotalDefault());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_FILES(DriveSpace user) {
        // Writes only the files total, matched by email like the other per-column updates.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_FILES, user.getTotalFiles());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_VIDEOS(DriveSpace user) {
        // Writes only the video total; a null email in the argument becomes the text "null"
        // through String.valueOf.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_VIDEOS, user.getTotalVideos());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_USAGE(DriveSpace user) {
        // Writes only the usage total, which getTotalUsages later reads back for this email.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_USAGE, user.getTotalUsage());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }

    // Updating single user
    public int updateUserDrive_TOTAL_DATA(DriveSpace user) {
        // Writes all six totals but leaves email and key_id untouched, so it overwrites the totals
        // of every row sharing this email in one call.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOTAL_PICTURES, user.getTotalPictures());
        values.put(KEY_TOTAL_VIDEOS, user.getTotalVideos());
        values.put(KEY_TOTAL_AUDIOS, user.getTotalAudios());
        values.put(KEY_TOTAL_FILES, user.getTotalFiles());
        values.put(KEY_TOTAL_DEFAULT, user.getTotalDefault());
        values.put(KEY_TOTAL_USAGE, user.getTotalUsage());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_SPACE, values, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
    }
}
