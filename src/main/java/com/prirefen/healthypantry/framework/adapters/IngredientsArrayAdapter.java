package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Ingredient;

import java.util.ArrayList;

/**
 * IngredientsArrayAdapter takes in Parameters of Activity and
 * ArrayList<Ingredient>. Creates a ListView and depending
 * on the current user profile if it contains allergies and or
 * ingredients with bad grades, the ListView will be created
 * either with some text, and / or icons, if not it will show all
 * the ingredients without anything special.
 */
public class IngredientsArrayAdapter extends ArrayAdapter<Ingredient> {

	private Activity context; // Parents Activity
	private ArrayList<Ingredient> ingredients;
	private ImageView badIngredientImageView, allergicIngredientImageView, arrowImageView;
	private TextView ingredientNameTextView, ingredientWarningTextView;

	public IngredientsArrayAdapter(Activity context, ArrayList<Ingredient> ingredients) {

		// The row xml (ingredients_listview_row.xml)
		super(context, R.layout.ingredients_listview_row, ingredients);

		// The parent activity
		this.context = context;

		// Initialized ingredients elements
		this.ingredients = ingredients;

	}

	/**
	 * Creates a new view which contains the ingredients_listview_row.xml that
	 * contains an image (big or small), name of the ingredient and footer warning text like
	 * allergic ingredient or caution ingredient.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This refers to the view containing the ingredients_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(R.layout.ingredients_listview_row, null, true);

		// Grabs elements and creates new objects for the elements that we want to use
		badIngredientImageView = (ImageView) rowView.findViewById(R.id.badIngredientImageView);
		allergicIngredientImageView = (ImageView) rowView.findViewById(R.id.allergicIngredientImageView);
		ingredientNameTextView = (TextView) rowView.findViewById(R.id.ingredientNameTextView);
		ingredientWarningTextView = (TextView) rowView.findViewById(R.id.ingredientWarningTextView);
		arrowImageView = (ImageView) rowView.findViewById(R.id.rowRightImageView);

		// Get the objects value for the position passed to getView
		Ingredient ingredient = ingredients.get(position);

		// Sets the name of the ingredient
		ingredientNameTextView.setText(ingredient.getName());

		// Shows the warning text if the ingredient could be genetically modified; later warnings replace the text
		if (ingredient.getGmo() == 1) {
			ingredientWarningTextView.setVisibility(View.VISIBLE);
		}
		ingredientWarningTextView.setText("May Be GMO");

		// The checks run in order, and each later one overwrites the warning text and colour: GMO,
		// then allergic, then caution (any negative grade), then avoid (-3). For example, an
		// allergic ingredient with grade -3 shows "Avoid Ingredient" in red.
		if (ingredient.isAllergic()) {
			ingredientNameTextView.setTextColor(Color.parseColor("#FFA54F"));
			allergicIngredientImageView.setVisibility(View.VISIBLE);
			ingredientWarningTextView.setVisibility(View.VISIBLE);
			ingredientWarningTextView.setText("Allergic Ingredient");
		}

		// Covers grades -1, -2 and -3.
		if (ingredient.getGrade() < 0) {
			ingredientNameTextView.setTextColor(Color.parseColor("#FFA54F"));
			badIngredientImageView.setVisibility(View.VISIBLE);
			ingredientWarningTextView.setVisibility(View.VISIBLE);
			ingredientWarningTextView.setText("Caution Ingredient");
		}

		// A grade of -3 has already passed the check above, so the bad-ingredient image is already
		// visible; this only swaps its drawable.
		if (ingredient.getGrade() == -3) {
			ingredientNameTextView.setTextColor(Color.RED);
			badIngredientImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.xs));
			ingredientWarningTextView.setVisibility(View.VISIBLE);
			ingredientWarningTextView.setText("Avoid Ingredient");
		}

		// The arrow shows only when wikiName is non-null and non-empty.
		if (ingredient.getWikiName() != null) {
			if (ingredient.getWikiName().length() > 0) {
				arrowImageView.setVisibility(View.VISIBLE);
			}
		}

		return rowView;

	}

}
