/*
 * Stores reminders in a SQLite table through an SQLiteOpenHelper made in the constructor. Callers
 * must call open before any insert or query, since db stays null until then, and call close when
 * they are done.
 */
package com.christmaspartyinvitations.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reminders: one row per reminder, the image path in column 1, ids counting up from 1.
 */
public class DBAdapter {

    private static final String TABLE = "reminders";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        // The schema is version 1 and onUpgrade is empty, so raising the version would leave the
        // existing table unchanged.
        helper = new SQLiteOpenHelper(context, "reminders.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL,"
                        + " year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DBAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public long InsertRecord(String path, int year, int month, int day, int hour, int minute) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("year", year);
        values.put("month", month);
        values.put("day", day);
        values.put("hour", hour);
        values.put("minute", minute);
        // Returns the new row id, or -1 if the insert fails. Values are stored as passed, with no
        // range checks.
        return db.insert(TABLE, null, values);
    }

    public Cursor getRecord(int id) {
        // The caller owns the returned cursor, which holds one row, or none if no row has that id.
        return db.query(TABLE, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
    }

    public Cursor getAllRecords() {
        return db.query(TABLE, null, null, null, null, null, "_id");
    }
}
