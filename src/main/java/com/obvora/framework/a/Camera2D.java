/*
 * Sets up a 2D orthographic view over the whole GL surface for a world that is width units wide;
 * apply replaces the projection and loads an identity modelview, discarding earlier transforms.
 */
package com.obvora.framework.a;

import com.obvora.framework.b.Vector2;
import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class Camera2D 
{
	final GLGraphics glGraphics;
	public final float width;
	public final float height;
	public final Vector2 center;
	public float zoom;

	public Camera2D(GLGraphics glGraphics, float width, float height)
	{
		this.glGraphics = glGraphics;
		this.width = width;
		this.height = height;
		this.center = new Vector2(width / 2, height / 2);
		this.zoom = 1;
	}
	
	public void apply()
	{
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The top edge is y 0 and y grows downward; the bottom is derived from the surface's
		// aspect so units stay square, e.g. width 480 on an 800x1280 surface gives a bottom of
		// 768.
		gl.glOrthof(0, width, width * glGraphics.getHeight() / glGraphics.getWidth(), 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
