/*
 * Drives the review screen against the pantry-data server: each test opens ReviewActivity for a
 * product id and checks what it shows or sends. A shared parser seeds or reads back this device's
 * review, so the screen and the test see the same record on the server, kept per product id and
 * device. Each vote direction is a pair of image buttons, one selected and one plain, and shown
 * reads their visibility.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Review;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReviewActivityTest extends AppTest {

	/**
	 * The parser reaches the same server as the activity, so a vote sent here is what the screen
	 * loads, and what the screen submits can be read back here.
	 */
	private final NextnutrioXMLParser parser = new NextnutrioXMLParser(RuntimeEnvironment.getApplication());

	private static boolean shown(ReviewActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsThisDevicesReviewAndSwitchesTheVote() {
		parser.vote(true, "301", "smooth, rich & creamy", device());
		ReviewActivity activity = launch(ReviewActivity.class, "upcid", "301");
		assertEquals("smooth, rich & creamy", ((EditText) activity.findViewById(R.id.reviewCommentEditText)).getText().toString());
		// The up vote seeded above shows as the selected up button beside the plain down button,
		// and the seeded comment fills the text box.
		assertTrue(shown(activity, R.id.reviewVoteUpImageButtonSelected) && shown(activity, R.id.reviewVoteDownImageButton));

		activity.findViewById(R.id.reviewVoteDownImageButton).performClick();
		assertTrue(shown(activity, R.id.reviewVoteDownImageButtonSelected) && shown(activity, R.id.reviewVoteUpImageButton));
		// Both checks are needed: a switch must hide the pair shown before, not only reveal the
		// new one.
		assertTrue(!shown(activity, R.id.reviewVoteUpImageButtonSelected) && !shown(activity, R.id.reviewVoteDownImageButton));
	}

	@Test
	public void withoutAReviewTheDownVoteShows() {
		ReviewActivity activity = launch(ReviewActivity.class, "upcid", "401");
		// With no stored review for this device, the screen starts from the down vote.
		assertTrue(shown(activity, R.id.reviewVoteDownImageButtonSelected) && shown(activity, R.id.reviewVoteUpImageButton));
	}

	@Test
	public void submitSendsTheVoteAndCommentAndCancelLeaves() {
		ReviewActivity activity = launch(ReviewActivity.class, "upcid", "202");
		((EditText) activity.findViewById(R.id.reviewCommentEditText)).setText("crisp & light");
		activity.findViewById(R.id.reviewVoteUpImageButton).performClick();
		activity.findViewById(R.id.reviewSubmitButton).performClick();
		assertTrue(activity.isFinishing());
		Review sent = parser.parseMyReview("202", device());
		assertEquals("1", sent.getScore());
		// PantryDataServer keeps comments exactly as the app sent them, URL-encoded, so "crisp &
		// light" reads back as "crisp+%26+light": each space becomes a plus sign and the ampersand
		// becomes %26.
		assertEquals("crisp+%26+light", sent.getComment());

		ReviewActivity cancelled = launch(ReviewActivity.class, "upcid", "202");
		cancelled.findViewById(R.id.reviewCancelButton).performClick();
		assertTrue(cancelled.isFinishing());
	}
}
