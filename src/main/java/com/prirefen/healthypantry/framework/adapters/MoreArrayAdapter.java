package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;

/**
 * Builds the rows of the More list. The icon is chosen by position and the title comes from items
 * at the same position.
 */
public class MoreArrayAdapter extends ArrayAdapter<String>{
	private Activity context; // Parents Activity
	private String[] items;
	/**
	 * These fields hold only the most recently built row's views.
	 */
	public TextView rowTitleTextView;
	public ImageView rowImageView;
	
	/*
	 * Constructor: takes in the parent activity and the row titles
	 * which are used by getView to create the views needed for
	 * the ListView.
	 */
	public MoreArrayAdapter (Activity context, String[] items) {
		
		// The row xml (more_listview_row.xml)
		super(context, R.layout.more_listview_row, items);
		
		// The parent activity
		this.context = context;
		
		// Initialized elements
		this.items = items;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// This refers to the view containing the more_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(R.layout.more_listview_row, null, true);
		
		// Grabs elements and creates new objects for the elements that we want to use
		rowImageView = (ImageView) rowView.findViewById(R.id.rowImageView);
		rowTitleTextView = (TextView) rowView.findViewById(R.id.rowTitleTextView);
		
		// Selects which set of row icons is used
		boolean LTF = true;
		
		// LTF is fixed to true here, so the first icon set is always the one used.
		if(LTF){
			
			// Icons are tied to positions 0 to 8, so items must be given in the matching order.
			// Any position past 8 keeps the layout's default image.
			switch(position){
			case 0: rowImageView.setImageResource(R.drawable.healthy_pantry_app_small); break;
			case 1: rowImageView.setImageResource(R.drawable.aboutlifecafe); break;
			case 2: rowImageView.setImageResource(R.drawable.visitoursite); break;
			case 3: rowImageView.setImageResource(R.drawable.facebooks); break;
			case 4: rowImageView.setImageResource(R.drawable.twitters); break;
			case 5: rowImageView.setImageResource(R.drawable.contactuss); break;
			case 6: rowImageView.setImageResource(R.drawable.my_list); break;
			case 7: rowImageView.setImageResource(R.drawable.promotions); break;
			case 8: rowImageView.setImageResource(R.drawable.notess); break;
			}
			
		}
		else{
			
			switch(position){
			case 0: rowImageView.setImageResource(R.drawable.settingss); break;
			case 1: rowImageView.setImageResource(R.drawable.bloggers); break;
			case 2: rowImageView.setImageResource(R.drawable.promotions); break;
			case 3: rowImageView.setImageResource(R.drawable.my_list); break;
			case 4: rowImageView.setImageResource(R.drawable.scan); break;
			case 5: rowImageView.setImageResource(R.drawable.contactuss); break;
			case 6: rowImageView.setImageResource(R.drawable.tell_a_friend); break;
			case 7: rowImageView.setImageResource(R.drawable.facebooks); break;
			case 8: rowImageView.setImageResource(R.drawable.twitters); break;
			}
		}
		
		// Set the text for the items in the ListView
		rowTitleTextView.setText(items[position]);
		
		return rowView;
		
	}

}
