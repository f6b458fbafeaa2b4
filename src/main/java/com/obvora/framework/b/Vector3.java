/*
 * Holds three floats that are always set together through set, which the constructor also uses.
 */
package com.obvora.framework.b;

/**
 * A 3-D point or direction.
 */
public class Vector3 
{
	public float x, y, z;

	public Vector3(float x, float y, float z)
	{
		set(x, y, z);
	}

	public void set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
