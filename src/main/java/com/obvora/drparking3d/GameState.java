package com.obvora.drparking3d;

/**
 * One touch slot of TouchTargets; imageIndex starts at -1, a touch area with no sprite.
 */
public class GameState 
{
	boolean pressed = false;
	boolean active = false;
	boolean hit = false;
	boolean changed = false;
	int dragY, dragX;
	int pressY;
	int pressX;
	int imageIndex = -1;
	int type = 0;
	float lastAngle, angle;
	float x, y;
	float halfWidth, halfHeight;	
}
