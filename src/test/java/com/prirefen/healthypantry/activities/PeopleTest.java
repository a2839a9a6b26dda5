/*
 * Tests profiles and allergies across PeopleActivity, ProfileActivity and EditPeopleActivity. The
 * tests share the profiles handler with the screens, so rows created through newProfile appear in
 * the lists, and changes made on screen are read back from the database. Profile 1 exists from the
 * start and is treated apart from the others: it opens at once when alone, and it cannot be
 * removed. The active profile's allergies decide the warning that ScanActivity shows.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PeopleTest extends AppTest {

	/**
	 * Uses the application context, so it reads and writes the same database the launched
	 * activities use.
	 */
	private final SQLiteProfilesHandler profiles = new SQLiteProfilesHandler(RuntimeEnvironment.getApplication());

	private static void addProfile(PeopleActivity activity, String name) {
		activity.findViewById(R.id.addProfileButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that the list refresh or toast posted by the dialog is visible before the
		// asserts.
		idle();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private int newProfile(String name) {
		Profile profile = new Profile();
		profile.setName(name);
		profiles.createProfile(profile);
		// Takes the ID from the last entry of getAllProfiles(true), which relies on a newly
		// created profile being listed last.
		return profiles.getAllProfiles(true).get(profiles.getAllProfiles(true).size() - 1).getId();
	}

	@Test
	public void withOneProfileItOpensAtOnceAndAddingListsThem() {
		PeopleActivity activity = launch(PeopleActivity.class);
		// With only profile 1 present, PeopleActivity opens ProfileActivity for ID 1 straight
		// away.
		Intent only = nextStarted(activity);
		assertEquals(ProfileActivity.class.getName(), only.getComponent().getClassName());
		assertEquals("1", only.getStringExtra("profileID"));

		addProfile(activity, "");
		// An empty name is refused with a toast and adds no row.
		assertEquals("Field was empty!", ShadowToast.getTextOfLatestToast());
		addProfile(activity, "Ann");
		ListView people = (ListView) activity.findViewById(R.id.peopleListView);
		// Two rows, profile 1 and Ann, and with more than one profile the edit button shows.
		assertEquals(2, people.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editProfilesButton).getVisibility());
		activity.findViewById(R.id.editProfilesButton).performClick();
		assertEquals(EditPeopleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aRowsButtonMakesItActiveAndTheRowOpensIt() {
		int ann = newProfile("Ann");
		PeopleActivity activity = launch(PeopleActivity.class);
		ListView people = (ListView) activity.findViewById(R.id.peopleListView);
		// Row 1 is Ann. Its button makes her the active profile and closes the list.
		row(people, 1).findViewById(R.id.profileImageButton).performClick();
		assertEquals(ann, profiles.getActiveProfile().getId());
		assertTrue(activity.isFinishing());

		row(people, 1).performClick();
		Intent open = nextStarted(activity);
		assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("" + ann, open.getStringExtra("profileID"));
	}

	@Test
	public void allergyTogglesAreStoredAndTheActiveProfilesAreWarnedAbout() {
		int ann = newProfile("Ann");
		profiles.setActiveProfile(ann);
		assertEquals(ann, profiles.getActiveProfile().getId());
		ProfileActivity activity = launch(ProfileActivity.class, "profileID", "" + ann);
		ListView allergies = (ListView) activity.findViewById(R.id.allergiesListView);
		assertEquals(4, allergies.getAdapter().getCount());
		// Tapping row 1 and then row 0 still stores peanuts-milk-, not milk-peanuts-, with a dash
		// after each code.
		row(allergies, 1).findViewById(R.id.allergyToggleButton).performClick();
		row(allergies, 0).findViewById(R.id.allergyToggleButton).performClick();
		assertEquals("peanuts-milk-", profiles.getProfileByID(ann).getAllergies());
		assertTrue(((ToggleButton) row(allergies, 0).findViewById(R.id.allergyToggleButton)).isChecked());
		// Ann is active and allergic, so looking up this product shows the allergen warning.
		assertEquals("Contains Allergen", ((TextView) launch(ScanActivity.class, "scanID", "012345678905")
				.findViewById(R.id.itemAllergicContentTextView)).getText().toString());

		View peanuts = row((ListView) launch(ProfileActivity.class, "profileID", "" + ann).findViewById(R.id.allergiesListView), 0);
		peanuts.findViewById(R.id.allergyToggleButton).performClick();
		// Switching peanuts off in a fresh screen removes only its code and dash, leaving milk-.
		assertEquals("milk-", profiles.getProfileByID(ann).getAllergies());
		// Profile 1 was never toggled and keeps an empty string, not null.
		assertEquals("", profiles.getProfileByID(1).getAllergies());
	}

	@Test
	public void removeDeletesAProfileButNotTheFirst() {
		int ann = newProfile("Ann");
		// For profile 1 the remove button is hidden.
		assertEquals(View.GONE, launch(ProfileActivity.class, "profileID", "1").findViewById(R.id.profileRemoveButton).getVisibility());
		ProfileActivity activity = launch(ProfileActivity.class, "profileID", "" + ann);
		activity.findViewById(R.id.profileRemoveButton).performClick();
		assertEquals(false, profiles.getProfileExists(ann));
		assertEquals(PeopleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editPeopleDeletesOnTheX() {
		int ann = newProfile("Ann");
		EditPeopleActivity activity = launch(EditPeopleActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.editProfilesListView);
		// Two profiles exist but the list has one row, so profile 1 is left out and row 0 is Ann.
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.profileImageButton).performClick();
		assertEquals(false, profiles.getProfileExists(ann));
		assertEquals(PeopleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
