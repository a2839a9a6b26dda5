package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import org.junit.Test;

public class CategoriesActivityTest extends AppTest {

	@Test
	public void aCategoryOpensItsProducts() {
		CategoriesActivity activity = launch(CategoriesActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.categoriesGridView);
		assertEquals(4, grid.getAdapter().getCount());
		TextView cereal = (TextView) grid.getAdapter().getView(0, null, grid);
		assertEquals("cereal", cereal.getText().toString());
		assertTrue(cereal.getCompoundDrawables()[1] != null);

		cereal.performClick();
		Intent category = nextStarted(activity);
		assertEquals("y", category.getStringExtra("isCategory"));
		ScanActivity products = launch(ScanActivity.class, "scanID", category.getStringExtra("scanID"), "isCategory", "y");
		assertEquals(3, ((ListView) products.findViewById(R.id.resultsListView)).getAdapter().getCount());

		activity.findViewById(R.id.backButtonImageView).performClick();
		assertTrue(activity.isFinishing());
	}
}
