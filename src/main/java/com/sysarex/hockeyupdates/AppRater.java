package com.sysarex.hockeyupdates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Asks the user to rate the app once it has been launched often enough. */
public class AppRater {
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launchCount).apply();
		if (launchCount < LAUNCHES_UNTIL_PROMPT || prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		// Rate and No, thanks both end the prompt for good; Remind me later just closes it
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).apply();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				}
			}
		};
		new AlertDialog.Builder(context)
			.setTitle("Rate Hockey Updates")
			.setMessage("If you enjoy Hockey Updates, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", answer)
			.setNeutralButton("Remind me later", null)
			.setNegativeButton("No, thanks", answer)
			.show();
	}
}
