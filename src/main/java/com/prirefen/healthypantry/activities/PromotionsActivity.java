/*
 * Fetches promotions from the server and lets the user browse them, view one in detail and use it.
 * onCreate starts getPromotionsUsingAPI. Its result goes to populate, which swaps in the list
 * layout, and then to checkItem, which opens the promotion named by a "couponID" extra.
 * displayPromo replaces the content with the detail layout and sets the back flag, so Back returns
 * to the list instead of leaving the screen. Using a promotion calls the coupon API, shows the
 * returned barcode, marks the cached entry used and starts a countdown, after which the list is
 * shown again.
 */
package com.prirefen.healthypantry.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Promotion;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.PromotionsArrayAdapter;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import java.util.ArrayList;

public class PromotionsActivity extends CustomActivity implements
	AdapterView.OnItemClickListener {
	
	/**
	 * Length of the countdown in milliseconds: 300000 ms is five minutes.
	 */
	public static int COUPON_ACTIVE_TIME = 300000;

	private ImageView moreButtonImageView;
	private ListView promotionsListView;
	private Button usageButton;
	private PromotionsArrayAdapter adapter;
	private ArrayList<Promotion> result;
	private TextView usedTextView, promotionUPCTextView, summaryTextView,
			descriptionTextview, titleTextView;
	private ImageView promotionImageView, barcodeImageView,
			promotionsButtonImageView;
	/**
	 * True while the detail layout is shown. onBackPressed reads it to choose between rebuilding
	 * the list and leaving the activity.
	 */
	private boolean back = false;
	/**
	 * Stays null unless the launching intent carries "couponID". When it is set, checkItem opens
	 * the matching promotion once the list has loaded.
	 */
	private String couponID = null;
	private Promotion promo;

	// ACTIVITY METHODS

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			this.couponID = getIntent().getExtras().getString("couponID");
		}
		
		// No layout is set here; populate sets it once the promotions arrive.
		new getPromotionsUsingAPI(this).execute();
	}

	public void populate(ArrayList<Promotion> result) {
		// Each call inflates the list layout again and binds its views again, so the same method
		// serves the first load and the return from the detail view.
		setContentView(R.layout.promotions);

		initiate(this);
		
		moreButtonImageView = (ImageView) findViewById(R.id.moreButtonImageView);

		moreButtonImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Kept so that item clicks, the back button, the countdown and the usage task all work on
		// the same list.
		this.result = result;
		
		promotionsListView = (ListView) findViewById(R.id.promotionsListView);
		promotionsListView.setAdapter(new PromotionsArrayAdapter(this, result));
		promotionsListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		displayPromo(result.get(pos));
	}

	public void checkItem(ArrayList<Promotion> result) {
		if (this.couponID != null) {
			// Every match is displayed in turn, so if several promotions share the ID, the last
			// one is what remains shown.
			for (int i = 0; i < result.size(); i++) {
				if (this.couponID.equals(result.get(i).getID())) {
					displayPromo(result.get(i));
				}
			}
		}
	}

	private void displayPromo(Promotion promo) {
		back = true;
		setContentView(R.layout.promotion);
		initiate(this);
		promotionsButtonImageView = (ImageView) findViewById(R.id.promotionsButtonImageView);

		promotionsButtonImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				populate(result);
			}
		});
		this.promo = promo;
		promotionImageView = (ImageView) findViewById(R.id.promotionImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		promotionUPCTextView = (TextView) findViewById(R.id.promotionUPCTextView);
		summaryTextView = (TextView) findViewById(R.id.summaryTextView);
		debug_out("Is summaryTextView ="+promo.getDescription());
		descriptionTextview = (TextView) findViewById(R.id.descriptionTextView);
		debug_out("Is descriptionTextView ="+promo.getDetails());
		barcodeImageView = (ImageView) findViewById(R.id.barcodeImageView);
		usageButton = (Button) findViewById(R.id.usageButton);
		usedTextView = (TextView) findViewById(R.id.usedTextView);
		debug_out("Is Promo used?"+promo.getUsed());
		// A value of "Y" or "1" counts as used and shows the notice; any other value shows the
		// usage button.
		if (promo.getUsed().equals("Y")||promo.getUsed().equals("1")) {
			usedTextView.setText("This promotion is already used!");
			usedTextView.setVisibility(View.VISIBLE);
		} else {
			// The activity itself handles this click; onClick starts the usage task.
			usageButton.setOnClickListener(this);
			usageButton.setVisibility(View.VISIBLE);
		}
		
		promotionImageView.setBackgroundResource(R.drawable.button_border);
		promotionImageView.setImageBitmap(promo.getImage());
		
		titleTextView.setText(promo.getCompany());
		promotionUPCTextView.setText(promo.getPromotionUPC());
		summaryTextView.setText(promo.getDescription());
		descriptionTextview.setText(promo.getDetails());
	}
	
	public void debug_out(Object msg) {
		Log.i("info", msg.toString());
		
	}
	
	// ASYNC CLASSES

	private class getPromotionsUsingAPI extends
			AsyncTask<Void, Void, ArrayList<Promotion>> {
		private ProgressDialog dialog;
		private Context context;
		
		public getPromotionsUsingAPI(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "",
					"Loading. Please wait...", true);
		}
		
		protected ArrayList<Promotion> doInBackground(Void... args) {
			NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
			return parser.parsePromotions(this.context);
		}
		
		protected void onPostExecute(ArrayList<Promotion> result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the null check, so it also closes when the request
			// fails.
			dialog.dismiss();
			if (result == null) {
				showToast("Error occured. Please try again later! ");
				return;
			}
			populate(result);
			checkItem(result);
		}
	}
	
	private class usePromotionUsingAPI extends AsyncTask<Void, Void, Bitmap> {
		private ProgressDialog dialog;
		private Context context;
		private Promotion promotion;

		public usePromotionUsingAPI(Context context, Promotion promotion) {
			this.context = context;
			this.promotion  = promotion;
		}

		protected void onPreExecute() {
			dialog = ProgressDialog.show(this.context, "",
					"Loading. Please wait...", true);
		}

		protected Bitmap doInBackground(Void... args) {
			NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
			// The coupon is marked used on the server before the barcode image is fetched.
			parser.useCoupon(promotion.getID());
			return parser.getPromotionBarcode(promotion.getPromotionUPC());
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			dialog.dismiss();
			barcodeImageView.setVisibility(View.VISIBLE);
			// A null bitmap leaves the barcode view visible but without a new image.
			if (result != null)
				barcodeImageView.setImageBitmap(result);
			usageButton.setVisibility(View.GONE);
			timer();
			// Marks the cached copy as used, so reopening it from the list shows the used notice
			// without reloading from the server.
			for (int i = 0; i < PromotionsActivity.this.result.size(); i++){
				if (promotion.getID().equals(PromotionsActivity.this.result.get(i).getID())){
					PromotionsActivity.this.result.get(i).setUsed("Y");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.usageButton) {
			new usePromotionUsingAPI(this, promo).execute();
		}
		super.onClick(v);
	}
	
	/**
	 * In the detail view, Back rebuilds the list layout instead of leaving the activity.
	 */
	public void onBackPressed(){
		if (back) {
			back = false;
			setContentView(R.layout.promotions);
			initiate(this);
			promotionsListView = (ListView) findViewById(R.id.promotionsListView);
			populate(result);
		} else
			super.onBackPressed();
	}
	
	/**
	 * With a 10000 ms interval, the label shows about 300 seconds first and drops by roughly ten
	 * at each tick. onFinish then switches back to the list.
	 */
	public void timer(){			
		usedTextView.setVisibility(View.VISIBLE);
		new CountDownTimer(COUPON_ACTIVE_TIME, 10000) {

			public void onTick(long millisUntilFinished) {
				usedTextView.setText("seconds remaining: "
						+ millisUntilFinished / 1000);
			}

			public void onFinish() {
				populate(result);
			}
		}.start();
	}
}
