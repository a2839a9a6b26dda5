package com.prirefen.healthypantry.framework.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Ingredient;
import com.prirefen.healthypantry.classes.Product;
import com.prirefen.healthypantry.framework.CustomActivity;

import java.util.ArrayList;

/**
 * AlternativeArrayAdapter takes in parameters of CustomActivity and
 * ArrayList<Product>. Creates a ListView(products_listview_row.xml) that contains
 * a image, name of the product, an image showing the status of the product
 * (OK, BAD, ALLERGY). Also calculates if there is bad ingredients
 * and allergies based on the active user profile.
 */
public class AlternativeArrayAdapter extends ArrayAdapter<Product> {
	private ImageView productImageView, productWarningImageView;
	private TextView productNameTextView;
	
	/**
	 * Status values returned by checkForAllergies.
	 */
	private static final int ALLERGY = 1;
	private static final int BAD = 2;
	private static final int OK = 3;

	private CustomActivity context; // Parents Activity
	private ArrayList<Product> products;

	public AlternativeArrayAdapter(CustomActivity context, ArrayList<Product> products) {

		// The row xml (products_listview_row.xml)
		super(context, R.layout.products_listview_row, products);

		// The parent activity
		this.context = context;

		// Initialized products elements
		this.products = products;

	}

	/**
	 * Creates a new view which contains the products_listview_row.xml that
	 * contains an image, a status image and name of the product.
	 * If the product doesn't have a picture the default image (no image found)
	 * is shown. Depending on if the product contains bad or allergy
	 * ingredients for the current user a warning image is shown on top of the picture.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This refers to the view containing the products_listview_row.xml
		View rowView = context.getLayoutInflater().inflate(R.layout.products_listview_row, null, true);

		// Grabs elements and creates new objects for the elements that we want to use
		productImageView = (ImageView) rowView.findViewById(R.id.productImageView);
		productWarningImageView = (ImageView) rowView.findViewById(R.id.productWarningImageView);
		productNameTextView = (TextView) rowView.findViewById(R.id.productNameTextView);

		// Get the whats located in the ArrayList at position
		Product product = products.get(position);
		
		// If product image exist show it otherwise show no image found
		if (product.getPicture() != null) {
			productImageView.setImageBitmap(product.getPicture());
		} else {
			productImageView.setImageResource(R.drawable.imagenotavailable);
		}

		// Show the name of the product
		productNameTextView.setText(product.getName());

		/*
		 * The small image to the top right of the product picture shows the status
		 * of the product if it contains bad ingredients or allergy or if its OK.
		 */
		switch (checkForAllergies(product)) {
		// BAD means a grade -3 ingredient. Any other value leaves the warning image unchanged.
		case ALLERGY: productWarningImageView.setImageResource(R.drawable.allergy_a_s); break;
		case BAD: productWarningImageView.setImageResource(R.drawable.smallf); break;
		case OK: productWarningImageView.setImageResource(R.drawable.small_selected); break;
		}

		return rowView;
	}

	/**
	 * Checks product against current users allergies. If there
	 * is a pair return allergy otherwise check the product grades and if an ingredient
	 * is toxic (-3) return bad otherwise return ok.
	 */
	private int checkForAllergies(Product product) {

		// The active profile is read from the database on each call, which means once per row
		// drawn. Allergy outranks harm: one matching code returns ALLERGY even if a grade -3
		// ingredient is also present.
		boolean allergyFlag = false, harmfulFlag = false;

		// Get the current users allergies
		String[] currentProfileAllergies = context.getActiveProfile().getAllergies().split("-");

		ArrayList<Ingredient> ingredients = product.getIngredients();

		// A product with no ingredients returns OK.
		for(int ing = 0; ing < ingredients.size(); ++ing){

			Ingredient currentIngredient = ingredients.get(ing);

			ArrayList<String> currentIngredientAllergies = currentIngredient.getAllergiesCode();

			for(int i = 0; i < currentProfileAllergies.length; ++i){
				for(int x = 0; x < currentIngredientAllergies.size(); ++x){
					if(currentProfileAllergies[i].equals(currentIngredientAllergies.get(x))){
						// Marks the Ingredient object in place, so the flag stays on the product's
						// ingredient after this call. The loops keep running after a match instead
						// of stopping.
						currentIngredient.setAllergic(true);
						allergyFlag = true;
					}
				}
			}

			// A grade of -3 marks a harmful ingredient
			if(currentIngredient.getGrade() == -3){
				harmfulFlag = true;
			}
			else if(currentIngredient.getGrade() == -1 || currentIngredient.getGrade() == -2){

			}

		}

		// For example, an allergy match plus a grade -3 ingredient gives ALLERGY, a grade -3
		// ingredient alone gives BAD, and neither gives OK. Grades -1 and -2 do not change the
		// result.
		return (allergyFlag) ? ALLERGY : ((harmfulFlag) ? BAD : OK);
		
	}

}
