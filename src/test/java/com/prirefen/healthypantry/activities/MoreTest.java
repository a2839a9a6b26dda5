/*
 * Tests the More menu and the screens it leads to: My List and Product History, Settings,
 * Promotions, and the bottom menu. The tests write to the app's databases and settings through
 * real screens and handlers, then check the effect in later launches. A toggle made in
 * SettingsActivity, for example, is seen by a ScanActivity launched afterwards. Each launched
 * intent is compared by its short screen name.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.database.SQLiteFavoritesHandler;
import com.prirefen.healthypantry.database.SQLiteProductHistoryHandler;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;

public class MoreTest extends AppTest {

	private static String screenOf(Intent intent) {
		// Turns a short class name such as .activities.MoreActivity into MoreActivity, so tests
		// can compare plain screen names.
		return intent.getComponent().getShortClassName().replace(".activities.", "");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	@Test
	public void moreOpensEachOfItsScreens() {
		MoreActivity activity = launch(MoreActivity.class);
		ListView more = list(activity, R.id.moreListView);
		// Row 2 is Product History, the third of the four rows, read from its title view.
		assertEquals("Product History", ((TextView) more.getAdapter().getView(2, null, more).findViewById(R.id.rowTitleTextView)).getText());
		String[] screens = { "FavoritesActivity", "PromotionsActivity", "ProductHistoryActivity", "SettingsActivity" };
		for (int i = 0; i < 4; i++) {
			// A null view is enough here because the click listener only uses the position.
			more.performItemClick(null, i, 0);
			assertEquals(screens[i], screenOf(nextStarted(activity)));
		}
	}

	@Test
	public void myListAndHistoryListStoredProductsAndOpenThem() {
		// Stores one product in My List and a different one in history, so each screen lists
		// exactly one row.
		new SQLiteFavoritesHandler(RuntimeEnvironment.getApplication()).addProduct("034567890128", "Plain Yogurt");
		new SQLiteProductHistoryHandler(RuntimeEnvironment.getApplication()).addProduct("045678901231", "Apple Juice");
		for (Activity activity : new Activity[] { launch(FavoritesActivity.class), launch(ProductHistoryActivity.class) }) {
			ListView products = list(activity, R.id.productHistoryListView);
			assertEquals(1, products.getAdapter().getCount());
			View row = products.getAdapter().getView(0, null, products);
			String upc = ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString();
			products.performItemClick(null, 0, 0);
			// Tapping the row opens a lookup whose scanID is the UPC shown in that row.
			assertEquals(upc, nextStarted(activity).getStringExtra("scanID"));
		}
		assertEquals("My List", text(launch(FavoritesActivity.class), R.id.screenTitleTextView));
	}

	@Test
	public void settingsTogglesAreStoredAndObeyedByLookups() {
		ScanActivity before = launch(ScanActivity.class, "scanID", "034567890128");
		// Before any toggle, a lookup shows a real product image rather than the no-image
		// drawable.
		assertTrue(imageOf(before, R.id.productImageView) != R.drawable.imagenotavailable);

		SettingsActivity settings = launch(SettingsActivity.class);
		ListView list = list(settings, R.id.settingsListView);
		// Flips the first two settings toggles. After that, the next lookup shows the no-image
		// drawable and adds no history row, so history keeps only the one row from the earlier
		// lookup.
		for (int i = 0; i < 2; i++) list.getAdapter().getView(i, null, list).findViewById(R.id.settingToggleButton).performClick();

		ScanActivity after = launch(ScanActivity.class, "scanID", "045678901231");
		assertEquals(R.drawable.imagenotavailable, imageOf(after, R.id.productImageView));
		assertEquals(1, new SQLiteProductHistoryHandler(after).getProducts().size());
		settings.findViewById(R.id.backButtonImageView).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aUsedPromotionShowsItsBarcodeAndThenShowsUsed() {
		PromotionsActivity activity = launch(PromotionsActivity.class);
		ListView promotions = list(activity, R.id.promotionsListView);
		assertEquals(3, promotions.getAdapter().getCount());
		promotions.performItemClick(null, 1, 0);
		assertEquals("Dairy Fresh", text(activity, R.id.titleTextView));

		activity.findViewById(R.id.usageButton).performClick();
		idle();
		// Using coupon 2 records the device id, a space and 2 as used.
		assertTrue(Stubs.pantry.usedCoupons.contains(device() + " 2"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.barcodeImageView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.usageButton).getVisibility());
		// Moves main-looper time on by ten seconds, so the countdown text must read a number from
		// 280 to 299.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(text(activity, R.id.usedTextView).matches("seconds remaining: 2[89]\\d"));

		// Going back shows the list again, and it is read anew because the view may have been
		// replaced.
		activity.onBackPressed();
		promotions = list(activity, R.id.promotionsListView);
		assertEquals(View.VISIBLE, promotions.getAdapter().getView(1, null, promotions).findViewById(R.id.usedTextView).getVisibility());
		// Opening coupon 2 directly by couponID after use shows the already-used text instead of
		// the usage button.
		PromotionsActivity again = launch(PromotionsActivity.class, "couponID", "2");
		assertEquals("This promotion is already used!", text(again, R.id.usedTextView));
	}

	@Test
	public void theBottomMenuOpensEachSlotAndHighlightsTheScreens() {
		MoreActivity activity = launch(MoreActivity.class);
		// Only the More slot is highlighted on MoreActivity; the scan slot shows its plain icon.
		assertEquals(R.drawable.menu_more_selected, imageOf(activity, R.id.moreIV));
		assertEquals(R.drawable.menu_scan, imageOf(activity, R.id.scanIV));
		int[] slots = { R.id.scanLL, R.id.profileLL, R.id.categoriesLL, R.id.moreLL };
		String[] screens = { "MainActivity", "PeopleActivity", "CategoriesActivity", "MoreActivity" };
		for (int i = 0; i < 4; i++) {
			activity.findViewById(slots[i]).performClick();
			assertEquals(screens[i], screenOf(nextStarted(activity)));
		}
		// The profile slot is highlighted on EditPeopleActivity and the categories slot on
		// CategoriesActivity.
		assertEquals(R.drawable.menu_profile_selected, imageOf(launch(EditPeopleActivity.class), R.id.profileIV));
		assertEquals(R.drawable.menu_categories_selected, imageOf(launch(CategoriesActivity.class), R.id.categoriesIV));
	}
}
