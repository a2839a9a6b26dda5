/*
 * Tests MainActivity, the scan screen. The first test launches it with the preferences as they are
 * and checks its views and the highlighted scan slot, then saves a picture of the screen. The
 * others go through returningUser, which sets firstrun to false before launch. They cover a search
 * by text, a scan whose result opens ScanActivity, and the sticky coupon banner.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

public class MainActivityTest extends AppTest {

	/** The start: MainActivity as launched, drawn to target/screen.png. */
	@Test
	public void startsOnTheMainScreen() throws Exception {
		// Built directly, without returningUser, so the preferences hold no firstrun value written
		// by this class.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.scanFormEditText, R.id.scanFormSubmitButton, R.id.scanAreaArrowsLL, R.id.promotionStickyLL,
				R.id.scanLL, R.id.profileLL, R.id.categoriesLL, R.id.moreLL })
			assertNotNull(activity.findViewById(id));
		// On this screen the scan slot shows its selected icon.
		assertEquals(R.drawable.menu_scan_selected, shadowOf(((ImageView) activity.findViewById(R.id.scanIV)).getDrawable()).getCreatedFromResId());

		View screen = activity.getWindow().getDecorView();
		// Draws the laid-out decor view into an ARGB_8888 bitmap of the same size. It then writes
		// it as a PNG at quality 100; FileOutputStream throws if the target folder does not exist.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static MainActivity returningUser() {
		// commit writes firstrun as false before launch, so MainActivity starts as it does once
		// the first run is over.
		RuntimeEnvironment.getApplication().getSharedPreferences("NEXTNUTRIO_APP_PREFERENCES", 0).edit().putBoolean("firstrun", false).commit();
		return launch(MainActivity.class);
	}

	@Test
	public void searchOpensScanActivityAndAnEmptyFieldToasts() {
		MainActivity activity = returningUser();
		activity.findViewById(R.id.scanFormSubmitButton).performClick();
		assertEquals("Please enter barcode number or product name", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.scanFormEditText)).setText("oat cereal");
		activity.findViewById(R.id.scanFormSubmitButton).performClick();
		Intent search = nextStarted(activity);
		assertEquals(ScanActivity.class.getName(), search.getComponent().getClassName());
		// The typed space arrives as %20, so the text search term is URL-encoded before it is sent
		// as scanID.
		assertEquals("oat%20cereal", search.getStringExtra("scanID"));
	}

	@Test
	public void theScanAreaScansAndTheResultOpensScanActivity() {
		MainActivity activity = returningUser();
		activity.findViewById(R.id.scanAreaArrowsLL).performClick();
		Intent scan = nextStarted(activity);
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The scanner is started for a result with request code 250, which receiveResult below
		// answers.
		assertEquals(250, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// Feeds back a result intent carrying SCAN_RESULT. Its value becomes the scanID of the
		// next ScanActivity launch.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "012345678905"));
		assertEquals("012345678905", nextStarted(activity).getStringExtra("scanID"));
	}

	@Test
	public void theStickyBannerOpensItsCouponWhichIsMarkedViewed() {
		MainActivity activity = returningUser();
		View sticky = activity.findViewById(R.id.promotionStickyLL);
		assertEquals(View.VISIBLE, sticky.getVisibility());
		// Merely showing the banner records the device id, a space and coupon ID 1 as viewed,
		// before any tap.
		assertEquals(true, Stubs.pantry.viewedCoupons.contains(device() + " 1"));
		sticky.performClick();
		Intent coupon = nextStarted(activity);
		assertEquals(PromotionsActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1", coupon.getStringExtra("couponID"));
	}
}
