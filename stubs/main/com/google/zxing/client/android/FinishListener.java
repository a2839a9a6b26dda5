/*
 * Stand-in for the barcode scanner library's FinishListener, which no package registry serves:
 * written from MainActivity.showMessage, its only caller. Either dialog answer finishes the
 * activity it was built from.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		activityToFinish.finish();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		activityToFinish.finish();
	}
}
