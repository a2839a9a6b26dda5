/*
 * Reads and writes the favorites table created by SQLiteHelper, keyed by product code with a title
 * and insert time. Each method opens its own database connection and closes it before returning,
 * so calls are independent and need no set-up order.
 */
package com.prirefen.healthypantry.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.prirefen.healthypantry.classes.Product;

import java.util.ArrayList;

public class SQLiteFavoritesHandler
{
    private SQLiteHelper dbHelper;

    public SQLiteFavoritesHandler(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    public ArrayList<Product> getProducts()
    {
        ArrayList<Product> items = new ArrayList<Product>();
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();

        // Newest first, at most 50 rows, and only code and title are mapped onto each Product.
        Cursor cursor = sqlite.rawQuery("SELECT upc_number, title FROM favorites ORDER BY timestamp DESC LIMIT 50", null);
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
        sqlite.close();
        return items;
    }

    public void addProduct(String upc, String title)
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

        // The code is bound as a parameter, while the title is quoted inline by sqlEscapeString.
        // datetime() stores the current time for ordering. The table has no uniqueness rule, so
        // callers use productExists to avoid duplicates.
        sqlite.execSQL("INSERT INTO favorites (upc_number, title, timestamp) VALUES (?, " + DatabaseUtils.sqlEscapeString(title) + ",datetime())", new Object[] { String.valueOf(upc) });
        sqlite.close();
    }

    public boolean productExists(String upc)
    {
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        Cursor cursor = sqlite.rawQuery("SELECT upc_number FROM favorites WHERE upc_number = ?", new String[] { String.valueOf(upc) });

        if( cursor.getCount() > 0 )
        {
            cursor.close();
            sqlite.close();
            return true;
        }

        cursor.close();
        sqlite.close();
        return false;
    }

    public void removeProduct(String upc)
    {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();

        // Removes every row with that code, including any duplicates.
        sqlite.execSQL("DELETE FROM favorites WHERE upc_number = ?", new Object[] { String.valueOf(upc) });
        sqlite.close();
    }

}
