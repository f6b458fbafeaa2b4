/*
 * Decodes an asset image into a Bitmap and uploads it to a new GL texture name. It keeps that name
 * and the image's pixel size, which TexRegion divides by to turn pixel rectangles into texture
 * coordinates. The constructor, bind and dispose all call the GL that glGraphics holds for the
 * current surface, so they must run after GLGame.onSurfaceCreated has set it.
 */
package com.obvora.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * An asset image uploaded as a GL texture. A mipmapped texture gets its smaller levels built by GL,
 * for the textures seen shrunk on the 3-D models.
 */
public class Texture 
{
	final GLGraphics glGraphics;
	int textureId;
	int width, height;

	public Texture(GLGame glGame, String fileName)
	{
		this(glGame, fileName, false);
	}

	public Texture(GLGame glGame, String fileName, boolean mipmapped)
	{
		glGraphics = glGame.getGLGraphics();
		Bitmap bitmap;
		try {
			InputStream in = glGame.getFileIO().readAsset(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			throw new RuntimeException("couldn't load texture '" + fileName + "'", ex);
		}
		// The size is read here, before the bitmap is recycled below.
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// When shrunk, a mipmapped texture uses the nearest mip level and filters linearly within
		// it; other textures filter linearly from the full image.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, mipmapped ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// This GL11 parameter is set before the upload so that GL builds the smaller levels from
		// the level 0 image as it arrives.
		if (mipmapped)
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// Binding texture 0 keeps the new texture from staying bound after construction.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// The pixels now live in GL, so the bitmap's memory is freed at once.
		bitmap.recycle();
	}

	public void bind()
	{
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose()
	{
		// After this call the texture name is freed and must not be bound or drawn.
		glGraphics.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
