// Stand-in for Daum AdAm's banner view: a placeholder bar (ads.AdBar) whose ads start once its AdController
// reports the agree command done, each flipped in by FlipAnimator with the view's AdEffect.
package net.daum.adam.publisher;

import android.content.Context;
import android.view.animation.Animation;

import ads.AdBar;
import net.daum.adam.publisher.impl.animation.FlipAnimator;
import net.daum.adam.publisher.impl.command.AdController;

public class AdView2 extends AdBar {

	private final AdController controller;
	private final FlipAnimator flipAnimator;
	private AdEffect adEffect = AdEffect.FLIP_HORIZONTAL;
	private Animation animationHide;
	private Animation animationShow;

	public AdView2(Context context) {
		super(context);
		// The agree command's completion starts the ad rotation (AdBar.start).
		controller = new AdController(context, super::start);
		flipAnimator = new FlipAnimator(this, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The bar is edge-on: the next ad goes on and turns in.
				if (animation == animationHide) {
					AdView2.super.showAd();
					startAnimation(animationShow);
				}
			}
		});
	}

	/** Asks for the agree command (collecting location where the app may); its completion starts the ads. */
	@Override
	protected void start() {
		controller.agree(true, true);
	}

	@Override
	protected void showAd() {
		flipAnimator.animate(adEffect);
		if (adEffect == AdEffect.NONE) {
			super.showAd();
		}
	}

	public void setAdEffect(AdEffect adEffect) {
		this.adEffect = adEffect;
	}

	public Animation getAnimationHide() {
		return animationHide;
	}

	public void setAnimationHide(Animation animationHide) {
		this.animationHide = animationHide;
	}

	public Animation getAnimationShow() {
		return animationShow;
	}

	public void setAnimationShow(Animation animationShow) {
		this.animationShow = animationShow;
	}

	/** Stops the ad rotation. */
	public void g() {
		stop();
	}

	/** Releases the controller: pending commands and location updates. */
	public void c() {
		controller.release();
	}
}
