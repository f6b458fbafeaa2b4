package com.obvora.drparking3d;

import android.util.FloatMath;

import com.obvora.framework.b.Anchor;
import com.obvora.framework.b.Vector2;

import java.util.Random;

/**
 * A car placed in a parking scene; its offset collision points are mapped to screen space at its
 * current position and angle.
 */
public class Car 
{
	public static float DEG_TO_RAD = 0.017453292f;
	public static float RAD_TO_DEG = 57.295776f;
	
	final public Random random;
	
	boolean active;
	boolean visible;
	boolean selectable;
	boolean showLine;
	boolean fixedHeading;
	boolean ignorable;	// set by GameScreen on cars left out of the next move; nothing reads it
	
	// position
	float carX, carY;
	int width, height;
	
	float startX, startY, heading;	// starting position
	float originX, originY;
	float targetX, targetY;

	float angle, spin;		// in degrees
	float offsetX, offsetY;
	
	int kind;
	int skin;
	
	Anchor[] points;
	Anchor[] screenPoints;
	Vector2 transform;
	
	public Car()
	{
		random = new Random();
		
		points = new Anchor[10];
		screenPoints = new Anchor[10];
		for (int i = 0; i < points.length; i++)
		{
			points[i] = new Anchor();
			screenPoints[i] = new Anchor();
		}
		transform = new Vector2();
	}
	
	public void reset()
	{
		active = false;
		fixedHeading = false;
		visible = false;
		selectable = false;
		showLine = false;
		angle = 0;
		spin = 0;
		
		// Zeroes all ten slots; configure only overwrites the slots its kind uses.
		for (int i = 0; i < points.length; i++)
		{
			points[i].set(0, 0, 0);
			screenPoints[i].set(0, 0, 0);
		}
	}

	// Given conditions, configure the characteristics of the car
	public void configure(int carKind, boolean carVisible, int x, int y, int x2, int y2, float a, boolean line, boolean canSelect, boolean fixed)
	{
		active = true;
		fixedHeading = fixed;
		// Kind 4 picks one of the car kinds at random.
		if (carKind == 4)
			kind = Math.abs(random.nextInt()) % 3;
		else kind = carKind;
		visible = carVisible;
		selectable = canSelect;
		showLine = line;
		startX = x;
		startY = y;
		originX = x;
		originY = y;
		targetX = x2;
		targetY = y2;
		heading = a;
		
		if ((!fixedHeading) && (kind < 3))
		{
			// Kinds 0 to 2 face the opposite way half the time unless fixedHeading.
			heading += Math.abs(random.nextInt()) % 2 * 180;
		}
		
		switch (kind)
		{
		case 1:
			// Each point is a local x, y offset plus a radius; slots left at radius 0 are skipped by
			// updatePoints.
			width = 48; height = 112; offsetX = 25; offsetY = 26;
			skin = Math.abs(random.nextInt()) % 5 + 5;
			points[0].set(0, -32, 24);
			points[1].set(0, -16, 23);
			points[2].set(0, 0, 23);
			points[3].set(0, 16, 23);
			points[4].set(0, 32, 24);
			points[5].set(-6, 38, 18);
			points[6].set(6, 38, 18);
			break;
		case 2:
			width = 52; height = 132; offsetX = 28; offsetY = 22;
			skin = Math.abs(random.nextInt()) % 5 + 10;
			points[0].set(0, -40, 26);
			points[1].set(0, -24, 26);
			points[2].set(0, -8, 26);
			points[3].set(0, 8, 26);
			points[4].set(0, 24, 26);
			points[5].set(0, 40, 26);
			points[6].set(-10, -50, 16);
			points[7].set(10, -50, 16);
			points[8].set(-10, 50, 16);
			points[9].set(10, 50, 16);
			break;
		case 3:
			width = 72; height = 72; offsetX = 0; offsetY = 0;
			skin = 15;
			points[0].set(0, 0, 36);
			break;
		default:
			width = 40; height = 88; offsetX = 22; offsetY = 30;
			skin = Math.abs(random.nextInt()) % 5;
			points[0].set(0, -24, 20);
			points[1].set(0, 0, 20);
			points[2].set(0, 24, 20);
			points[3].set(-10, -34, 10);
			points[4].set(-10, 34, 10);
			points[5].set(10, -34, 10);
			points[6].set(10, 34, 10);			
		 }
		
		// kinds above 2 get no line
		if (kind > 2) showLine = false;
		
		// position the car
		angle = heading;
		// Shifts the car by offsetX along its heading: at angle 0 carY is startY + offsetX; at 90
		// degrees carX is startX - offsetX.
		carX = startX - offsetX * FloatMath.sin(DEG_TO_RAD * angle);
		carY = startY + offsetX * FloatMath.cos(DEG_TO_RAD * angle);
		
		updatePoints();
	}
	
	/**
	 * Jitter is range = (targetX - width) / 8 on each axis, e.g. targetX 120 and width 40 give
	 * plus or minus 10.
	 */
	public void randomizePosition()
	{
		// slightly randomize the position of the car within certain range
		int range = (int)(targetX - width) / 8;  
			
		angle = heading;
		// Adds -3 to +3 degrees.
		if (kind < 3) angle += Math.abs(random.nextInt()) % 7 - 3;

		carX = startX - offsetX * FloatMath.sin(DEG_TO_RAD * angle);
		carY = startY + offsetX * FloatMath.cos(DEG_TO_RAD * angle);
		
		if (kind < 3) {
			carX += Math.abs(random.nextInt())%(2*range+1) - range;
			carY += Math.abs(random.nextInt())%(2*range+1) - range;
		}
		
		updatePoints();
	}
	
	public void updatePoints()
	{
		for (int i = 0; i < points.length; i++)
		{
			// Only points with radius above 1 are placed; the rest are zeroed.
			if (points[i].radius > 1)
			{
				// Subtracting offsetX undoes the shift in carY, so at angle 0 a point (0, -24)
				// lands at (startX, startY - 24).
				transform.set(points[i].center.x, points[i].center.y - offsetX);
				transform.rotate(angle);
				screenPoints[i].set(carX + transform.x, carY + transform.y, points[i].radius );
			}
			else screenPoints[i].set(0, 0, 0);
		}
	}
}
