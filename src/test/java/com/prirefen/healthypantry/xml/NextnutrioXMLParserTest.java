/*
 * Calls NextnutrioXMLParser directly against the pantry-data server and checks the objects it
 * builds: product searches with ingredients and counts, allergy-filtered related products,
 * reference lists, reviews, coupons and the barcode image. The server computes counts, vote
 * totals, reviews and coupon use from its data file and from what earlier calls sent, so some
 * tests depend on the order of their own calls. One test sets the server's failing flag, which
 * makes every call answer 503, to check both the parser's results and that the screens stay up.
 */
package com.prirefen.healthypantry.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.widget.GridView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.activities.CategoriesActivity;
import com.prirefen.healthypantry.activities.MainActivity;
import com.prirefen.healthypantry.activities.PromotionsActivity;
import com.prirefen.healthypantry.activities.ReviewActivity;
import com.prirefen.healthypantry.activities.ScanActivity;
import com.prirefen.healthypantry.classes.Allergy;
import com.prirefen.healthypantry.classes.Ingredient;
import com.prirefen.healthypantry.classes.Product;
import com.prirefen.healthypantry.classes.Promotion;
import com.prirefen.healthypantry.classes.Review;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

public class NextnutrioXMLParserTest extends AppTest {

	private final NextnutrioXMLParser parser = new NextnutrioXMLParser(RuntimeEnvironment.getApplication());

	@Test
	public void searchByScanIdGivesTheProductWithItsIngredients() {
		ArrayList<Product> found = parser.parseSearch("012345678905", null, null, null, "<Profile></Profile>", "y", "n", "", "");
		assertEquals(1, found.size());
		Product product = found.get(0);
		assertEquals("Crunchy Oat Cereal", product.getName());
		// The server counts the ingredients whose Grade is empty or not negative. Of these four,
		// only the sugar row at index 1 has grade -1, which gives 3.
		assertEquals("3", product.getNbrOfGoodIng());
		// Both numbers come from the stored reviews with this product's ID: two reviews, and one
		// of them has score 1.
		assertEquals("1 of 2", product.getPositive() + " of " + product.getVotes());
		assertNotNull(product.getPicture());
		Ingredient oats = product.getIngredients().get(0);
		assertEquals(4, product.getIngredients().size());
		assertEquals("Oat", oats.getWikiName());
		// The ingredient's allergy codes arrive as a list, and peanuts is the first code of the
		// row 2 ingredient.
		assertEquals("peanuts", product.getIngredients().get(2).getAllergiesCode().get(0));
		assertEquals(1, product.getIngredients().get(3).getGmo());
		assertEquals(-1, product.getIngredients().get(1).getGrade());
	}

	@Test
	public void searchWithoutMatchGivesNull() {
		// A search that matches nothing gives null, not an empty list. A failed fetch gives an
		// empty list instead (see the failing test below).
		assertNull(parser.parseSearch("no such food", null, null, null, "<Profile></Profile>", "n", "n", "", ""));
	}

	@Test
	public void alternativesAreTheCategorysOtherProductsWithoutTheAllergens() {
		ArrayList<Product> all = parser.parseSearch(null, "Snacks", "999", "0", "<Profile></Profile>", "n", null, "", "");
		assertEquals(2, all.size());
		// "milk-peanuts-" splits into milk and peanuts. The server drops every product with an
		// ingredient carrying either code, which leaves Rice Crackers.
		ArrayList<Product> safe = parser.parseSearch(null, "Snacks", "999", "0", "<Profile></Profile>", "n", null, "milk-peanuts-", "");
		assertEquals(1, safe.size());
		assertEquals("Rice Crackers", safe.get(0).getName());
		assertNull(safe.get(0).getPicture());
	}

	@Test
	public void listsCategoriesAllergiesConditionsAndTheAgreement() {
		// Categories arrive in the order each first appears among the products, since the server
		// gathers them in a LinkedHashSet.
		assertEquals("[cereal, snacks, dairy, juice]", parser.parseCategories().toString());
		ArrayList<Allergy> allergies = parser.parseAllergies();
		assertEquals(4, allergies.size());
		assertEquals("peanuts", allergies.get(0).getCode());
		assertEquals("Peanuts", allergies.get(0).getName());
		assertEquals(3, parser.parseConditions().size());
		assertEquals(true, parser.parseAgreement().startsWith("The pantry data is for information only"));
	}

	@Test
	public void aFailedFetchGivesNoStaleReplyAndLeavesEachScreenUp() {
		assertEquals(4, parser.parseCategories().size());
		// From here on every request gets a 503 with no body. Categories then give null while a
		// search gives an empty list, so callers meet both shapes.
		Stubs.pantry.failing = true;
		assertNull(parser.parseCategories());
		assertEquals(0, parser.parseSearch("012345678905", null, null, null, "<Profile></Profile>", "n", "n", "", "").size());

		// Each screen is launched during the outage to show it does not crash. The scan screen
		// must also start nothing, unlike a real no-match search, which opens the submit screen.
		launch(MainActivity.class);
		launch(ReviewActivity.class, "upcid", "101");
		assertNull(nextStarted(launch(ScanActivity.class, "scanID", "012345678905")));
		launch(PromotionsActivity.class);
		// Of these screens, only the promotions screen's error toast is checked.
		assertEquals("Error occured. Please try again later! ", ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) launch(CategoriesActivity.class).findViewById(R.id.categoriesGridView)).getAdapter());
	}

	@Test
	public void aVoteBecomesThisDevicesReview() {
		// With no review yet, the parser still returns a Review, with an empty score.
		assertEquals("", parser.parseMyReview("102", device()).getScore());
		parser.vote(false, "102", "too dry!", device());
		Review mine = parser.parseMyReview("102", device());
		assertEquals("0", mine.getScore());
		// The comment comes back URL-encoded as it was sent, because the server stores comments
		// raw: the space becomes + and ! becomes %21.
		assertEquals("too+dry%21", mine.getComment());
		// A second vote from the same device replaces the first, since the server keys reviews by
		// product id and device. That leaves one review, with the new score and a timestamp set by
		// the server.
		parser.vote(true, "102", "better now", device());
		ArrayList<Review> reviews = parser.parseReviews("102");
		assertEquals(1, reviews.size());
		assertEquals("1", reviews.get(0).getScore());
		assertEquals(false, reviews.get(0).getTime_stamp().isEmpty());
	}

	@Test
	public void aUsedCouponIsListedAsUsed() {
		// The server records each use per device and coupon id. The list then marks coupon 2, its
		// second entry, as Y.
		parser.useCoupon("2");
		ArrayList<Promotion> promotions = parser.parsePromotions(RuntimeEnvironment.getApplication());
		assertEquals(3, promotions.size());
		assertEquals("N", promotions.get(0).getUsed());
		assertEquals("Y", promotions.get(1).getUsed());
		assertNotNull(promotions.get(0).getStickyImage());
		assertNull(promotions.get(1).getStickyImage());
	}

	@Test
	public void drawsThePromotionBarcode() {
		Bitmap barcode = parser.getPromotionBarcode("534567890122");
		// The server draws a Code 128 barcode 300 pixels wide and 80 high, so the bitmap is 300
		// wide.
		assertEquals(300, barcode.getWidth());
	}
}
