/*
 * Holds a perspective camera and its viewport; apply loads a projection from fovy, aspect and the
 * clip planes, then a look-at view from eye to target with +Y up. getEye and getTarget return the
 * stored vectors themselves, so callers that move them change what the next apply uses.
 */
package com.obvora.framework.a;

import android.opengl.GLU;

import com.obvora.framework.b.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class Camera3D 
{
	public float fovy;
	public float aspect;
	public float zNear;
	float zFar;
	public int viewportX;
	public int viewportY;
	public int viewportWidth;
	public int viewportHeight;
	final Vector3 up;
	final Vector3 eye;
	final Vector3 target;
	public float focusDistance;
	
	public Camera3D(float fovy, float aspect, float zNear, float zFar, int vx, int vy, int vw, int vh, float eyeY, float targetY, float focus) 
	{
		this.fovy = fovy;
		this.aspect = aspect;
		this.zNear = zNear;
		this.zFar = zFar;
		this.viewportX = vx;
		this.viewportY = vy;
		this.viewportWidth = vw;
		this.viewportHeight = vh;
		this.focusDistance = focus;
		// Eye and target share x 0 and differ by one unit in z, so eyeY and targetY set the pitch:
		// eyeY 10 with targetY 9 looks 45 degrees down toward -z.
		this.eye = new Vector3(0, eyeY, 0);
		this.up = new Vector3(0, 1, 0);
		this.target = new Vector3(0, targetY, -1);
	}
	
	public Vector3 getEye() { return eye; }
	public Vector3 getTarget() { return target; }
	
	public void apply(GL10 gl) {
		gl.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, fovy, aspect, zNear, zFar);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eye.x, eye.y, eye.z, 
			target.x, target.y, target.z, 
			up.x, up.y, up.z);
	}
}
