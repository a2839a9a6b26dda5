package com.prirefen.healthypantry.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.MoreArrayAdapter;

/**
 * The More slot of the bottom menu: the way to My List, Promotions, Product History and Settings.
 */
public class MoreActivity extends CustomActivity
{
	String[] items = {
			"My List",
			"Promotions",
			"Product History",
			"Settings"
	};

	// Opened by the row at the same position
	private Class<?>[] screens = {
			FavoritesActivity.class,
			PromotionsActivity.class,
			ProductHistoryActivity.class,
			SettingsActivity.class
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);

		initiate(this);

		ListView moreListView = (ListView) findViewById(R.id.moreListView);
		moreListView.setAdapter(new MoreArrayAdapter(this, items));
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				startActivity(new Intent(MoreActivity.this, screens[position]));
			}
		});
	}
}
