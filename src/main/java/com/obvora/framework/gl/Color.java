package com.obvora.framework.gl;

/**
 * An RGBA colour, each part 0 to 1.
 */
public class Color 
{
	public float r, g, b, a;

	public void set(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
