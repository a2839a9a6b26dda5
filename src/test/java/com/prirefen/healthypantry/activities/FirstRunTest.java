/*
 * Covers the first launch of MainActivity: the login dialog with its empty, wrong and accepted
 * inputs, the agreement alert and its two answers, and the intro video prompt. logIn launches the
 * screen afresh for each test and keeps the dialog in a field, so the helpers and asserts after it
 * act on the dialog of the latest launch. One test holds the background work to show that a login
 * waits for it.
 */
package com.prirefen.healthypantry.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.prirefen.healthypantry.AppTest;
import com.prirefen.healthypantry.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Stubs;

public class FirstRunTest extends AppTest {

	private MainActivity activity;
	private Dialog login;

	/**
	 * Finds the login dialog by its submit button among all shown dialogs, fills both fields and
	 * submits. It then idles so that a result posted to the main thread is already shown when the
	 * asserts run.
	 */
	private void logIn(String username, String password) {
		activity = launch(MainActivity.class);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.memberSubmitButton) != null) login = dialog;
		((EditText) login.findViewById(R.id.userNameEditText)).setText(username);
		((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
		login.findViewById(R.id.memberSubmitButton).performClick();
		idle();
	}

	private String loginFailedText() {
		return ((TextView) login.findViewById(R.id.textViewLoginFailed)).getText().toString();
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void emptyFieldsAskForBoth() {
		logIn("", "");
		assertEquals("Please enter username and password.", loginFailedText());
		assertTrue(login.isShowing());
	}

	@Test
	public void wrongPasswordIsRefused() {
		logIn("shopper", "wrong");
		assertTrue(shadowOf(latestAlert()).getMessage().toString().startsWith("Invalid user name or password."));
		assertEquals("Failed to Login- Try again.", loginFailedText());
		// A refused login must leave the member store empty.
		assertTrue(Stubs.members.storedMembers.isEmpty());
	}

	@Test
	public void goodMemberAgreesAndIsAskedAboutTheVideo() {
		logIn("shopper", "pantry123");
		assertFalse(login.isShowing());
		// The accepted username is the first entry the member store records.
		assertEquals("shopper", Stubs.members.storedMembers.get(0).get("username"));
		AlertDialog agreement = latestAlert();
		assertTrue(shadowOf(agreement).getMessage().toString().startsWith("Thank you for choosing Healthy Pantry!"));

		agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Agreeing writes firstrun as false, so reading it with a default of true returns false.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("NEXTNUTRIO_APP_PREFERENCES", 0).getBoolean("firstrun", true));
		assertEquals("Do you want to watch our intro video?", shadowOf(latestAlert()).getMessage().toString());
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent video = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://vimeo.com/55816672", video.getDataString());
	}

	/**
	 * With the executor held, a tap only queues the work: the dialog stays up and no member is
	 * stored until the queued tasks and their posted results are run.
	 */
	@Test
	public void theLoginRequestWaitsForTheBackgroundAndNotTheTap() {
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		logIn("shopper", "pantry123");
		assertTrue(login.isShowing());
		assertTrue(Stubs.members.storedMembers.isEmpty());

		// Drains the list one task at a time, idling after each, so any task that a run adds is
		// also run before the asserts.
		while (!background.isEmpty()) {
			background.remove(0).run();
			idle();
		}
		assertFalse(login.isShowing());
		assertEquals("shopper", Stubs.members.storedMembers.get(0).get("username"));
	}

	@Test
	public void disagreeGoesHome() {
		logIn("shopper", "pantry123");
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Declining starts the home screen and finishes the activity.
		assertTrue(nextStarted(activity).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpAndNotAMemberOpenTheBrowser() {
		logIn("", "");
		login.findViewById(R.id.textViewLoginHelp).performClick();
		// Only the start of each opened address is checked, so query parts may vary.
		assertTrue(nextStarted(activity).getDataString().startsWith("https://account.membersite.example/"));
		login.findViewById(R.id.textViewNotMember).performClick();
		assertTrue(nextStarted(activity).getDataString().startsWith("https://play.google.com/store/apps/"));
	}

	@Test
	public void memberActivityShowsTheMemberLayoutWithTheMenu() {
		// MemberActivity alone shows the login fields together with the bottom menu's More slot.
		MemberActivity member = launch(MemberActivity.class);
		assertTrue(member.findViewById(R.id.userNameEditText).isShown());
		assertTrue(member.findViewById(R.id.moreLL).isShown());
	}
}
