/*
 * Owns the app's SQLite schema. It creates four tables on first open and seeds the fixed rows that
 * the settings and profile handlers look up by id. Every handler builds its own instance with the
 * same name and version, so they all share one database file.
 */
package com.prirefen.healthypantry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper
{

    private static final String DATABASE_NAME   = "Nxtranet";
    /**
     * Raising this makes onUpgrade run, which drops every table and rebuilds it, so all stored
     * history, favorites and profiles are lost.
     */
    private static final int    DATABASE_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Profile (id INTEGER PRIMARY KEY, name TEXT, allergies TEXT DEFAULT '', active INTEGER DEFAULT 0 )");
        db.execSQL("CREATE TABLE Setting (id INTEGER, name TEXT, value INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE ProductHistory (id INTEGER PRIMARY KEY, upc_number TEXT, title TEXT, timestamp TIMESTAMP)");
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY, upc_number TEXT, title TEXT, timestamp TIMESTAMP)");

        // The seeds must follow table creation. SQLiteSettingsHandler reads ids 1 and 2, and
        // SQLiteProfilesHandler treats id 1 as the default profile and expects one active row.
        insertInitialSettingsTableRows(db);
        insertInitialProfileTableRows(db);
    }

    private void insertInitialSettingsTableRows(SQLiteDatabase db) {
        // Both settings start enabled (value 1).
        db.execSQL("INSERT INTO Setting (id, name, value) VALUES (1, 'ShowPicture', 1)");
        db.execSQL("INSERT INTO Setting (id, name, value) VALUES (2, 'Store History', 1)");
    }

    private void insertInitialProfileTableRows(SQLiteDatabase db) {
        // The only profile marked active at creation, which getActiveProfile relies on to find a
        // row.
        db.execSQL("INSERT INTO Profile (id, name, allergies, active) VALUES (1, 'Default Android Profile', '', 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS Setting");
        db.execSQL("DROP TABLE IF EXISTS ProductHistory");
        db.execSQL("DROP TABLE IF EXISTS Profile");
        db.execSQL("DROP TABLE IF EXISTS favorites");
        onCreate(db);
    }

}
