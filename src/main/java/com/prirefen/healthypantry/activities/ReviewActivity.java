/*
 * Lets the user vote a product up or down with a comment, and loads any earlier review to prefill
 * the form. The product's UPC arrives as the "upcid" extra, and both network tasks identify the
 * device by its ANDROID_ID from Settings.Secure. Each thumb has a plain button and a selected
 * button; onClick and populate switch which one of each pair is visible, and the vote field holds
 * the user's choice. Submitting starts voteUsingAPI and closes the screen at once, without waiting
 * for the result.
 */
package com.prirefen.healthypantry.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Review;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReviewActivity extends CustomActivity implements View.OnClickListener
{
	// UI DATA
	private ImageButton 			voteUpImageButton;
	private ImageButton 			voteUpImageButtonSelected;
	private ImageButton 			voteDownImageButton;
	private ImageButton 			voteDownImageButtonSelected;
	private EditText				voteComment;
	private Button					cancelButton;
	private Button					submitButton;
	
	// DATA
	private boolean					vote = true;
	private String					upcID;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.review);
		
		initiate(this);
		
		// UI INITIALISATION
		
		if (getIntent().getExtras() != null)
		{
			this.upcID = getIntent().getExtras().getString("upcid");
		}
		
		this.voteUpImageButton = (ImageButton) findViewById(R.id.reviewVoteUpImageButton);
		this.voteUpImageButton.setOnClickListener(this);
		this.voteUpImageButtonSelected = (ImageButton) findViewById(R.id.reviewVoteUpImageButtonSelected);
		// The selected variants only show the state: they are forced to look pressed, made
		// unclickable and given no listener.
		this.voteUpImageButtonSelected.setPressed(true);
		this.voteUpImageButtonSelected.setClickable(false);
		this.voteDownImageButton = (ImageButton) findViewById(R.id.reviewVoteDownImageButton);
		this.voteDownImageButton.setOnClickListener(this);
		this.voteDownImageButtonSelected = (ImageButton) findViewById(R.id.reviewVoteDownImageButtonSelected);
		this.voteDownImageButtonSelected.setPressed(true);
		this.voteDownImageButtonSelected.setClickable(false);
		
		this.voteComment = (EditText) findViewById(R.id.reviewCommentEditText);
		this.cancelButton = (Button) findViewById(R.id.reviewCancelButton);
		this.cancelButton.setOnClickListener(this);
		this.submitButton = (Button) findViewById(R.id.reviewSubmitButton);
		this.submitButton.setOnClickListener(this);
		
		// Started after the views are bound, because populate writes into them.
		new getCurrentVote(this, this.upcID).execute();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.reviewVoteDownImageButton:
			{
				this.voteUpImageButtonSelected.setVisibility(View.GONE);
				this.voteUpImageButton.setVisibility(View.VISIBLE);
				this.voteDownImageButton.setVisibility(View.GONE);
				this.voteDownImageButtonSelected.setVisibility(View.VISIBLE);
				vote = false;
				break;
			}
			case R.id.reviewVoteUpImageButton:
			{
				this.voteUpImageButtonSelected.setVisibility(View.VISIBLE);
				this.voteUpImageButton.setVisibility(View.GONE);
				this.voteDownImageButton.setVisibility(View.VISIBLE);
				this.voteDownImageButtonSelected.setVisibility(View.GONE);
				vote = true;
				break;
			}
			case R.id.reviewSubmitButton:
			{
				// The comment text is read now and handed to the task, because the activity
				// finishes right after the task starts.
				new voteUsingAPI(this, this.vote, this.upcID, this.voteComment.getText().toString()).execute();
				
				finish();
				break;
			}
			case R.id.reviewCancelButton:
			{
				finish();
				break;
			}
		}
		
		super.onClick(v);
	}
	
	public void populate(Review review)
	{
		try {
			// The stored comment is URL-decoded as UTF-8; for example, "good%20taste" becomes
			// "good taste".
			this.voteComment.setText(URLDecoder.decode(review.getComment(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// A score of "1" shows the up selection, and any other score shows the down selection.
		if (review.getScore().equals("1"))
		{
			this.voteUpImageButtonSelected.setVisibility(View.VISIBLE);
			this.voteUpImageButton.setVisibility(View.GONE);
			this.voteDownImageButton.setVisibility(View.VISIBLE);
			this.voteDownImageButtonSelected.setVisibility(View.GONE);
		}
		else
		{
			this.voteUpImageButtonSelected.setVisibility(View.GONE);
			this.voteUpImageButton.setVisibility(View.VISIBLE);
			this.voteDownImageButton.setVisibility(View.GONE);
			this.voteDownImageButtonSelected.setVisibility(View.VISIBLE);
		}
	}
	
	private class getCurrentVote extends AsyncTask<Void, Void, Review>
	{
		private Context context;
		private String upc;
		
		public getCurrentVote(Context context, String upc)
		{
			this.context = context;
			this.upc = upc;
		}
		
		protected Review doInBackground(Void... args)
		{	
			NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
			
			return parser.parseMyReview(this.upc, Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID));
		}
		
		protected void onPostExecute(Review result)
		{
			super.onPostExecute(result);
			// A null result leaves the form exactly as onCreate built it.
			if (result != null) populate(result);
		}
	}
	
	private class voteUsingAPI extends AsyncTask<Void, Void, Void>
	{
		private Context 	context;
		private boolean 	vote;
		private String 		upc;
		private String 		comment;

		public voteUsingAPI(Context context, boolean vote, String upc, String comment)
		{
			this.context = context;
			this.vote = vote;
			this.upc = upc;
			this.comment = comment;
		}

		/**
		 * Returns nothing and has no completion step, since the screen has already closed by the
		 * time it runs.
		 */
		protected Void doInBackground(Void... args)
		{
			NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
			
			parser.vote(vote, upc, comment, Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID));
			
			return null;
		}
	}
}
