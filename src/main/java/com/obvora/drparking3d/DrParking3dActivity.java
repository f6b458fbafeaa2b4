/*
 * Starts the game. onCreate loads the settings, registers a PurchaseObserver with
 * ResponseObserver, binds the billing service and asks whether billing is supported, then starts
 * the score service. Unless the stored gameCount marks the ads as bought, it also stacks three ad
 * views over the GL view. The game screen asks for quit, purchase, leaderboard and score actions
 * by setting flags on itself. checkPendingActions clears those flags and carries out the actions
 * on the main thread; it first runs from a posted DelayedRunTask and posts a new one every 100 ms.
 */
package com.obvora.drparking3d;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ads.MobileAdView;
import com.google.ads.AdView;
import com.obvora.framework.Screen;
import com.obvora.framework.impl.GLGame;
import com.scoreloop.client.android.core.controller.ScoreService;

import net.daum.adam.publisher.AdView2;

/**
 * The game's activity: loads the settings, starts the game screen, the store, the ads and the score service, and
 * carries out what the game screen asks for.
 */
public class DrParking3dActivity extends GLGame {
	GameScreen gameScreen;
	Handler handler;
	PurchaseObserver purchaseObserver;
	BillingService billingService;

	// ad views, null once torn down
	AdView googleAdView;
	MobileAdView mobileAdView;
	AdView2 adamView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings must be loaded before GameSettings.gameCount is read below.
		GameSettings.loadSettings(this);

		// A Handler made here belongs to the main thread, so both the billing answers and the
		// pending-action polling run on that thread.
		handler = new Handler();
		purchaseObserver = new PurchaseObserver(this, handler);
		// The observer is registered before checkBillingSupported because run hands the answer to
		// ResponseObserver before it returns, and only observers already in the set receive it.
		ResponseObserver.register(purchaseObserver);
		billingService = new BillingService();
		// setContext stores this activity, whose package name goes into every request bundle, and
		// binds the market.
		billingService.setContext(this);
		billingService.checkBillingSupported();

		ScoreService.init(this);

		// 3856 means the ads were bought
		if (GameSettings.gameCount != 3856) {
			LinearLayout ads = new LinearLayout(this);
			ads.setOrientation(LinearLayout.VERTICAL);
			googleAdView = new AdView(this);
			mobileAdView = new MobileAdView(this);
			adamView = new AdView2(this);
			ads.addView(googleAdView);
			ads.addView(mobileAdView);
			ads.addView(adamView);
			// The ad column is added on top of the GLSurfaceView that GLGame.onCreate set as
			// content; it is full width and only as tall as the ads need.
			addContentView(ads, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// This is the first post of the polling task; checkPendingActions posts a new one after
		// each run.
		handler.post(new DelayedRunTask(this));
	}

	@Override
	public Screen getStartScreen() {
		// Only the size bits of screenLayout are kept, so both large and xlarge screens pass true
		// to GameScreen.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		gameScreen = new GameScreen(this, size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		try {
			gameScreen.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the screen gets an empty version string rather than
			// null.
			gameScreen.versionName = "";
		}
		return gameScreen;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// GLGame's version runs first, so glGraphics already holds this surface's GL when the logo
		// loads.
		GameAssets.loadLogo(this);
	}

	/**
	 * Runs what the game screen asked for since the last call, clearing each flag it handled, then comes back later.
	 */
	void checkPendingActions() {
		// gameScreen stays null until the first surface creates the start screen; until then the
		// method only reposts itself.
		if (gameScreen != null) {
			if (gameScreen.quitRequested) {
				gameScreen.quitRequested = false;
				// After a quit no other flag is handled and nothing is reposted, so the polling
				// stops here.
				finish();
				return;
			}
			if (gameScreen.buyMapsRequested) {
				gameScreen.buyMapsRequested = false;
				// The request is sent synchronously, but its answer reaches the observer later
				// through the handler.
				billingService.requestPurchase("drp3d_unlock_maps", null);
			}
			if (gameScreen.removeAdsRequested) {
				gameScreen.removeAdsRequested = false;
				billingService.requestPurchase("drp3d_remove_ads", null);
			}
			if (gameScreen.leaderboardsRequested) {
				gameScreen.leaderboardsRequested = false;
				ScoreService.whenSessionReady(new ScoreloopCallback(this));
			}
			if (gameScreen.scoreSaved) {
				gameScreen.scoreSaved = false;
				ScoreService.submitScore(gameScreen.totalScore, gameScreen.difficulty);
			}
		}
		// A flag set by the game screen waits about 100 ms at most before it is handled.
		handler.postDelayed(new DelayedRunTask(this), 100);
	}

	void showLeaderboards() {
		ScoreService.showLeaderboards(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Assets are disposed only when the activity is finishing, not on an ordinary pause, and
		// only when carTextures is not null.
		if (isFinishing() && GameAssets.carTextures != null)
			GameAssets.disposeAssets();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops later billing answers from posting to this activity's handler.
		ResponseObserver.unregister(purchaseObserver);
		billingService.unbind();
		super.onDestroy();
	}
}
