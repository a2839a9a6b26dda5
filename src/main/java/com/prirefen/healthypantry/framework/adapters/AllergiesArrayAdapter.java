package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Allergy;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;

import java.util.ArrayList;

/**
 * AllergiesArrayAdapter creates a list which contains all users sensitivities
 * and allows them to add them and or remove them accordingly.
 */
public class AllergiesArrayAdapter extends ArrayAdapter<Allergy> {
	private Activity context; // Parents Activity
	private ArrayList<Allergy> allergies;
	private SQLiteProfilesHandler dbHandler;
	private TextView allergyTextView;
	private ToggleButton allergyToggleButton;
	private Profile currentProfile;
	
	/**
	 * The profile for profileID is read once here and shared by every row's toggle listener.
	 */
	public AllergiesArrayAdapter(Activity context, ArrayList<Allergy> allergies, int profileID) {

		// The row xml (allergies_listview_row.xml)
		super(context, R.layout.allergies_listview_row, allergies);

		// Grabs an instance of our database
		dbHandler = new SQLiteProfilesHandler(context);

		// The parent activity
		this.context = context;

		// Initialized allergies elements
		this.allergies = allergies;
		
		// This grabs a profile from the profiles DB with ID number - profileID
		currentProfile = dbHandler.getProfileByID(profileID);

	}

	/**
	 * Creates a new view which contains the allergies_listview_row.xml that
	 * contains a text view and a toggle button. The text view will
	 * contain the allergy name and the toggle button will decide weather its on or off.
	 * If the allergy is enabled (ON) in the DB the toggle button starts checked.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This refers to the view containing allergies_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(
				R.layout.allergies_listview_row, null, true);

		// Grabs elements and creates new objects for the elements that we want
		// to use
		allergyTextView = (TextView) rowView.findViewById(R.id.allergyTextView);
		
		// Sets the text of the elements to its corresponding variables.
		allergyTextView.setText(allergies.get(position).getName());

		// Grabbing the toggle button from allergies_listview_row.xml and
		// setting it to null everything so there is only an ON and OFF button without
		// additional text.
		allergyToggleButton = (ToggleButton) rowView.findViewById(R.id.allergyToggleButton);
		allergyToggleButton.setText(null);
		allergyToggleButton.setTextOn(null);
		allergyToggleButton.setTextOff(null);

		// Checks through the allergies string and determines if the toggle button
		// should be checked or not. It is split again for each row, so a row drawn after a toggle
		// shows the codes stored since (format is all allergy codes with '-' delimiters,
		// i.e. artificial_colorings-artificial_flavors).
		String[] currentProfileAllergies = currentProfile.getAllergies().split("-");
		for(int i = 0; i < currentProfileAllergies.length; ++i){
			// Needs an exact code match. On the first match the toggle is checked; otherwise it
			// keeps its layout default.
			if(currentProfileAllergies[i].equals(allergies.get(position).getCode())){
				allergyToggleButton.setChecked(true);
				break;
			}
		}
		
		/*
		 * Based on the toggle button pressed get the unique allergy code set the code
		 * and store it to the database. The code must be stored in the following
		 * format  "(artificial_colorings-artificial_flavors)". If the user toggles the button
		 * to the OFF state the code is removed from the stored string.
		 */
		allergyToggleButton.setOnClickListener(new View.OnClickListener() {
			// position is final, so each row's listener edits only that row's allergy.
			@Override
			public void onClick(View view) {
				/*
				 * If the toggle button has been toggled OFF remove current allergy from
				 * allergies DB and write it back without the allergy we wanted to remove
				 */
				if (!((ToggleButton) view).isChecked()) {
					// Removes every occurrence of the code followed by '-', for example "a-b-"
					// without "b" becomes "a-". replaceAll treats the code as a regular
					// expression.
					currentProfile.setAllergies(currentProfile.getAllergies().replaceAll(allergies.get(position).getCode() + "-", ""));
					dbHandler.updateProfileAllergies(currentProfile);
				}
				/*
				 * If the toggle button has been toggled ON prepend the allergy code
				 * to the profile allergies string and store it.
				 */
				else{
					// Prepends "code-", so enabling "b" on "a-" gives "b-a-". The whole allergies
					// string is written back on every click.
					currentProfile.setAllergies(allergies.get(position).getCode() + "-" + currentProfile.getAllergies());
					dbHandler.updateProfileAllergies(currentProfile);
				}
			}
		});  

		return rowView;
	}
}
