// Stand-in for the ad service's banner view: the layout inflates it, and loadAd stands in for
// fetching a banner, with no network, leaving a log line under the tag "Ads".
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner requested");
	}
}
