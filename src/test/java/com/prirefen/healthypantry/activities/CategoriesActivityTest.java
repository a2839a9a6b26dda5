/*
 * Checks the categories grid from end to end. The first test covers the cell count and the first
 * cell, then shows that tapping a cell sends a category search that ScanActivity answers with a
 * product list, and that the back arrow finishes the screen. The second test holds AsyncTask work
 * in a list. It proves that rotating during a load keeps the same activity and queues exactly one
 * load, which still fills the grid once run.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CategoriesActivityTest extends AppTest {

	@Test
	public void aCategoryOpensItsProducts() {
		CategoriesActivity activity = launch(CategoriesActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.categoriesGridView);
		assertEquals(4, grid.getAdapter().getCount());
		TextView cereal = (TextView) grid.getAdapter().getView(0, null, grid);
		assertEquals("cereal", cereal.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, where the adapter puts the picture.
		// A non-null value means a drawable named cereal was found.
		assertTrue(cereal.getCompoundDrawables()[1] != null);

		cereal.performClick();
		Intent category = nextStarted(activity);
		assertEquals("y", category.getStringExtra("isCategory"));
		// nextStarted only records the intent, so ScanActivity is launched by hand with the same
		// two extras.
		ScanActivity products = launch(ScanActivity.class, "scanID", category.getStringExtra("scanID"), "isCategory", "y");
		assertEquals(3, ((ListView) products.findViewById(R.id.resultsListView)).getAdapter().getCount());

		activity.findViewById(R.id.backButtonImageView).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void turningTheScreenWhileLoadingKeepsTheScreenAndItsOneLoad() {
		List<Runnable> background = new ArrayList<>();
		// Replaces the run-at-once executor set in AppTest, so each background task waits in the
		// list until it is run.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
		CategoriesActivity activity = controller.get();
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		// The same instance means the configuration change was handled without recreating the
		// activity.
		assertSame(activity, controller.get());
		assertEquals(1, background.size());

		// Running the held task and then idling the main looper delivers its result to the grid.
		background.get(0).run();
		idle();
		assertEquals(4, ((GridView) activity.findViewById(R.id.categoriesGridView)).getAdapter().getCount());
	}
}
