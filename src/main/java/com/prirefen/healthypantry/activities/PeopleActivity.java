/*
 * Lists the stored user profiles and lets the user add one through a text dialog or open the edit
 * screen. onCreate binds the views and then calls populatePeopleListView, which reads every
 * profile through SQLiteProfilesHandler. Adding a profile writes it to the database and calls the
 * same method again, so the list stays in step with the stored rows. When exactly one profile
 * exists, the screen forwards straight to ProfileActivity instead of showing the list.
 */
package com.prirefen.healthypantry.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.PeopleArrayAdapter;

import java.util.ArrayList;

public class PeopleActivity extends CustomActivity
{
	// DATABASE VARIABLES
	private SQLiteProfilesHandler	dbHandler;
	
	private ArrayList<Profile>		profiles;
	
	// UI VARIABLES
		
	private ListView				peopleListView;
	private Button					addProfileButton;
	private Button					editProfileButton;
	private AlertDialog.Builder		alert;
	private EditText				input;
	
	// ACTIVITY METHODS
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.people);
				
		initiate(this);
		
		// The handler must exist before populatePeopleListView runs, because that method reads the
		// profiles through it.
		dbHandler = new SQLiteProfilesHandler(this);
		
		peopleListView = (ListView) findViewById(R.id.peopleListView);
		addProfileButton = (Button) findViewById(R.id.addProfileButton);
		editProfileButton = (Button) findViewById(R.id.editProfilesButton);

		// Called only after both views are bound, because it sets the edit button's visibility and
		// the list adapter.
		populatePeopleListView();
		
		addProfileButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// A new builder and EditText are made on each click, so the Ok listener reads the
				// text of the dialog that is currently shown.
				alert = new AlertDialog.Builder(PeopleActivity.this);
				alert.setTitle("Add User Profile");
				alert.setMessage("Enter Profile Name:");
				
				input = new EditText(PeopleActivity.this);
				alert.setView(input);

				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					public void onClick(
							DialogInterface dialog,	int whichButton)
					{						
						String name = input.getText().toString();
						
						// An empty name is rejected with a toast and nothing is written. Any
						// non-empty text is saved as typed, including a single space.
						if(!name.equals("")){
							Profile p = new Profile();
							p.setName(name);							
							dbHandler.createProfile(p);
							populatePeopleListView();
						}else{
							showToast("Field was empty!");
						}
						
					}
				});

				alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener()
					{
						public void onClick(
								DialogInterface dialog,
								int whichButton)
						{
							// Canceled.
						}
			    	});
					
			alert.show();
			}
		});
		
        editProfileButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(PeopleActivity.this, EditPeopleActivity.class));
            }
        });
	}
	
	public void populatePeopleListView()
	{
		profiles = dbHandler.getAllProfiles(true);
		
		if (profiles.size() == 1)
		{
			Intent intent = new Intent(PeopleActivity.this, ProfileActivity.class);
			// The id is sent as a string, so ProfileActivity turns it back into a number with
			// Integer.parseInt.
			intent.putExtra("profileID", "" + profiles.get(0).getId());
			startActivity(intent);
		}
		else
		{
			// This branch runs only when the count is not 1, so the edit button is hidden for an
			// empty list and shown for two or more profiles.
			if (profiles.size() <= 1)
			{
				editProfileButton.setVisibility(View.GONE);
			}
			else
			{
				editProfileButton.setVisibility(View.VISIBLE);
			}
			
			PeopleArrayAdapter arrayAdapter = new PeopleArrayAdapter(this, profiles);
			peopleListView.setAdapter(arrayAdapter);
		}
	}
}
