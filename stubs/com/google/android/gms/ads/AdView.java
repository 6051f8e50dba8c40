/* Stand-in for Google Mobile Ads: an empty banner; no ad network is contacted. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
