package com.obvora.drparking3d;

/**
 * Fixed pool of 40 touch slots. A slot whose index is 0 counts as free; any other index marks it
 * as claimed and selects how touches on it are handled.
 */
public class TouchTargets {
	int activeCount = 0;
	public GameState[] slots = new GameState[40];
	
	public TouchTargets() {
		for (i = 0; i < 40; i++) {
			slots[i] = new GameState();
		}
	}
	
	int i;
	/**
	 * Fills the first free slot and returns its number, or -1 when all 40 are taken. An idx of 0
	 * leaves the slot looking free. posX/posY is the centre and velX/velY the half-extents of the
	 * hit box.
	 */
	public int acquire(int idx, int lastIdx, float posX, float posY, float velX, float velY) {
		for (i = 0; i < 40; i++) {
			if (slots[i].index == 0) {
				slots[i].index = idx;
				slots[i].finished = false;
				slots[i].won = false;
				slots[i].dirty = false;
				slots[i].lastIndex = lastIdx;
				slots[i].posX = posX;
				slots[i].posY = posY;
				slots[i].velX = velX;
				slots[i].velY = velY;
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Clears the per-slot flags and rotation only; index and geometry stay, so claimed slots
	 * remain claimed.
	 */
	public void releaseAll() {
		for (int i = 0; i < 40; i++) {
			slots[i].finished = false;
			slots[i].paused = false;
			slots[i].won = false;
			slots[i].dirty = false;
			slots[i].elapsed = 0x00000000;
		}
	}
	
	float dist, tmp1;
	/**
	 * Only slots switched on by setActive react. The first test uses the box grown by 20 on every
	 * side.
	 */
	public void onTouchDown(float posX, float posY) {
		activeCount++;
		for (i = 0; i < 40; i++) {
			if (slots[i].finished)
			{
				{
					if (posX > slots[i].posX - slots[i].velX - 20.0f &&
							posX < slots[i].posX + slots[i].velX + 20.0f &&
							posY > slots[i].posY - slots[i].velY - 20.0f &&
							posY < slots[i].posY + slots[i].velY + 20.0f)
					{
			 			if (slots[i].index == 1) {
							// Manhattan distance, e.g. a touch at (+30, +40) from the centre gives
							// 70.
							dist = Math.abs(posX - slots[i].posX) + Math.abs(posY - slots[i].posY);
							if (dist < 36.0f) slots[i].won = true;
							// A distance of 0 is skipped because the angle from the exact centre
							// is meaningless.
							if (dist < 220.0f && dist > 0.0f) {
								// Angle in degrees, folded into [0, 360].
								tmp1 = (float)(Math.atan2(posY - slots[i].posY, posX - slots[i].posX) * 180.0 / 3.141592653589793);
								while (tmp1 < 0.0f) tmp1 += 360.0f;
								while (tmp1 > 360.0f) tmp1 -= 360.0f;
								if (!slots[i].paused) {
									slots[i].timer = tmp1;									
								} else {
									// Shortest signed turn since the last sample, e.g. 350 to 10
									// gives +20 rather than -340, so crossing 0 doesn't jump.
									float tmp2 = tmp1 - slots[i].timer;
									if (tmp2 > 180.0f) tmp2 -= 360.0f;
									if (tmp2 < -180.0f) tmp2 += 360.0f;
									slots[i].elapsed += tmp2;
									// Accumulated rotation is held within one and a half turns
									// either way.
									if (slots[i].elapsed > 540.0f) slots[i].elapsed = 540.0f;
									if (slots[i].elapsed < -540.0f) slots[i].elapsed = -540.0f; 
									slots[i].timer = tmp1;										
								}
								slots[i].paused = true;
							}							
						}
						if (slots[i].index == 2 || slots[i].index == 3 || slots[i].index == 4 || slots[i].index == 5) {
							slots[i].paused = false;
							slots[i].dirty = false;
							if (posX > slots[i].posX - slots[i].velX &&
									posX < slots[i].posX + slots[i].velX &&
									posY > slots[i].posY - slots[i].velY &&
									posY < slots[i].posY + slots[i].velY)
							{
								slots[i].paused = true;
								slots[i].dirty = true;
								// Offsets from the box's lower-left corner, ranging from 0 to
								// 2*velX and 2*velY.
								slots[i].moves = (int)(posX - slots[i].posX + slots[i].velX);
								slots[i].maxMoves = (int)(posY - slots[i].posY + slots[i].velY);
								slots[i].level = (int)(posX - slots[i].posX + slots[i].velX);
								slots[i].stage = (int)(posY - slots[i].posY + slots[i].velY);
								// Index 4 only registers a hit while the vertical offset lies
								// strictly between 120 and 198.
								if (slots[i].index == 4 && slots[i].stage > 120 && slots[i].stage < 198) {
						 			slots[i].won = true;
								}
								if (slots[i].index == 5) {
						 			slots[i].won = true;
								}
							}
						}
					}
				}
			}
		}
	}
	
 	/**
 	 * Does nothing if already on, so repeated calls don't wipe live state.
 	 */
 	public void setActive(int idx) {
		if (!slots[idx].finished) {
			slots[idx].finished = true;
			slots[idx].paused = false;
 			slots[idx].won = false;
 			slots[idx].dirty = false;
		}
	}
	
 	public void onTouchMove(float posX, float posY) {
		for (i = 0; i < 40; i++) {
			if (slots[i].finished)
			{
				{
					if (posX > slots[i].posX - slots[i].velX - 20.0f &&
							posX < slots[i].posX + slots[i].velX + 20.0f &&
							posY > slots[i].posY - slots[i].velY - 20.0f &&
							posY < slots[i].posY + slots[i].velY + 20.0f)
					{
			 			if (slots[i].index == 1) {
							dist = Math.abs(posX - slots[i].posX) + Math.abs(posY - slots[i].posY);
							// Drags keep turning out to 240, slightly further than the 220 allowed
							// on press.
							if (dist < 240.0f && dist > 0.0f) {
								tmp1 = (float)(Math.atan2(posY - slots[i].posY, posX - slots[i].posX) * 180.0 / 3.141592653589793);
								while (tmp1 < 0.0f) tmp1 += 360.0f;
								while (tmp1 > 360.0f) tmp1 -= 360.0f;
								if (!slots[i].paused) {
									slots[i].timer = tmp1;									
								} else {
									float tmp2 = tmp1 - slots[i].timer;
									if (tmp2 > 180.0f) tmp2 -= 360.0f;
									if (tmp2 < -180.0f) tmp2 += 360.0f;
									slots[i].elapsed += tmp2;
									if (slots[i].elapsed > 540.0f) slots[i].elapsed = 540.0f;
									if (slots[i].elapsed < -540.0f) slots[i].elapsed = -540.0f; 
									slots[i].timer = tmp1;										
								}
								slots[i].paused = true;
							}							
						}
						if (slots[i].index == 2 || slots[i].index == 3) {
							if (posX > slots[i].posX - slots[i].velX &&
									posX < slots[i].posX + slots[i].velX &&
									posY > slots[i].posY - slots[i].velY &&
									posY < slots[i].posY + slots[i].velY)
							{
								if (slots[i].index != 4) slots[i].paused = true;
								slots[i].level = (int)(posX - slots[i].posX + slots[i].velX);
								slots[i].stage = (int)(posY - slots[i].posY + slots[i].velY);
							} else slots[i].paused = false;
						}
						if (slots[i].index == 4 || slots[i].index == 5) {
							if (posX > slots[i].posX - slots[i].velX &&
									posX < slots[i].posX + slots[i].velX &&
									posY > slots[i].posY - slots[i].velY &&
									posY < slots[i].posY + slots[i].velY)
							{
								slots[i].level = (int)(posX - slots[i].posX + slots[i].velX);
								slots[i].stage = (int)(posY - slots[i].posY + slots[i].velY);
							} else slots[i].paused = false;
						}
					}
				}
			}
		}
	}
	
	public void release(int idx) {
		slots[idx].finished = false;
		slots[idx].paused = false;
		slots[idx].won = false;
	}
		
	public void onTouchUp(float posX, float posY) {
		activeCount--;
		for (i = 0; i < 40; i++) {
			if (slots[i].finished)
			{
			 	switch (slots[i].index)
			 	{
			 	case 1:
				case 5:
		 			if (posX > slots[i].posX - slots[i].velX &&
							posX < slots[i].posX + slots[i].velX &&
							posY > slots[i].posY - slots[i].velY &&
							posY < slots[i].posY + slots[i].velY)
					{
		 				slots[i].paused = false;
		 				slots[i].won = false;
		 				slots[i].dirty = false;
		   			}
		 			break;
		 		// Index 3 registers its hit on release inside the box, not on press.
		 		case 3:
		 			if (posX > slots[i].posX - slots[i].velX &&
							posX < slots[i].posX + slots[i].velX &&
							posY > slots[i].posY - slots[i].velY &&
							posY < slots[i].posY + slots[i].velY)
					{
		 				slots[i].paused = false;
		 				slots[i].won = true;
		   			}
		 			break;
		 		case 2:
		 		case 4:
		 			if (posX > slots[i].posX - slots[i].velX &&
							posX < slots[i].posX + slots[i].velX &&
							posY > slots[i].posY - slots[i].velY &&
							posY < slots[i].posY + slots[i].velY)
					{
		 				slots[i].paused = false;
		 				slots[i].dirty = false;
		   			}
		 			break;
		 		}
			}
		}
		// Once no touches remain, every slot's pressed state is cleared, wherever the last finger
		// lifted.
		if (activeCount == 0) {
			for (i = 0; i < 40; i++) slots[i].paused = false;
		}
	}
	
	/**
	 * Returns the hit flag and clears it, so each hit is reported once. The click plays only for a
	 * real hit with sound on.
	 */
	public boolean consumeHit(int idx) {
		final boolean won = slots[idx].won;
		if (won && GameSettings.soundEnabled) GameAssets.clickSound.play(1.0f);
		slots[idx].won = false;
		return won;
	}
	
	public GameState getSlot(int idx) { return slots[idx]; }
}
