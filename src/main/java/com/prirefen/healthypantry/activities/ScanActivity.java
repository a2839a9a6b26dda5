/*
 * Looks up a scanned code or category through NextnutrioXMLParser on background AsyncTasks, then
 * shows either a pick list of matching products or one product's detail screen with four tabs.
 * onCreate builds an allergy XML string from the active profile and starts GetProductsUsingAPI.
 * Its onPostExecute picks one of three paths: the detail screen for one result, the list for
 * several, or SubmitItemActivity for none. populateTabs fills the detail screen from the shared
 * product field and then starts the alternatives and reviews tasks, whose callbacks fill the
 * Alternative and Comments tabs. The product, products, alternativeProducts and scanID fields are
 * shared between these callbacks and the click handlers. populateTabs may run only after product
 * is set and the scan layout is in place.
 */
package com.prirefen.healthypantry.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Ingredient;
import com.prirefen.healthypantry.classes.Product;
import com.prirefen.healthypantry.classes.Review;
import com.prirefen.healthypantry.database.SQLiteFavoritesHandler;
import com.prirefen.healthypantry.database.SQLiteProductHistoryHandler;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;
import com.prirefen.healthypantry.database.SQLiteSettingsHandler;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.AlternativeArrayAdapter;
import com.prirefen.healthypantry.framework.adapters.CommentsArrayAdapter;
import com.prirefen.healthypantry.framework.adapters.IngredientsArrayAdapter;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ScanActivity extends CustomActivity implements OnClickListener{

	private TabHost tabHost;
	private ImageView backButtonImageView;
	private TextView productNameTextView;
	private ImageView productImageView;
	private ImageView nonGMOImageView;
	private TextView productVoteTextView;
	private TextView caloriesTextview;
	private TextView proteinTextView;
	private ImageView fatArrowUpImageView;
	private TextView fatTextView;
	private ImageView sugarArrowUpImageView;
	private TextView sugarTextView;
	private ImageView saltArrowUpImageView;
	private TextView saltTextView;
	private ListView ingredientsListView;
	private ListView alternativeListView;
	private ListView commentsListView;
	private ImageView gmoImageView; 
	private TextView moreInfoTextView;
	private ImageButton voteUpImageButton;
	private ImageButton voteDownImageButton;
	private Button reviewImageButton;
	/**
	 * The product on the detail screen. It is replaced whenever a row is picked from either list,
	 * and every tab and every later task reads it.
	 */
	private Product product;
	private String scanID;
	/**
	 * Dash-separated allergy codes of the active profile, loaded in onCreate and passed to every
	 * search call.
	 */
	private String allergiesString = "";
	/**
	 * XML built from allergiesString in onCreate and sent as a search argument.
	 */
	private String allergiesXML;
	private ArrayList<Product> alternativeProducts;
	/**
	 * Stays null unless a search returned a number of results other than one; the detail screen's
	 * back button uses that to decide between returning to the list and closing.
	 */
	private ArrayList<Product> products;
	private SQLiteProfilesHandler dbProfilesHandler;
	private SQLiteSettingsHandler dbSettingsHandler;
	private SQLiteFavoritesHandler dbFavoritesHandler;
	private SQLiteProductHistoryHandler dbProductHistoryHandler;
	private ImageView favoriteButton;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);

		this.initiate(this);

		this.dbProfilesHandler = new SQLiteProfilesHandler(this);
		this.dbSettingsHandler = new SQLiteSettingsHandler(this);
		this.dbFavoritesHandler = new SQLiteFavoritesHandler(this);
		this.dbProductHistoryHandler = new SQLiteProductHistoryHandler(this);

		// Each non-empty dash segment becomes one Setting element, and its split index is used as
		// its ID, so IDs can skip numbers. For example, "12-7" gives IDs 0 and 1, "-5" gives only
		// ID 1, and "" gives an empty Allergies element.
		this.allergiesString = this.dbProfilesHandler.getActiveProfile().getAllergies();
		String temp[] = this.allergiesString.split("-");
		this.allergiesXML = "<Profile><Allergies>";
		for (int i = 0; i < temp.length; i++)
			if (!temp[i].equals("")) this.allergiesXML += "<Setting ID='" + i + "' Name='" + temp[i] + "' Code='" + temp[i] + "'></Setting>";
		this.allergiesXML += "</Allergies></Profile>";

		// Without extras no search starts, and the screen stays on the empty results layout.
		if (this.getIntent().getExtras()!= null) {
			this.scanID = this.getIntent().getExtras().getString("scanID");
			// Any non-null "isCategory" extra sends "y" as the fourth task parameter. The third
			// parameter carries the show-product-image setting, so the four calls cover each
			// combination.
			if (this.getIntent().getExtras().getString("isCategory")!= null)
			{
				if (dbSettingsHandler.getShowProductImageState()) new GetProductsUsingAPI().execute(this.scanID, this.allergiesXML, "y", "y");
				else new GetProductsUsingAPI().execute(this.scanID, this.allergiesXML, "n", "y");
			} else {
				if (dbSettingsHandler.getShowProductImageState()) new GetProductsUsingAPI().execute(this.scanID, this.allergiesXML, "y", "n");
				else new GetProductsUsingAPI().execute(this.scanID, this.allergiesXML, "n", "n");
			}

		}
	}

	/**
	 * Builds the detail screen for the current product. The caller must already have set product
	 * and switched to the scan layout, because every view lookup here targets that layout.
	 */
	private void populateTabs() {
		this.tabHost = (TabHost) findViewById(R.id.tabhost);
		this.tabHost.setup();

		// Tabs are added in a fixed order (ingredients, alternatives, comments, more info), and
		// the change listener relies on those indices 0 to 3.
		TabHost.TabSpec ingredientsTabSpec = tabHost.newTabSpec("INGREDIENTS_TAG")
				.setIndicator("Ingredients", getResources().getDrawable(R.drawable.ingredients_tapped))
				.setContent(R.id.ingredientsLinearLayout);
		tabHost.addTab(ingredientsTabSpec);
		TabHost.TabSpec alternativeTabSpec = tabHost.newTabSpec("ALTERNATIVE_TAG")
				.setIndicator("Alternative", getResources().getDrawable(R.drawable.alternatives_untapped))
				.setContent(R.id.alternativeLinearLayout);
		tabHost.addTab(alternativeTabSpec);
		TabHost.TabSpec commentsTabSpec = tabHost.newTabSpec("COMMENTS_TAG")
				.setIndicator("Comments", getResources().getDrawable(R.drawable.comments_untapped))
				.setContent(R.id.commentsLinearLayout);
		tabHost.addTab(commentsTabSpec);
		TabHost.TabSpec moreInfoSpec = tabHost.newTabSpec("MORE_INFO_TAG")
				.setIndicator("More Info", getResources().getDrawable(R.drawable.ng_untapped))
				.setContent(R.id.moreInfoLinearLayout);
		tabHost.addTab(moreInfoSpec);

		this.tabHost.setOnTabChangedListener(new OnTabChangeListener()
		{
			public void onTabChanged(String tabId)
			{
				// The count of 4 and the index-to-icon mapping must match the tabs added above. A
				// new tab needs changes in both places, or its icon will never switch.
				for (int i = 0; i < 4; i++) //Update the icon of every tab
				{
					ImageView iv = (ImageView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.icon);
					if (i == tabHost.getCurrentTab()) //Tapped
					{
						if (i == 0) iv.setImageDrawable(getResources().getDrawable(R.drawable.ingredients_tapped));
						else if (i == 1) iv.setImageDrawable(getResources().getDrawable(R.drawable.alternatives_tapped));
						else if (i == 2) iv.setImageDrawable(getResources().getDrawable(R.drawable.comments_tapped));
						else if (i == 3) iv.setImageDrawable(getResources().getDrawable(R.drawable.ng_tapped));
					}
					else //Untapped
					{
						if (i == 0) iv.setImageDrawable(getResources().getDrawable(R.drawable.ingredients_untapped));
						else if (i == 1) iv.setImageDrawable(getResources().getDrawable(R.drawable.alternatives_untapped));
						else if (i == 2) iv.setImageDrawable(getResources().getDrawable(R.drawable.comments_untapped));
						else if (i == 3) iv.setImageDrawable(getResources().getDrawable(R.drawable.ng_untapped));
					}
				}
			}
		});

		this.backButtonImageView = (ImageView) findViewById(R.id.backButtonImageView);
		this.backButtonImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A detail screen reached from the multi-product list goes back to that list.
				// Otherwise the activity closes.
				if (products != null) populateMultiProductListView();
				else finish();
			}
		});

		this.productNameTextView = (TextView) findViewById(R.id.productNameTextView);
		this.productNameTextView.setText(this.product.getName());

		this.productImageView = (ImageView) findViewById(R.id.productImageView);
		if (this.product.getPicture() != null) this.productImageView.setImageBitmap(this.product.getPicture());

		this.productVoteTextView = (TextView) findViewById(R.id.itemLikesTextView);
		// Both counts must be non-null for the real figures to show; otherwise a zero placeholder
		// is shown.
		if (this.product.getPositive() != null && this.product.getVotes() != null) this.productVoteTextView.setText(this.product.getPositive() + " of " + this.product.getVotes() +" Like this");
		else this.productVoteTextView.setText("0 of 0 Like this");

		this.caloriesTextview = (TextView) findViewById(R.id.caloriesTextView);
		this.proteinTextView = (TextView) findViewById(R.id.proteinTextView);
		this.fatArrowUpImageView = (ImageView) findViewById(R.id.fatArrowUpImageView);
		this.fatTextView = (TextView) findViewById(R.id.fatTextView);
		this.sugarArrowUpImageView = (ImageView) findViewById(R.id.sugarArrowUpImageView);
		this.sugarTextView = (TextView) findViewById(R.id.sugarTextView);
		this.saltArrowUpImageView = (ImageView) findViewById(R.id.saltArrowUpImageView);
		this.saltTextView = (TextView) findViewById(R.id.saltTextView);
		this.nonGMOImageView = (ImageView) findViewById(R.id.nonGMOImageView);

		boolean nutritionLayout = false;
		// Used below as the divisor for per-serving thresholds. Float.parseFloat throws if it is
		// null or not numeric while fat, sugar or salt is present.
		String servingsPerContainer = this.product.getServingsPerContainer();

		if (this.product.getCalories() != null)
		{
			this.caloriesTextview.setText("Calories: " + this.product.getCalories() + " for " + this.product.getServingsPerContainer() +" servings");
			nutritionLayout = true;
		}
		if (this.product.getProtein() != null)
		{
			String protein = this.product.getProtein();
			// "##.##" rounds to at most two decimals and drops trailing zeros, for example 3.456
			// gives "3.46" and 2.0 gives "2".
			this.proteinTextView.setText("Protein: " + new DecimalFormat("##.##").format(Double.valueOf(protein)) + " gr");
			nutritionLayout = true;
		}										
		if (this.product.getFat() != null) 
		{
			String fat = this.product.getFat();
			this.fatTextView.setText("Fat: " + new DecimalFormat("##.##").format(Double.valueOf(fat)) + " gr");
			// Fat per serving of 15 or more shows the high arrow, 10 or more the medium arrow, and
			// anything else the clear arrow. For example, fat "30" over "2" servings is 15, which
			// gives high. A servings value of "0" divides by zero, giving Infinity (high) or, for
			// zero fat, NaN, which fails both tests and gives clear.
			if (Float.parseFloat(fat) / Float.parseFloat(servingsPerContainer) >= 15) 
			{
				this.findViewById(R.id.fatArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_high));
				this.findViewById(R.id.fatArrowUpImageView).setVisibility(View.VISIBLE);
			}
			else if (Float.parseFloat(fat) / Float.parseFloat(servingsPerContainer) >= 10) 
			{
				this.findViewById(R.id.fatArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_med));
				this.findViewById(R.id.fatArrowUpImageView).setVisibility(View.VISIBLE);
			}
			else 
			{
				this.findViewById(R.id.fatArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_clear));
				this.findViewById(R.id.fatArrowUpImageView).setVisibility(View.VISIBLE);
			}
			nutritionLayout = true;
		}
		if (this.product.getSugar() != null) 
		{
			String sugar = this.product.getSugar();
			this.sugarTextView.setText("Sugar: " + new DecimalFormat("##.##").format(Double.valueOf(sugar)) + " gr");
			// Sugar uses lower cut-offs than fat, 10 and 5 per serving. For example, sugar "12"
			// over "3" servings is 4, which shows the clear arrow.
			if (Float.parseFloat(this.product.getSugar()) / Float.parseFloat(servingsPerContainer) >= 10) 
			{
				this.findViewById(R.id.sugarArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_high));
				this.findViewById(R.id.sugarArrowUpImageView).setVisibility(View.VISIBLE);
			}
			else if (Float.parseFloat(this.product.getSugar()) / Float.parseFloat(servingsPerContainer) >= 5) 
			{
				this.findViewById(R.id.sugarArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_med));
				this.findViewById(R.id.sugarArrowUpImageView).setVisibility(View.VISIBLE);
			}
			else 
			{
				this.findViewById(R.id.sugarArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_clear));
				this.findViewById(R.id.sugarArrowUpImageView).setVisibility(View.VISIBLE);
			}
			nutritionLayout = true;
		}		
		if (this.product.getSalt() != null)
		{
			String salt = this.product.getSalt();
			this.saltTextView.setText("Salt: " + new DecimalFormat("##.##").format(Double.valueOf(salt)) + " gr");
			// Salt uses the same 10 and 5 per-serving cut-offs as sugar.
			if (Float.parseFloat(this.product.getSalt()) / Float.parseFloat(servingsPerContainer) >= 10) 
			{
				this.findViewById(R.id.saltArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_high));
				this.findViewById(R.id.saltArrowUpImageView).setVisibility(View.VISIBLE);
			}
			else if (Float.parseFloat(this.product.getSalt()) / Float.parseFloat(servingsPerContainer) >= 5) 
			{
				this.findViewById(R.id.saltArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_med));
				this.findViewById(R.id.saltArrowUpImageView).setVisibility(View.VISIBLE);
			}
			else 
			{
				this.findViewById(R.id.saltArrowUpImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_clear));
				this.findViewById(R.id.saltArrowUpImageView).setVisibility(View.VISIBLE);
			}
			nutritionLayout = true;
		}

		if (this.product.getIsGMO() != null)
		{
			// Only the exact string "Y" reveals the two views; any other value leaves them as the
			// layout set them.
			if (this.product.getIsGMO().equals("Y")) {
				this.nonGMOImageView.setVisibility(View.VISIBLE);
				this.findViewById(R.id.itemAllergicContentTextView).setVisibility(View.VISIBLE);
			}
		}

		// The nutrition block becomes visible if at least one of calories, protein, fat, sugar or
		// salt is present.
		if (nutritionLayout) this.findViewById(R.id.nutritionLinearLayout).setVisibility(View.VISIBLE);

		// Favorites Button
		this.favoriteButton = (ImageView) findViewById (R.id.favoriteButton);

		// set default value
		if (this.dbFavoritesHandler.productExists(this.product.getUPCNumber()))
			this.favoriteButton.setImageResource(R.drawable.remove_from_list);

		this.favoriteButton.setOnClickListener (new OnClickListener() {

			public void onClick(View v) {

				// The favorites table is queried on each click instead of keeping a local flag, so
				// the icon and toast always follow the stored state.
				if (dbFavoritesHandler.productExists(product.getUPCNumber())) {
					dbFavoritesHandler.removeProduct(product.getUPCNumber());
					favoriteButton.setImageResource(R.drawable.add_to_favorites);
					Toast.makeText(ScanActivity.this, "Item Removed From Your List!", Toast.LENGTH_LONG).show();
				} else {
					dbFavoritesHandler.addProduct(product.getUPCNumber(), product.getName());
					favoriteButton.setImageResource(R.drawable.remove_from_list);
					Toast.makeText(ScanActivity.this, "Item Added To Your List!", Toast.LENGTH_LONG).show();
				}
			}
		});

		// checkForAllergies sets the allergic flag on the ingredient objects before the
		// ingredients adapter is built from that same list.
		this.checkForAllergies();	
		this.populateIngredientsListView();

		// Both tasks read product, so they must start after it is set. Each one opens its own
		// progress dialog.
		if (dbSettingsHandler.getShowProductImageState()) new GetAlternativesUsingAPI().execute(this.allergiesXML, "y");
		else new GetAlternativesUsingAPI().execute(this.allergiesXML, "n");
		new GetProductReviewsUsingAPI().execute();

		this.populateMoreTab();
	}

	/**
	 * Joins the comment of each ingredient that has one, with two HTML line breaks after each, and
	 * renders the result as HTML. The scrolling movement method lets long text scroll inside the
	 * TextView.
	 */
	private void populateMoreTab() {
		this.moreInfoTextView=(TextView) findViewById(R.id.moreInfoTextView);
		String nextNutrioGrading="";
		ArrayList<Ingredient> ingredients = this.product.getIngredients();
		for (int i =0; i < ingredients.size(); i++) 
			if (ingredients.get(i).getComment() != null) nextNutrioGrading += ingredients.get(i).getComment() + "<br /> <br />";
		this.moreInfoTextView.setText(Html.fromHtml(nextNutrioGrading));
		this.moreInfoTextView.setMovementMethod(new ScrollingMovementMethod());
	}

	/**
	 * Grades the product from its ingredients and shows a bad, caution or ok icon, plus an
	 * allergen notice when any ingredient code matches one of the profile's allergy codes.
	 */
	private void checkForAllergies()
	{
		boolean badFlag=false;
		boolean cautionFlag=false;
		boolean allergyFlag=false;

		// Sums only grades above -3. A -3 ingredient is left out of the total but sets badFlag,
		// which outranks the total anyway.
		int ttlProdGrade = 0;

		// Reads the allergies from the active profile again here rather than using
		// allergiesString.
		String allergyStr = this.getActiveProfile().getAllergies();
		String[] allergies = allergyStr.split("-");

		ArrayList<Ingredient> ingredients = this.product.getIngredients();

		for (int x = 0; x < ingredients.size(); x++){

			Ingredient curIngredient = ingredients.get(x);
			if (curIngredient.getGrade() > -3) ttlProdGrade += curIngredient.getGrade();

			ArrayList<String> ingredientAllergies = curIngredient.getAllergiesCode();

			for (int i = 0; i < allergies.length; i++){   
				for (int c = 0; c < ingredientAllergies.size(); c++){      

					// Matching is exact string equality between profile codes and ingredient
					// codes. A repeated match only sets the same flags again.
					if (allergies[i].equals(ingredientAllergies.get(c))) {
						curIngredient.setAllergic(true);
						allergyFlag = true;
					}
				}
			}

			// A grade of -3 marks bad; -1 or -2 marks caution. Other grades raise neither flag.
			if (curIngredient.getGrade() == -3) badFlag=true;
			else if (curIngredient.getGrade() == -1 || curIngredient.getGrade() == -2) cautionFlag=true;
		}

		// If not all ingredients are good, the caution state depends on the ingredient count and the total grade
		// A null good-ingredient count counts as 0. When every ingredient is good, the caution
		// flag from the loop is kept.
		if (this.product.getIngredients().size() != Integer.parseInt(nullToZero(this.product.getNbrOfGoodIng())))
		{
			// The first test that passes clears caution, and longer ingredient lists tolerate
			// lower totals. For example, 8 ingredients totalling -2 with no allergy or bad
			// ingredient clear caution through the size-7 test, while fewer than 5 ingredients
			// always leave caution set in this branch. Integer.parseInt throws on a non-numeric
			// good-ingredient count.
			if (this.product.getIngredients().size() >= 26 && !allergyFlag && !badFlag && ttlProdGrade >= -6) cautionFlag=false;
			else if (this.product.getIngredients().size() >= 20 && !allergyFlag && !badFlag && ttlProdGrade >= -4) cautionFlag=false;
			else if (this.product.getIngredients().size() >= 10 && !allergyFlag && !badFlag && ttlProdGrade >= -3) cautionFlag=false;
			else if (this.product.getIngredients().size() >= 7 && !allergyFlag && !badFlag && ttlProdGrade >= -2) cautionFlag=false;
			else if (this.product.getIngredients().size() >= 5 && !allergyFlag && !badFlag && ttlProdGrade >= -1) cautionFlag=false;
			else  cautionFlag=true;
		}

		// Order sets precedence: bad beats caution beats ok, and the warning text is shown only
		// for bad or caution.
		if (badFlag) 
		{
			this.findViewById(R.id.productWarningImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.bad));
			this.findViewById(R.id.productWarningImageView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.productWarningTextview).setVisibility(View.VISIBLE);
		}
		else if (cautionFlag)
		{
			this.findViewById(R.id.productWarningImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.caution));
			this.findViewById(R.id.productWarningImageView).setVisibility(View.VISIBLE);
			this.findViewById(R.id.productWarningTextview).setVisibility(View.VISIBLE);
		}
		else
		{
			this.findViewById(R.id.productWarningImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.ok));
			this.findViewById(R.id.productWarningImageView).setVisibility(View.VISIBLE);
		}
		// Checked last so an allergen match replaces whichever icon was chosen above with the bad
		// icon.
		if (allergyFlag)
		{
			this.findViewById(R.id.itemAllergicContentImageView).setVisibility(View.VISIBLE);
			TextView ct = (TextView)this.findViewById(R.id.itemAllergicContentTextView);
			ct.setVisibility(View.VISIBLE);
			ct.setText("Contains Allergen");
			this.findViewById(R.id.productWarningImageView).setBackgroundDrawable(getResources().getDrawable(R.drawable.bad));
			this.findViewById(R.id.productWarningImageView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tapping a row opens WebViewActivity with the ingredient's wiki name and ID, but only for
	 * ingredients whose wiki name is non-null.
	 */
	private void populateIngredientsListView() {
		this.ingredientsListView = (ListView) findViewById(R.id.ingredientsListView);
		IngredientsArrayAdapter listAdapter = new IngredientsArrayAdapter(this, this.product.getIngredients());
		this.ingredientsListView.setAdapter(listAdapter);
		this.ingredientsListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				if (product.getIngredients().get(position).getWikiName() != null){
					Intent intent = new Intent (ScanActivity.this, WebViewActivity.class);
					intent.putExtra("wikiName", product.getIngredients().get(position).getWikiName());
					intent.putExtra("ingID", product.getIngredients().get(position).getIngID());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shows the list of search results. Because this reloads the results layout, it also serves as
	 * the way back from a detail screen, and its back button always closes the activity.
	 */
	private void populateMultiProductListView() {
		setContentView(R.layout.results);

		this.initiate(this);

		this.backButtonImageView = (ImageView) findViewById(R.id.backButtonImageView);
		this.backButtonImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		this.alternativeListView = (ListView) findViewById(R.id.resultsListView);
		this.alternativeListView.setAdapter(new AlternativeArrayAdapter(this, this.products));
		this.alternativeListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Picking a row rebuilds the detail screen for that product. populateTabs restarts
				// the alternatives and reviews tasks, and history is recorded only when tracking
				// is enabled.
				product = products.get(position);
				setContentView(R.layout.scan);
				initiate(ScanActivity.this);
				populateTabs();
				scanID = product.getUPCNumber();
				if (dbSettingsHandler.getTrackHistoryState()) dbProductHistoryHandler.addProduct(scanID, product.getName());

			}
		});
	}

	/**
	 * Picking an alternative replaces product and rebuilds the detail screen. Unlike the search
	 * list, it records no history and leaves scanID and products unchanged, so back still follows
	 * the earlier search.
	 */
	private void populateAlternativeListView(){
		this.alternativeListView = (ListView) findViewById(R.id.alternativeListView);
		this.alternativeListView.setAdapter(new AlternativeArrayAdapter(this, this.alternativeProducts));
		this.alternativeListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				product = alternativeProducts.get(position);
				setContentView(R.layout.scan);
				initiate(ScanActivity.this);
				populateTabs();
			}
		});
	}
	/**
	 * Shows the fetched reviews. The two vote buttons and the review button are wired to this
	 * activity's onClick.
	 */
	private void populateCommentsTab(ArrayList<Review> result){
		this.voteUpImageButton=(ImageButton) findViewById(R.id.voteUpImageButton);
		this.voteDownImageButton=(ImageButton) findViewById(R.id.voteDownImageButton);
		this.reviewImageButton = (Button) findViewById(R.id.reviewImageButton);
		this.commentsListView = (ListView) findViewById(R.id.commentsListView);
		this.commentsListView.setAdapter(new CommentsArrayAdapter(this, result));

		this.voteUpImageButton.setOnClickListener(this);
		this.voteDownImageButton.setOnClickListener(this);

		this.reviewImageButton.setOnClickListener(this);
	}



	/**
	 * Dispatches by view ID. A vote is sent in the background with an empty comment, and review
	 * opens ReviewActivity with the product ID under "upcid". super.onClick runs after the switch
	 * for every click, so the parent class sees these clicks as well.
	 */
	public void onClick(View v) {

		switch(v.getId())
		{			
		case R.id.reviewImageButton:
			Intent i = new Intent(this, ReviewActivity.class);
			i.putExtra("upcid", this.product.getID());
			startActivity(i);			
			break;
		case R.id.voteDownImageButton:
			voteUsingAPI vote = new voteUsingAPI(this, false,this.product.getID(),"");
			vote.execute();
			break;
		case R.id.voteUpImageButton:		
			vote = new voteUsingAPI(this, true,this.product.getID(),"");
			vote.execute();			
		}
		super.onClick(v);
	}

	/**
	 * Runs the main search with parameters in this order: scan ID, allergy XML, image flag,
	 * category flag. A progress dialog covers the wait.
	 */
	private class GetProductsUsingAPI extends AsyncTask<String, Void, ArrayList<Product>> {
		private ProgressDialog dialog;

		protected void onPreExecute() {
			dialog = ProgressDialog.show(ScanActivity.this, "", 
					"Loading. Please wait...", true);
		}
		protected ArrayList<Product> doInBackground(String... params) {
			NextnutrioXMLParser parser = new NextnutrioXMLParser(ScanActivity.this);
			return parser.parseSearch(params[0], null, null, null, params[1], params[2], params[3], allergiesString, "");
		}
		protected void onPostExecute(ArrayList<Product> result) {
			dialog.dismiss();			
			if (result != null) {
				// An empty list is not size 1, so it takes the list branch and shows an empty
				// list. scanID is overwritten from the product only when history tracking is on.
				if (result.size() == 1) {
					product = result.get(0);
					setContentView(R.layout.scan);
					initiate(ScanActivity.this);
					populateTabs();
					if (dbSettingsHandler.getTrackHistoryState()) {
						scanID = product.getUPCNumber();
						dbProductHistoryHandler.addProduct(scanID, product.getName());
					}

				} else {
					products = result;
					populateMultiProductListView();
				}
			} else  {
				// A null result hands off to the item submission screen with the URL-encoded scan
				// ID, then closes this activity. UTF-8 is a charset every Java platform supports,
				// so the catch should not run in practice; if it did, an empty string would be
				// sent.
				Intent i=new Intent(ScanActivity.this, SubmitItemActivity.class);	    			
				String encodedScanID = "";
				try {
					encodedScanID = URLEncoder.encode(scanID, "UTF-8");
				} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
				i.putExtra("search_upc", encodedScanID);
				startActivity(i);
				ScanActivity.this.finish();
			}
		}
	}

	/**
	 * Fetches alternatives for the current product's category, ID and description. A null result
	 * leaves the Alternative tab unfilled.
	 */
	private class GetAlternativesUsingAPI extends AsyncTask<String, Void, ArrayList<Product>> {
		private ProgressDialog dialog;

		protected void onPreExecute() {
			dialog = ProgressDialog.show(ScanActivity.this, "", 
					"Loading. Please wait...", true);
		}
		/**
		 * Reads product on the background thread, so a row picked before this returns can change
		 * which product the query uses.
		 */
		protected ArrayList<Product> doInBackground(String... params) {
			NextnutrioXMLParser parser = new NextnutrioXMLParser(ScanActivity.this);
			return parser.parseSearch(null, product.getCategory(), product.getID(),"0", params[0], params[1], null, allergiesString,product.getDescription());
		}
		protected void onPostExecute(ArrayList<Product> result) {
			dialog.dismiss();								
			if (result!=null) {
				alternativeProducts=result;
				populateAlternativeListView();	

			}
		}
	}
	/**
	 * Loads reviews for the current product ID; it runs from populateTabs and again on every
	 * resume.
	 */
	private class GetProductReviewsUsingAPI extends AsyncTask<Void, Void,  ArrayList<Review>> {
		private ProgressDialog dialog;

		protected void onPreExecute() {
			dialog = ProgressDialog.show(ScanActivity.this, "", "Loading. Please wait...", true);
		}
		protected ArrayList<Review> doInBackground(Void... params) {
			NextnutrioXMLParser parser = new NextnutrioXMLParser(ScanActivity.this);
			return parser.parseReviews(product.getID());
		}
		protected void onPostExecute( ArrayList<Review> result) {
			dialog.dismiss();
			if (result!=null) populateCommentsTab(result);	
		}
	}

	/**
	 * Sends one vote without waiting for or showing any result: true means up and false means
	 * down. The device's secure ANDROID_ID is passed with each vote.
	 */
	private class voteUsingAPI extends AsyncTask< Void, Void,Void>
	{
		private Context context;
		private boolean vote;
		private String upc;
		private String comment;
		public voteUsingAPI(Context context, boolean vote, String upc, String comment){
			this.context=context;
			this.vote=vote;
			this.upc=upc;
			this.comment=comment;

		}
		protected Void doInBackground(Void... params) {
			NextnutrioXMLParser parser = new NextnutrioXMLParser(ScanActivity.this);
			parser.vote(vote, upc, comment, Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID)); 
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate the search has not finished yet, so product is still
		// null; the guard skips that case. Later resumes, such as returning from ReviewActivity,
		// reload the comments.
		if(this.product!=null) new GetProductReviewsUsingAPI().execute();

	}

	/**
	 * Returns "" for null and toString() for anything else.
	 */
	private static String nullToEmpty(Object o) { return (o == null) ? "" : o.toString(); }
	/**
	 * Turns null into "0" so the good-ingredient count can go straight to Integer.parseInt.
	 */
	private static String nullToZero(Object o) { return (o == null) ? "0" : o.toString(); }
}
