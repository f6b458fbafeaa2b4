/*
 * Counts frames and, once at least two seconds (timed in microseconds) have passed, sets fps to
 * the average over that window capped at 60, e.g. 130 frames gives 60.
 */
package com.obvora.framework.a;

public class FpsCounter 
{
	long lastTime;
	int frameCount;
	public int fps;

	public FpsCounter() 
	{
		this.lastTime = System.nanoTime() / 1000;
		this.frameCount = 0;
		this.fps = 0;
	}

	public void tick() 
	{
		frameCount++;
		if (System.nanoTime() / 1000 - lastTime >= 2000000) 
		{
			fps = frameCount / 2;
			if (fps > 60) fps = 60;
			frameCount = 0;
			lastTime = System.nanoTime() / 1000;
		}
	}
}
