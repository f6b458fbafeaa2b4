// Stand-in for Google AdMob's banner view: a placeholder bar (ads.AdBar).
package com.google.ads;

import android.content.Context;

import ads.AdBar;

public class AdView extends AdBar {

	public AdView(Context context) {
		super(context);
	}

	/** Stops the ads; a destroyed view shows nothing. */
	public void destroy() {
		stop();
		setVisibility(GONE);
	}
}
