/*
 * Shows a settings list built from two fixed labels through SettingsArrayAdapter, with a back
 * image that closes the screen.
 */
package com.prirefen.healthypantry.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.SettingsArrayAdapter;

public class SettingsActivity extends CustomActivity
{
	// UI VARIABLES

    String[] items = {
            "Show Product Image",
            "Track Product History"
    };
	
	private ImageView            backButtonImageView;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		
		initiate(this);
		
		backButtonImageView = (ImageView)findViewById(R.id.backButtonImageView);
		
		backButtonImageView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		ListView settingsListView = (ListView)findViewById(R.id.settingsListView);
		
		settingsListView.setAdapter(new SettingsArrayAdapter(this, items));
	}
}
