/*
 * Exercises the submit-item flow: three product photos are taken through the camera intent, then
 * sent in one mail with all three attached. takePicture plays the camera app: it writes a small
 * JPEG to the file the intent names and returns RESULT_OK, so the activity loads that file as it
 * would a capture. Order matters here. Sending with only two photos gives a warning toast, and
 * only the chooser's result leads to the thank-you toast and the return to MainActivity.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SubmitItemActivityTest extends AppTest {

	/** Takes picture n as the camera app would: writes the file the intent names and hands the result back. */
	private static void takePicture(SubmitItemActivity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		Intent camera = nextStarted(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file has to exist before the result is delivered, since the button's bitmap is
		// expected right after. A 40 by 60 picture is enough.
		try (FileOutputStream out = new FileOutputStream(file.getPath())) {
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void threePicturesAreMailedThenThanksAndHome() throws Exception {
		// The search_upc value 0999 names the item in the mail subject and in the photo file
		// names.
		SubmitItemActivity activity = launch(SubmitItemActivity.class, "search_upc", "0999");
		takePicture(activity, R.id.imageButton1);
		assertNotNull(((BitmapDrawable) activity.findViewById(R.id.imageButton1).getBackground()).getBitmap());
		takePicture(activity, R.id.imageButton2);
		activity.findViewById(R.id.sendButton).performClick();
		assertEquals("You need to have all 3 pictures of the product!", ShadowToast.getTextOfLatestToast());

		takePicture(activity, R.id.imageButton3);
		activity.findViewById(R.id.sendButton).performClick();
		Intent chooser = nextStarted(activity);
		// The mail itself is the intent wrapped in the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("Please Add Item: 0999", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> pictures = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Index 2 is the third photo, named after the item and the picture number: 0999_3.jpg.
		assertTrue(pictures.get(2).getPath().endsWith("0999_3.jpg"));

		// A RESULT_OK coming back from the chooser counts as a sent mail.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals("Thank you for submitting this item.", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
