// Stand-in base of the three ad views (AdMob's AdView, the mobile ad view, Daum AdAm's AdView2): no ad network
// here, so a bar shows a placeholder ad, "AD 1", "AD 2", ..., a new one every 30 s from start() until stop().
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBar extends TextView {

	private static final long AD_INTERVAL_MS = 30000;

	private int adNumber;
	private final Runnable nextAd = new Runnable() {
		@Override
		public void run() {
			showAd();
			postDelayed(this, AD_INTERVAL_MS);
		}
	};

	public AdBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff204080);
		setTextColor(Color.WHITE);
		setText("AD");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	/** Shows the first ad now, then the next every AD_INTERVAL_MS. */
	protected void start() {
		post(nextAd);
	}

	/** Stops the ad rotation. */
	public void stop() {
		removeCallbacks(nextAd);
	}

	/** Puts the next ad on the bar. */
	protected void showAd() {
		setText("AD " + ++adNumber);
	}
}
