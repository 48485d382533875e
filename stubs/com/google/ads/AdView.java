// Stand-in for the old Google AdMob SDK, which no registry serves: an empty banner that shows
// and loads nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * adSize and adUnitId are ignored here, whereas AdMob's AdView uses both for the banner it
	 * shows.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
