package com.obvora.framework.impl;

import android.opengl.GLSurfaceView;

import com.obvora.framework.Graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL10 of the current surface and the surface size in pixels.
 */
public class GLGraphics implements Graphics 
{
	final GLSurfaceView glView;
	GL10 gl;

	GLGraphics(GLSurfaceView glView)
	{
		this.glView = glView;
	}

	public GL10 getGL()
	{
		return gl;
	}

	public int getWidth()
	{
		return glView.getWidth();
	}

	public int getHeight()
	{
		return glView.getHeight();
	}
}
