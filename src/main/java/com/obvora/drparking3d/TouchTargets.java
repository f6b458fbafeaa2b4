/*
 * Hit-tests screen touches against claimed slots and records per-slot press, hit, drag and
 * rotation state that game code reads back. A slot is claimed with acquire and reacts to touches
 * only after setActive. release deactivates a slot without freeing it. The three touch handlers
 * walk all 40 slots per event and share the fields i, dist and touchAngle as scratch, while
 * activeCount tracks how many touches are down. consumeHit reads a slot's hit flag and clears it.
 */
package com.obvora.drparking3d;

/**
 * Fixed pool of 40 touch slots. A slot whose type is 0 counts as free; any other type marks it
 * as claimed and selects how touches on it are handled.
 */
public class TouchTargets {
	/**
	 * Incremented per down and decremented per up. When it returns to 0, every pressed flag is
	 * cleared, which catches fingers lifted outside their box.
	 */
	int activeCount = 0;
	public GameState[] slots = new GameState[40];
	
	public TouchTargets() {
		for (i = 0; i < 40; i++) {
			slots[i] = new GameState();
		}
	}
	
	int i;
	/**
	 * Fills the first free slot and returns its number, or -1 when all 40 are taken. A type of 0
	 * leaves the slot looking free. x/y is the centre and halfWidth/halfHeight the half-extents of
	 * the hit box.
	 */
	public int acquire(int type, int imageIndex, float x, float y, float halfWidth, float halfHeight) {
		// Slots are scanned from 0, so the lowest free index is reused. The new slot starts
		// inactive, so touches ignore it until setActive.
		for (i = 0; i < 40; i++) {
			if (slots[i].type == 0) {
				slots[i].type = type;
				slots[i].active = false;
				slots[i].hit = false;
				slots[i].changed = false;
				slots[i].imageIndex = imageIndex;
				slots[i].x = x;
				slots[i].y = y;
				slots[i].halfWidth = halfWidth;
				slots[i].halfHeight = halfHeight;
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Clears the per-slot flags and rotation only; type and geometry stay, so claimed slots
	 * remain claimed.
	 */
	public void releaseAll() {
		for (int i = 0; i < 40; i++) {
			slots[i].active = false;
			slots[i].pressed = false;
			slots[i].hit = false;
			slots[i].changed = false;
			slots[i].angle = 0;
		}
	}
	
	float dist, touchAngle;
	/**
	 * A slot is considered only if it is active and the touch falls inside its box widened by 20
	 * on every side; types 2 to 5 then re-check the exact box.
	 */
	public void onTouchDown(float posX, float posY) {
		activeCount++;
		for (i = 0; i < 40; i++) {
			if (slots[i].active)
			{
				{
					if (posX > slots[i].x - slots[i].halfWidth - 20.0f &&
							posX < slots[i].x + slots[i].halfWidth + 20.0f &&
							posY > slots[i].y - slots[i].halfHeight - 20.0f &&
							posY < slots[i].y + slots[i].halfHeight + 20.0f)
					{
			 			if (slots[i].type == 1) {
							// Manhattan distance from the centre: under 36 counts as a hit, and
							// between 0 and 220 the touch steers the rotation. dist > 0 excludes
							// the exact centre, where the angle has no direction.
							dist = Math.abs(posX - slots[i].x) + Math.abs(posY - slots[i].y);
							if (dist < 36.0f) slots[i].hit = true;
							if (dist < 220.0f && dist > 0.0f) {
								// Angle in degrees, normalised to 0..360.
								touchAngle = (float)(Math.atan2(posY - slots[i].y, posX - slots[i].x) * 180.0 / Math.PI);
								while (touchAngle < 0.0f) touchAngle += 360.0f;
								while (touchAngle > 360.0f) touchAngle -= 360.0f;
								// First contact only records the angle, so the rotation does not
								// jump to the finger's position.
								if (!slots[i].pressed) {
									slots[i].lastAngle = touchAngle;									
								} else {
									// The change is wrapped into -180..180 so crossing 0 degrees
									// does not jump: lastAngle 350 and touchAngle 10 give -340,
									// wrapped to +20. The total is clamped to ±540, one and a half
									// turns each way.
									float turn = touchAngle - slots[i].lastAngle;
									if (turn > 180.0f) turn -= 360.0f;
									if (turn < -180.0f) turn += 360.0f;
									slots[i].angle += turn;
									if (slots[i].angle > 540.0f) slots[i].angle = 540.0f;
									if (slots[i].angle < -540.0f) slots[i].angle = -540.0f; 
									slots[i].lastAngle = touchAngle;										
								}
								slots[i].pressed = true;
							}							
						}
						if (slots[i].type == 2 || slots[i].type == 3 || slots[i].type == 4 || slots[i].type == 5) {
							// Flags are reset first, so a down in the margin but outside the exact
							// box leaves the slot unpressed.
							slots[i].pressed = false;
							slots[i].changed = false;
							if (posX > slots[i].x - slots[i].halfWidth &&
									posX < slots[i].x + slots[i].halfWidth &&
									posY > slots[i].y - slots[i].halfHeight &&
									posY < slots[i].y + slots[i].halfHeight)
							{
								slots[i].pressed = true;
								slots[i].changed = true;
								// Offsets from the box's lower-left corner, ranging from 0 to
								// 2*halfWidth and 2*halfHeight.
								slots[i].pressX = (int)(posX - slots[i].x + slots[i].halfWidth);
								slots[i].pressY = (int)(posY - slots[i].y + slots[i].halfHeight);
								slots[i].dragX = (int)(posX - slots[i].x + slots[i].halfWidth);
								slots[i].dragY = (int)(posY - slots[i].y + slots[i].halfHeight);
								// Type 4 only registers a hit while the vertical offset lies
								// strictly between 120 and 198.
								if (slots[i].type == 4 && slots[i].dragY > 120 && slots[i].dragY < 198) {
						 			slots[i].hit = true;
								}
								// Type 5 registers its hit on any press inside the exact box.
								if (slots[i].type == 5) {
						 			slots[i].hit = true;
								}
							}
						}
					}
				}
			}
		}
	}
	
 	/**
 	 * State is reset only on the change from inactive to active, so calling this every frame keeps
 	 * an ongoing press intact.
 	 */
 	public void setActive(int idx) {
		if (!slots[idx].active) {
			slots[idx].active = true;
			slots[idx].pressed = false;
 			slots[idx].hit = false;
 			slots[idx].changed = false;
		}
	}
	
 	/**
 	 * Uses the same widened-box filter as onTouchDown, but the rotation radius is 240 and there is
 	 * no centre hit; a move never sets hit.
 	 */
 	public void onTouchMove(float posX, float posY) {
		for (i = 0; i < 40; i++) {
			if (slots[i].active)
			{
				{
					if (posX > slots[i].x - slots[i].halfWidth - 20.0f &&
							posX < slots[i].x + slots[i].halfWidth + 20.0f &&
							posY > slots[i].y - slots[i].halfHeight - 20.0f &&
							posY < slots[i].y + slots[i].halfHeight + 20.0f)
					{
			 			if (slots[i].type == 1) {
							dist = Math.abs(posX - slots[i].x) + Math.abs(posY - slots[i].y);
							if (dist < 240.0f && dist > 0.0f) {
								touchAngle = (float)(Math.atan2(posY - slots[i].y, posX - slots[i].x) * 180.0 / Math.PI);
								while (touchAngle < 0.0f) touchAngle += 360.0f;
								while (touchAngle > 360.0f) touchAngle -= 360.0f;
								if (!slots[i].pressed) {
									slots[i].lastAngle = touchAngle;									
								} else {
									float turn = touchAngle - slots[i].lastAngle;
									if (turn > 180.0f) turn -= 360.0f;
									if (turn < -180.0f) turn += 360.0f;
									slots[i].angle += turn;
									if (slots[i].angle > 540.0f) slots[i].angle = 540.0f;
									if (slots[i].angle < -540.0f) slots[i].angle = -540.0f; 
									slots[i].lastAngle = touchAngle;										
								}
								slots[i].pressed = true;
							}							
						}
						if (slots[i].type == 2 || slots[i].type == 3) {
							// Types 2 and 3 follow the finger: pressed while inside the exact box,
							// cleared when it slides into the margin. A move beyond the margin
							// leaves the state as it was.
							if (posX > slots[i].x - slots[i].halfWidth &&
									posX < slots[i].x + slots[i].halfWidth &&
									posY > slots[i].y - slots[i].halfHeight &&
									posY < slots[i].y + slots[i].halfHeight)
							{
								if (slots[i].type != 4) slots[i].pressed = true;
								slots[i].dragX = (int)(posX - slots[i].x + slots[i].halfWidth);
								slots[i].dragY = (int)(posY - slots[i].y + slots[i].halfHeight);
							} else slots[i].pressed = false;
						}
						// Types 4 and 5 update their drag offsets and can lose pressed here but
						// never gain it.
						if (slots[i].type == 4 || slots[i].type == 5) {
							if (posX > slots[i].x - slots[i].halfWidth &&
									posX < slots[i].x + slots[i].halfWidth &&
									posY > slots[i].y - slots[i].halfHeight &&
									posY < slots[i].y + slots[i].halfHeight)
							{
								slots[i].dragX = (int)(posX - slots[i].x + slots[i].halfWidth);
								slots[i].dragY = (int)(posY - slots[i].y + slots[i].halfHeight);
							} else slots[i].pressed = false;
						}
					}
				}
			}
		}
	}
	
	/**
	 * type is kept, so acquire will not hand this slot out again.
	 */
	public void release(int idx) {
		slots[idx].active = false;
		slots[idx].pressed = false;
		slots[idx].hit = false;
	}
		
	/**
	 * Only an up inside a slot's exact box clears its state. An up elsewhere leaves the slot
	 * pressed until activeCount reaches 0.
	 */
	public void onTouchUp(float posX, float posY) {
		activeCount--;
		for (i = 0; i < 40; i++) {
			if (slots[i].active)
			{
			 	switch (slots[i].type)
			 	{
			 	// For types 1 and 5, a release inside the box also discards any hit not yet
			 	// consumed.
			 	case 1:
				case 5:
		 			if (posX > slots[i].x - slots[i].halfWidth &&
							posX < slots[i].x + slots[i].halfWidth &&
							posY > slots[i].y - slots[i].halfHeight &&
							posY < slots[i].y + slots[i].halfHeight)
					{
		 				slots[i].pressed = false;
		 				slots[i].hit = false;
		 				slots[i].changed = false;
		   			}
		 			break;
		 		// Type 3 registers its hit on release inside the box, not on press.
		 		case 3:
		 			if (posX > slots[i].x - slots[i].halfWidth &&
							posX < slots[i].x + slots[i].halfWidth &&
							posY > slots[i].y - slots[i].halfHeight &&
							posY < slots[i].y + slots[i].halfHeight)
					{
		 				slots[i].pressed = false;
		 				slots[i].hit = true;
		   			}
		 			break;
		 		case 2:
		 		case 4:
		 			if (posX > slots[i].x - slots[i].halfWidth &&
							posX < slots[i].x + slots[i].halfWidth &&
							posY > slots[i].y - slots[i].halfHeight &&
							posY < slots[i].y + slots[i].halfHeight)
					{
		 				slots[i].pressed = false;
		 				slots[i].changed = false;
		   			}
		 			break;
		 		}
			}
		}
		if (activeCount == 0) {
			for (i = 0; i < 40; i++) slots[i].pressed = false;
		}
	}
	
	/**
	 * Returns the hit once and resets it, playing the click sound only when a hit is consumed and
	 * sound is enabled.
	 */
	public boolean consumeHit(int idx) {
		final boolean hit = slots[idx].hit;
		if (hit && GameSettings.soundEnabled) GameAssets.clickSound.play(1.0f);
		slots[idx].hit = false;
		return hit;
	}
	
	/**
	 * idx must be 0..39, as in setActive, release and consumeHit; passing acquire's -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public GameState getSlot(int idx) { return slots[idx]; }
}
