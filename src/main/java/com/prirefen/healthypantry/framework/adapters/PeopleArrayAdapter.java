/*
 * Builds each row of a profile list: a button that highlights and switches the active profile, the
 * profile's name, and a row tap that opens that profile's screen. The adapter keeps the Activity
 * and the list it was given, and getView reads profiles.get(position) for every value it shows. It
 * asks SQLiteProfilesHandler which profile is active, to highlight it, and tells it when the
 * active profile changes. After a switch, the hosting activity is relaunched and finished, so the
 * list is rebuilt with the new highlight.
 */
package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.activities.ProfileActivity;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;

import java.util.ArrayList;

public class PeopleArrayAdapter extends ArrayAdapter<Profile> {

    private SQLiteProfilesHandler dbHandler;
    private Activity context;
    private ArrayList<Profile> profiles;

    public PeopleArrayAdapter(Activity context, ArrayList<Profile> profiles) {
        super(context, R.layout.profile_listview_row, profiles);

        dbHandler = new SQLiteProfilesHandler(context);

        this.context = context;
        this.profiles = profiles;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = context.getLayoutInflater().inflate(R.layout.profile_listview_row, null, true);

        // Profile button; tapping it makes this profile the active one
        ImageButton button = (ImageButton)row.findViewById(R.id.profileImageButton);

        // The profile id rides in the button's tag so the shared click handler can recover it: id
        // 7 is boxed as tag 7, read back as "7" and parsed to 7.
        button.setTag(profiles.get(position).getId());
        // Only the row whose id matches the active profile gets the selected image; every other
        // row keeps the image from the layout.
        if (profiles.get(position).getId() == dbHandler.getActiveProfile().getId()) {
            button.setImageResource(R.drawable.small_selected);
        }

        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHandler.setActiveProfile(Integer.parseInt(view.getTag().toString()));
                // Starting the activity's own intent and then finishing replaces the current
                // screen, so every row is drawn again with the new active profile highlighted.
                context.startActivity(context.getIntent());
                context.finish();
            }
        });

        // Name
        TextView nameTextView = (TextView)row.findViewById(R.id.profileNameTextView);
        nameTextView.setText(profiles.get(position).getName());

        // Add a click listener to the row
        row.setClickable(true);
        row.setFocusable(true);
        row.setBackgroundResource(android.R.drawable.menuitem_background);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile might no longer exist, so check before opening it.
                if (dbHandler.getProfileExists(profiles.get(position).getId())) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    // The id is stored as a String extra under "profileID", so ProfileActivity has
                    // to read it back as a String and not as an int extra.
                    intent.putExtra("profileID", Integer.toString(profiles.get(position).getId()));
                    context.startActivity(intent);
                }
            }
        });


        return row;
    }

}
