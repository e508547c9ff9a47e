/*
 * Stores Drive account records in one SQLite table inside the usersManager.db file. Each inserted
 * UserDrive becomes one row with an integer id and six text columns. SQLiteOpenHelper calls
 * onCreate the first time the file is opened and onUpgrade when DATABASE_VERSION rises; every
 * other method opens its connection through getWritableDatabase or getReadableDatabase. Readers
 * map columns by position, so the getString(0..6) indices depend on the column order written in
 * onCreate. Nothing in the schema makes email unique, so deleting by email removes every matching
 * row and reading by email returns the first match.
 */
package com.lannelix.hidephotosandvideos.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandlerDrive extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade, which drops the table and
     * recreates it, so every stored row is discarded.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "usersManager.db";

    private static final String TABLE_DRIVE_USERS = "products_users";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_CREDENTIAL = "user_credential";
    private static final String KEY_USER_OBJECT = "user_object";
    private static final String KEY_USER_REGISTER_TIME = "user_register_time";
    private static final String KEY_USER_USAGE = "user_usage";

    public DatabaseHandlerDrive(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Adding new user
    public void addUserDrive(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id column is not put, so SQLite assigns the row's id itself, normally one above the
        // largest existing id, which is 1 in an empty table.
        ContentValues values = new ContentValues();
        values.put(KEY_USER_NAME, user.getUserName());
        values.put(KEY_USER_EMAIL, user.getUserEmail());
        values.put(KEY_USER_CREDENTIAL, user.getUserCredential());
        values.put(KEY_USER_OBJECT, user.getUserObject());
        values.put(KEY_USER_REGISTER_TIME, user.getUserRegisterTime());
        values.put(KEY_USER_USAGE, user.getUserUsage());

        // Inserting Row
        db.insert(TABLE_DRIVE_USERS, null, values);
    }


    // Deleting single user
    public void deleteUserDrive(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DRIVE_USERS, KEY_ID + " = ?",
                new String[]{String.valueOf(user.getId())});
        // Closing here closes the helper's shared connection; the next getWritableDatabase or
        // getReadableDatabase call opens it again.
        db.close();
    }

    // Deleting single user
    public void deleteUserDriveByUniqueId(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Compares the id column with getUniqueId rather than getId, so the row removed is the one
        // whose database id equals that unique id value.
        db.delete(TABLE_DRIVE_USERS, KEY_ID + " = ?",
                new String[]{String.valueOf(user.getUniqueId())});
        db.close();
    }


    // Deleting users by email
    public void deleteUserDriveNByEmail(UserDrive user) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row with this email is removed, not just one; a null email becomes the text "null"
        // through String.valueOf and matches only rows that store that text.
        db.delete(TABLE_DRIVE_USERS, KEY_USER_EMAIL + " = ?",
                new String[]{String.valueOf(user.getUserEmail())});
        db.close();
    }


    // Getting All users
    public List<UserDrive> getAllDriveUsers() {
        List<UserDrive> userLists = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_DRIVE_USERS;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false, the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                UserDrive userList = new UserDrive();
                // Column 0 is the integer id read back as text and parsed, so a stored id of 7
                // comes back as the string "7" and becomes 7.
                userList.setId(Integer.parseInt(cursor.getString(0)));
                userList.setUserName(cursor.getString(1));
                userList.setUserEmail(cursor.getString(2));
                userList.setUserCredential(cursor.getString(3));
                userList.setUserObject(cursor.getString(4));
                userList.setUserRegisterTime(cursor.getString(5));
                userList.setUserUsage(cursor.getString(6));

                userLists.add(userList);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed; the database connection stays open for later calls.
        cursor.close();

        return userLists;
    }


    // Getting the emails of all users
    public ArrayList<String> getAllDriveUsersEmail() {
        ArrayList<String> userLists = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM " + TABLE_DRIVE_USERS;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Index 2 is user_email in the onCreate column order; duplicate emails appear once
                // per row.
                userLists.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userLists;
    }


    // Getting single user
    public UserDrive getUserDrive(String userEmail) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_DRIVE_USERS, new String[]{KEY_ID, KEY_USER_NAME,
                        KEY_USER_EMAIL, KEY_USER_CREDENTIAL, KEY_USER_OBJECT, KEY_USER_REGISTER_TIME, KEY_USER_USAGE}, KEY_USER_EMAIL + "=?",
                new String[]{userEmail}, null, null, null, null);
        // When no row has this email, moveToFirst leaves the cursor before the first row and the
        // getString calls below throw, but the finally block still closes the cursor.
        if (cursor != null)
            cursor.moveToFirst();
        UserDrive us;
        try {
            us = new UserDrive(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        } finally {
            cursor.close();
        }
        // return user
        return us;
    }

    // Getting single user
    public UserDrive getUserDriveByUniqueId(String uniqueId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The uniqueId string is compared with the id column, so "5" selects the row whose id is
        // 5; if no row matches, the getString calls below throw.
        Cursor cursor = db.query(TABLE_DRIVE_USERS, new String[]{KEY_ID, KEY_USER_NAME,
                        KEY_USER_EMAIL, KEY_USER_CREDENTIAL, KEY_USER_OBJECT, KEY_USER_REGISTER_TIME, KEY_USER_USAGE}, KEY_ID + "=?",
                new String[]{String.valueOf(uniqueId)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        UserDrive us = new UserDrive(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        cursor.close();
        // return user
        return us;
    }


    // Getting users Count
    public int getUsersDriveCount() {
        // Counts by loading every row and asking the cursor for its size; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_DRIVE_USERS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String CREATE_CONTACTS_TABLE =
                "CREATE TABLE " + TABLE_DRIVE_USERS
                        + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                        + KEY_USER_NAME + " TEXT,"
                        + KEY_USER_EMAIL + " TEXT,"
                        + KEY_USER_CREDENTIAL + " TEXT,"
                        + KEY_USER_OBJECT + " TEXT, "
                        + KEY_USER_REGISTER_TIME + " TEXT,"
                        + KEY_USER_USAGE + " TEXT"
                        + ")";
        // A failure is logged and not rethrown, so the database still opens without the table and
        // later queries on it fail.
        try {
            sqLiteDatabase.execSQL(CREATE_CONTACTS_TABLE);
            Log.e("statustory", "CREATE_CONTACTS_TABLE  DONE __________________ ");
        } catch (Exception e) {
            Log.e("statustory", "CREATE_CONTACTS_TABLE  Exceptions __________________ " + e.getMessage());

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Dropping before calling onCreate is needed because CREATE TABLE without IF NOT EXISTS
        // fails if the table is still there.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DRIVE_USERS);
        onCreate(sqLiteDatabase);
    }


    // Updating single user
    public int updateUserDrive(UserDrive user) {
        // Only name, email, object and usage are written; credential and register time keep their
        // stored values.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_NAME, user.getUserName());
        values.put(KEY_USER_EMAIL, user.getUserEmail());
        values.put(KEY_USER_OBJECT, user.getUserObject());
        values.put(KEY_USER_USAGE, user.getUserUsage());
        // updating row
        return sqLiteDatabase.update(TABLE_DRIVE_USERS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(user.getId())});
    }
}
