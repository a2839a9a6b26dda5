/*
 * Manages user profiles in the Profile table: creating, updating allergies, deleting, listing and
 * switching which one is active. Rows are read by column position in the order the table was
 * created (id, name, allergies). The write methods that return a boolean report false only when an
 * exception is caught. Each method opens and closes its own connection, and setActiveProfile
 * relies on getActiveProfile having closed its connection before it opens another.
 */
package com.prirefen.healthypantry.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirefen.healthypantry.classes.Profile;

import java.util.ArrayList;

public class SQLiteProfilesHandler
{
    private SQLiteHelper dbHelper;

    public SQLiteProfilesHandler(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    public boolean createProfile(Profile profile)
    {
        boolean success = false;

        try {

            // Only the name is written; the id comes from the INTEGER PRIMARY KEY, allergies
            // defaults to '' and active to 0, so a new profile is never active.
            SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
            ContentValues initialValues = new ContentValues();

            initialValues.put("name", profile.getName());
            sqlite.insert("Profile", null, initialValues);

            sqlite.close();
            success = true;

        } catch (Exception e) { }

        return success;
    }

    public boolean updateProfileAllergies(Profile profile)
    {
        boolean success = false;

        try {

            SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
            ContentValues updateValues = new ContentValues();

            updateValues.put("allergies", profile.getAllergies());
            // Matches by the profile's id; if no row has it, nothing changes and true is still
            // returned.
            sqlite.update("Profile", updateValues, "id = " + profile.getId(), null);

            sqlite.close();
            success = true;

        } catch (Exception e) { }

        return success;
    }

    public boolean deleteProfile(int ID)
    {

        boolean success = false;

        try {

            SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
            // Any id is accepted, including 1, the seeded default.
            sqlite.delete("Profile", "id = " + ID, null);

            sqlite.close();
            success = true;

        } catch (Exception e) { }

        return success;
    }

    public Profile getProfileByID(int profileID)
    {
        Profile profile = new Profile();
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();

        // If the id does not exist, the cursor has no row, and the getInt below throws.
        Cursor cursor = sqlite.rawQuery("SELECT * FROM Profile WHERE id=" + profileID, null);
        cursor.moveToFirst();

        profile.setId(cursor.getInt(0));
        profile.setName(cursor.getString(1));
        profile.setAllergies(cursor.getString(2));

        cursor.close();
        sqlite.close();

        return profile;
    }

    public ArrayList<Profile> getAllProfiles(boolean includeDefault)
    {
        ArrayList<Profile> profiles = new ArrayList<Profile>();
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        Cursor cursor;

        // With includeDefault false, the seeded profile with id 1 is left out.
        if( includeDefault )
            cursor = sqlite.rawQuery("SELECT * FROM Profile", null);
        else
            cursor = sqlite.rawQuery("SELECT * FROM Profile WHERE id != 1", null);

        cursor.moveToFirst();

        for( int i = 0; i < cursor.getCount(); i++ )
        {
            Profile profile = new Profile();

            // The id is read as text and parsed, which gives the same number as getInt for this
            // integer column.
            profile.setId(Integer.parseInt(cursor.getString(0)));
            profile.setName(cursor.getString(1));
            profile.setAllergies(cursor.getString(2));

            profiles.add(profile);
            cursor.moveToNext();
        }

        cursor.close();
        sqlite.close();

        return profiles;
    }

    public Profile getActiveProfile()
    {
        Profile profile = new Profile();
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();

        // Takes the first row with active = 1; with none, reading the columns throws.
        Cursor cursor = sqlite.rawQuery("SELECT * FROM Profile WHERE active = 1", null);
        cursor.moveToFirst();

        profile.setId(cursor.getInt(0));
        profile.setName(cursor.getString(1));
        profile.setAllergies(cursor.getString(2));

        cursor.close();
        sqlite.close();

        return profile;
    }

    public boolean getProfileExists(int profileID)
    {
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        Cursor cursor = sqlite.rawQuery("SELECT * FROM Profile WHERE id=" + profileID, null);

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

    public void setActiveProfile(int profileID)
    {
        // Clears the current active row before setting the new one, so passing the already active
        // id still ends with it active (0 then 1).
        Profile activeProfile = getActiveProfile();
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("active", 0);
        sqlite.update("Profile", values, "id = " + activeProfile.getId(), null);
        values.put("active", 1);
        sqlite.update("Profile", values, "id = " + profileID, null);

        sqlite.close();
    }

}
