package com.obvora.framework.gl;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads of one texture between beginBatch and endBatch and draws them in one
 * call. Sprites are placed by their centre and drawn at their region's pixel size times the
 * scale; glyphs are placed by their left edge.
 */
public class SpriteBatcher 
{
	final GLGraphics glGraphics;
	// x, y, u, v for six vertices (two triangles) per sprite
	final float[] vertices;
	final FloatBuffer buffer;
	int used;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites)
	{
		this.glGraphics = glGraphics;
		vertices = new float[maxSprites * 6 * 4];
		buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void beginBatch(Texture texture)
	{
		texture.bind();
		used = 0;
	}

	public void endBatch()
	{
		GL10 gl = glGraphics.getGL();
		buffer.clear();
		buffer.put(vertices, 0, used);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		buffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, buffer);
		buffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, buffer);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, used / 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void drawSprite(float x, float y, TexRegion region)
	{
		drawSprite(x, y, 1, 1, region);
	}

	public void drawSprite(float x, float y, float scaleX, float scaleY, TexRegion region)
	{
		float hw = region.width * scaleX / 2;
		float hh = region.height * scaleY / 2;
		quad(x - hw, y - hh, x + hw, y - hh, x + hw, y + hh, x - hw, y + hh, region);
	}

	/**
	 * Turned by angle degrees about its centre; with y growing downward a positive angle turns
	 * clockwise on screen.
	 */
	public void drawSprite(float x, float y, float angle, TexRegion region)
	{
		float rad = angle * (float) Math.PI / 180;
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// the turned half-width (ax, ay) and half-height (bx, by) axes
		float ax = region.width / 2 * cos, ay = region.width / 2 * sin;
		float bx = -region.height / 2 * sin, by = region.height / 2 * cos;
		quad(x - ax - bx, y - ay - by, x + ax - bx, y + ay - by, x + ax + bx, y + ay + by, x - ax + bx, y - ay + by, region);
	}

	/**
	 * Font's form: at pixel size, placed by its centre when centred, else by its left edge.
	 */
	public void drawGlyph(float x, float y, boolean centred, TexRegion glyph)
	{
		drawSprite(centred ? x : x + glyph.width / 2, y, glyph);
	}

	/**
	 * Font's scaled form, placed by its left edge.
	 */
	public void drawGlyph(float x, float y, float scaleX, float scaleY, TexRegion glyph)
	{
		drawSprite(x + glyph.width * scaleX / 2, y, scaleX, scaleY, glyph);
	}

	// corners top-left, top-right, bottom-right, bottom-left of the region, as two triangles
	void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, TexRegion r)
	{
		vertex(x1, y1, r.u1, r.v1);
		vertex(x2, y2, r.u2, r.v1);
		vertex(x3, y3, r.u2, r.v2);
		vertex(x3, y3, r.u2, r.v2);
		vertex(x4, y4, r.u1, r.v2);
		vertex(x1, y1, r.u1, r.v1);
	}

	void vertex(float x, float y, float u, float v)
	{
		vertices[used++] = x;
		vertices[used++] = y;
		vertices[used++] = u;
		vertices[used++] = v;
	}
}
