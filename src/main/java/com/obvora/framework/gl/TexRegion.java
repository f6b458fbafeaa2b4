package com.obvora.framework.gl;

/**
 * A pixel rectangle of a texture (x, y = top-left corner) kept as texture coordinates, plus its
 * size in pixels.
 */
public class TexRegion 
{
	public final float u1, v1, u2, v2;
	public final float width, height;

	public TexRegion(Texture texture, float x, float y, float width, float height)
	{
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = (x + width) / texture.width;
		this.v2 = (y + height) / texture.height;
		this.width = width;
		this.height = height;
	}
}
