/*
 * Robolectric tests for the AdAm ad view and its command controller. They check the first ad shown
 * with each flip effect and with none, the thread each agree command and its listener run on, and
 * that location updates are registered only once permission is granted.
 */
package net.daum.adam.publisher.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.animation.Animation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.daum.adam.publisher.AdEffect;
import net.daum.adam.publisher.AdView2;
import net.daum.adam.publisher.impl.command.AdController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Attaches an AdView2 with the effect; attaching runs the agree command, whose end shows the first ad. */
	private static AdView2 attachedView(AdEffect effect) {
		// setup() takes the activity through create, start and resume, so setContentView attaches
		// the view to a window and idle() then runs what the attachment posted.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView2 view = new AdView2(activity);
		view.setAdEffect(effect);
		activity.setContentView(view);
		idle();
		return view;
	}

	/** The first ad flips in: Robolectric's frames run the hide half, then the ad changes and the show half runs. */
	private static void assertFlipsIn(AdEffect effect) {
		AdView2 view = attachedView(effect);
		Animation hide = view.getAnimationHide();
		Animation show = view.getAnimationShow();
		assertTrue(hide.hasEnded() && show.hasEnded());
		// The show half must start at least 300 ms after the hide half started.
		assertTrue(show.getStartTime() >= hide.getStartTime() + 300);
		// No animation is left on the view once both halves have ended.
		assertNull(view.getAnimation());
		assertEquals("AD 1", view.getText().toString());
	}

	@Test
	public void horizontalFlipShowsTheAd() {
		assertFlipsIn(AdEffect.FLIP_HORIZONTAL);
	}

	@Test
	public void verticalFlipShowsTheAd() {
		assertFlipsIn(AdEffect.FLIP_VERTICAL);
	}

	@Test
	public void noEffectShowsTheAdAtOnce() {
		AdView2 view = attachedView(AdEffect.NONE);
		// With NONE, no hide animation is created at all.
		assertNull(view.getAnimationHide());
		assertNull(view.getAnimation());
		assertEquals("AD 1", view.getText().toString());
	}

	@Test
	public void agreeCommandRunsOnItsOwnThread() throws InterruptedException {
		// The latch lets the test thread wait up to 5 seconds for a listener that runs on another
		// thread.
		CountDownLatch done = new CountDownLatch(1);
		String[] thread = new String[1];
		new AdController(RuntimeEnvironment.getApplication(), () -> {
			thread[0] = Thread.currentThread().getName();
			done.countDown();
		}).agree(false, false);
		idle();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// With a false second argument, the listener runs on the thread named AgreeCommandThread.
		assertEquals("AgreeCommandThread", thread[0]);
	}

	@Test
	public void syncCommandReachesTheListenerOnTheHandlerThread() {
		Thread[] heard = new Thread[1];
		new AdController(RuntimeEnvironment.getApplication(), () -> heard[0] = Thread.currentThread()).agree(false, true);
		// With a true second argument, nothing runs until the main looper is idled.
		assertNull(heard[0]);
		idle();
		// The listener then runs on the main looper's thread.
		assertSame(Looper.getMainLooper().getThread(), heard[0]);
	}

	@Test
	public void gpsIsSetUpOnlyWithLocationPermission() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		AdController controller = new AdController(app, () -> {});
		controller.agree(true, true);
		idle();
		// Without location permission, agree(true, true) registers no location listener.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		controller.agree(true, true);
		idle();
		// After coarse location is granted, the same call registers exactly one.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
	}
}
