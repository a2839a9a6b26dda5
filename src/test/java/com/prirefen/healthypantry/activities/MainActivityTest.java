package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	/** The start: MainActivity as launched, drawn to target/screen.png. */
	@Test
	public void startsOnTheMainScreen() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.scanFormEditText, R.id.scanFormSubmitButton, R.id.scanAreaArrowsLL, R.id.promotionStickyLL,
				R.id.scanLL, R.id.profileLL, R.id.categoriesLL, R.id.moreLL })
			assertNotNull(activity.findViewById(id));
		assertEquals(R.drawable.menu_scan_selected, shadowOf(((ImageView) activity.findViewById(R.id.scanIV)).getDrawable()).getCreatedFromResId());

		View screen = activity.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
