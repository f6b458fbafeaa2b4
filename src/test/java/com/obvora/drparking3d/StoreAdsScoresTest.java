/*
 * Plays whole sessions through `Launcher` commands and checks what it prints and saves. The areas
 * covered are store purchases and refunds, ad removal across a restart, and score submission with
 * the leaderboard listing. Output goes to `buf`, and assertions match the lines the host prints.
 * Each test builds its own host, and `reset` restores the static settings it depends on.
 */
package com.obvora.drparking3d;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.android.vending.billing.MarketBillingService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-normal-land-mdpi")
public class StoreAdsScoresTest {
	/**
	 * A fixed script of taps, holds and waits that plays a selected stage through to its result;
	 * `run` splits it at commas.
	 */
	static final String FINISH = "tap 400 240,wait 4,down 43 301,wait 4,up 43 301,wait 5,down 43 434,wait 1,up 43 434,"
			+ "tap 717 83,wait 5.5";
	Launcher h;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();

	@Before
	public void reset() {
		GameSettings.musicEnabled = GameSettings.soundEnabled = true;
		GameSettings.selectedCarIndex = GameSettings.gameCount = 0;
		// The billing service is a shared static instance, so its support flag is restored before
		// each test.
		MarketBillingService.instance.billingSupported = true;
	}

	void start() throws Exception {
		h = new Launcher();
		h.realTime = false;
		h.out = new PrintStream(buf, true);
		h.start();
	}

	void run(String commands) throws Exception {
		for (String c : commands.split(","))
			h.command(c);
	}

	/**
	 * Two taps reach stage select, then each further tap at 690,240 steps one stage. So
	 * `stage(15)` makes 14 steps and ends on level 14, as `assertLocked` expects.
	 */
	void stage(int n) throws Exception {
		run("tap 200 173,tap 183 240");
		for (int i = 1; i < n; i++)
			h.command("tap 690 240");
	}

	/**
	 * Index 2 holds the car index and index 3 the game count, following the settings file's line
	 * order.
	 */
	String cfg(int line) throws Exception {
		return Files.readAllLines(h.activity.getFileStreamPath("st.cfg").toPath()).get(line);
	}

	void assertLocked(boolean locked) {
		GameScreen g = h.activity.gameScreen;
		assertEquals(14, g.car.level);
		assertEquals(locked, g.buttons.getSlot(g.lockedStageButton).active);
		assertEquals(!locked, g.buttons.getSlot(g.startNormalButton).active);
	}

	@Test
	public void shopRequestsAndStoreReportsUnlockAndRelockMaps() throws Exception {
		boolean[] supported = new boolean[1];
		// Registered before `start` so it hears the billing-support answer sent during setup, and
		// removed in `finally` so it cannot outlive this test.
		BillingObserverBase check = new BillingObserverBase(null, new Handler(Looper.getMainLooper())) {
			public void onBillingSupported(boolean s, String type) { supported[0] = s; }
			public void onPurchaseStateChanged(PurchaseState p, String i, int q, long t, String d) {}
			public void onPurchaseRequestResponse(PurchaseRequest r, ResponseCode c) {}
			public void onRestoreResponse(RestoreRequest r, ResponseCode c) {}
		};
		ResponseObserver.register(check);
		try {
			start();
		} finally {
			ResponseObserver.unregister(check);
		}
		assertTrue(supported[0]);

		// Both purchase requests are logged as "not bought", and the car index stays 0.
		run("tap 600 173,tap 267 240,tap 533 240,tap 67 447");
		assertTrue(buf.toString().contains("store: purchase request for drp3d_unlock_maps: not bought\n"
				+ "store: purchase request for drp3d_remove_ads: not bought\n"));
		assertEquals(0, GameSettings.selectedCarIndex);
		stage(15);
		assertLocked(true);

		run("tap 67 447,tap 67 447,store purchase drp3d_unlock_maps");
		assertTrue(buf.toString().endsWith("toast: Thank you for buying maps\n"));
		assertEquals("6034", cfg(2));
		stage(15);
		assertLocked(false);
		h.command("store refund drp3d_unlock_maps");
		assertLocked(true);
		assertEquals("0", cfg(2));
	}

	@Test
	public void adsShownUntilBoughtAndStayGoneAtNextStart() throws Exception {
		start();
		DrParking3dActivity a = h.activity;
		View[] ads = { a.googleAdView, a.mobileAdView, a.adamView };
		for (View v : ads)
			assertTrue(v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE);

		h.command("store purchase drp3d_remove_ads");
		assertTrue(buf.toString().endsWith("toast: Thank you!\n"));
		assertEquals("3856", cfg(3));
		for (View v : ads)
			assertEquals(View.GONE, v.getVisibility());
		// Buying hides the three ad views and clears their fields.
		assertTrue(a.googleAdView == null && a.mobileAdView == null && a.adamView == null);

		h.controller.pause().stop().destroy();
		// Only the in-memory count is cleared, so the next start must load 3856 back from st.cfg
		// to keep the ads off.
		GameSettings.gameCount = 0;
		start();
		a = h.activity;
		assertTrue(a.googleAdView == null && a.mobileAdView == null && a.adamView == null);
	}

	@Test
	public void finishedStagesAreSubmittedAndListedOnLeaderboard() throws Exception {
		start();
		// `(?s)` lets `.` span lines, and the device may be any token without spaces.
		assertTrue(buf.toString().matches("(?s).*score service: session AUTHENTICATED, device \\S+\n.*"));
		stage(1);
		run(FINISH);
		int a = h.activity.gameScreen.totalScore;
		run("tap 600 232," + FINISH);
		int b = h.activity.gameScreen.totalScore;
		run("tap 600 323,tap 600 332");
		String out = buf.toString();
		// Three parts means exactly two "score ranked" lines, one for each finished stage.
		assertEquals(3, out.split("score service: score ranked ").length);
		// The leaderboard lists the higher score first, and equal scores both rank 1.
		assertTrue(out.endsWith("opens: com.scoreloop.client.android.core.controller.LeaderboardActivity\nMode 0\n1. "
				+ Math.max(a, b) + (a == b ? "\n1. " : "\n2. ") + Math.min(a, b) + "\n\n"));
	}
}
