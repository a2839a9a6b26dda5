/*
 * Shows a profile's allergy list and lets the user delete any profile except id 1. onCreate reads
 * the profile id from the intent, sets up the remove button and starts GetInformationFromAPI. That
 * task loads the allergies through NextnutrioXMLParser off the main thread while a progress dialog
 * is shown. On success the list is filled through AllergiesArrayAdapter, which also receives the
 * profile id; a null result shows an error toast instead.
 */
package com.prirefen.healthypantry.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Allergy;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.AllergiesArrayAdapter;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import java.util.ArrayList;

public class ProfileActivity extends CustomActivity implements View.OnClickListener
{
	// XML RESPONSE VARIABLES
	
	private ArrayList<Allergy> allergies;
	
	// UI VARIABLES
	
	private ListView 		allergiesListView;
	private Button 			profileRemoveButton;
	
	private int profileID;
	
	// ACTIVITY METHODS
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.profile);
				
		initiate(this);
		
		if (getIntent().getExtras() != null)
		{
			// PeopleActivity sends "profileID" as a string, hence the parse. Without extras the id
			// stays at its default of 0.
			this.profileID = Integer.parseInt(getIntent().getExtras().getString("profileID"));
		}
		
		profileRemoveButton = (Button) findViewById(R.id.profileRemoveButton);
		
		// Profile 1 gets no remove button and no listener, so it cannot be deleted from this
		// screen.
		if (this.profileID == 1)
		{
			profileRemoveButton.setVisibility(View.GONE);
		}
		else
		{
			profileRemoveButton.setOnClickListener(this);
		}
		
		new GetInformationFromAPI().execute();
	}
	
	private void populateAllergiesTab()
	{		
		allergiesListView = (ListView) findViewById(R.id.allergiesListView);
		allergiesListView.setAdapter(new AllergiesArrayAdapter(this, allergies, profileID));
	}
	
	// ASYNC CLASSES
	
	private class GetInformationFromAPI extends AsyncTask<Void, Void, ArrayList<Allergy>>
	{
		private ProgressDialog dialog;
		
		protected void onPreExecute()
		{
			dialog = ProgressDialog.show(ProfileActivity.this, "", "Loading. Please wait...", true);
		}

		protected ArrayList<Allergy> doInBackground(Void... args)
		{
			NextnutrioXMLParser parser = new NextnutrioXMLParser(ProfileActivity.this);
			
			return parser.parseAllergies();
		}

		/**
		 * Runs on the main thread, and the progress dialog is dismissed on both the success and
		 * the error path.
		 */
		protected void onPostExecute(ArrayList<Allergy> result)
		{
			if (result != null)
			{							
				ProfileActivity.this.allergies = result;
				ProfileActivity.this.populateAllergiesTab();
				
				dialog.dismiss();
			}
			else
			{
				dialog.dismiss();
				showToast("Error occured. Please try again later! ");
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.profileRemoveButton:
				SQLiteProfilesHandler dbHandler = new SQLiteProfilesHandler(this);
				// After the delete, PeopleActivity is started again and this screen is finished,
				// so Back does not lead to the removed profile.
				dbHandler.deleteProfile(this.profileID);
				showToast("Profile Removed");
				startActivity(new Intent(this, PeopleActivity.class));
				finish();
				break;
		}
		
		// Clicks on any other view go on to the base class handling.
		super.onClick(view);
	}
}
