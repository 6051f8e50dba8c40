/*
 * Gives page JavaScript three actions: show a short toast, post a score notification and open a
 * YouTube video. Each annotated method runs when the page script calls it through the name given
 * in addJavascriptInterface. The foreground flag, kept by the activity's onPause and onResume,
 * decides whether a toast is shown at all.
 */
package com.sysarex.hockeyupdates;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/** Interface used for javascript to communicate with this class. */
public class WebAppInterface {
    Context mContext;
    /**
     * Starts true because the activity is visible when the bridge is made.
     */
    public boolean foreground = true;

  /** Instantiate the interface */
  WebAppInterface(Context c) {
    mContext = c;
  }

  /** Show a toast from the web page */
  @JavascriptInterface
  public void showToast(String strToast) {
	final Toast toast = Toast.makeText(mContext, strToast, Toast.LENGTH_SHORT);
	toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	// The toast is built on every call but only shown while foreground is true.
	if (foreground) {
		toast.show();
	}

	// Cancelling after 1000 ms cuts the toast shorter than LENGTH_SHORT would.
	Handler handler = new Handler();
	handler.postDelayed(new Runnable() {
	    @Override
	    public void run() {
	        toast.cancel();
	    }
	}, 1000);
  }

  @JavascriptInterface
  public void showScore(String scoreMessage) {
	  NotificationManager manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

	  Intent intent = new Intent(mContext,NotificationReceiver.class);
	  // The current time, cut to an int, gives each call its own request code.
	  PendingIntent pIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent, 0);

	  // build notification
	  Notification n  = new Notification.Builder(mContext)
	  	        .setContentTitle("Hockey Updates")
	  	        .setContentText(scoreMessage)
	  	        .setSmallIcon(R.drawable.ic_launcher)
	  	        .setContentIntent(pIntent)
	  	        .setAutoCancel(true).build();

	  n.flags |= Notification.FLAG_SHOW_LIGHTS;
	  n.ledARGB = 0xffffff00; // yellow
	  n.ledOnMS = 1000; // On for 1000ms
	  n.ledOffMS = 30000; // Off for 30 seconds

	  n.defaults |=  Notification.DEFAULT_SOUND;
	  n.defaults |=  Notification.DEFAULT_VIBRATE;

	  // The fixed id 0 makes each new score replace the previous notification instead of stacking.
	  manager.notify(0, n);
  }

  /** Open a YouTube video with the given id. */
  @JavascriptInterface
  public void showYouTubeVideo(String id) {
	// The id is appended unchanged to the vnd.youtube scheme, which an installed app registered
	// for it opens.
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + id));
	mContext.startActivity(intent);
  }

}
