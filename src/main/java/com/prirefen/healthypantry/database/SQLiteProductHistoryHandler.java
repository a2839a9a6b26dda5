/*
 * Records and lists scanned products in the ProductHistory table, in the same way the favorites
 * handler does, but with no lookup or removal.
 */
package com.prirefen.healthypantry.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.prirefen.healthypantry.classes.Product;

import java.util.ArrayList;

public class SQLiteProductHistoryHandler
{
    private SQLiteHelper dbHelper;

    public SQLiteProductHistoryHandler(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    public ArrayList<Product> getProducts()
    {
        ArrayList<Product> items = new ArrayList<Product>();

        // Newest 50 entries by timestamp. The connection opened here is released through the
        // helper's close after the cursor is done.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT upc_number, title FROM ProductHistory ORDER BY timestamp DESC LIMIT 50", null);
        cursor.moveToFirst();

        for( int i = 0; i < cursor.getCount(); i++ )
        {
            Product p = new Product();
            p.setUPCNumber(cursor.getString(0));
            p.setName(cursor.getString(1));
            items.add(p);

            cursor.moveToNext();
        }

        cursor.close();
        dbHelper.close();
        return items;
    }

    public void addProduct(String upc, String title)
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

        // The code is bound as a parameter and the title escaped inline. Every call adds a new
        // row, so repeated scans show up repeatedly.
        sqlite.execSQL("INSERT INTO ProductHistory (upc_number, title, timestamp) VALUES (?, " + DatabaseUtils.sqlEscapeString(title) + ", datetime())", new Object[] { String.valueOf(upc) });
        sqlite.close();
    }

}
