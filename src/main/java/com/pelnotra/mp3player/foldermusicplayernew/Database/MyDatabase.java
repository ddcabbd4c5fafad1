/*
 * Manages one SQLite database in which the MusicPlayer table lists playlist names, and each
 * playlist, like Favorites, is its own single-column table of entries. Methods that create or drop
 * a playlist table also keep its row in MusicPlayer in step; after a rename, the row changes only
 * through update. Table names are spliced into the SQL text, while stored values are bound as
 * parameters.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

public class MyDatabase extends SQLiteOpenHelper
{

    public MyDatabase(@Nullable Context context)
    {
        // The database is at version 1 and onUpgrade is empty, so onCreate runs only when no
        // database file exists yet.
        super(context, "Music Player", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        String qry = "create table MusicPlayer (name TEXT)";
        sqLiteDatabase.execSQL(qry);

        createtable(sqLiteDatabase);
    }

    public void createtable(SQLiteDatabase sqLiteDatabase)
    {
        String qry  = "create table Favorites (name TEXT)";
        sqLiteDatabase.execSQL(qry);
    }

    /**
     * Creates the playlist table, then records its name in MusicPlayer; if the table already
     * exists, execSQL throws before the insert.
     */
    public void create_table(String table)
    {
        String qry = "create table "+table+" (name TEXT)";
        getWritableDatabase().execSQL(qry);
        insert_data(table);
    }

    public void insert_data(String table)
    {
        Log.d("qry","Inserted qry");
        String qry = "insert into MusicPlayer values(?)";
        getWritableDatabase().execSQL(qry, new Object[]{table});
        Log.d("qry","Inserted qry");
    }
    public void insertdata(String table,String name)
    {
        String qry = "insert into "+table+" values(?)";
        getWritableDatabase().execSQL(qry, new Object[]{name});
    }
    public Cursor view_data(String table)
    {
        String qry = "select * from "+table;
        return getReadableDatabase().rawQuery(qry,null);
    }
    public void delete(String table)
    {
        String qry = "delete from MusicPlayer where name=?";
        getWritableDatabase().execSQL(qry, new Object[]{table});
    }
    public void delete_fav(String table,String name)
    {
        String qry = "delete from "+table+" where name=?";
        getWritableDatabase().execSQL(qry, new Object[]{name});
    }
    /**
     * The table is dropped first, then its name is removed from MusicPlayer.
     */
    public void DROP_table(String table)
    {
        String qry = "DROP TABLE "+table;
        getWritableDatabase().execSQL(qry);
        delete(table);
    }

    /**
     * Renames only the table; the name stored in MusicPlayer changes only through update.
     */
    public void ALTER_table(String first,String last)
    {
        String qry = "ALTER TABLE "+first+" RENAME TO "+last;
        getWritableDatabase().execSQL(qry);
    }
    public void update(String last,String first)
    {
        String qry = "UPDATE MusicPlayer set `name`=? where `name`=?";
        Log.d("qury",qry);
        getWritableDatabase().execSQL(qry, new Object[]{last, first});

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

    }
}
