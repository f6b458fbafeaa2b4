/*
 * Runs the game activity under Robolectric as a JUnit test. `main` runs `play`, which calls
 * `start`, then `command` for each input line, then `end`. Every command is turned into touch
 * events or store calls and followed by `frames`. Each frame draws once, advances the main looper
 * by 33 ms and calls `report`, which compares the current screen text with the last one printed
 * and prints only what is new. The fields `shown`, `toasts`, `storeLines` and `scoreLines` carry
 * that progress from one frame to the next.
 */
package com.obvora.drparking3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.android.vending.billing.MarketBillingService;
import com.obvora.framework.Music;
import com.obvora.framework.impl.GL10StandIn;

/**
 * The host's part (not a test): plays the phone for the game under Robolectric. It starts the activity on an 800x480
 * landscape screen, calls the renderer with the GL10 stand-in, steps frames and the main looper in real time, and reads
 * touch commands from standard input:
 *   down|move|up X Y [FINGER]   touch in screen pixels (finger 0 or 1)
 *   tap X Y                      down, two frames, up
 *   wait SECONDS                 keep playing
 *   store purchase|refund ITEM   the store stand-in reports a purchase or refund (its test call)
 * It prints every screen change, the result's score parts, toasts and the screens the activity opens, and ends at the
 * end of its input or when the activity finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-normal-land-mdpi")
public class Launcher {
	/**
	 * Indexed directly by `gameScreen.state` in `report`, so the order must follow the numeric
	 * values of the screen's `STATE_` constants.
	 */
	static final String[] STATES = { "INTRO", "MENU", "DIFFICULTY", "STAGE_SELECT", "START", "DRIVING", "PAUSED",
			"CRASHED", "RESULT", "CREDITS", "OPTIONS", "SHOP" };
	/**
	 * Indexed by `driveResult + 2`: -2 gives "Change gear to P", -1 gives "Stop the car" and 0
	 * gives "Drive to the yellow line".
	 */
	static final String[] GUIDES = { "Change gear to P", "Stop the car", "Drive to the yellow line" };
	/**
	 * About 30 frames a second; `wait 2` becomes 2 * 1000 / 33 = 60 frames once the fraction is
	 * dropped.
	 */
	static final long FRAME_MS = 33;

	ActivityController<DrParking3dActivity> controller;
	DrParking3dActivity activity;
	GL10 gl = GL10StandIn.create();
	/**
	 * Starts empty so the first frame always prints a screen line.
	 */
	String shown = "";
	/**
	 * How many toasts and log entries have already been printed, so each one is printed once.
	 */
	int toasts, storeLines, scoreLines;
	/**
	 * Set on the first finger's `ACTION_DOWN` and reused by every later event of the same gesture.
	 */
	long downTime;
	/**
	 * Last position of fingers 0 and 1, or null while that finger is up.
	 */
	float[][] fingers = new float[2][];
	/**
	 * Tests set this to false so frames run without sleeping.
	 */
	boolean realTime = true;
	PrintStream out = System.out;

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Failure traces are printed first; the exit status is 0 only when `play` passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// Stops at end of input or as soon as the game finishes the activity.
		while (!activity.isFinishing() && (line = in.readLine()) != null)
			command(line);
		// what the last command asked for (such as quit) still runs
		frames(15);
		end();
	}

	/** Starts the game and plays its intro until the main menu. */
	void start() throws Exception {
		// Every media source is reported as 3600000 ms long with no preparation delay, so music
		// never reaches its end during a session.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(DrParking3dActivity.class).setup();
		activity = controller.get();
		// Nothing drives the GL callbacks here, so they are called by hand: create, then size
		// 800x480, before the first `onDrawFrame`.
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 800, 480);
		while (activity.gameScreen.state == activity.gameScreen.STATE_INTRO)
			frames(1);
	}

	void command(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("wait"))
			frames((int) (Float.parseFloat(w[1]) * 1000 / FRAME_MS));
		else if (w[0].equals("store"))
			store(w[1], w[2]);
		else if (w[0].equals("tap")) {
			touch("down", w[1], w[2], "0");
			frames(2);
			touch("up", w[1], w[2], "0");
		} else if (w.length >= 3)
			touch(w[0], w[1], w[2], w.length > 3 ? w[3] : "0");
		// Every command ends with two frames so its effect is drawn and reported before the next
		// line is read.
		frames(2);
	}

	/** Closes the activity once the game has quit. */
	void end() throws Exception {
		if (activity.isFinishing()) {
			// Lifecycle calls must run in this order; this only happens when the game itself
			// finished.
			controller.pause().stop().destroy();
			out.println("activity finished; music playing: " + musicPlaying());
		}
	}

	void store(String what, String item) {
		// the store's side of a purchase; see stubs/
		if (what.equals("purchase"))
			MarketBillingService.instance.reportPurchase(item);
		else
			MarketBillingService.instance.reportRefund(item);
	}

	void touch(String what, String xs, String ys, String id) {
		int f = Integer.parseInt(id);
		float x = Float.parseFloat(xs), y = Float.parseFloat(ys);
		// Only ids 0 and 1 exist, so the other finger is 1 - f; it is checked before the current
		// finger is stored.
		int other = 1 - f;
		boolean otherDown = fingers[other] != null;
		fingers[f] = new float[] { x, y };
		int action;
		if (what.equals("down"))
			action = otherDown ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_DOWN;
		else if (what.equals("up"))
			action = otherDown ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_UP;
		else
			action = MotionEvent.ACTION_MOVE;
		// Down fingers are packed in id order, and `index` is the slot of the finger that changes.
		// With both fingers down, finger 1 is at index 1.
		int n = 0, index = 0;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			if (fingers[i] == null)
				continue;
			if (i == f)
				index = n;
			props[n] = new MotionEvent.PointerProperties();
			props[n].id = i;
			coords[n] = new MotionEvent.PointerCoords();
			coords[n].x = fingers[i][0];
			coords[n].y = fingers[i][1];
			n++;
		}
		// Only the first finger refreshes `downTime`; a second finger's events keep the gesture's
		// start time.
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1,
				1, 0, 0, 0, 0);
		// Sent through the decor view so it reaches whichever view handles touches.
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
		// The finger is cleared only after dispatch, so the up event still carries that pointer.
		if (what.equals("up"))
			fingers[f] = null;
	}

	void frames(int count) throws Exception {
		for (int i = 0; i < count && !activity.isFinishing(); i++) {
			long start = System.currentTimeMillis();
			activity.onDrawFrame(gl);
			// Advances the looper clock by one frame, running any messages that fall due in that
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			report();
			// A frame that took 40 ms gives a negative rest, so no sleep.
			long rest = FRAME_MS - (System.currentTimeMillis() - start);
			if (realTime && rest > 0)
				Thread.sleep(rest);
		}
	}

	void report() throws ClassNotFoundException {
		GameScreen s = activity.gameScreen;
		ParkingGame car = s.car;
		String now = STATES[s.state];
		if (s.state == s.STATE_STAGE_SELECT) {
			int best = GameSettings.highScores[car.level];
			// The stage number comes from the last two digits, so level 105 shows stage 6. A
			// negative best shows N/A; 16750 shows "167.50".
			now += " stage " + (car.level % 100 + 1) + " best " + (best < 0 ? "N/A" : best / 100 + "." + String.format("%02d", best % 100))
					+ " stars " + s.scoreToRank(best) + (s.buttons.getSlot(s.lockedStageButton).active ? " locked" : "");
		} else if (s.state == s.STATE_START || s.state == s.STATE_DRIVING) {
			// Gear 0 is P, negative is R and positive is D. The move count is shown 1-based, out
			// of `difficulty`.
			now += " stage " + (car.level % 100 + 1) + " gear " + (car.gear == 0 ? "P" : car.gear < 0 ? "R" : "D") + " camera " + s.cameraMode + " move " + (car.moveCount + 1) + "/" + car.difficulty;
			if (s.driveResult <= 0 && s.driveResult >= -2)
				now += " guide \"" + GUIDES[s.driveResult + 2] + "\"";
		} else if (s.state == s.STATE_OPTIONS)
			now += " music " + (GameSettings.musicEnabled ? "on" : "off") + " sound " + (GameSettings.soundEnabled ? "on" : "off");
		else if (s.state == s.STATE_RESULT)
			now += String.format(" clear bonus %s, time -%s, position +%s, angle +%s, total %s, stars %d%s",
					cents(s.clearBonus), cents(s.elapsedCents), cents(s.parkingPositionScore),
					cents(s.parkingAngleScore), cents(s.totalScore), s.scoreToRank(s.totalScore),
					s.newRecord ? ", new record" : "");
		if (!now.equals(shown))
			out.println("screen: " + (shown = now));
		List<ShadowLog.LogItem> market = ShadowLog.getLogsForTag("Market");
		for (; storeLines < market.size(); storeLines++)
			out.println("store: " + market.get(storeLines).msg);
		List<ShadowLog.LogItem> scores = ShadowLog.getLogsForTag("ScoreService");
		for (; scoreLines < scores.size(); scoreLines++)
			out.println("score service: " + scores.get(scoreLines).msg);
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Each started intent is taken off the queue here, so each opened screen is printed once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null)
			open(intent);
	}

	@SuppressWarnings("unchecked")
	void open(Intent intent) throws ClassNotFoundException {
		out.println("opens: " + intent.getComponent().getClassName());
		// Builds the named activity with the same intent so its text can be printed.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		printText(out, Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content));
	}

	/**
	 * Depth-first walk printing each `TextView`'s text in child order; any other leaf view is
	 * skipped.
	 */
	static void printText(PrintStream out, View view) {
		if (view instanceof TextView)
			out.println(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printText(out, ((ViewGroup) view).getChildAt(i));
	}

	static boolean musicPlaying() throws ReflectiveOperationException {
		Field player = Music.class.getDeclaredField("player");
		player.setAccessible(true);
		// Reads `Music`'s private `player` field through reflection to ask whether it is playing.
		return ((MediaPlayer) player.get(GameAssets.scrapSound)).isPlaying();
	}

	static String cents(int n) {
		// Splits whole cents, so 1250 gives "12.50" and 5 gives "0.05".
		return n / 100 + "." + String.format("%02d", n % 100);
	}
}
