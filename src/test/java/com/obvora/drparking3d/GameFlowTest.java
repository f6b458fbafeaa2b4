/*
 * Plays the game through the Launcher host under Robolectric. Tests drive it with text commands
 * (tap, down, up, move, wait) and frame steps, then check GameScreen and ParkingGame fields, the
 * saved files, the music and the host's printed output. Each test starts a fresh Launcher with
 * realTime off, its output captured in out, and its GL wrapped in a proxy that counts
 * glDeleteTextures calls. reset puts the static GameSettings back to sound and music on, car 0 and
 * gameCount 0, because those statics outlive each test.
 */
package com.obvora.drparking3d;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game played from its start through the Launcher host, one test per job (J1-J10, J15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-normal-land-mdpi")
public class GameFlowTest {
	/**
	 * These are pixel points for the 800x480 landscape configuration above: menu and stage-select
	 * buttons, the P and R gear spots, the pedals, and the pause and resume buttons.
	 */
	static final String PLAY = "200 173", BEGINNER = "183 240", PREV = "110 240", NEXT = "690 240", START = "400 240",
			BACK = "67 447", P = "717 83", R = "717 133", GAS = "43 301", BRAKE = "43 434", PAUSE = "333 307",
			RESUME = "600 140";
	Launcher h;
	GameScreen s;
	ParkingGame c;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	int deleted;

	@Before
	public void reset() {
		GameSettings.soundEnabled = GameSettings.musicEnabled = true;
		GameSettings.selectedCarIndex = GameSettings.gameCount = 0;
	}

	void start() throws Exception {
		h = new Launcher();
		h.realTime = false;
		h.out = new PrintStream(out, true);
		GL10 gl = h.gl;
		// Every GL call passes through unchanged to the original GL; only the method name is
		// checked.
		h.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			deleted += m.getName().equals("glDeleteTextures") ? 1 : 0;
			return m.invoke(gl, a);
		});
		h.start();
		// start sets these again each time, so a test that starts twice reads the new screen and
		// car.
		s = h.activity.gameScreen;
		c = s.car;
	}

	void tap(String... at) throws Exception {
		for (String a : at)
			h.command("tap " + a);
	}

	void cmd(String... lines) throws Exception {
		for (String l : lines)
			h.command(l);
	}

	/** Gas for the given seconds, rolls on 5 s to the slot 378 px away, brakes and shifts to P. */
	void park(String gas) throws Exception {
		cmd("down " + GAS, "wait " + gas, "up " + GAS, "wait 5", "down " + BRAKE, "wait 1", "up " + BRAKE);
		tap(P);
	}

	static File file(String name) {
		// The settings and best-score files live in the app's files dir; tests write them there
		// before start and read them after.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	@Test
	public void launchLoadsSettingsBestScoresAndAssets() throws Exception {
		// The first two lines turn sound and music off. The 12345 stored for stage 1 shows as
		// 12345 / 100 = 123 and 12345 % 100 = 45, that is 123.45.
		Files.writeString(file("st.cfg").toPath(), "false\nfalse\n0\n0\n");
		Files.writeString(file("hs.txt").toPath(), "12345\n");
		// Clearing models makes start load them again, so the count of 4 proves a real load.
		GameAssets.models = null;
		start();
		assertEquals(s.STATE_MENU, s.state);
		assertEquals(4, GameAssets.models.length);
		assertFalse(GameSettings.soundEnabled || GameSettings.musicEnabled || Launcher.musicPlaying());
		tap(PLAY, BEGINNER);
		assertEquals("Best Score : 123.45", s.labelText);
		assertTrue(out.toString().contains("STAGE_SELECT stage 1 best 123.45 stars 1"));
		tap(NEXT);
		// No best is stored for stage 2, so it shows N/A.
		assertEquals("Best Score : N/A", s.labelText);
	}

	@Test
	public void mainMenuButtonsAndCreditsLeadAndComeBack() throws Exception {
		start();
		// Play, shop, options and credits are each paired with the state they must open, and BACK
		// must return to the menu from each.
		String[] at = { PLAY, "600 173", "200 332", "400 332" };
		int[] to = { s.STATE_DIFFICULTY, s.STATE_SHOP, s.STATE_OPTIONS, s.STATE_CREDITS };
		for (int i = 0; i < 4; i++) {
			tap(at[i]);
			assertEquals(to[i], s.state);
			tap(BACK);
			assertEquals(s.STATE_MENU, s.state);
		}
	}

	@Test
	public void difficultyOpensTheStagesOfItsBand() throws Exception {
		start();
		tap(PLAY);
		// Each difficulty button opens its band's first stage: levels 0, 100 and 200.
		String[] at = { BEGINNER, "400 240", "617 240" };
		for (int i = 0; i < 3; i++) {
			tap(at[i]);
			assertEquals(s.STATE_STAGE_SELECT, s.state);
			assertEquals(i * 100, c.level);
			tap(BACK);
			assertEquals(s.STATE_DIFFICULTY, s.state);
		}
	}

	@Test
	public void stageSelectStaysInStages1To24AndLocksStage15() throws Exception {
		start();
		// PREV on the first stage keeps level 0, and 24 NEXT taps stop at 23. Nine PREV taps then
		// go back to level 14, printed as stage 15 and locked.
		tap(PLAY, BEGINNER, PREV);
		assertEquals(0, c.level);
		for (int i = 0; i < 24; i++)
			tap(NEXT);
		assertEquals(23, c.level);
		for (int i = 0; i < 9; i++)
			tap(PREV);
		assertTrue(out.toString().contains("stage 14 best N/A stars 0\n"));
		assertTrue(out.toString().contains("stage 15 best N/A stars 0 locked\n"));
		// Starting a locked stage opens the shop instead of driving.
		tap(START);
		assertEquals(s.STATE_SHOP, s.state);
	}

	@Test
	public void gearLeverPedalsWheelAndCamera() throws Exception {
		start();
		// R selects gear -1, P selects gear 0 and the lever's third spot selects gear 1.
		tap(PLAY, BEGINNER, NEXT, START, R);
		assertEquals(-1, c.gear);
		tap(P);
		assertEquals(0, c.gear);
		tap("717 183");
		assertEquals(1, c.gear);
		// Each tap on the camera button moves to the next mode, in the order 4, 0, 1, 2, 3.
		for (int mode : new int[] { 4, 0, 1, 2, 3 }) {
			tap("43 155");
			assertEquals(mode, s.cameraMode);
		}
		h.frames(120);
		assertEquals(s.STATE_DRIVING, s.state);
		float y = c.cars[0].carY, angle = c.cars[0].angle;
		// Pointer 1 presses the wheel and drags 50 px right and 50 px down, which must turn the
		// wheel to 90 degrees within 1.
		cmd("down " + GAS, "down 701 335 1", "move 751 385 1");
		assertEquals(90, s.buttons.slots[s.steeringWheelButton].angle, 1);
		h.frames(10);
		// After 10 frames on gas, the car has moved more than 5 px up the screen, is faster than
		// 3.5 and has turned.
		assertTrue(c.cars[0].carY < y - 5 && c.speed > 3.5);
		assertNotEquals(angle, c.cars[0].angle, 0.5);
		cmd("up " + GAS, "up 751 385 1", "down " + BRAKE);
		// Thirty frames of braking bring the car to rest, so 10 more frames must leave carY
		// exactly the same.
		h.frames(30);
		y = c.cars[0].carY;
		h.frames(10);
		assertEquals(y, c.cars[0].carY, 0);
		assertEquals(s.STATE_DRIVING, s.state);
	}

	@Test
	public void guideLeadsToTheSlotAndATwoMoveStageEndsInTheStartSlot() throws Exception {
		start();
		// Six NEXT taps from level 0 reach stage 7.
		tap(PLAY, BEGINNER, NEXT, NEXT, NEXT, NEXT, NEXT, NEXT, START);
		assertEquals(2, c.difficulty);
		assertEquals(4, c.activeCar); // stage 7: the top slot straight ahead
		cmd("wait 4", "down " + GAS, "wait 4", "up " + GAS);
		// driveResult reads 0 while on gas, -1 after five more seconds of rolling, and -2 once
		// braked. Tapping P then counts one move and makes car 11 the target.
		assertEquals(0, s.driveResult);
		cmd("wait 5");
		assertEquals(-1, s.driveResult);
		cmd("down " + BRAKE, "wait 1", "up " + BRAKE);
		assertEquals(-2, s.driveResult);
		tap(P);
		assertEquals(s.STATE_DRIVING, s.state);
		assertEquals(1, c.moveCount);
		assertEquals(4, c.lastCar);
		assertEquals(11, c.activeCar); // the start slot behind
		tap(R);
		// Reversing and parking with 4.6 s of gas completes the second move, which ends the stage.
		park("4.6");
		assertEquals(s.STATE_RESULT, s.state);
	}

	@Test
	public void crashMenuWorksAfterThreeSeconds() throws Exception {
		start();
		tap(PLAY, BEGINNER, NEXT, START);
		cmd("down " + GAS);
		// Gas is held until the car crashes, for at most 300 frames.
		for (int i = 0; i < 300 && s.state != s.STATE_CRASHED; i++)
			h.frames(1);
		cmd("up " + GAS);
		assertEquals(s.STATE_CRASHED, s.state);
		assertTrue(c.cars[0].carY < 400);
		// The crash menu ignores the first tap; after 90 more frames the same tap restarts the
		// stage with the car back below y 500.
		tap("600 232");
		assertEquals(s.STATE_CRASHED, s.state);
		h.frames(90);
		tap("600 232");
		assertEquals(s.STATE_START, s.state);
		assertTrue(c.cars[0].carY > 500);
	}

	@Test
	public void pauseHoldsTheRunAndResumeGoesOn() throws Exception {
		start();
		tap(PLAY, BEGINNER, NEXT, START);
		h.frames(125);
		tap(PAUSE);
		assertEquals(s.STATE_PAUSED, s.state);
		float y = c.cars[0].carY, time = s.elapsedSeconds;
		h.frames(30);
		// While paused, 30 frames move neither the car nor the clock.
		assertEquals(y, c.cars[0].carY, 0);
		assertEquals(time, s.elapsedSeconds, 0);
		tap(RESUME);
		assertEquals(s.STATE_DRIVING, s.state);
		assertTrue(c.cars[0].carY < y && s.elapsedSeconds > time);
	}

	@Test
	public void resultScoresSavesTheRecordAndGoesToTheNextStage() throws Exception {
		start();
		tap(PLAY, BEGINNER, START);
		cmd("wait 4");
		park("4");
		assertEquals(s.STATE_RESULT, s.state);
		int total = s.totalScore;
		assertEquals(10500, s.clearBonus);
		assertTrue(s.elapsedCents > 0 && s.parkingPositionScore > 0 && s.parkingAngleScore > 0 && s.newRecord);
		// The total is the clear bonus 10500, minus the elapsed time in cents, plus the position
		// and angle scores; the first line of hs.txt then holds it.
		assertEquals(s.clearBonus - s.elapsedCents + s.parkingPositionScore + s.parkingAngleScore, total);
		assertEquals("" + total, Files.readAllLines(file("hs.txt").toPath()).get(0));
		// After 160 frames the result screen accepts the tap that opens the next stage, level 1.
		h.frames(160);
		tap(RESUME);
		assertEquals(s.STATE_START, s.state);
		assertEquals(1, c.level);
		h.frames(125);
		// Pause, the button back to the main menu, then stage 1 again, where the best shows as
		// total / 100, a dot and total % 100 in two digits; for example, 10321 shows as 103.21.
		tap(PAUSE, "600 323", PLAY, BEGINNER);
		assertEquals(String.format("Best Score : %d.%02d", total / 100, total % 100), s.labelText);
	}

	@Test
	public void optionsAreSavedAndInForceAfterARestart() throws Exception {
		start();
		assertTrue(Launcher.musicPlaying());
		// Options, then both toggles turn music and sound off; the first two lines of st.cfg
		// become false.
		tap("200 332", "267 240", "533 240");
		assertFalse(GameSettings.musicEnabled || GameSettings.soundEnabled || Launcher.musicPlaying());
		assertEquals(List.of("false", "false"), Files.readAllLines(file("st.cfg").toPath()).subList(0, 2));
		// The old activity is torn down, and the statics are set to true so that only st.cfg can
		// turn them off after the restart.
		h.controller.pause().stop().destroy();
		GameSettings.musicEnabled = GameSettings.soundEnabled = true;
		start();
		assertFalse(GameSettings.musicEnabled || GameSettings.soundEnabled || Launcher.musicPlaying());
		// The toggle at 267 240 turns the music back on.
		tap("200 332", "267 240");
		assertTrue(Launcher.musicPlaying());
	}

	@Test
	public void quitFinishesTheActivityDisposesTexturesAndStopsTheMusic() throws Exception {
		start();
		assertTrue(Launcher.musicPlaying());
		tap("400 173");
		assertTrue(h.activity.isFinishing());
		h.end();
		// Ending the host must delete exactly 23 textures through the proxy and stop the music.
		assertEquals(23, deleted);
		assertFalse(Launcher.musicPlaying());
	}

	@Test
	public void stage2IsNotClearedByShiftingToPAtTheStart() throws Exception {
		start();
		// Shifting to P right after START, then braking for 250 frames, must not count as a move.
		tap(PLAY, BEGINNER, NEXT, START, P);
		cmd("down " + BRAKE);
		h.frames(250);
		assertEquals(s.STATE_DRIVING, s.state);
		assertEquals(0, c.moveCount);
	}
}
