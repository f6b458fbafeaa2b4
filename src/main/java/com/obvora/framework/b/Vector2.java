package com.obvora.framework.b;

/**
 * A 2-D vector; angles are in degrees.
 */
public class Vector2 
{
	public float x, y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Turns about the origin: with y growing downward, as on the board, a positive angle turns
	 * clockwise, e.g. 90 takes (0, -1) to (1, 0).
	 */
	public void rotate(float angle)
	{
		float rad = angle * (float) Math.PI / 180;
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		float newX = x * cos - y * sin;
		y = x * sin + y * cos;
		x = newX;
	}

	public float length()
	{
		return (float) Math.sqrt(x * x + y * y);
	}
}
