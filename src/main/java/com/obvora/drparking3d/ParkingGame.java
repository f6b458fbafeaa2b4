package com.obvora.drparking3d;

import android.util.FloatMath;

import com.obvora.framework.math.OverlapTester;
import com.obvora.framework.b.Vector2;

import java.util.Random;

public class ParkingGame {
	
	public int playerType;

	// difficulty of the current level
	int difficulty;
	
	// car information (0=player car, 1 or more=other cars)
	public Car[] cars = new Car[50];
	public final Random random;

	// index of the chosen car and of the previously chosen car
	int activeCar;
	int lastCar;

	// moving information
	public int level;
	int moveCount;
	float distanceScore, angleScore;
	float elapsedTime;
	boolean rearMirrorShown, leftMirrorShown, rightMirrorShown;

	// keep track of distance between cars in game
	Vector2 distVector;

	// constructor
	public ParkingGame() {
		// car information (0=player car, 1 or more=other cars)
		for (int i=0;i<50;i++) cars[i]=new Car();
		
		// random generator
		random = new Random();
		distVector = new Vector2();
		
		// movement information
		speed = 0;
		level = 0;		
		elapsedTime = 0;
		parkingReady = false;

		// game play status
		rearMirrorShown = true;
		leftMirrorShown = true;
		rightMirrorShown = true;
	}
	
	/**
	 * Degrees to radians is pi/180 and radians to degrees is 180/pi; FloatMath.sin and cos take
	 * radians.
	 */
	static public float DEG_TO_RAD = 0.017453294f;
	static public float RAD_TO_DEG = 57.295776f;
	
	// parking game board size
	float boardWidth, boardHeight;
	
	public float abs(float f) {
		// Returns -f for 0 and negatives; it supplies the |dx| + |dy| distances in
		// chooseCarToMove.
		if (f>0) return f;
		else return -f;
	}
	
	// check if player car is touching other cars
	boolean collidesWithCar(int carNum) {
		// Out-of-range, inactive and hidden cars never count. The result is true on the first
		// overlapping pair of points with radius at least 1.
		if (carNum<0 || carNum>=50) return false;
		if (cars[carNum].active==false) return false;
		if (cars[carNum].visible==false) return false;

		for (int s=0; s<cars[0].screenPoints.length; s++) {
			if (cars[0].screenPoints[s].radius<1) continue;

			// check collision with a car
			for (int i=0; i<cars[carNum].screenPoints.length; i++) {
				if (cars[carNum].screenPoints[i].radius<1) continue;
				if (OverlapTester.overlapCircles(cars[0].screenPoints[s], cars[carNum].screenPoints[i]))
					return true;
			}
		}
		return false;
	}
	
	
	// ---------------------------------------------------------------------------
	//    physics of car movement
	// ---------------------------------------------------------------------------
	
	// driving control
	float timeStep;
	int gear;
	float speed;
	float brakeStep = 0.6f;
	float acceleration = 0.08f;
	float maxSpeed = 15.0f;
	
	// physics computation
	// Input - dt: elapsed time, autoMove: whether the car moves,
	//         accelerating: whether the gas pedal is held, braking: whether the
	//         brake pedal is held, wheelAngle: scale of the turning spin
	// Output - return the number of physics computation for this step
	public int stepPhysics(float dt, boolean autoMove, boolean accelerating,
			boolean braking, float wheelAngle) {
		// speed up in the gear's direction
		if (accelerating)
			speed += acceleration * gear;
		
		// brake toward a stop
		if (braking) {
			// Braking moves the speed 0.6 toward zero per call and snaps it to 0 inside that
			// band. It runs after the accelerating step, so holding both cancels the 0.08 gain.
			if (speed < -brakeStep) {
				speed += brakeStep;
			} else if (speed > brakeStep) {
				speed -= brakeStep;
			} else {
				speed = 0;
			}
		}
		
		// let the car slow down by itself
		speed *= 0.998f;
		// After the 0.998 decay the speed also drops 0.01 per call and snaps to 0 within 0.01, so
		// with gear 0 and no gas the car comes to a stop.
		if (speed > 0.01f) speed -= 0.01f;
		else if (speed < -0.01f) speed += 0.01f;
		else speed = 0;

		// creep forward in D or backward in R
		if (gear==1 && speed < 3) {
			// This nudge only goes as far as 3 either way; larger speeds come from accelerating and
			// are bounded only by maxSpeed (15) below.
			speed += 0.03f;
			if (speed > 3) speed = 3;
		} else if (gear==-1 && speed > -3) {
			speed -= 0.03f;
			if (speed < -3) speed = -3;
		}
		
		if (speed > maxSpeed) speed = maxSpeed;
		if (speed < -maxSpeed) speed = -maxSpeed;
		
		// limit physics update interval to 50 ms
		timeStep = dt;
		// Capping dt at 0.05 s bounds the loop to at most 15 * 0.05 * 60 = 45 iterations per call.
		if (timeStep > 0.05f) timeStep = 0.05f;
		
		// compute the number of physics updates for this step
		int physicsCount;
		// The size of speed sets how many 0.1-unit moves run, and its sign sets forward or
		// reverse. For example 2.0 with dt 0.016 gives (int)1.92 = 1 move; 0 gives none, though
		// the points below are still refreshed.
		if (speed>0) physicsCount=(int)(speed*timeStep*60.0f);
		else physicsCount=(int)(speed*timeStep*-60.0f);
		
		// update car position & angle
		for (int phy=0; phy<physicsCount; phy++) {
			// move the car along its heading
			if (autoMove) {
				// Angle 0 points toward smaller y: x follows sin and y follows -cos of angle +
				// spin.
				if (speed > 0)
					cars[0].carX += FloatMath.sin(DEG_TO_RAD
							* (cars[0].angle + cars[0].spin)) * 0.1f;
				else
					cars[0].carX -= FloatMath.sin(DEG_TO_RAD
							* (cars[0].angle + cars[0].spin)) * 0.1f;
			}
			
			// move wheel points
			if (autoMove) {
				if (speed > 0) {
					cars[0].carY -= FloatMath.cos(DEG_TO_RAD
							* (cars[0].angle + cars[0].spin)) * 0.1f;
					// angle turns by spin after the move, with the sign flipped in reverse so the
					// car turns the other way when backing.
					cars[0].angle += cars[0].spin;
				} else {
					cars[0].carY += FloatMath.cos(DEG_TO_RAD
							* (cars[0].angle + cars[0].spin)) * 0.1f;
					cars[0].angle -= cars[0].spin;
				}
			}
			
			// keep angle between 0 and 360
			if (cars[0].angle > 360) {
				// One correction per iteration keeps the angle in 0..360 as long as a step changes
				// it by less than 360; exactly 360 is left as is.
				cars[0].angle -= 360;
			}
			if (cars[0].angle < 0) {
				cars[0].angle += 360;
			}

			// update spin for the next step
			cars[0].spin= cars[0].offsetY*wheelAngle*5e-6f;
		}
		
		// update car points for collision check
		cars[0].updatePoints();
		// This is the same point chooseCarToMove calls the front tire; evaluateParking measures
		// from it.
		cars[0].startX = cars[0].carX + FloatMath.sin(DEG_TO_RAD
				* cars[0].angle) * cars[0].offsetX;
		cars[0].startY = cars[0].carY - cars[0].offsetX * FloatMath.cos(DEG_TO_RAD
				* cars[0].angle);
		
		// return the total physics updates
		return physicsCount;
	}

	// spawn car - this does not reset the active cars!
	public int spawnCar(int kind, boolean selectable, int posX, int posY, int sizeX,
			int sizeY) {
		// Defaults are angle 0, showLine true, visible true and fixedHeading false.
		return spawnCar(kind, selectable, posX, posY, sizeX, sizeY, 0, true, true,
				false);
	}

	public int spawnCar(int kind, boolean selectable, int posX, int posY, int sizeX,
			int sizeY, float newAngle) {
		return spawnCar(kind, selectable, posX, posY, sizeX, sizeY, newAngle,
				true, true, false);
	}

	public int spawnCar(int kind, boolean selectable, int posX, int posY, int sizeX,
			int sizeY, float newAngle, boolean showLine, boolean visible) {
		return spawnCar(kind, selectable, posX, posY, sizeX, sizeY, newAngle,
				showLine, visible, false);
	}

	public int spawnCar(int kind, boolean selectable, int posX, int posY, int sizeX,
			int sizeY, float newAngle, boolean showLine, boolean visible,
			boolean fixedHeading) {
		// Takes the lowest inactive slot and returns its index, or -1 when all 50 are active.
		// loadLevel resets every slot and spawns the player first, so the player car lands in slot
		// 0.
		int newCar = -1;
		for (int i = 0; i < 50; i++) {
			if (cars[i].active == false) {
				cars[i].configure(kind, visible, posX, posY, sizeX, sizeY,
						newAngle, showLine, selectable, fixedHeading);
				newCar = i;
				break;
			}
		}
		return newCar;
	}

	// check collision of points with game board boundary or other cars
	public boolean hasCollision() {
		boolean retStatus = false;
		
		// check collision with board boundary
		for (int s=0; s<cars[0].screenPoints.length; s++) {
			// Points with radius 1 or less are ignored for the board edges, while collidesWithCar
			// skips only radius below 1.
			if (cars[0].screenPoints[s].radius<=1.0f) continue;
			if (cars[0].screenPoints[s].center.x-cars[0].screenPoints[s].radius<0) {
				retStatus = true;
				break;
			}
			if (cars[0].screenPoints[s].center.x+cars[0].screenPoints[s].radius>boardWidth) {
				retStatus = true;
				break;
			}
			if (cars[0].screenPoints[s].center.y-cars[0].screenPoints[s].radius<0) {
				retStatus = true;
				break;
			}
			if (cars[0].screenPoints[s].center.y+cars[0].screenPoints[s].radius>boardHeight) {
				retStatus = true;
				break;
			}
		}
		
		// check collision with cars in game
		for (int carNum=1; carNum<50; carNum++) {
			// Slot 0 is the player and is never tested against itself.
			if (collidesWithCar(carNum)) {
				retStatus = true;
				break;
			}
		}

		return retStatus;
	}
	
	// find minimum distance to board sides and other cars
	public float minClearance() {
		float distSide;
		// Starting at 100 caps the result at 100; it goes negative when a point crosses an edge.
		float minDist = 100;

		// check distance of points to boundary
		for (int s=0; s<cars[0].screenPoints.length; s++) {
			if (cars[0].screenPoints[s].radius<=1.0f) continue;

			// check distance to left side
			distSide = cars[0].screenPoints[s].center.x-cars[0].screenPoints[s].radius;
			if (distSide<minDist)
				minDist = distSide;

			// check distance to right side
			distSide = boardWidth-cars[0].screenPoints[s].center.x-cars[0].screenPoints[s].radius;
			if (distSide<minDist)
				minDist = distSide;

			// check distance to top side
			distSide = cars[0].screenPoints[s].center.y-cars[0].screenPoints[s].radius;
			if (distSide<minDist)
				minDist = distSide;
			
			// check distance to bottom side
			distSide = boardHeight-cars[0].screenPoints[s].center.y-cars[0].screenPoints[s].radius;
			if (distSide<minDist)
				minDist = distSide;
		}

		// check distance to cars
		for (int i=1; i<50; i++) {
			// Inactive or hidden cars give 100, so they never lower the minimum.
			distSide = nearestCornerDistance(i);
			
			// find minimum distance
			if (distSide<minDist)
				minDist = distSide;
		}
		
		return minDist;
	}

	// check if player car is close to other cars
	float nearestCornerDistance(int carNum) {
		// The result is the smallest circleDistance over every pair of player and target points
		// with radius at least 1, or 100 when no pair qualifies.
		float dist, minDist=100;

		if (carNum<0 || carNum>=50) return 100;
		if (cars[carNum].active==false) return 100;
		if (cars[carNum].visible==false) return 100;

		for (int i=0; i<cars[0].screenPoints.length; i++) {
			if (cars[0].screenPoints[i].radius<1) continue;

			// get distance to each corner point
			for (int j=0; j<cars[carNum].screenPoints.length; j++) {
				if (cars[carNum].screenPoints[j].radius<1) continue;

				// compute the nearest distance
				dist = OverlapTester.circleDistance(cars[0].screenPoints[i], cars[carNum].screenPoints[j]);

				if (dist<minDist) minDist = dist;
			}
		}
		
		return minDist;
	}
	
	boolean parkingReady;
	// returns -2 when not yet in P, -1 when still moving, 0 when not parked, 1 when parked
	public int evaluateParking() {
		// check if it is possible to park
		if (activeCar<0 || activeCar>=50) return 0;

		// get the angle that might be in conflict
		parkingReady = false;

		// set angle error
		float kAngleErr = 9.0f;
		// The allowed angle error depends on player type: 12 degrees for 0, 10 for 1, and 9 for
		// any other value.
		switch (playerType) {
		case 0: kAngleErr = 12.0f; break;
		case 1: kAngleErr = 10.0f; break;
		}
		
		// check front/back parking by checking the resulting angle between cars
		float playerAngle = cars[0].angle;
		float parkedAngle = cars[activeCar].heading;
		// Both angles are folded into 0..180 and their difference into 0..90, so facing either way
		// along the slot counts the same; for example 350 and 10 become 170 and 10, a difference
		// of 160, folded to 20.
		if (playerAngle>180) playerAngle-=180;
		if (parkedAngle>180) parkedAngle-=180;

		float angleDiff;
	    if( playerAngle > parkedAngle )
	        angleDiff = playerAngle - parkedAngle;
	    else
	        angleDiff = parkedAngle - playerAngle;
	    if( angleDiff > 90 )
	        angleDiff = 180 - angleDiff;

		// interrupt if the moving car is not parked with little angle difference
		if (angleDiff>kAngleErr) return 0;
        
        // see if it is close enough
		float distance;
		// Distance is measured from the point stepPhysics stores in startX/startY (offsetX along
		// the heading from carX/carY) to the target car's origin.
		distVector.set(cars[0].startX-cars[activeCar].originX,
					cars[0].startY-cars[activeCar].originY);
		distance = distVector.length();
		
		// check distance between car suspension point to parking slot center point
		float minDist = (cars[activeCar].targetX-cars[0].width)/2.0f+5.0f;
		if (distance>minDist) return 0;
		
		// parkingReady is set before the speed and gear checks, so it stays true when -1 or -2 is
		// returned and the caller can tell the car is in place but not yet stopped in P.
		parkingReady = true;
		
		// check if the car has stopped
		if (speed>0.5f) return -1;
		if (speed<-0.5f) return -1;
		if (gear!=0) return -2;

		// moveCount counts only parks that pass every check; loadLevel resets it to 0.
		moveCount++;
		
		// update score
		float angleScorePlus = 100.0f - angleDiff*angleDiff/2.0f;
		float distScorePlus = 100.0f - distance*distance/10000.0f;
		if (distScorePlus<1) distScorePlus = 1;
		if (angleScorePlus<1) angleScorePlus = 1;
		distanceScore += distScorePlus;
		angleScore += angleScorePlus;

		return 1;
	}

	// start the current level again
	public void resetLevel() {
		// Scores are cleared only here; loadLevel leaves them. loadLevel must run before
		// chooseCarToMove because it resets activeCar and lastCar to -1 and respawns the cars the
		// choice is made from.
		distanceScore = 0;
		angleScore = 0;
		loadLevel();
		activeCar = chooseCarToMove();
	}
	
	// choose a car to move
	public int chooseCarToMove() {
		float distSide, minDist;
		int randCar;
		// carMap holds candidate slot indices. numCar is not reset between the passes below, so a
		// car kept by a pass that did not pick stays listed and may be listed again.
		int[] carMap = new int[50];
		int numCar=0;
		
		// compute the center position of front tires
		float frontTireX = cars[0].carX + cars[0].offsetX * FloatMath.sin(DEG_TO_RAD
				* cars[0].angle);
		float frontTireY = cars[0].carY - cars[0].offsetX * FloatMath.cos(DEG_TO_RAD
				* cars[0].angle);

		// find a car that is not too close to player car first
		minDist = 320;
		for(int i=0;i<50;i++) {
			if (i==activeCar) continue;
			if (i==lastCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// compute distance between car center and front tire
			distSide = abs(cars[i].startX - frontTireX) + abs(cars[i].startY - frontTireY);

			// skip cars that are too close
			if (distSide<minDist) {
				// too close to the player car
			} else {
				carMap[numCar] = i;
				numCar++;
			}
		}

		if (numCar>0) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
			// The chosen car is hidden, which also drops it from the collision and clearance
			// checks.
			cars[randCar].visible = false;
			return randCar;
		}
		
		// does not find optimal car, try reduce minimum distance to 280
		minDist = 320-40;
		for(int i=0;i<50;i++) {
			if (i==activeCar) continue;
			if (i==lastCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// compute distance between car center and front tire
			distSide = abs(cars[i].startX - frontTireX) + abs(cars[i].startY - frontTireY);

			// skip cars that are too close
			if (distSide<minDist) {
				// too close to the player car
			} else {
				carMap[numCar] = i;
				numCar++;
			}
		}

		// This pass picks only with at least two candidates, unlike the others.
		if (numCar>1) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
			cars[randCar].visible = false;
			return randCar;
		}
		
		// reduce minimum distance further
		minDist = 320-80;
		for(int i=0;i<50;i++) {
			if (i==activeCar) continue;
			if (i==lastCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// compute distance between car center and front tire
			distSide = abs(cars[i].startX - frontTireX) + abs(cars[i].startY - frontTireY);

			// skip cars that are too close
			if (distSide<minDist) {
				// too close to the player car
			} else {
				carMap[numCar] = i;
				numCar++;
			}
		}

		if (numCar>0) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
			cars[randCar].visible = false;
			return randCar;
		}
		
		// reduce minimum distance further
		minDist = 320-120;
		for(int i=0;i<50;i++) {
			if (i==activeCar) continue;
			if (i==lastCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// compute distance between car center and front tire
			distSide = abs(cars[i].startX - frontTireX) + abs(cars[i].startY - frontTireY);

			// skip cars that are too close
			if (distSide<minDist) {
				// too close to the player car
			} else {
				carMap[numCar] = i;
				numCar++;
			}
		}

		if (numCar>0) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
			cars[randCar].visible = false;
			return randCar;
		}

		// reduce minimum distance further, previous car allowed
		minDist = 320-160;
		// Only this pass lets lastCar back in; the next pass excludes it again.
		for(int i=0;i<50;i++) {
			if (i==activeCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// compute distance between car center and front tire
			distSide = abs(cars[i].startX - frontTireX) + abs(cars[i].startY - frontTireY);

			// skip cars that are too close
			if (distSide<minDist) {
				// too close to the player car
			} else {
				carMap[numCar] = i;
				numCar++;
			}
		}

		if (numCar>0) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
			cars[randCar].visible = false;
			return randCar;
		}
		
		// reduce minimum distance further
		minDist = 320-200;
		for(int i=0;i<50;i++) {
			if (i==activeCar) continue;
			if (i==lastCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// compute distance between car center and front tire
			distSide = abs(cars[i].startX - frontTireX) + abs(cars[i].startY - frontTireY);

			// skip cars that are too close
			if (distSide<minDist) {
				// too close to the player car
			} else {
				carMap[numCar] = i;
				numCar++;
			}
		}

		if (numCar>0) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
			cars[randCar].visible = false;
			return randCar;
		}
		
		// take any active cars
		for(int i=0;i<50;i++) {
			// The last resort ignores distance and lastCar.
			if (i==activeCar) continue;
			if (cars[i].active==false) continue;
			if (cars[i].selectable==false) continue;
			
			// add to the candidate list
			carMap[numCar] = i;
			numCar++;
		}

		if (numCar>0) {
			// randomly pick a car that is in inactive mode (not being moved)
			randCar = carMap[Math.abs(random.nextInt()) % numCar];
		} else {
			// With no candidate the next slot is used; right after loadLevel activeCar is -1, so
			// this is slot 0.
			randCar = activeCar+1;
		}
		cars[randCar].visible = false;
		
		return randCar;
	}

	public void loadLevel() {
		difficulty=1;
		
		// car not moving yet
		moveCount = 0;
		// -1 means no car is chosen yet; resetLevel picks one after this.
		activeCar = -1;
		lastCar = -1;
		
		// start in D at rest
		gear = 1;
		// gear starts at 1 (D), so stepPhysics lets the car creep up to 3 until it is
		// changed.
		speed = 0;
		
		// Board size is restored on every load because some levels change it: 680 wide in 19, 592
		// high in 21, 682 wide in 22 and 536 high in 23.
		boardWidth = 640.0f;
		boardHeight = 640.0f;
		
		// reset all cars in game
		for (int i=0; i<50; i++)
			cars[i].reset();
		
		// Levels repeat every 100. Values 24 to 99, and negative remainders, match no case, so
		// only the board reset applies and every slot stays inactive.
		int chosenLevel = level%100;

		switch(chosenLevel) {
		// level 0
		case 0:
			// The player car must be spawned first in every level so it takes slot 0; its kind is
			// playerType.
			spawnCar(playerType, false, 320, 520, 90, 170,0,false,true,true);
			spawnCar(4, true, 320, 146, 90, 170,0,true,false);
			difficulty=1;
			break;
			
		// level 1
		case 1:
			spawnCar(playerType, false, 320, 520, 88, 168,0,false,true,true);
			spawnCar(4, false, 320-176, 146, 88, 168);
			spawnCar(4, true, 320-88, 146, 88, 168);
			spawnCar(4, false, 320, 146, 88, 168);
			spawnCar(4, true, 320+88, 146, 88, 168);
			spawnCar(4, false, 320+176, 146, 88, 168);
			difficulty=1;
			break;
			
		// level 2
		case 2:
			spawnCar(playerType, false, 320, 520, 86, 166, 0,false,true,true);
			spawnCar(4, false, 120, 148, 86, 166, 90);
			spawnCar(4, true, 120, 234, 86, 166, 90);
			spawnCar(4, false, 120, 320, 86, 166, 90);
			spawnCar(4, false, 520, 148, 86, 166, 90);
			spawnCar(4, true, 520, 234, 86, 166, 90);
			spawnCar(4, false, 520, 320, 86, 166, 90);
			difficulty=1;
			break;
		
		// level 3
		case 3:
			spawnCar(playerType,false,320,120,84,164,0,false,true,true);
			spawnCar(4,true,320,520,84,164,0,true,false);
			difficulty=1;
			break;
			
		// level 4
		case 4:
			spawnCar(playerType,false,320,120,86,166,0,false,true,true);
			spawnCar(4,false,120,492,86,166,90);
			spawnCar(4,true,120,492-86,86,166,90);
			spawnCar(4,false,120,320,86,166,90);
			spawnCar(4,false,520,492,86,166,90);
			spawnCar(4,true,520,492-86,86,166,90);
			spawnCar(4,false,520,320,86,166,90);
			difficulty=1;
			break;

		// level 5
		case 5:
			spawnCar(playerType,false,320+260,530,80,160,0,false,true,true);
			spawnCar(4,true,200,60,80,160,90,true,false);
			spawnCar(3,false,20+70,160,0,0);
			spawnCar(3,false,190+30,160,0,0);
			spawnCar(3,false,320+30,160,0,0);
			spawnCar(3,false,320+160,160,0,0);
			spawnCar(3,false,320+160,290,0,0);
			spawnCar(3,false,320+160,420,0,0);
			spawnCar(3,false,320+160,550,0,0);
			difficulty=1;
			break;
		
		// level 6
		case 6:
			spawnCar(playerType,false,320,320+234,90,168,0,false,true,true);
			spawnCar(4,false,320-270,176,90,168);
			spawnCar(4,false,320-180,176,90,168);
			spawnCar(4,false,320-90,176,90,168);
			spawnCar(4,true,320,176,90,168);
			spawnCar(4,false,320+90,176,90,168);
			spawnCar(4,false,320+180,176,90,168);
			spawnCar(4,false,320+270,176,90,168);
			spawnCar(4,false,320-270,176+378,90,168);
			spawnCar(4,false,320-180,176+378,90,168);
			spawnCar(4,false,320-90,176+378,90,168);
			spawnCar(4,true,320,176+378,90,168,0,true,false,false);
			spawnCar(4,false,320+90,176+378,90,168);
			spawnCar(4,false,320+180,176+378,90,168);
			spawnCar(4,false,320+270,176+378,90,168);
			difficulty=2;
			break;
		
		// level 7
		case 7:
			spawnCar(playerType,false,100,320,90,160,90,false,true,true);
			for (int i=0;i<5;i++) {
				spawnCar(4,true,136+i*105,164,90,160,30);
			}
			for (int i=0;i<5;i++) {
				spawnCar(4,true,82+i*106,474,90,160,30);
			}
			spawnCar(3,false,236,34,0,0);
			spawnCar(3,false,426,34,0,0);
			spawnCar(3,false,214,604,0,0);
			spawnCar(3,false,404,604,0,0);
			spawnCar(3,false,70,94,0,0);
			spawnCar(3,false,570,546,0,0);
			difficulty=2;
			break;
		
		// level 8
		case 8:
			spawnCar(playerType,false,250,480,90,160,45,false,true,true);
			spawnCar(4,true,250-160,334,90,160,45+90);
			spawnCar(4,true,250-96,270,90,160,45+90);
			spawnCar(4,true,250-32,206,90,160,45+90);
			for (int i=0;i<3;i++) {
				spawnCar(4,true,354+i*90,150,90,160);
			}
			for (int i=0;i<3;i++) {
				spawnCar(4,true,410+i*90,558,90,160);
			}
			spawnCar(3,false,90+58,160-50,0,0);
			spawnCar(3,false,90-42,160+50,0,0);
			spawnCar(3,false,336,34,0,0);
			spawnCar(3,false,336+196,34,0,0);
			difficulty=2;
			break;
		
		// level 9
		case 9:
			spawnCar(playerType,false,320,320,90,160,0,false,true,true);
			spawnCar(4,false,50,82,90,160);
			spawnCar(4,true,140,82,90,160);
			spawnCar(4,true,230,82,90,160);
			spawnCar(4,false,320,82,90,160);
			spawnCar(4,true,410,82,90,160);
			spawnCar(4,true,500,82,90,160);
			spawnCar(4,false,590,82,90,160);
			spawnCar(4,false,82,323,90,160,90);
			spawnCar(4,true,82,413,90,160,90);
			spawnCar(4,true,82,503,90,160,90);
			spawnCar(4,false,82,593,90,160,90);
			spawnCar(4,false,558,323,90,160,90);
			spawnCar(4,true,558,413,90,160,90);
			spawnCar(4,true,558,503,90,160,90);
			spawnCar(4,false,558,593,90,160,90);
			difficulty=2;
			break;
		// level 10
		case 10:
			spawnCar(playerType,false,50,500,90,180,0,false,true,true);
			spawnCar(4,false,47,92,90,180);
			spawnCar(4,true,214,92,90,180);
			spawnCar(4,true,304,92,90,180);
			spawnCar(4,true,394,92,90,180);
			spawnCar(4,true,570,92,90,180);
			spawnCar(4,true,234,460,90,180);
			spawnCar(4,true,324,460,90,180);
			spawnCar(4,true,494,460,90,180);
			spawnCar(4,true,584,460,90,180);
			spawnCar(3,false,130,156,0,0);
			spawnCar(3,false,480,156,0,0);
			spawnCar(3,false,150,408,0,0);
			spawnCar(3,false,410,408,0,0);
			spawnCar(3,false,210,590,0,0);
			spawnCar(3,false,400,590,0,0);
			spawnCar(3,false,590,590,0,0);

			difficulty=2;
			break;
		// level 11
		case 11:
			spawnCar(playerType,false,320,320,80,140,0,false,true,true);
			spawnCar(4,false,82,46,88,159,90);
			spawnCar(4,true,241,46,88,159,90);
			spawnCar(4,true,400,46,88,159,90);
			spawnCar(4,false,559,46,88,159,90);
			spawnCar(4,false,82,594,88,159,90);
			spawnCar(4,true,241,594,88,159,90);
			spawnCar(4,true,400,594,88,159,90);
			spawnCar(4,false,559,594,88,159,90);
			spawnCar(4,true,46,240,88,159);
			spawnCar(4,true,46,399,88,159);
			spawnCar(4,true,594,240,88,159);
			spawnCar(4,true,594,399,88,159);

			difficulty=2;
			break;
		// level 12
		case 12:
			spawnCar(playerType,false,300,586,90,180,90,false,true,true);
			spawnCar(4,true,220,250,90,180,90,true,false);
			// The player starts at the same position as the car spawned with visible false, as in
			// levels 15, 20 and 23.
			spawnCar(4,true,300,586,90,180,90,true,false);
			spawnCar(3,false,155,155,0,0);
			spawnCar(3,false,265,155,0,0);
			spawnCar(3,false,375,155,0,0);
			spawnCar(3,false,485,155,0,0);
			spawnCar(3,false,485,265,0,0);
			spawnCar(3,false,485,375,0,0);
			spawnCar(3,false,485,485,0,0);
			spawnCar(3,false,375,485,0,0);
			spawnCar(3,false,265,485,0,0);
			spawnCar(3,false,155,485,0,0);
			spawnCar(3,false,45,485,0,0);
			difficulty=2;
			break;
		// level 13
		case 13:
			spawnCar(playerType,false,320-50,320,90,160,0,false,true,true);
			spawnCar(4,false,50,150,90,160);
			spawnCar(4,true,210,150,90,160);
			spawnCar(4,true,300,150,90,160);
			spawnCar(4,true,390,150,90,160);
			spawnCar(4,true,560,150,90,160);
			spawnCar(4,true,80,500,90,160,90);
			spawnCar(4,true,300,500,90,160,90);
			spawnCar(4,false,80,590,90,160,90);
			spawnCar(4,false,300,590,90,160,90);
			spawnCar(4,true,500,550,90,160);
			spawnCar(4,true,590,550,90,160);
			spawnCar(3,false,130,180,0,0);
			spawnCar(3,false,300,34,0,0);
			spawnCar(3,false,470,180,0,0);
			spawnCar(3,false,90,340,0,0);
			spawnCar(3,false,360,340,0,0);
			spawnCar(3,false,600,340,0,0);
			spawnCar(3,false,418,506,0,0);
			difficulty=2;
			break;

		// level 14
		case 14:
			spawnCar(playerType,false,320+260,320,90,160,0,false,true,true);
			spawnCar(4,true,160,47,90,160,90);
			spawnCar(4,true,400,47,90,160,90);
			spawnCar(4,true,80,236,90,160,90);
			spawnCar(4,true,240,236,90,160,90);
			spawnCar(4,false,400,236,90,160,90);
			spawnCar(4,true,80,404,90,160,90);
			spawnCar(4,true,240,404,90,160,90);
			spawnCar(4,false,400,404,90,160,90);
			spawnCar(4,true,160,593,90,160,90);
			spawnCar(4,true,400,593,90,160,90);
			spawnCar(3,false,40,60,0,0);
			spawnCar(3,false,280,60,0,0);
			spawnCar(3,false,520,60,0,0);
			spawnCar(3,false,70,320,0,0);
			spawnCar(3,false,200,320,0,0);
			spawnCar(3,false,330,320,0,0);
			spawnCar(3,false,460,320,0,0);
			spawnCar(3,false,40,580,0,0);
			spawnCar(3,false,280,580,0,0);
			spawnCar(3,false,520,580,0,0);
			difficulty=3;
			break;
			
			
		// level 15
		case 15:
			spawnCar(playerType,false,320,320,91,160,0,false,true,true);
			spawnCar(4,false,47,82,91,160);
			spawnCar(4,true,138,82,91,160);
			spawnCar(4,true,229,82,91,160);
			spawnCar(4,false,320,82,91,160);
			spawnCar(4,true,411,82,91,160);
			spawnCar(4,true,502,82,91,160);
			spawnCar(4,false,593,82,91,160);
			spawnCar(4,false,47,320,91,160);
			spawnCar(4,true,138,320,91,160);
			spawnCar(4,false,229,320,91,160);
			spawnCar(4,false,320,320,91,160,0,true,false,false);
			spawnCar(4,false,411,320,91,160);
			spawnCar(4,true,502,320,91,160);
			spawnCar(4,false,593,320,91,160);
			spawnCar(4,false,47,558,91,160);
			spawnCar(4,true,138,558,91,160);
			spawnCar(4,true,229,558,91,160);
			spawnCar(4,false,320,558,91,160);
			spawnCar(4,true,411,558,91,160);
			spawnCar(4,true,502,558,91,160);
			spawnCar(4,false,593,558,91,160);
			difficulty=4;
			break;
		// level 16
		case 16:
			spawnCar(playerType,false,320,560,84,164,90,false,true,true);
			spawnCar(4,true,44,238,84,164);
			spawnCar(4,true,128,238,84,164);
			spawnCar(4,true,278,238,84,164);
			spawnCar(4,true,362,238,84,164);
			spawnCar(4,false,512,238,84,164);
			spawnCar(4,true,44,402,84,164);
			spawnCar(4,true,128,402,84,164);
			spawnCar(4,true,278,402,84,164);
			spawnCar(4,true,362,402,84,164);
			spawnCar(4,false,512,402,84,164);
			spawnCar(3,false,203,190,0,0);
			spawnCar(3,false,437,190,0,0);
			spawnCar(3,false,203,320,0,0);
			spawnCar(3,false,437,320,0,0);
			spawnCar(3,false,203,450,0,0);
			spawnCar(3,false,437,450,0,0);
			difficulty=3;
			break;
		
		// level 17
		case 17:
			spawnCar(playerType,false,320,320,106,186,0,false,true,true);
			for (int i=0;i<4;i++) {
				spawnCar(4,true,50,84+158*i,90,158);
			}
			for (int i=0;i<7;i++) {
				spawnCar(4,true,560-80,50+90*i,90,160,90);
			}
			spawnCar(3,false,240,90,0,0);
			spawnCar(3,false,240,320,0,0);
			spawnCar(3,false,240,550,0,0);
			spawnCar(3,false,600,100,0,0);
			spawnCar(3,false,600,320,0,0);
			spawnCar(3,false,600,540,0,0);
			difficulty=4;
			break;
			
		// level 18
		case 18:
			spawnCar(playerType,false,590,320,80,160,0,false,true,true);
			spawnCar(4,true,90,90,80,160,150);
			spawnCar(4,true,270,90,80,160,150);
			spawnCar(4,false,450,90,80,160,150);
			spawnCar(4,true,90,550,80,160,30);
			spawnCar(4,true,270,550,80,160,30);
			spawnCar(4,false,450,550,80,160,30);
			for (int i=0;i<2;i++) {
				spawnCar(4,true,160-4+240*i,320,80,160,90);	
			}
			spawnCar(3,false,186,100,0,0,150);
			spawnCar(3,false,366,100,0,0,150);
			spawnCar(3,false,546,100,0,0,150);
			for (int i=0;i<3;i++) {
				spawnCar(3,false,40-4+240*i,320,0,0);	
			}
			spawnCar(3,false,186,540,0,0,30);
			spawnCar(3,false,366,540,0,0,30);
			spawnCar(3,false,546,540,0,0,30);
			difficulty=4;
			break;
			
		// level 19
		case 19:
			spawnCar(playerType,false,340,320,90,160,90,false,true,true);
			for (int i=0;i<4;i++) {
				spawnCar(4,true,50-6,84+158*i-1,84,158,0);
			}
			for (int i=0;i<4;i++) {
				spawnCar(4,true,660-24,84+158*i-1,84,158,0);
			}
			for (int j=0;j<2;j++) {
				if (j==0) {
					spawnCar(4,true,261,44,84,158,90);
					spawnCar(4,true,419,44,84,158,90);
					spawnCar(4,true,261,128,84,158,90);
					spawnCar(4,true,419,128,84,158,90);
					spawnCar(4,false,261,212,84,158,90);
					spawnCar(4,false,419,212,84,158,90);
				} else {
					spawnCar(4,false,261,428,84,158,90);
					spawnCar(4,false,419,428,84,158,90);
					spawnCar(4,true,261,512,84,158,90);
					spawnCar(4,true,419,512,84,158,90);
					spawnCar(4,true,261,596,84,158,90);
					spawnCar(4,true,419,596,84,158,90);
				}					
			}
			boardWidth=640+40;
			difficulty=4;
			break;
		
		// level 20
		case 20:
			spawnCar(playerType,false,60,540,78,158,0,false,true,true);
			spawnCar(4, true, 60,540,78,158,0,true,false);
			spawnCar(4, true, 520,56-12,78,158,90);
			spawnCar(2,false,170,220,78,158);
			spawnCar(2,false,170,378,78,158);
			spawnCar(2,false,170,536,78,158);

			spawnCar(2,false,390,87,78,158);
			spawnCar(2,false,390,245,78,158);
			spawnCar(2,false,390,403,78,158);

			spawnCar(3,false,460+12,32+98,0,0);
			spawnCar(3,false,390,604,0,0);
			spawnCar(3,false,594,410,0,0);
			difficulty=2;
			break;
			
		// level 21
		case 21:
			spawnCar(playerType,false,81,381,78,159,90,false,true,true);
			spawnCar(4,true,81,41,78,159,90);
			spawnCar(4,true,240,41,78,159,90);
			spawnCar(4,true,399,41,78,159,90);
			spawnCar(4,true,558,41,78,159,90);
			spawnCar(4,true,81,211,78,159,90);
			spawnCar(4,true,240,211,78,159,90);
			spawnCar(4,false,399,211,78,159,90);
			spawnCar(4,false,240,381,78,159,90);
			spawnCar(4,true,399,381,78,159,90);
			spawnCar(4,true,558,381,78,159,90);
			spawnCar(4,true,81,551,78,159,90);
			spawnCar(4,true,240,551,78,159,90);
			spawnCar(4,true,399,551,78,159,90);
			spawnCar(4,true,558,551,78,159,90);
			boardHeight=532+60;
			difficulty=3;
			break;
			
		// level 22
		case 22:
			spawnCar(playerType,false,430,594,76,156,270,false,true,true);
			spawnCar(4, false, 40,94,76,156);
			spawnCar(4, false, 190,94,76,156);
			spawnCar(4, false, 266,94,76,156);
			spawnCar(4, false, 416,94,76,156);
			spawnCar(4, false, 492,94,76,156);
			spawnCar(4, true, 642,94,76,156);
			spawnCar(4, false, 192,392,76,156);
			spawnCar(4, false, 268,392,76,156);
			spawnCar(4, false, 416,392,76,156);
			spawnCar(4, false, 492,392,76,156);
			spawnCar(4, false, 642,392,76,156);
			spawnCar(4, true, 600, 594, 76, 156, 90);
			spawnCar(3,false,115,154,0,0);
			spawnCar(3,false,341,154,0,0);
			spawnCar(3,false,567,154,0,0);
			spawnCar(3,false,115,332,0,0);
			spawnCar(3,false,341,332,0,0);
			spawnCar(3,false,567,332,0,0);
			spawnCar(3,false,115,486,0,0);
			for (int i=0;i<3;i++)
				spawnCar(3, false, 240+190*i, 510,0,0);
			boardWidth=600+82;
			difficulty=2;
			break;
			
		// level 23
		case 23:
			spawnCar(playerType,false,320,268,76,156,90,false,true,true);
			for (int i=0;i<7;i++) {
				spawnCar(4,i>0 && i<6,80,40+76*i,76,156,90);
			}
			spawnCar(4,false,320,116,76,156,90);
			spawnCar(4,true,320,192,76,156,90);
			spawnCar(4,true,320,268,76,156,90,true,false,false);
			spawnCar(4,true,320,344,76,156,90);
			spawnCar(4,false,320,420,76,156,90);
			for (int i=0;i<7;i++) {
				spawnCar(4,i>0 && i<6,560,40+76*i,76,156,90);
			}
			boardHeight=524+12;
			difficulty=4;
			break;
		
		}

		// finish setting up the cars after the level is built
		for (int i=0; i<50; i++) {
			// randomizePosition runs only after every car is placed, and only for active slots.
			if (cars[i].active==false)
				continue;
			cars[i].randomizePosition();
		}
		
	}
	
}
