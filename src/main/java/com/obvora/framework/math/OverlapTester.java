package com.obvora.framework.math;

import com.obvora.framework.b.Anchor;

/**
 * Tests on collision circles.
 */
public class OverlapTester 
{
	public static boolean overlapCircles(Anchor a, Anchor b)
	{
		return circleDistance(a, b) < 0;
	}

	/**
	 * The gap between the two circles' edges: the distance of the centres less both radii, below
	 * 0 when they overlap.
	 */
	public static float circleDistance(Anchor a, Anchor b)
	{
		float dx = a.center.x - b.center.x;
		float dy = a.center.y - b.center.y;
		return (float) Math.sqrt(dx * dx + dy * dy) - a.radius - b.radius;
	}
}
