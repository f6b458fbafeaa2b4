/*
 * Builds a pair of flip animations for the ad view and starts the hide half. The hide animation
 * turns from 0 to 90 degrees with acceleration, and the show animation turns from 270 to 360
 * degrees with deceleration. Both last 300 ms, pivot on the view's centre and report to the shared
 * listener. The two are stored on the view, which plays them.
 */
package net.daum.adam.publisher.impl.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import net.daum.adam.publisher.AdEffect;
import net.daum.adam.publisher.AdView2;

public class FlipAnimator {
	
	private AdView2 adView;
	private Animation.AnimationListener listener;
	
	public FlipAnimator(AdView2 adView, Animation.AnimationListener listener) {
		this.adView = adView;
		this.listener = listener;
	}
	
	public void animate(AdEffect adEffect) {
		if(adEffect == AdEffect.FLIP_HORIZONTAL) {
			// Pivot is the view centre at the time of the call; for a 320x50 view that is (160,
			// 25). A view that has not been laid out yet gives (0, 0).
			FlipAnimation hideFlip = new FlipAnimation(0.0f, 90.0f, adView.getWidth()/2.0f, adView.getHeight()/2.0f, 0.0f, false);
			hideFlip.setDuration(300);
			hideFlip.setFillAfter(false);
			hideFlip.setAnimationListener(listener);
			hideFlip.setInterpolator(new AccelerateInterpolator());
			adView.setAnimationHide(hideFlip);
			
			// Hide ends edge-on at 90 degrees and show starts edge-on at 270, so any change of
			// content between them happens while the view is invisible.
			FlipAnimation showFlip = new FlipAnimation(270.0f, 360.0f, adView.getWidth()/2.0f, adView.getHeight()/2.0f, 0.0f, false);
			showFlip.setDuration(300);
			showFlip.setFillAfter(false);
			showFlip.setAnimationListener(listener);
			showFlip.setInterpolator(new DecelerateInterpolator());
			adView.setAnimationShow(showFlip);
		}
		else if(adEffect == AdEffect.FLIP_VERTICAL) {
			// Differs from the horizontal branch only by the trailing true argument.
			FlipAnimation hideFlip = new FlipAnimation(0.0f, 90.0f, adView.getWidth()/2.0f, adView.getHeight()/2.0f, 0.0f, false, true);
			hideFlip.setDuration(300);
			hideFlip.setFillAfter(false);
			hideFlip.setAnimationListener(listener);
			hideFlip.setInterpolator(new AccelerateInterpolator());
			adView.setAnimationHide(hideFlip);
			
			FlipAnimation showFlip = new FlipAnimation(270.0f, 360.0f, adView.getWidth()/2.0f, adView.getHeight()/2.0f, 0.0f, false, true);
			showFlip.setDuration(300);
			showFlip.setFillAfter(false);
			showFlip.setAnimationListener(listener);
			showFlip.setInterpolator(new DecelerateInterpolator());
			adView.setAnimationShow(showFlip);
		}
		
		// Other effects set nothing here, so a hide animation starts only if the view already
		// holds one; NONE never starts it.
		if(adEffect != AdEffect.NONE && adView.getAnimationHide() != null) {
			adView.startAnimation(adView.getAnimationHide());
		}
	}
}
