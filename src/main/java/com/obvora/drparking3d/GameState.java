package com.obvora.drparking3d;

/**
 * Plain holder of stage progress; lastIndex starts at -1 so it matches no index at first.
 */
public class GameState 
{
	boolean paused = false;
	boolean finished = false;
	boolean won = false;
	boolean dirty = false;
	int stage, level;
	int maxMoves;
	int moves;
	int lastIndex = -1;
	int index = 0;
	float timer, elapsed;
	float posX, posY;
	float velX, velY;	
}
