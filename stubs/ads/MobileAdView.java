// Stand-in for the mobile ad network's banner view: a placeholder bar (AdBar).
package ads;

import android.content.Context;

public class MobileAdView extends AdBar {

	public MobileAdView(Context context) {
		super(context);
	}

	/** Stops the ad rotation. */
	public void b() {
		stop();
	}

	/** Releases the ad the bar shows. */
	public void c() {
		setText(null);
	}
}
