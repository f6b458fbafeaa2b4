package com.obvora.framework.b;

/**
 * A collision circle: centre and radius.
 */
public class Anchor 
{
	public final Vector2 center = new Vector2();
	public float radius;

	public void set(float x, float y, float radius)
	{
		center.set(x, y);
		this.radius = radius;
	}
}
