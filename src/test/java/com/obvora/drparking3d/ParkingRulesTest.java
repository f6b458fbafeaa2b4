package com.obvora.drparking3d;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingRulesTest {
	ParkingGame g = new ParkingGame();
	TouchTargets t = new TouchTargets();

	@Before
	public void reset() {
		GameSettings.soundEnabled = false;
	}

	ParkingGame level(int n) {
		g.level = n;
		g.loadLevel();
		return g;
	}

	// player car (kind 0) at angle 0: circles reach 20 to each side, 66 up and 58 down from carX/carY
	void place(float x, float y) {
		g.cars[0].carX = x;
		g.cars[0].carY = y;
		g.cars[0].angle = 0;
		g.cars[0].updatePoints();
	}

	@Test
	public void collisionAndClearance() {
		level(5);	// cones: one circle of radius 36 each; slot 8 at 480,550 is the nearest
		place(560, 560);
		assertFalse(g.hasCollision());
		assertEquals(Math.sqrt(80 * 80 + 12 * 12) - 56, g.minClearance(), 0.01);
		place(520, 560);
		assertTrue(g.hasCollision());
		assertTrue(g.minClearance() < 0);
		g.cars[8].visible = false;	// a chosen (hidden) car no longer counts
		assertFalse(g.hasCollision());
		assertTrue(g.minClearance() > 0);
		place(15, 560);
		assertTrue(g.hasCollision());
		assertEquals(-5, g.minClearance(), 0.01);
		place(320, 630);
		assertTrue(g.hasCollision());
		assertEquals(-12, g.minClearance(), 0.01);
	}

	@Test
	public void evaluateParking() {
		level(1);
		Car p = g.cars[0], slot = g.cars[3];	// slot 88 wide, player 40: allowed off by (88-40)/2+5 = 29
		g.activeCar = -1;
		assertEquals(0, g.evaluateParking());
		g.activeCar = 3;
		g.gear = 0;
		slot.heading = 7;
		p.angle = 356;	// facing the other way, 11 degrees off
		p.startX = slot.originX + 28.5f;
		p.startY = slot.originY;
		assertEquals(1, g.evaluateParking());
		assertEquals(1, g.moveCount);
		assertEquals(100 - 28.5f * 28.5f / 10000, g.distanceScore, 1e-3);
		assertEquals(100 - 11 * 11 / 2f, g.angleScore, 1e-3);
		g.playerType = 1;	// 10 degrees allowed
		assertEquals(0, g.evaluateParking());
		g.playerType = 0;
		p.startX = slot.originX + 29.5f;
		assertEquals(0, g.evaluateParking());
		assertFalse(g.parkingReady);
		p.startX = slot.originX;
		g.speed = 0.6f;
		assertEquals(-1, g.evaluateParking());
		assertTrue(g.parkingReady);
		g.speed = 0;
		g.gear = 1;
		assertEquals(-2, g.evaluateParking());
		assertEquals(1, g.moveCount);
	}

	@Test
	public void chooseCarToMove() {
		assertEquals(0, level(24).chooseCarToMove());	// no car at all: slot 0, "no target"
		level(1);	// player front at 320,520 (+-6); cars 1-5 at x 144..496, y 146: 374 or more away
		g.random.setSeed(1);
		g.activeCar = 1;
		g.lastCar = 3;
		g.cars[3].selectable = true;	// the previous target
		assertFalse(g.cars[5].selectable);	// a parked car is never a target
		g.cars[6].selectable = true;	// inactive
		g.cars[2].startY = 348;	// 260 away: taken by the 240 pass
		g.cars[4].startY = 390;	// 218 away: left for the 200 pass
		assertEquals(2, g.chooseCarToMove());
		assertFalse(g.cars[2].visible);
		g.cars[2].startY = g.cars[4].startY = 520;	// too close for every distance pass
		assertEquals(3, g.chooseCarToMove());	// the previous car is let back in at 160 only
	}

	@Test
	public void everyStageStartsClearWithASlotToParkIn() {
		for (int n = 0; n < 24; n++)
			for (int draw = 0; draw < 40; draw++) {
				g.level = n;
				g.resetLevel();
				Car slot = g.cars[g.activeCar];
				assertTrue(g.cars[0].visible);
				assertFalse("stage " + (n + 1), g.hasCollision());
				assertTrue("stage " + (n + 1), g.activeCar > 0 && slot.kind < 3 && slot.targetX > g.cars[0].width);
			}
	}

	@Test
	public void knobTurnsByShortestWayClamped() {
		int k = t.acquire(1, 0, 400, 300, 200, 200);
		t.setActive(k);
		GameState s = t.slots[k];
		float[][] p = {{500, 300}, {400, 400}, {300, 300}, {400, 200}};	// 0, 90, 180, 270 degrees
		t.onTouchDown(500, 300);
		for (int q = 1; q <= 7; q++) {
			t.onTouchMove(p[q % 4][0], p[q % 4][1]);
			if (q == 4) assertEquals(360, s.angle, 1e-3);	// 270 -> 0 is +90
		}
		assertEquals(540, s.angle, 1e-3);
		for (int q = 6; q >= -6; q--)
			t.onTouchMove(p[(q + 8) % 4][0], p[(q + 8) % 4][1]);
		assertEquals(-540, s.angle, 1e-3);
		t.onTouchUp(400, 400);
		t.onTouchDown(400, 200);	// a new press starts from where it lands: no jump from 180 to 270
		assertEquals(-540, s.angle, 1e-3);
	}

	boolean tap(int i, float x, float y) {
		t.onTouchDown(x, y);
		boolean hit = t.consumeHit(i);
		t.onTouchUp(x, y);
		return hit;
	}

	@Test
	public void leverAndButtons() {
		int lever = t.acquire(4, -1, 400, 300, 100, 100), press = t.acquire(5, 0, 100, 100, 50, 50);
		int release = t.acquire(3, 3, 700, 100, 50, 50), held = t.acquire(2, 1, 100, 400, 50, 50);
		int idle = t.acquire(5, 0, 700, 400, 50, 50);
		for (int i = 0; i < 4; i++) t.setActive(i);
		GameState l = t.slots[lever], h = t.slots[held];
		assertFalse(tap(lever, 400, 320));	// stage 120
		assertFalse(tap(lever, 400, 398));	// stage 198
		t.onTouchDown(400, 350);
		assertTrue(l.pressed && l.dragY == 150 && t.consumeHit(lever));
		assertFalse(t.consumeHit(lever));
		t.onTouchMove(400, 260);
		assertTrue(l.pressed && l.dragY == 60);
		t.onTouchMove(400, 410);
		assertFalse(l.pressed);
		t.onTouchUp(400, 410);
		assertTrue(tap(press, 100, 100));
		assertFalse(tap(idle, 700, 400));
		t.onTouchDown(700, 100);
		assertFalse(t.consumeHit(release));
		t.onTouchUp(700, 100);
		assertTrue(t.consumeHit(release));
		t.onTouchDown(700, 100);
		t.onTouchUp(700, 160);
		assertFalse(t.consumeHit(release));
		t.onTouchDown(100, 400);
		tap(press, 100, 100);	// second finger
		assertTrue(h.pressed);
		t.onTouchMove(100, 460);
		assertFalse(h.pressed);
		t.onTouchMove(100, 420);
		assertTrue(h.pressed);
		t.onTouchUp(600, 300);	// last finger up anywhere
		assertFalse(h.pressed);
		l.angle = 5;
		t.onTouchDown(100, 100);
		t.releaseAll();
		assertFalse(tap(press, 100, 100));
		assertEquals(0, l.angle, 0);
		assertEquals(5, t.acquire(3, 0, 0, 0, 1, 1));
	}
}
