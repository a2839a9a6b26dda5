/*
 * Runs ScanActivity end to end against the pantry-data server. Each test looks up a scan id or a
 * search text through the scanID extra, then reads the resulting product screen, result list,
 * ingredient rows, nutrition arrows and warnings. Ingredient rows are built straight from the list
 * adapter with getView, so their text can be checked without any scrolling. Side effects land in
 * the app's SQLite stores (history, favorites, profiles) and on the server (votes), and the tests
 * read them back there. Follow-up screens are checked through the intent the activity starts next,
 * without running them.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Profile;
import com.prirefen.healthypantry.database.SQLiteFavoritesHandler;
import com.prirefen.healthypantry.database.SQLiteProductHistoryHandler;
import com.prirefen.healthypantry.database.SQLiteProfilesHandler;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScanActivityTest extends AppTest {

	private static ScanActivity lookUp(String scanID) {
		return launch(ScanActivity.class, "scanID", scanID);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(ScanActivity activity, int id) {
		// Searching from the decor view lets the same helper serve both the activity window and
		// single row views.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static ListView list(ScanActivity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/**
	 * Writes dash-separated allergy codes to the active profile in the database. Scans read that
	 * profile, so this must run before the lookup it should affect. "milk-peanuts-" is the same
	 * form the parser test passes, which the server splits on "-" into milk and peanuts.
	 */
	private static void allergicTo(String allergies) {
		SQLiteProfilesHandler profiles = new SQLiteProfilesHandler(RuntimeEnvironment.getApplication());
		Profile active = profiles.getActiveProfile();
		active.setAllergies(allergies);
		profiles.updateProfileAllergies(active);
	}

	@Test
	public void oneProductOpensTheProductScreen() {
		ScanActivity activity = lookUp("012345678905");
		assertEquals("Crunchy Oat Cereal", text(activity, R.id.productNameTextView));
		// "1 of 2" is positive votes out of all votes. The server counts the stored reviews that
		// carry the product's ID: two here, and one of them has score 1.
		assertEquals("1 of 2 Like this", text(activity, R.id.itemLikesTextView));
		assertEquals("Calories: 1200 for 10 servings", text(activity, R.id.caloriesTextView));
		assertEquals("Protein: 30 gr", text(activity, R.id.proteinTextView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nutritionLinearLayout).getVisibility());
		assertTrue(text(activity, R.id.moreInfoTextView).startsWith("Whole grain oats are a good source of fibre."));

		ListView ingredients = list(activity, R.id.ingredientsListView);
		assertEquals(4, ingredients.getAdapter().getCount());
		// Row 1 is the sugar row, which has a caution grade; row 3 is corn starch, flagged as
		// possibly GMO.
		View sugar = ingredients.getAdapter().getView(1, null, ingredients);
		assertEquals("Caution Ingredient", text(sugar, R.id.ingredientWarningTextView));
		View cornStarch = ingredients.getAdapter().getView(3, null, ingredients);
		assertEquals(View.VISIBLE, cornStarch.findViewById(R.id.ingredientWarningTextView).getVisibility());
		assertEquals("May Be GMO", text(cornStarch, R.id.ingredientWarningTextView));
		// Row 0 is the oats row, the one with a wiki name, and it shows the right-hand image.
		assertEquals(View.VISIBLE, ingredients.getAdapter().getView(0, null, ingredients).findViewById(R.id.rowRightImageView).getVisibility());
		// A lookup that finds one product also records it in the history table, where this scan is
		// expected as the first product.
		assertEquals("Crunchy Oat Cereal", new SQLiteProductHistoryHandler(activity).getProducts().get(0).getName());
	}

	@Test
	public void theWarningFollowsGradesAndTheActiveProfilesAllergies() {
		// With the profile's allergies untouched, the three test products cover the three warning
		// icons: caution, ok and bad.
		assertEquals(R.drawable.caution, backgroundOf(lookUp("012345678905"), R.id.productWarningImageView));

		ScanActivity ok = lookUp("012345678912");
		assertEquals(R.drawable.ok, backgroundOf(ok, R.id.productWarningImageView));
		// An ok product hides the warning text, and this one also shows the non-GMO badge.
		assertEquals(View.GONE, ok.findViewById(R.id.productWarningTextview).getVisibility());
		assertEquals(View.VISIBLE, ok.findViewById(R.id.nonGMOImageView).getVisibility());

		ScanActivity bad = lookUp("012345678929");
		assertEquals(R.drawable.bad, backgroundOf(bad, R.id.productWarningImageView));
		assertEquals(View.VISIBLE, bad.findViewById(R.id.productWarningTextview).getVisibility());
		ListView ingredients = list(bad, R.id.ingredientsListView);
		assertEquals("Avoid Ingredient", text(ingredients.getAdapter().getView(1, null, ingredients), R.id.ingredientWarningTextView));

		// This comes last so that the three lookups above ran without these allergies. The same
		// oat cereal then turns bad, because its row 2 ingredient carries the peanuts code (see
		// NextnutrioXMLParserTest).
		allergicTo("milk-peanuts-");
		ScanActivity allergen = lookUp("012345678905");
		assertEquals(R.drawable.bad, backgroundOf(allergen, R.id.productWarningImageView));
		assertEquals("Contains Allergen", text(allergen, R.id.itemAllergicContentTextView));
		ingredients = list(allergen, R.id.ingredientsListView);
		assertEquals("Allergic Ingredient", text(ingredients.getAdapter().getView(2, null, ingredients), R.id.ingredientWarningTextView));
	}

	@Test
	public void nutritionArrowsCompareTheAmountPerServing() {
		ScanActivity oats = lookUp("012345678905");
		// The oat cereal keeps fat and salt clear and sugar medium. The peanut product reaches
		// high on fat and salt, and 045678901231 reaches high on sugar.
		assertEquals(R.drawable.arrow_clear, backgroundOf(oats, R.id.fatArrowUpImageView));
		assertEquals(R.drawable.arrow_med, backgroundOf(oats, R.id.sugarArrowUpImageView));
		assertEquals(R.drawable.arrow_clear, backgroundOf(oats, R.id.saltArrowUpImageView));
		ScanActivity peanuts = lookUp("023456789016");
		assertEquals(R.drawable.arrow_high, backgroundOf(peanuts, R.id.fatArrowUpImageView));
		assertEquals(R.drawable.arrow_high, backgroundOf(peanuts, R.id.saltArrowUpImageView));
		assertEquals(R.drawable.arrow_high, backgroundOf(lookUp("045678901231"), R.id.sugarArrowUpImageView));
		// Product 012345678929 gets no nutrition panel at all.
		assertEquals(View.GONE, lookUp("012345678929").findViewById(R.id.nutritionLinearLayout).getVisibility());
	}

	@Test
	public void severalProductsAreListedAndOneIsPicked() {
		// "oat" matches no UPC, so the server matches by name: every product whose lower-cased
		// name contains "oat", which is two here.
		ScanActivity activity = lookUp("oat");
		ListView results = list(activity, R.id.resultsListView);
		assertEquals(2, results.getAdapter().getCount());
		// A null view with position 1 is enough for the item listener to pick the second result.
		results.performItemClick(null, 1, 0);
		assertEquals("Honey Oat Flakes", text(activity, R.id.productNameTextView));
		// Back brings the same two results back, rather than closing the screen.
		activity.findViewById(R.id.backButtonImageView).performClick();
		assertEquals(2, list(activity, R.id.resultsListView).getAdapter().getCount());
	}

	@Test
	public void noProductOpensSubmitItem() {
		ScanActivity activity = lookUp("no such food");
		Intent submit = nextStarted(activity);
		assertEquals(SubmitItemActivity.class.getName(), submit.getComponent().getClassName());
		// The search text reaches the submit screen URL-encoded, so its spaces come out as plus
		// signs.
		assertEquals("no+such+food", submit.getStringExtra("search_upc"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anAlternativeIsShownWhenTapped() {
		ScanActivity activity = lookUp("012345678905");
		ListView alternatives = list(activity, R.id.alternativeListView);
		// Alternatives are the other products in the same category that hold none of the profile's
		// allergens; the oat cereal has two.
		assertEquals(2, alternatives.getAdapter().getCount());
		alternatives.performItemClick(null, 1, 0);
		assertEquals("Frosted Sugar Rings", text(activity, R.id.productNameTextView));
	}

	@Test
	public void commentsShowReviewsTakeVotesAndOpenTheReview() {
		ScanActivity activity = lookUp("012345678905");
		ListView comments = list(activity, R.id.commentsListView);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("Tasty and filling!", text(comments.getAdapter().getView(0, null, comments), R.id.commentTextView));

		// A vote is stored as this device's review for product id 101, the oat cereal's ID. The
		// server keys reviews by product id and device, so the second vote replaces the first and
		// the score goes from 0 to 1.
		activity.findViewById(R.id.voteDownImageButton).performClick();
		NextnutrioXMLParser parser = new NextnutrioXMLParser(activity);
		assertEquals("0", parser.parseMyReview("101", device()).getScore());
		activity.findViewById(R.id.voteUpImageButton).performClick();
		assertEquals("1", parser.parseMyReview("101", device()).getScore());

		activity.findViewById(R.id.reviewImageButton).performClick();
		Intent review = nextStarted(activity);
		assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("101", review.getStringExtra("upcid"));
	}

	@Test
	public void theFavoritesButtonAddsAndRemoves() {
		ScanActivity activity = lookUp("012345678905");
		SQLiteFavoritesHandler favorites = new SQLiteFavoritesHandler(activity);
		// Favorites are kept by scan id: the first click adds the product and shows the toast, the
		// second click removes it.
		activity.findViewById(R.id.favoriteButton).performClick();
		assertTrue(favorites.productExists("012345678905"));
		assertEquals("Item Added To Your List!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.favoriteButton).performClick();
		assertEquals(false, favorites.productExists("012345678905"));
	}

	@Test
	public void anIngredientWithAWikiNameOpensItsPage() {
		ScanActivity activity = lookUp("012345678905");
		ListView ingredients = list(activity, R.id.ingredientsListView);
		// Row 1 (sugar) has no wiki name, so a tap starts nothing. Row 0 opens the page named by
		// its wiki name, "Oat".
		ingredients.performItemClick(null, 1, 0);
		assertEquals(null, nextStarted(activity));
		ingredients.performItemClick(null, 0, 0);
		Intent page = nextStarted(activity);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Oat", page.getStringExtra("wikiName"));
	}
}
