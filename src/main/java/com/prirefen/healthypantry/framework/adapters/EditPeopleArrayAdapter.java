package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.activities.PeopleActivity;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;

import java.util.ArrayList;

/**
 * EditPeopleArrayAdapter creates a list which contains all users
 * profiles and allows them to delete them accordingly.
 */
public class EditPeopleArrayAdapter extends ArrayAdapter<Profile> {
	private SQLiteProfilesHandler dbHandler;
	private Activity context; // Parents Activity
	private ArrayList<Profile> profiles;
	
	public EditPeopleArrayAdapter(Activity context, ArrayList<Profile> profiles) {

		// The row xml (profile_listview_row.xml)
		super(context, R.layout.profile_listview_row, profiles);
		
		// This grabs and instance of our database
		dbHandler = new SQLiteProfilesHandler(context);

		// The parent activity
		this.context = context;

		// Initialized profiles elements
		this.profiles = profiles;

	}

	/**
	 * Creates a new view which contains the profile_listview_row.xml that
	 * contains a delete button, a text view with the profile name and an
	 * arrow image view, which is hidden here. The profile with id 1 can't be
	 * deleted, so its delete button is hidden.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This refers to the view containing profile_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(R.layout.profile_listview_row, null, true);

		// Grabs elements and creates new objects for the elements that we want to use
		ImageButton imageView = (ImageButton) rowView.findViewById(R.id.profileImageButton);

		// Profile id 1 is never offered for deletion; its delete button is removed from the row
		// layout.
		if(profiles.get(position).getId() == 1){
			imageView.setVisibility(View.GONE);
		}
		else{
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.xs));
			imageView.setTag(profiles.get(position).getId());
			imageView.setClickable(true);
			imageView.setFocusable(true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Deletes at once with no confirmation. It then restarts PeopleActivity and
					// finishes this screen, so the list is rebuilt from the database instead of
					// the adapter being updated.
					dbHandler.deleteProfile(profiles.get(position).getId());
					context.startActivity(new Intent(context, PeopleActivity.class));
					context.finish();
				}
			});	
		}

		TextView profileNameTextView = (TextView) rowView.findViewById(R.id.profileNameTextView);
		profileNameTextView.setText(profiles.get(position).getName());
		
		ImageView arrowRightImageView = (ImageView) rowView.findViewById(R.id.arrowRightImageView);
		// The arrow is hidden because rows in this list do not open anything.
		arrowRightImageView.setVisibility(View.GONE);
		
		return rowView;
	}
	
}
