/*
 * Hosts the match-feed web page in a WebView, with a banner ad below it and an interstitial ad
 * shown after a random delay, and sends links to outside sites to other apps. onCreate wires
 * everything: it adds the banner, exposes WebAppInterface to page scripts as "Android", schedules
 * the interstitial runnable on a Handler, and installs a touch listener and WebViewClient that
 * share a one-element flag. The lifecycle methods keep the bridge's foreground flag in step with
 * the activity, so page toasts appear only while it is visible.
 */
package com.sysarex.hockeyupdates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class HockeyUpdates extends Activity {

	private AdView adView;
	private InterstitialAd interstitial;
	private static final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String MY_AD_UNIT_ID_INTERST = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	private Handler handler;
	private Runnable showAd;
	/**
	 * Set to true after the interstitial is first shown; the check in showAd also accepts it in
	 * place of isLoaded().
	 */
	private boolean notFirstLoad = false;

	/**
	 * Its foreground field is written by onPause and onResume.
	 */
	WebAppInterface webAppInterface;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		adView = new AdView(this);
		adView.setAdUnitId(MY_AD_UNIT_ID);
		adView.setAdSize(AdSize.SMART_BANNER);
		setContentView(R.layout.activity_hockey_updates);
		// The banner can only be attached after setContentView, because findViewById needs the
		// inflated layout.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adMob);
		layout.addView(adView);

		AppRater.app_launched(this);

		final AdRequest adRequest = new AdRequest.Builder().build();
		final WebView webview = (WebView) findViewById(R.id.activity_hockey_updates);

		webAppInterface = new WebAppInterface(this);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_AD_UNIT_ID_INTERST);

		// Page scripts reach the bridge methods as Android.methodName(...), which only works
		// because JavaScript is enabled below.
		webview.addJavascriptInterface(webAppInterface, "Android");

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// Every load goes to the network instead of the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabasePath(getFilesDir().getPath() + "/com.example.hockeyupdates/databases/");

		handler = new Handler();

		showAd = new Runnable() {
			public void run() {

				AdRequest interstitialRequest = new AdRequest.Builder().build();
				interstitial.loadAd(interstitialRequest);

				// The runnable re-posts itself every 5 seconds until this test passes, and it is
				// not posted again after the ad is shown.
				if (interstitial.isLoaded() || notFirstLoad) {

					interstitial.show();
					adView.loadAd(adRequest);

					notFirstLoad = true;
				} else {
					// Wait 5 seconds, and check again!
					handler.postDelayed(this, 5000);
				}
			}
		};

		//delay first ad show by random amount of time (between 4 and 12 seconds)
		handler.postDelayed(showAd, randInt(4000, 12000));

		// The first interstitial is already queued for 4 to 12 seconds from now when the page
		// starts loading.
		webview.loadUrl("https://www.matchfeed.example");
		final RelativeLayout loadingScreen = (RelativeLayout) findViewById(R.id.loadingScreen);

		// A one-element array lets the anonymous listener and client change a value captured from
		// this method, since captured locals must be effectively final.
		final Boolean [] clickedWebLink = {false};

		webview.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
				clickedWebLink[0] = true;
		        // Returning false leaves the touch to the WebView, so scrolling and taps work as
		        // usual.
		        return false;
		    }
		});

		webview.setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(HockeyUpdates.this, "Oops! Looks like an error occured: " + description, Toast.LENGTH_SHORT).show();
			}

			public void onPageFinished(WebView view, String url) {
				// Swaps the loading screen for the page once a page has finished loading.
				loadingScreen.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Navigation stays inside the WebView; links to outside sites are caught in
				// onLoadResource instead.
				return false;
			}

			public void onLoadResource (WebView view, String url){
				// A tap on a link to a host matching none of these substrings stops the load and
				// opens the URL with ACTION_VIEW, while an image from gstatic keeps loading.
				if (!(url.contains("youtube") || url.contains("matchfeed.example") || url.contains("googlesyndication.com") || 
						url.contains("googleads") || url.contains("doubleclick.net") || url.contains("gstatic"))){
					if (clickedWebLink[0]) {
						view.stopLoading();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						HockeyUpdates.this.startActivity(intent);
					}
				}
				// Cleared after every resource, so only the first outside load following a touch
				// is redirected.
				clickedWebLink[0] = false;
			}
		});

	}

	public static int randInt(int min, int max) {

		Random rand = new Random();
		// Both ends are inclusive: for 4000 and 12000, nextInt(8001) gives 0 to 8000, so the
		// result is 4000 to 12000; max below min makes the bound non-positive and nextInt throws.
		return rand.nextInt((max - min) + 1) + min;
	}

	public void exitApplication() {
		finish();
		// Finishes the activity, then ends the whole process.
		System.exit(1);
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
		webAppInterface.foreground = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
		webAppInterface.foreground=true;
	}

	@Override
	public void onDestroy() {
		// Drops any pending showAd so it cannot fire after the activity is gone.
		handler.removeCallbacks(showAd);
		adView.destroy();
		super.onDestroy();
	}


}
