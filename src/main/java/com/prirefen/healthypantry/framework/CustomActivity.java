/*
 * Serves as a base Activity for screens that share a bottom menu of four rows: scan, profile,
 * categories and more. A subclass sets its layout, then calls initiate with itself. initiate finds
 * the menu rows and icons, makes this activity their click listener and highlights the icon that
 * matches the subclass type. onClick starts the activity for the tapped row, getActiveProfile
 * reads the active profile from the profiles database, and showToast shows a long toast.
 */
package com.prirefen.healthypantry.framework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.activities.CategoriesActivity;
import com.prirefen.healthypantry.activities.EditPeopleActivity;
import com.prirefen.healthypantry.activities.FavoritesActivity;
import com.prirefen.healthypantry.activities.MainActivity;
import com.prirefen.healthypantry.activities.MoreActivity;
import com.prirefen.healthypantry.activities.PeopleActivity;
import com.prirefen.healthypantry.activities.ProductHistoryActivity;
import com.prirefen.healthypantry.activities.ProfileActivity;
import com.prirefen.healthypantry.activities.PromotionsActivity;
import com.prirefen.healthypantry.activities.ReviewActivity;
import com.prirefen.healthypantry.activities.ScanActivity;
import com.prirefen.healthypantry.activities.SettingsActivity;
import com.prirefen.healthypantry.activities.SubmitItemActivity;
import com.prirefen.healthypantry.activities.WebViewActivity;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;

public class CustomActivity extends Activity implements View.OnClickListener{
	
	Profile activeProfile;
	private LinearLayout scanLL, profileLL, categoriesLL, moreLL;
	/**
	 * These stay null until initiate runs, so activateMenuButton must not be called before
	 * initiate.
	 */
	private ImageView    scanIV,  profileIV,  categoriesIV,  moreIV;
	
	/**
	 * The child's layout must already be set, because every findViewById below searches it. A
	 * missing id gives null, and the setOnClickListener calls then throw a NullPointerException.
	 */
	public void initiate(Activity child) {
		
		getActiveProfile();
		
		/* Getting info from menu */
		scanLL       = (LinearLayout) findViewById(R.id.scanLL);
		profileLL    = (LinearLayout) findViewById(R.id.profileLL);
		categoriesLL = (LinearLayout) findViewById(R.id.categoriesLL);
		moreLL       = (LinearLayout) findViewById(R.id.moreLL);
			
		/* Getting menu item icons */
		scanIV       = (ImageView) findViewById(R.id.scanIV);
		profileIV    = (ImageView) findViewById(R.id.profileIV);
		categoriesIV = (ImageView) findViewById(R.id.categoriesIV);
		moreIV       = (ImageView) findViewById(R.id.moreIV);
		
		// All four rows share this activity as their listener, so onClick tells them apart by view
		// id.
		scanLL.setOnClickListener(this);
		profileLL.setOnClickListener(this);
		categoriesLL.setOnClickListener(this);
		moreLL.setOnClickListener(this);
		
		/* Setting the pressed button */
        if (child instanceof CategoriesActivity) { activateMenuButton(3); } 
        else if (child instanceof EditPeopleActivity) { activateMenuButton(2); }
        else if (child instanceof FavoritesActivity) { activateMenuButton(4); }
        else if (child instanceof MainActivity) { activateMenuButton(1); }
        else if (child instanceof MoreActivity) { activateMenuButton(4); }
        else if (child instanceof PeopleActivity) { activateMenuButton(2); }
        else if (child instanceof ProductHistoryActivity) { activateMenuButton(4); }
        else if (child instanceof ProfileActivity) { activateMenuButton(2); }
        else if (child instanceof PromotionsActivity) { activateMenuButton(4); }
        else if (child instanceof ReviewActivity) { activateMenuButton(1); }
        else if (child instanceof ScanActivity) { activateMenuButton(1); }
        else if (child instanceof SettingsActivity) { activateMenuButton(4); }
        else if (child instanceof SubmitItemActivity) { activateMenuButton(1); }
        else if (child instanceof WebViewActivity) { activateMenuButton(1); }
        
		
	}
	
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_LONG).show();
	}
	
	public Profile getActiveProfile() {
		// A new handler is built on each call, so every call reads the database again instead of
		// returning a cached profile.
		SQLiteProfilesHandler dbHandler = new SQLiteProfilesHandler(this);
		Profile profile = dbHandler.getActiveProfile();
		return profile;
	}
	
	/*************************************************************************/
	/* 										New Menu Implementation				 */
	/*************************************************************************/
	
	@Override
	public void onClick(View view) {

		// An id that matches no case leaves the screen unchanged.
		switch (view.getId()) {

		/* Scan menu button, opens MainActivity */
		case R.id.scanLL:
			// This activity is not finished here, so the new screen opens on top of it.
			startActivity(new Intent(this, MainActivity.class));
			activateMenuButton(R.id.scanIV);
			break;

		/* Profile menu button, opens PeopleActivity */
		case R.id.profileLL:
			startActivity(new Intent(this, PeopleActivity.class));
			activateMenuButton(R.id.profileIV);
			break;

		/* Categories menu button */
		case R.id.categoriesLL:
			startActivity(new Intent(this, CategoriesActivity.class));
			activateMenuButton(R.id.categoriesIV);
			break;

		/* More menu button */
		case R.id.moreLL:
			startActivity(new Intent(this, MoreActivity.class));
			activateMenuButton(R.id.moreIV);
			break;

		} /* END SWITCH STATEMENT */
	}// END ONCLICK
	
	/*************************************************************************/
	/* 										New Menu Implementation				 */
	/*************************************************************************/
	
	public void activateMenuButton(int id) {
		// Index 1 selects the scan icon, 2 profile, 3 categories and 4 more, and any other value
		// leaves every icon unchanged. For example, initiate passes 2 for PeopleActivity, so
		// profileIV shows menu_profile_selected. Icons that are already selected are never reset
		// here.
		switch (id) {
		case 1: scanIV.setImageResource(R.drawable.menu_scan_selected); break;
		case 2: profileIV.setImageResource(R.drawable.menu_profile_selected); break;
		case 3: categoriesIV.setImageResource(R.drawable.menu_categories_selected); break;
		case 4: moreIV.setImageResource(R.drawable.menu_more_selected); break;
		}
	}
	
}
