/*
 * Runs HockeyUpdates under Robolectric and checks what the user would see. It covers the loading
 * screen giving way to the page, error toasts, which resource loads leave the app, interstitial
 * retries, the rating prompt, and the toasts, notifications and videos that page script can
 * trigger. JUnit makes a new instance for each test, so the field initializers give every test a
 * freshly set-up activity. The helpers at the end wrap touches, repeated AppRater launches, dialog
 * clicks and checks on started intents.
 */
package com.sysarex.hockeyupdates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import com.google.android.gms.ads.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HockeyUpdatesTest {
	// starting the screen is AppRater's first launch
	ActivityController<HockeyUpdates> screen = Robolectric.buildActivity(HockeyUpdates.class).setup();
	HockeyUpdates activity = screen.get();
	WebView webView = activity.findViewById(R.id.activity_hockey_updates);
	WebViewClient client = shadowOf(webView).getWebViewClient();
	/**
	 * The object the activity registers as the page's "Android" script interface, so tests call it
	 * the way page script would.
	 */
	WebAppInterface android = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
	View loadingScreen = activity.findViewById(R.id.loadingScreen);
	/**
	 * The main looper, used to advance simulated time for scheduled ad retries and toast timeouts.
	 */
	ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@Test
	public void startShowsBannerAndLoadingScreenWhileThePageLoads() {
		// The banner is expected as the first child of the adMob container.
		AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.adMob)).getChildAt(0);
		assertSame(AdSize.SMART_BANNER, banner.adSize);
		assertEquals("https://www.matchfeed.example", shadowOf(webView).getLastLoadedUrl());
		assertSame(activity.webAppInterface, android);
		// While the page loads, only the loading screen is visible.
		assertTrue(loadingScreen.isShown());
		assertFalse(webView.isShown());
	}

	@Test
	public void pageFinishedSwapsLoadingScreenForPage() {
		client.onPageFinished(webView, "https://www.matchfeed.example");
		assertFalse(loadingScreen.isShown());
		assertTrue(webView.isShown());
	}

	@Test
	public void loadErrorShowsToast() {
		client.onReceivedError(webView, -2, "net down", "https://www.matchfeed.example");
		assertEquals("Oops! Looks like an error occured: net down", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTouchedOffSiteResourceOpensInBrowser() {
		// An off-site load with no touch before it must not leave the app.
		client.onLoadResource(webView, "https://other.example/untouched");
		touch();
		// A YouTube embed loaded after a touch is expected to use up that touch, so the next
		// off-site load also stays in the app.
		client.onLoadResource(webView, "https://www.youtube.com/embed/x");
		client.onLoadResource(webView, "https://other.example/touch-cleared");
		assertNull(shadowOf(activity).getNextStartedActivity());
		touch();
		client.onLoadResource(webView, "https://other.example/link");
		assertView("https://other.example/link");
	}

	@Test
	public void interstitialShowsWithinTwelveSecondsAndStopsRetrying() {
		// Setup leaves a task scheduled, and after 12 simulated seconds none remain, so retrying
		// has stopped.
		assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		looper.idleFor(Duration.ofSeconds(12));
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void rateAsksFromThirdLaunchUntilRated() {
		// Setting up the screen counted as launch 1, so this is launch 2, below the threshold of
		// 3, and no dialog has been shown.
		assertNull(launch());
		AlertDialog first = launch();
		answer(first, AlertDialog.BUTTON_NEUTRAL);
		// Remind me later only closes the prompt, so launch 4 shows a new dialog.
		AlertDialog later = launch();
		assertNotSame(first, later);
		answer(later, AlertDialog.BUTTON_POSITIVE);
		assertView("market://details?id=com.sysarex.hockeyupdates");
		// The latest dialog is still the old one, so launch 5 showed no prompt.
		assertSame(later, launch());
	}

	@Test
	public void rateNoThanksNeverAsksAgain() {
		launch();
		AlertDialog dialog = launch();
		answer(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertSame(dialog, launch());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showToastAtTopForOneSecondOnlyInForeground() {
		android.showToast("Goal!");
		assertEquals("Goal!", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
		looper.idleFor(Duration.ofSeconds(1));
		// The toast is cancelled after one second.
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		// Once the activity is paused, toasts are dropped, so the count stays at 1.
		screen.pause();
		android.showToast("Save!");
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void showScoreNotifiesAndTapBringsAppToFront() {
		android.showScore("3-2");
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Hockey Updates", shadowOf(notification).getContentTitle());
		assertEquals("3-2", shadowOf(notification).getContentText());
		// The notification's tap intent targets NotificationReceiver, which should start
		// HockeyUpdates and finish itself.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		NotificationReceiver receiver = Robolectric.buildActivity(NotificationReceiver.class, tap).create().get();
		assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
		assertEquals(HockeyUpdates.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
		assertTrue(receiver.isFinishing());
	}

	@Test
	public void showYouTubeVideoOpensVideo() {
		android.showYouTubeVideo("abc123");
		assertView("vnd.youtube://abc123");
	}

	void touch() {
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Returns the latest dialog, which is the previous one when this launch showed none, so
	 * callers compare identity.
	 */
	AlertDialog launch() {
		AppRater.app_launched(activity);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Lets the click work posted to the main looper run.
		looper.idle();
	}

	void assertView(String url) {
		// Takes the next started intent off the queue, so each check uses up one intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
