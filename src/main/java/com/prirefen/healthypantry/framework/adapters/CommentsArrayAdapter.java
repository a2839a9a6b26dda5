package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Review;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * CommentsArrayAdapter takes in parameters of Activity and
 * ArrayList<Review>. Creates a ListView containing the comments
 * for the product scanned. IE (Comment, 
 * Time_Stamp and a Score image)
 */
public class CommentsArrayAdapter extends ArrayAdapter<Review> {
	/**
	 * Views are looked up again on each getView call, so these fields hold only the most recently
	 * built row's views.
	 */
	private TextView commentTextView, timestampTextView;
	private ImageView scoreImageView;
	
	private Activity context;
	private ArrayList<Review> reviews;

	public CommentsArrayAdapter(Activity context, ArrayList<Review> reviews) {

		// The row xml (comments_listview_row.xml)
		super(context, R.layout.comments_listview_row, reviews);
		

		// The parent activity
		this.context = context;
		
		// Initialized reviews elements
		this.reviews = reviews;
		
	}
	
	/*
	 * Creates a new view which contains the comments_listview_row.xml that
	 * contains a comment a timestamp and a score image. The comment is URL
	 * decoded for display purposes, the time should 
	 * already be set in this object so not changes need to be made, and finally
	 * the score image will be a thumbs up if the score is "1" and a thumbs
	 * down otherwise.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This refers to the view containing the comments_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(R.layout.comments_listview_row, null, true);

		// Grabs elements and creates new objects for the elements that we want to use
		commentTextView = (TextView) rowView.findViewById(R.id.commentTextView);
		timestampTextView = (TextView) rowView.findViewById(R.id.timestampTextView);
		scoreImageView = (ImageView) rowView.findViewById(R.id.scoreImageView);
		
		// Get the objects value for the position passed to getView
		Review review = reviews.get(position);
		
		// Decode the comment from the DB
		try {
			// Decodes message for special character translation
			commentTextView.setText(URLDecoder.decode(review.getComment(),"UTF-8"));
		} 
		// Never should happen if it does just leave as is
		catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the Java platform, so this branch is not expected. If
			// it runs, the comment text keeps its layout default. URLDecoder also turns '+' into a
			// space.
			e.printStackTrace();
		}
		
		// Sets the time stamp
		timestampTextView.setText(review.getTime_stamp());
		
		// Image to the right side of the comment will be an up or down arrow depending on Score
		if(review.getScore().equals("1")){
			// Only the exact string "1" shows the up image; any other score, including "0" or an
			// empty string, shows the down image.
			scoreImageView.setImageResource(R.drawable.up_selected);
		}
		else{
			scoreImageView.setImageResource(R.drawable.down_large);
		}

		return rowView;
	}
}
