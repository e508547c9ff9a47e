/*
 * Persists the index of hidden files in SQLite. A Folder table lists each folder's display name,
 * icon resource and directory, and each folder also has its own table of hidden files, named by
 * its display name with non-letters removed. Constructing the helper opens one writable
 * connection, kept in sqLiteDatabase, which most reads and writes share. It then creates the root
 * directory under the app's internal files directory and seeds the four default folders. The file
 * methods take a folder's table name, so callers must strip it the same way createFolderTable
 * does; getAllFolders and getFolderByName do that stripping themselves when they attach each
 * folder's file list.
 */
package com.lannelix.hidephotosandvideos.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;

import java.io.File;
import java.util.ArrayList;

public class SQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Opened once in the constructor; every query and insert except addNewFolder and the schema
     * callbacks runs on this connection.
     */
    public SQLiteDatabase sqLiteDatabase;
    public final Context context;
    /**
     * Root directory for hidden files, inside the app's private files directory; each folder is a
     * subdirectory named by its display name, not its stripped table name.
     */
    public final String FOLDER_HIDDEN_PATH ;
    public File maindir;

    public SQLiteHelper(Context context)
    {
        // Database version 1; passing a higher number here would run onUpgrade on existing
        // installs.
        super(context, "LanneLix.db", null, 1);

        this.context=context;

        FOLDER_HIDDEN_PATH= context.getFilesDir().getAbsolutePath()+ File.separator+"Gallery Vault";

        // Opening here runs onCreate on first launch, so the default tables exist before
        // createMainFolder seeds Folder rows, which it must do after this because
        // createFolderTable queries Folder.
        sqLiteDatabase=this.getWritableDatabase();
        createMainFolder();
    }


    @Override
    public void onCreate(SQLiteDatabase database)
    {

        Log.d("onCreate","create");
        // One row per folder: display name, drawable resource id for its icon, and absolute
        // directory path.
        database.execSQL("CREATE TABLE Folder( name text,image int,path text)");
        // The four default file tables share the column layout that createFolderTable also uses
        // for user folders.
        database.execSQL("CREATE TABLE Photos(name text,oname text,originalpath text,hiddenpath text,type text)");
        database.execSQL("CREATE TABLE Videos(name text,oname text,originalpath text,hiddenpath text,type text)");
        database.execSQL("CREATE TABLE Documents(name text,oname text,originalpath text,hiddenpath text,type text)");
        database.execSQL("CREATE TABLE Audios(name text,oname text,originalpath text,hiddenpath text,type text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only these five tables are dropped and recreated empty; tables made by createFolderTable
        // are not listed here.
        db.execSQL("DROP TABLE IF EXISTS Folder");
        db.execSQL("DROP TABLE IF EXISTS Photos");
        db.execSQL("DROP TABLE IF EXISTS Videos");
        db.execSQL("DROP TABLE IF EXISTS Documents");
        db.execSQL("DROP TABLE IF EXISTS Audios");
        onCreate(db);
    }

    private void createMainFolder()
    {
        try
        {
            maindir   = new File(FOLDER_HIDDEN_PATH);
            if (!maindir.exists())
            {
                // mkdir is enough because getFilesDir creates the parent; any failure here or in
                // seeding is ignored, so construction still completes.
                maindir.mkdir();
            }

            populateFolders();
        }
        catch (Exception e)
        {

        }
    }


    private void populateFolders()
    {
        try
        {
            // The numbers pick the icon in createFolderTable. On first run the tables already
            // exist from onCreate, so these calls add only the directories and Folder rows; later
            // runs find the rows and do nothing.
            createFolderTable("Photos",1);
            createFolderTable("Videos",2);
            createFolderTable("Documents",3);
            createFolderTable("Audios",4);
        }
        catch (Exception e)
        {

        }

    }


    public void addNewFile(String folderName, FileData fileData)
    {

        // folderName is spliced in as the table name, so it must be the stripped table name, not
        // the display name.
        String sqlInsert = "INSERT INTO " +folderName+" (name,oname,originalpath,hiddenpath,type) VALUES (?,?,?,?,?)";

        SQLiteStatement statement = sqLiteDatabase.compileStatement(sqlInsert);
        // Appending an empty string turns a null getter result into the text "null", since
        // bindString rejects null.
        statement.bindString(1, fileData.getName()+"");
        statement.bindString(2, fileData.getoName()+"");
        statement.bindString(3, fileData.getOriginalpath()+"");
        statement.bindString(4, fileData.getHiddenpath()+"");
        statement.bindString(5, fileData.getType()+"");

        statement.executeInsert();
        statement.close();

    }


    public void addNewFolder(String name,int image,String path)
    {
        // getWritableDatabase returns the already open connection, so this writes to the same
        // database as sqLiteDatabase.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();

        cv.put("name",name);
        cv.put("image",image);
        cv.put("path",path);

        db.insert("Folder",null,cv);

    }



    public void createFolderTable(final String name,int type)
    {
        try
        {
            // Keeps only ASCII letters, so "My Pics 2" becomes "MyPics" and the later space
            // replace has nothing left to remove; a name such as "123" becomes empty and leads to
            // the toast below.
            String fName=name.replaceAll("[^A-Za-z]", "").replace(" ", "");
            Log.d("name",fName);
            if(fName.length()>0)
            {

                // Looks for a Folder row named by the stripped name; the row added below stores
                // the unstripped display name.
                if (!isFolderAlreadyCreated(fName))
                {

                    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+fName+"(name text,oname text,originalpath text,hiddenpath text,type text)";

                    sqLiteDatabase.execSQL(CREATE_TABLE);

                    File folderDir = new File(FOLDER_HIDDEN_PATH + File.separator + name);

                    // A Folder row is added only when the directory is newly made, so an existing
                    // directory leaves Folder unchanged.
                    if (!folderDir.exists())
                    {
                        folderDir.mkdir();

                        // Types 1 to 4 select the default icons and 0 the generic folder icon; any
                        // other value makes the table and directory but no Folder row.
                        if(type==1)
                        {
                            addNewFolder(name, R.drawable.fullimage,FOLDER_HIDDEN_PATH + File.separator + name);
                        }
                        if(type==2)
                        {
                            addNewFolder(name, R.drawable.video,FOLDER_HIDDEN_PATH + File.separator + name);
                        }
                        if(type==3)
                        {
                            addNewFolder(name, R.drawable.documents,FOLDER_HIDDEN_PATH + File.separator + name);
                        }
                        if(type==4)
                        {
                            addNewFolder(name, R.drawable.audio,FOLDER_HIDDEN_PATH + File.separator + name);
                        }
                        if(type==0)
                        {
                            addNewFolder(name, R.drawable.folder,FOLDER_HIDDEN_PATH + File.separator + name);
                        }

                    }
                }

            }
            else
            {
                Toast.makeText(context,"Only English character are allowed in folder name. if your keyboard is not in english change it in to english.",Toast.LENGTH_SHORT).show();

            }
        }
        catch (Exception e)
        {
            // Exceptions from the queries or execSQL are shown to the user instead of propagating.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteFile(String folderName, String filename)
    {
        // Deletes every row with that name, not just one.
        String sql = "DELETE FROM "+folderName+" WHERE name= ?";

        SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);

        statement.bindString(1, filename);

        statement.executeUpdateDelete();
        statement.close();
    }



    public String getFOLDER_HIDDEN_PATH(String id)
    {
        try
        {
            String SELECT_QUERY = "SELECT * FROM Folder WHERE name=?";
            // Returns the path from the first row with that name, or null when none matches or the
            // query fails.
            Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,new String[]{String.valueOf(id)});
            try
            {
                if (cursor.moveToFirst()) {
                    return  cursor.getString(cursor.getColumnIndex("path"));
                }

                return null;
            }
            finally
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }


    public FileData getFileInfo(String folderName,String filename)
    {
        try
        {
            String SELECT_QUERY = "SELECT * FROM "+folderName+" WHERE name=?";
            Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,new String[]{String.valueOf(filename)});


            FileData fileData=null;

            // When several rows share a name, the last one read is returned; null when none match.
            while (cursor.moveToNext())
            {
                fileData=new FileData(cursor.getString(cursor.getColumnIndex("hiddenpath")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("oname")),cursor.getString(cursor.getColumnIndex("originalpath")),cursor.getString(cursor.getColumnIndex("type")));

            }

            cursor.close();
            return fileData;
        }
        catch (Exception e)
        {
            return null;
        }
    }


    public String getFileOriginalName(String folderName,String filename)
    {
        try
        {
            String SELECT_QUERY = "SELECT * FROM "+folderName+" WHERE name=?";
            Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,new String[]{String.valueOf(filename)});
            try
            {
                // Unlike getFileInfo, this returns the first matching row.
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("oname"));
                }

                return null;
            }
            finally
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }


    public ArrayList<Folder> getAllFolders()
    {
        try
        {
            String SELECT_QUERY = "SELECT * FROM Folder";
            Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,null);

            ArrayList<Folder> folders = new ArrayList<>();

            while (cursor.moveToNext())
            {
                // Each folder's table name is rebuilt by stripping non-letters from its display
                // name, as createFolderTable does, and its files are loaded eagerly with one extra
                // query per folder.
                folders.add(new Folder(cursor.getString(cursor.getColumnIndex("name")),cursor.getInt(cursor.getColumnIndex("image")),cursor.getString(cursor.getColumnIndex("path")),getFoldersFiles(cursor.getString(cursor.getColumnIndex("name")).replaceAll("[^A-Za-z]", ""))));
            }
            cursor.close();
            return folders;
        }
        catch (Exception e)
        {
            // Any failure yields an empty list, so callers see an error the same way as having no
            // folders.
            return new ArrayList<>();
        }
    }

    public Folder getFolderByName(String name)
    {
        try
        {
            String SELECT_QUERY = "SELECT * FROM Folder WHERE name=?";
            Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,new String[]{String.valueOf(name)});

            Folder folder = null;

            while (cursor.moveToNext())
            {
                // Built the same way as in getAllFolders; if several rows share the name, the last
                // one read is returned.
                folder=new Folder(cursor.getString(cursor.getColumnIndex("name")),cursor.getInt(cursor.getColumnIndex("image")),cursor.getString(cursor.getColumnIndex("path")),getFoldersFiles(cursor.getString(cursor.getColumnIndex("name")).replaceAll("[^A-Za-z]", "")));

            }
            cursor.close();
            return folder;
         }
        catch (Exception e)
        {
            return null;
        }
    }

    public ArrayList<FileData> getFoldersFiles(String folderName)
    {
        try
        {
            String SELECT_QUERY = "SELECT * FROM "+folderName;
            Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,null);

            ArrayList<FileData> fileData = new ArrayList<>();

            while (cursor.moveToNext())
            {
                fileData.add(new FileData(cursor.getString(cursor.getColumnIndex("hiddenpath")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("oname")),cursor.getString(cursor.getColumnIndex("originalpath")),cursor.getString(cursor.getColumnIndex("type"))));
            }

            cursor.close();
            return fileData;
        }
        catch (Exception e)
        {
            // A missing table, for example, yields an empty list rather than an exception.
            return new ArrayList<>();
        }
    }


    public boolean isFolderAlreadyCreated(String name)
    {
        String SELECT_QUERY = "SELECT * FROM Folder WHERE name=?";
        Cursor cursor=sqLiteDatabase.rawQuery(SELECT_QUERY,new String[]{String.valueOf(name)});
        try
        {
            // Not wrapped in a catch, so a query failure propagates; createFolderTable catches it
            // and shows a toast.
            return cursor.getCount() > 0;
        }
        finally
        {
            cursor.close();
        }
    }

}
