package com.sysarex.hockeyupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened by a score notification: brings the app's screen to the front and closes. */
public class NotificationReceiver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, HockeyUpdates.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
