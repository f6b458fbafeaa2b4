/*
 * Tests settings and high-score persistence in st.cfg and hs.txt, including short and malformed
 * files. It also covers `ObjLoader`'s vertex output, score parts and stars from `finishStage`, and
 * which stage the next-stage tap leads to. File tests use a real activity for storage. The mesh
 * tests feed text to a bare `GLGame`. Score tests run a `Launcher` with real time off and its
 * output discarded.
 */
package com.obvora.drparking3d;

import static org.junit.Assert.*;

import com.obvora.framework.FileIO;
import com.obvora.framework.Screen;
import com.obvora.framework.a.ObjLoader;
import com.obvora.framework.gl.Model;
import com.obvora.framework.impl.GLGame;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-normal-land-mdpi")
public class SettingsModelsScoreTest {
	/**
	 * Settings are static and survive from test to test, so each test starts from the same values.
	 */
	@Before
	public void reset() {
		GameSettings.soundEnabled = GameSettings.musicEnabled = GameSettings.hintEnabled = GameSettings.hapticsEnabled = true;
		GameSettings.selectedCarIndex = GameSettings.gameCount = 0;
	}

	/**
	 * Mode 0 replaces the file, so short or broken contents can be planted before a load.
	 */
	static void write(GLGame g, String name, String text) throws IOException {
		try (OutputStream o = g.openFileOutput(name, 0)) {
			o.write(text.getBytes());
		}
	}

	static String read(InputStream in) throws IOException {
		try (InputStream i = in) {
			return new String(i.readAllBytes());
		}
	}

	static GLGame game() {
		return Robolectric.buildActivity(DrParking3dActivity.class).setup().get();
	}

	@Test
	public void settingsFileRoundTripShortAndBad() throws IOException {
		GLGame g = game();
		GameSettings.soundEnabled = GameSettings.hapticsEnabled = false;
		GameSettings.selectedCarIndex = 6034;
		GameSettings.gameCount = 3856;
		GameSettings.saveSettings(g);
		reset();
		assertTrue(GameSettings.loadSettings(g));
		assertFalse(GameSettings.soundEnabled || GameSettings.hapticsEnabled);
		assertTrue(GameSettings.musicEnabled && GameSettings.hintEnabled);
		assertEquals(6034, GameSettings.selectedCarIndex);
		assertEquals(3856, GameSettings.gameCount);

		reset();
		// Lines are read in order: sound, music, car index, game count, hint, haptics. Here only
		// three lines are present, so the game count and the last two flags keep their values.
		write(g, "st.cfg", "false\nfalse\n7\n");
		GameSettings.loadSettings(g);
		assertFalse(GameSettings.soundEnabled || GameSettings.musicEnabled);
		assertEquals(7, GameSettings.selectedCarIndex);
		assertEquals(0, GameSettings.gameCount);
		assertTrue(GameSettings.hintEnabled && GameSettings.hapticsEnabled);

		reset();
		// Reading stops at the bad line "x": the two later false values are ignored, yet the load
		// still returns true.
		write(g, "st.cfg", "false\nfalse\n5\nx\nfalse\nfalse\n");
		assertTrue(GameSettings.loadSettings(g));
		assertEquals(5, GameSettings.selectedCarIndex);
		assertEquals(0, GameSettings.gameCount);
		assertTrue(GameSettings.hintEnabled && GameSettings.hapticsEnabled);
	}

	@Test
	public void highScoresRoundTripShortBadAndUpdate() throws IOException {
		GLGame g = game();
		int[] s = GameSettings.highScores;
		Arrays.fill(s, 3);
		s[0] = -1;
		// -1 stands for no score and must survive the round trip like any other value.
		s[299] = 28000;
		GameSettings.saveHighScores(g);
		Arrays.fill(s, 0);
		GameSettings.loadHighScores(g);
		assertEquals("[-1, 3, 3]", Arrays.toString(Arrays.copyOf(s, 3)));
		assertEquals(28000, s[299]);

		// A short file fills the front of the array and sets every remaining entry to -1,
		// including index 299.
		write(g, "hs.txt", "5\n6\n");
		GameSettings.loadHighScores(g);
		assertEquals("[5, 6, -1]", Arrays.toString(Arrays.copyOf(s, 3)));
		assertEquals(-1, s[299]);
		// The bad line ends reading, so index 1 and everything after it become -1, and the 7 is
		// never read.
		write(g, "hs.txt", "5\nx\n7\n");
		GameSettings.loadHighScores(g);
		assertEquals("[5, -1, -1]", Arrays.toString(Arrays.copyOf(s, 3)));

		// A new record is only a strictly higher score. Entry 2 was -1, so 0 wins once; entry 0
		// holds 5, so 4 loses and 6 wins.
		assertTrue(GameSettings.updateHighScore(2, 0));
		assertFalse(GameSettings.updateHighScore(2, 0));
		assertFalse(GameSettings.updateHighScore(0, 4));
		assertTrue(GameSettings.updateHighScore(0, 6));
		assertEquals(6, s[0]);
	}

	@Test
	public void shippedModelsHaveThreeVerticesPerFace() throws IOException {
		GLGame g = game();
		for (String m : new String[] { "car0", "car1", "car2", "cone", "board", "line" }) {
			long faces = read(g.getAssets().open(m + ".obj")).lines().filter(l -> l.startsWith("f ")).count();
			assertTrue(faces > 0);
			// Three vertices per "f " line means every shipped face is a triangle.
			assertEquals(m, faces * 3, ObjLoader.load(g, m + ".obj").getVertexCount());
		}
	}

	static float[] mesh(String obj) throws Exception {
		// Never started as an activity. Its file access returns the given text for any asset name.
		GLGame g = new GLGame() {
			public Screen getStartScreen() {
				return null;
			}

			public FileIO getFileIO() {
				return new FileIO(null) {
					public InputStream readAsset(String n) {
						return new ByteArrayInputStream(obj.getBytes());
					}
				};
			}
		};
		Field f = Model.class.getDeclaredField("vertices");
		f.setAccessible(true);
		FloatBuffer b = (FloatBuffer) f.get(ObjLoader.load(g, "t.obj"));
		float[] a = new float[b.limit()];
		// An absolute bulk get, so the buffer's position is left unchanged.
		b.get(0, a);
		return a;
	}

	@Test
	public void relativeAndMissingIndices() throws Exception {
		// negative indices count back from the vertices read so far, not from the whole file
		assertArrayEquals(new float[] { 7, 8, 9, 1, 2, 3, 4, 5, 6 },
				mesh("v 1 2 3\nv 4 5 6\nv 7 8 9\nf -1 -3 2\nv 0 0 0\n"), 0);
		// With texture and normal lines, each vertex takes 8 floats: position, u, v, normal. The
		// texture v is flipped, so vt 0 .25 comes out as 0 .75. Here -1 picks the last vt, (1, 0),
		// which becomes (1, 1).
		assertArrayEquals(new float[] { 0, 0, 0, 0, .75f, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 0, 1, 0, 1, 1, 0, 0, 1 },
				mesh("v 0 0 0\nv 1 0 0\nv 0 1 0\nvt 0 .25\nvt 1 0\nvn 0 0 1\nf -3/1/1 2/-1/-1 3/2/1\n"), 0);
		// Without normals each vertex takes 5 floats. Every corner here gets u 0 and v .75 from
		// the only vt line.
		assertArrayEquals(new float[] { 0, 0, 0, 0, .75f, 1, 0, 0, 0, .75f, 0, 1, 0, 0, .75f },
				mesh("v 0 0 0\nv 1 0 0\nv 0 1 0\nvt 0 .25\nf 1 2 3\n"), 0);
		// v//vn corners: no texture index, the normal still read
		assertArrayEquals(new float[] { 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 1 },
				mesh("v 0 0 0\nv 1 0 0\nv 0 1 0\nvn 0 0 1\nf 1//1 2//-1 3//1\n"), 0);
	}

	@Test
	public void scorePartsRecordAndStars() throws Exception {
		Launcher host = start();
		GameScreen s = host.activity.gameScreen;
		s.car.level = 105;
		s.car.difficulty = 2;
		s.car.distanceScore = 80;
		s.car.angleScore = 60;
		s.elapsedSeconds = 12.5f;
		s.finishStage();
		// Total = 11000 - 1250 + 4000 + 3000 = 16750. Here 12.5 s becomes 1250 cents, and the
		// scores of 80 and 60 become 4000 and 3000.
		assertArrayEquals(new int[] { 11000, 1250, 4000, 3000, 16750 },
				new int[] { s.clearBonus, s.elapsedCents, s.parkingPositionScore, s.parkingAngleScore, s.totalScore });
		assertTrue(s.newRecord);
		assertEquals("16750", read(host.activity.openFileInput("hs.txt")).split("\n")[105]);
		// Repeating the same score is not a new record.
		s.finishStage();
		assertFalse(s.newRecord);
		s.car.level = 0;
		s.elapsedSeconds = 1000;
		// Taking off 100000 cents for 1000 s still leaves a total of 1 rather than going below it.
		s.finishStage();
		assertEquals(1, s.totalScore);
		assertTrue(s.newRecord);

		int[] n = { -1, 0, 1, 14999, 15000, 20999, 21000, 24999, 25000, 27999, 28000 };
		int[] r = new int[n.length];
		for (int i = 0; i < n.length; i++)
			r[i] = s.scoreToRank(n[i]);
		// Star thresholds: below 1 gives 0, 1 gives 1, 15000 gives 2, 21000 gives 3, 25000 gives
		// 4, 28000 gives 5.
		assertEquals("[0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5]", Arrays.toString(r));
	}

	static Launcher start() throws Exception {
		Launcher host = new Launcher();
		host.realTime = false;
		host.out = new PrintStream(new ByteArrayOutputStream());
		host.start();
		return host;
	}

	/**
	 * Puts the game on the result screen with every move used and the state time at 6. It then
	 * taps at 600,140 and returns the state, level and player type that follow.
	 */
	static String next(Launcher host, int level) throws Exception {
		GameScreen s = host.activity.gameScreen;
		s.car.level = level;
		s.car.moveCount = s.car.difficulty;
		s.setState(s.STATE_RESULT);
		s.stateTime = 6;
		host.frames(1);
		host.command("tap 600 140");
		return s.state + " " + s.car.level + " " + s.car.playerType;
	}

	@Test
	public void nextStageStopsAtStage14WithoutMaps() throws Exception {
		Launcher host = start();
		int start = host.activity.gameScreen.STATE_START, result = host.activity.gameScreen.STATE_RESULT;
		// Without a car index of 6034, level 13 moves on to level 100 with player type 1, level
		// 113 moves on to 200, and level 213 stays on the result screen.
		assertEquals(start + " 100 1", next(host, 13));
		assertEquals(start + " 200 2", next(host, 113));
		assertEquals(result + " 213 2", next(host, 213));
		GameSettings.selectedCarIndex = 6034;
		// With 6034 set, levels 13, 113 and 213 move on to the next level in their hundred, while
		// level 23 wraps to level 100.
		assertEquals(start + " 14 2", next(host, 13));
		assertEquals(start + " 114 2", next(host, 113));
		assertEquals(start + " 100 1", next(host, 23));
		assertEquals(start + " 214 1", next(host, 213));
	}
}
