package com.prirefen.healthypantry.framework.adapters;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirefen.healthypantry.activities.CategoriesActivity;
import com.prirefen.healthypantry.activities.ScanActivity;

import java.util.ArrayList;

/**
 * CategoriesAdapter fills the categories grid. Each cell shows the category's picture, the
 * drawable named like the (lowercase) category, with its name under it. Tapping a cell starts a
 * category search in ScanActivity.
 */
public class CategoriesAdapter extends ArrayAdapter<String> {

	private CategoriesActivity context; // Parents Activity
	private ArrayList<String> categories;

	public CategoriesAdapter(CategoriesActivity context, ArrayList<String> categories) {

		super(context, 0, categories);

		// The parent activity
		this.context = context;

		// Initialized categories elements
		this.categories = categories;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setText(categories.get(position));

		// A category without a drawable of its name shows its name alone
		int picture = context.getResources().getIdentifier(categories.get(position), "drawable", context.getPackageName());
		cell.setCompoundDrawablesWithIntrinsicBounds(0, picture, 0, 0);

		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(context, ScanActivity.class);
				intent.putExtra("scanID", categories.get(position));
				intent.putExtra("isCategory", "y");
				context.startActivity(intent);
			}
		});

		return cell;
	}
}
