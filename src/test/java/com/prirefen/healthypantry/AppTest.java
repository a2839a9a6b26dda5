package com.prirefen.healthypantry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Stubs;

/** Runs each test against the stand-ins of stubs/, with AsyncTask work done at once on the test thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startStubs() throws Exception {
		Stubs.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Runs what the app posted to the main thread, such as AsyncTask results. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
