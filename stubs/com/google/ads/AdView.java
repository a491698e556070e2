// Stand-in for the old AdMob banner SDK's AdView (com.google.ads), an ad service that no registry
// serves: a plain empty View, so the game's banner spot can be laid out. It shows and fetches no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
