package com.obvora.framework.gl;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Non-indexed vertices, each xyz, then uv if hasTexCoords, then a normal if hasNormals; drawn
 * between bind and unbind.
 */
public class Model 
{
	final GLGraphics glGraphics;
	final boolean hasTexCoords, hasNormals;
	// bytes per vertex
	final int vertexSize;
	final FloatBuffer vertices;

	/**
	 * There is no index buffer and no vertex colour: maxIndices and hasColors are always 0 and
	 * false (ObjLoader passes them so).
	 */
	public Model(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean hasColors, boolean hasTexCoords, boolean hasNormals)
	{
		this.glGraphics = glGraphics;
		this.hasTexCoords = hasTexCoords;
		this.hasNormals = hasNormals;
		vertexSize = (3 + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0)) * 4;
		vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void setVertices(float[] vertices, int offset, int length)
	{
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		this.vertices.flip();
	}

	public int getVertexCount()
	{
		return vertices.limit() * 4 / vertexSize;
	}

	public void bind()
	{
		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, vertexSize, vertices);
		if (hasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			vertices.position(3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
		}
		if (hasNormals) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			vertices.position(hasTexCoords ? 5 : 3);
			gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
		}
	}

	public void draw(int primitiveType, int offset, int numVertices)
	{
		glGraphics.getGL().glDrawArrays(primitiveType, offset, numVertices);
	}

	public void unbind()
	{
		GL10 gl = glGraphics.getGL();
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
