/*
 * Lists the stored profiles for editing. On creation it reads them from SQLiteProfilesHandler and
 * binds them to the list through EditPeopleArrayAdapter, with no background task, so the read runs
 * on the UI thread.
 */
package com.prirefen.healthypantry.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.EditPeopleArrayAdapter;

import java.util.ArrayList;

public class EditPeopleActivity extends CustomActivity{
       
    private ListView editProfilesListView;
    /**
     * Built in the field initializer with this activity as its context, before onCreate runs.
     */
    private SQLiteProfilesHandler dbHandler = new SQLiteProfilesHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.edit_people);
            
            initiate(this);
            
            editProfilesListView = (ListView)findViewById(R.id.editProfilesListView);
            
            // Loaded once here, so the list does not refresh on a later resume of the same
            // activity.
            ArrayList<Profile> profiles = dbHandler.getAllProfiles(false);
            
            editProfilesListView
            .setAdapter(new EditPeopleArrayAdapter(this, profiles));
    }
}
