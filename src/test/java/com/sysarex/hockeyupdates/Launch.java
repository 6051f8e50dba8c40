/*
 * Starts HockeyUpdates as the launcher would, with a MAIN intent in the LAUNCHER category. It then
 * prints the URL its page last loaded and whether the loading screen shows, and asserts nothing.
 */
package com.sysarex.hockeyupdates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: opens HockeyUpdates from the launcher and prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(HockeyUpdates.class, launcher).setup().get();
		WebView page = screen.findViewById(R.id.activity_hockey_updates);
		System.out.println("page: " + shadowOf(page).getLastLoadedUrl());
		System.out.println("loading screen shows: " + screen.findViewById(R.id.loadingScreen).isShown());
	}
}
