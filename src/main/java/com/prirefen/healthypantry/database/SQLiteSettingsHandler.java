/*
 * Reads and toggles two on/off flags in the Setting table, using the row ids seeded by
 * SQLiteHelper: id 1 for showing product pictures and id 2 for storing history. Getters compare
 * the stored value to "1"; setters write 1 or 0. Each call opens and closes its own connection.
 */
package com.prirefen.healthypantry.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteSettingsHandler
{
    private SQLiteHelper dbHelper;

    public SQLiteSettingsHandler(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    public boolean getTrackHistoryState()
    {
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();

        // The integer column is read as text, so a stored 1 becomes "1". Any other value,
        // including the default 0, gives false. A missing row makes the read throw.
        Cursor cursor = sqlite.rawQuery("SELECT value FROM Setting WHERE id = 2", null);
        cursor.moveToFirst();

        if( cursor.getString(0).equals("1") )
        {
            cursor.close();
            sqlite.close();
            return true;
        }
        else
        {
            cursor.close();
            sqlite.close();
            return false;
        }

    }

    public boolean getShowProductImageState()
    {
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();

        Cursor cursor = sqlite.rawQuery("SELECT value FROM Setting WHERE id = 1", null);
        cursor.moveToFirst();

        if( cursor.getString(0).equals("1") )
        {
            cursor.close();
            sqlite.close();
            return true;
        }
        else
        {
            cursor.close();
            sqlite.close();
            return false;
        }

    }

    public void enableTrackHistory()
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();

        updateValues.put("value", 1);
        // Writes 1 to row 2, which getTrackHistoryState then reads as true; disableTrackHistory
        // writes 0 to the same row.
        sqlite.update("Setting", updateValues, "id = 2", null);

        sqlite.close();
    }

    public void disableTrackHistory()
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();

        updateValues.put("value", 0);
        sqlite.update("Setting", updateValues, "id = 2", null);

        sqlite.close();
    }

    public void enableShowProductImage()
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();

        updateValues.put("value", 1);
        // Writes 1 to row 1, the flag read by getShowProductImageState; disableShowProductImage
        // writes 0 to it.
        sqlite.update("Setting", updateValues, "id = 1", null);

        sqlite.close();
    }

    public void disableShowProductImage()
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();

        updateValues.put("value", 0);
        sqlite.update("Setting", updateValues, "id = 1", null);

        sqlite.close();
    }

}
