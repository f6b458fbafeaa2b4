package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import com.obvora.framework.Audio;
import com.obvora.framework.FileIO;
import com.obvora.framework.Game;
import com.obvora.framework.Graphics;
import com.obvora.framework.Input;
import com.obvora.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen activity that owns the GLSurfaceView and renders it: each frame updates and then
 * presents the current screen with the seconds since the previous frame.
 */
public abstract class GLGame extends Activity implements Game, Renderer 
{
	protected GLSurfaceView glView;
	GLGraphics glGraphics;
	FileIO fileIO;
	Audio audio;
	Input input;
	Screen screen;
	long lastFrameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glGraphics = new GLGraphics(glView);
		fileIO = new FileIO(getAssets());
		audio = new Audio(getAssets());
		input = new Input();
		glView.setOnTouchListener(input);
	}

	/**
	 * The first surface creates the start screen; a later one (after a pause) resumes it.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		glGraphics.gl = gl;
		if (screen == null)
			screen = getStartScreen();
		else
			screen.resume();
		lastFrameTime = SystemClock.uptimeMillis();
	}

	/**
	 * Nothing to do: GLGraphics reads the size from the view.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		long now = SystemClock.uptimeMillis();
		float delta = (now - lastFrameTime) / 1000.0f;
		lastFrameTime = now;
		screen.update(delta);
		screen.present(delta);
	}

	/**
	 * glView.onPause returns once the render thread has stopped, so the screen is not drawn while
	 * it pauses.
	 */
	@Override
	protected void onPause()
	{
		glView.onPause();
		if (screen != null) {
			screen.pause();
			if (isFinishing())
				screen.dispose();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		glView.onResume();
	}

	public Input getInput()
	{
		return input;
	}

	public FileIO getFileIO()
	{
		return fileIO;
	}

	public Audio getAudio()
	{
		return audio;
	}

	public GLGraphics getGLGraphics()
	{
		return glGraphics;
	}

	public Graphics getGraphics()
	{
		return glGraphics;
	}
}
