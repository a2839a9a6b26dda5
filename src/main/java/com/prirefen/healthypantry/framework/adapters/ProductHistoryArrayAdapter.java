package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Product;

import java.util.ArrayList;

/**
 * ProductHistoryArrayAdapter lists stored products (history or My List), each row with the
 * product's name and its UPC number. Tapping a row is handled by the activity.
 */
public class ProductHistoryArrayAdapter extends ArrayAdapter<Product> {

	private Activity context; // Parents Activity
	private ArrayList<Product> products;

	public ProductHistoryArrayAdapter(Activity context, ArrayList<Product> products) {

		// The row xml (product_history_listview_row.xml)
		super(context, R.layout.product_history_listview_row, products);

		// The parent activity
		this.context = context;

		// Initialized products elements
		this.products = products;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This refers to the view containing the product_history_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(R.layout.product_history_listview_row, null, true);

		TextView productNameTextView = (TextView) rowView.findViewById(R.id.productNameTextView);
		TextView upcTextView = (TextView) rowView.findViewById(R.id.descriptionTextView);

		productNameTextView.setText(products.get(position).getName());
		upcTextView.setText(products.get(position).getUPCNumber());

		return rowView;
	}
}
