/*
 * Checks that WebViewActivity loads the English Wikipedia article named by the wikiName extra
 * (here "Oat") and marks the scan tab as selected.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import org.junit.Test;

public class WebViewActivityTest extends AppTest {

	@Test
	public void loadsTheIngredientsArticle() {
		WebViewActivity activity = launch(WebViewActivity.class, "wikiName", "Oat");
		assertEquals("https://en.wikipedia.org/wiki/Oat", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(R.drawable.menu_scan_selected, imageOf(activity, R.id.scanIV));
	}
}
