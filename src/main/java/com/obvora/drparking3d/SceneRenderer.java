/*
 * Draws the game's 3D views with OpenGL ES 1.x fixed-function calls: a row of three car models for
 * the menu, an orbiting overview, and a player view chosen from five preset cameras. The fifth
 * preset can add left, right and rear inset views. Each public draw method positions one or more
 * Camera3D objects from the player car (cars[0]), applies them and enables depth testing. It then
 * draws the shared scene through drawCarsAndPath and disables depth testing again. All viewports
 * are computed once from the window size in the constructor, so they do not follow a later size
 * change unless a new renderer is built.
 */
package com.obvora.drparking3d;

import android.util.FloatMath;

import com.obvora.framework.a.Camera3D;
import com.obvora.framework.gl.Color;
import com.obvora.framework.a.Light;
import com.obvora.framework.impl.GLGraphics;
import com.obvora.framework.b.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer {
	GLGraphics glGraphics;
	/**
	 * Uniform model scale per car kind; both Car.kind and the menu index select from it, so kinds
	 * must lie in 0..3.
	 */
	final float[] scales;
	/**
	 * Scratch vector reused each frame for the sideways offset of the side inset cameras.
	 */
	Vector2 pose;
	Camera3D[] cameras;
	Camera3D topCamera;
	Camera3D signalCamera;
	Camera3D meterLeft, meterRight;
	Camera3D mainCamera;
	Color background;
	Light shadowLight;
	
	public SceneRenderer(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
		scales = new float[4];
		scales[0] = 2.16f;
		scales[1] = 1.88f;
		scales[2] = 0.137f;
		scales[3] = 4.4f;

		int winWidth = glGraphics.getWidth();
		int winHeight = glGraphics.getHeight();

		pose = new Vector2();

		cameras = new Camera3D[5];
		// Preset 0 looks straight down from height 38000 (set in drawCamera). Near 37900 and far
		// 40000 bracket that distance, so the board near y 0, about 38000 away, falls inside the
		// depth range.
		cameras[0] = new Camera3D(1.00f, winWidth/(float)winHeight, 37900.0f, 40000.0f, // fov, aspect, near, far
				0, 0, winWidth, winHeight, // viewport x, y, width, height
				0.0f, -150.0f, 0.0f);
		// Presets 1 to 3 are chase views whose eye and target are recomputed every frame from
		// focusDistance in drawCamera.
		cameras[1] = new Camera3D(60.0f, winWidth/(float)winHeight, 200.0f, 2000.0f,
				0, 0, winWidth, winHeight,
				360.0f, -360.0f, 12.0f);
		cameras[2] = new Camera3D(70.0f, winWidth/(float)winHeight, 100.0f, 1000.0f,
				0, 0, winWidth, winHeight,
				240.0f, -240.0f, 8.0f);
		cameras[3] = new Camera3D(90.0f, winWidth/(float)winHeight, 20.0f, 1000.0f,
				0, 0, winWidth, winHeight,
				120.0f, -120.0f, 4.0f);
		// Preset 4 uses a fixed aspect of 2 with a viewport winWidth wide and winWidth/2 tall,
		// which is also 2:1; for example, 800 px wide gives an 800x400 viewport.
		cameras[4] = new Camera3D(75.0f, 2, 2, 1000.0f,
				0, 0, winWidth, winWidth/2,
				0.0f, -150.0f, 0.51f);
		
		// Centred inset: x is 3/16 of the width, the width is 5/8, the height is 5/16, and it is
		// centred vertically. For 800x480 that gives x 150, y 115 and 500x250, matching the aspect
		// of 2.
		topCamera = new Camera3D(40.00f, 2, 50, 1000.0f,
				winWidth * 3 / 16, winHeight/2 - winWidth * 5 / 32, winWidth * 5 / 8, winWidth * 5 / 16,
				150.0f, 10.0f, 0.0f);
		// The three small insets sit side by side near the top edge. The rear inset spans 11/32 to
		// 21/32 of the width, and the side insets below start at 7/32 and 22/32, each 3/32 wide.
		signalCamera = new Camera3D(18.00f, -2.5f, 5.0f, 800.0f,
				winWidth * 11 / 32, winHeight - winWidth * 3 / 32, winWidth * 5 / 16, winWidth * 4 / 32,
				0.0f, -150.0f, 0.0f);
		meterLeft = new Camera3D(30.00f, -1.5f, 5.0f, 800.0f,
				winWidth * 7 / 32, winHeight - winWidth * 3 / 32, winWidth * 3 / 32, winWidth / 16,
				0.0f, -150.0f, 0.0f);
		meterRight = new Camera3D(30.00f, -1.5f, 5.0f, 800.0f,
				winWidth * 22 / 32, winHeight - winWidth * 3 / 32, winWidth * 3 / 32, winWidth / 16,
				0.0f, -150.0f, 0.0f);
		
		// Menu view: a full-width strip winWidth/4 tall centred vertically; its eye and target are
		// fixed once here rather than per frame.
		mainCamera = new Camera3D(13.0f, 4, 400, 900.0f,
				0, winHeight/2 - winWidth/8, winWidth, winWidth/4, // viewport x, y, width, height
				200.0f, 20.0f, 0.0f);
        mainCamera.getEye().set(0.0f, 200.0f, -450.0f);
        mainCamera.getTarget().set(0.0f, 20.0f, 100.0f);

		background = new Color();
		background.set(1.0f, 1.0f, 1.0f, 1.0f);
		shadowLight = new Light();
		shadowLight.setPosition(0.5f, -0.1f, 0.5f);

		// fixed-function lighting stays off
		glGraphics.getGL().glDisable(GL10.GL_LIGHTING);
	}
	
	/**
	 * Draws models 0 to 2 at x = 140, 0 and -140 (i = 0, 1, 2), each spun by heading degrees about
	 * the vertical axis and scaled by scales[i]. They are paired with car textures 0, 9 and 10.
	 */
	public void drawMenuModels(float heading) {
		GL10 gl = glGraphics.getGL();

    	// setup 3D view
		mainCamera.apply(gl);
		// Depth testing is on only while the models draw and is turned off on exit, so 2D drawing
		// done after this call is not depth-tested.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (int i = 0; i < 3; i++)
		{
			GameAssets.models[i].bind();

			if (i == 0) GameAssets.carTextures[0].bind();
			else if (i == 1) GameAssets.carTextures[9].bind();
			else GameAssets.carTextures[10].bind();

			//draw a menu model
			gl.glPushMatrix();
			gl.glTranslatef(140 - i * 140, 0.0f, 100.0f);
			gl.glRotatef(heading, 0.0f, 1.0f, 0.0f);
			gl.glScalef(scales[i], scales[i], scales[i]);
			GameAssets.models[i].draw(GL10.GL_TRIANGLES, 0, GameAssets.models[i].getVertexCount());
			gl.glPopMatrix();

			GameAssets.models[i].unbind();
		}
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * The eye moves on a circle of radius 500 around the board centre at rotAngle radians, while
	 * the target follows the player car; the eye and target heights keep their earlier values. For
	 * example, rotAngle 0 puts the eye 500 units past the centre along +z.
	 */
	public void drawOverview(ParkingGame game, float rotAngle) {
		GL10 gl = glGraphics.getGL();

    	// camera settings 
		topCamera.getTarget().x = game.cars[0].carX;
		topCamera.getTarget().z = game.cars[0].carY;
		topCamera.getEye().x = game.boardWidth/2.0f + 500.0f * FloatMath.sin(rotAngle);
		topCamera.getEye().z = game.boardHeight/2.0f + 500.0f * FloatMath.cos(rotAngle);
		topCamera.apply(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		drawCarsAndPath(game, 0);

		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * idx must be 0..4, the bounds of cameras. The chosen preset is set from the player car's two
	 * points, startX/startY and carX/carY, and the scene is drawn. Preset 4 then renders up to
	 * three inset views on top.
	 */
	public void drawCamera(ParkingGame game, int idx) {
		GL10 gl = glGraphics.getGL();

		Camera3D cam = cameras[idx];

		// assign player-related variables
		if (idx == 0)
		{
			// The +1 on z keeps the eye from sitting exactly above the target, so the view
			// direction is never exactly vertical.
			cam.getEye().set(game.boardWidth/2.0f, 38000.0f, game.boardHeight/2.0f + 1.0f);
			cam.getTarget().set(game.boardWidth/2.0f, -150.0f, game.boardHeight/2.0f);
		} else if (idx == 4) {
			// Eye = start + (scl-1)(start - car) and target = start + 7.5(start - car), so both
			// lie beyond start on the side away from car. For example, start 100, car 110 and scl
			// 1.6 give eye 94 and target 25. Height and scl depend on kind: 38 and 1.4 for kind 0,
			// 33 and 1.4 for kind 1, otherwise 45 and 1.6.
			float scl = 1.6f;
			cam.getEye().y = 45.0f;
			cam.getTarget().y = 45.0f;
			if (game.cars[0].kind == 0) {
				cam.getEye().y = 38.0f;
				cam.getTarget().y = 38.0f;
				scl = 1.4f;
			} else if (game.cars[0].kind == 1) {
				cam.getEye().y = 33.0f;
				cam.getTarget().y = 33.0f;
				scl = 1.4f;
			}
			cam.getEye().x = game.cars[0].startX * scl - (scl - 1.0f) * game.cars[0].carX;
			cam.getTarget().x = game.cars[0].carX * (-7.5f) - (-7.5f - 1.0f) * game.cars[0].startX;
			cam.getEye().z = game.cars[0].startY * scl - (scl - 1.0f) * game.cars[0].carY;
			cam.getTarget().z = game.cars[0].carY * (-7.5f) - (-7.5f - 1.0f) * game.cars[0].startY;
		}
		else
 		{
			// With f = focusDistance, eye = car + (f-1)(car - start) and target = start +
			// (f-1)(start - car), extending the start-car line outward both ways. For example, f
			// 12, start 100 and car 110 give eye 220 and target -10.
			cam.getEye().x = cam.focusDistance * game.cars[0].carX - (cam.focusDistance - 1.0f) * game.cars[0].startX;
			cam.getTarget().x = cam.focusDistance * game.cars[0].startX - (cam.focusDistance - 1.0f) * game.cars[0].carX;
			cam.getEye().z = cam.focusDistance * game.cars[0].carY - (cam.focusDistance - 1.0f) * game.cars[0].startY;
			cam.getTarget().z = cam.focusDistance * game.cars[0].startY - (cam.focusDistance - 1.0f) * game.cars[0].carY;
 		}

		// setup 3D view
		cam.apply(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		drawCarsAndPath(game, 0);

		if (idx == 4)
		{
			// pose is (start - car) passed through rotate(90), used as a sideways offset that
			// pushes the two side insets in opposite directions.
			pose.set(game.cars[0].startX - game.cars[0].carX, game.cars[0].startY - game.cars[0].carY);
			pose.rotate(90.0f);
			
			// Both side views begin with eye = start + 0.5(start - car) and target = car + 0.5(car
			// - start); for example, start 100 and car 110 give eye 95 and target 115.
			meterLeft.getEye().x = game.cars[0].carX * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].startX;
			meterLeft.getTarget().x = game.cars[0].startX * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].carX;
			meterLeft.getEye().z = game.cars[0].carY * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].startY;
			meterLeft.getTarget().z = game.cars[0].startY * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].carY;
			meterRight.getEye().x = game.cars[0].carX * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].startX;
			meterRight.getTarget().x = game.cars[0].startX * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].carX;
			meterRight.getEye().z = game.cars[0].carY * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].startY;
			meterRight.getTarget().z = game.cars[0].startY * (-0.5f) - (-0.5f - 1.0f) * game.cars[0].carY;
			
			// The target shifts by 1.4 times the offset but the eye only by 1 times, so each side
			// view is angled outward toward its own side.
			meterLeft.getEye().x -= 1.0f * pose.x;
			meterLeft.getEye().z -= 1.0f * pose.y;
			meterLeft.getTarget().x -= 1.4f * pose.x;
			meterLeft.getTarget().z -= 1.4f * pose.y;
			meterRight.getEye().x += 1.0f * pose.x;
			meterRight.getEye().z += 1.0f * pose.y;
			meterRight.getTarget().x += 1.4f * pose.x;
			meterRight.getTarget().z += 1.4f * pose.y;
				
			// Inset height per kind: 26 for kind 0, 23 for kind 1, otherwise 32.
			if (game.cars[0].kind == 0)
			{
				meterLeft.getEye().y = 26.0f;
				meterLeft.getTarget().y = 26.0f;
				meterRight.getEye().y = 26.0f;
				meterRight.getTarget().y = 26.0f;
			} else if (game.cars[0].kind == 1)
			{
				meterLeft.getEye().y = 23.0f;
				meterLeft.getTarget().y = 23.0f;
				meterRight.getEye().y = 23.0f;
				meterRight.getTarget().y = 23.0f;
			} else
			{
				meterLeft.getEye().y = 32.0f;
				meterLeft.getTarget().y = 32.0f;
				meterRight.getEye().y = 32.0f;
				meterRight.getTarget().y = 32.0f;
			}

			// Each inset re-applies its camera and redraws the whole scene into its own small
			// viewport over the main view, with depth testing still on.
			if (game.leftMirrorShown)
			{
				meterLeft.apply(gl);
				drawCarsAndPath(game, 0);
			}
	
			if (game.rightMirrorShown)
			{
				meterRight.apply(gl);
				drawCarsAndPath(game, 0);
			}

			if (game.rearMirrorShown)
			{
				// The eye sits 1% of the way from start toward car and the target 1% short of car;
				// for example, start 100 and car 110 give eye 100.1 and target 109.9.
				signalCamera.getEye().x = game.cars[0].carX * (0.01f) - (0.01f - 1.0f) * game.cars[0].startX;
				signalCamera.getTarget().x = game.cars[0].startX * (0.01f) - (0.01f - 1.0f) * game.cars[0].carX;
				signalCamera.getEye().z = game.cars[0].carY * (0.01f) - (0.01f - 1.0f) * game.cars[0].startY;
				signalCamera.getTarget().z = game.cars[0].startY * (0.01f) - (0.01f - 1.0f) * game.cars[0].carY;

				signalCamera.getEye().y = 39.0f;
				signalCamera.getTarget().y = 39.0f;
				if (game.cars[0].kind == 0)
				{
					signalCamera.getEye().y = 33.0f;
					signalCamera.getTarget().y = 33.0f;
				} else if (game.cars[0].kind == 1)
				{
					signalCamera.getEye().y = 30.0f;
					signalCamera.getTarget().y = 30.0f;
				}

				signalCamera.apply(gl);
				// start 1 skips cars[0], so the player's own car, which sits at the eye, is not
				// drawn in this view.
				drawCarsAndPath(game, 1);
			}
		}

		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * Draws the board, then the line markers, then the cars. game.cars must hold at least 50
	 * entries, and each drawn car's kind and skin must index models/scales and carTextures.
	 */
	public void drawCarsAndPath(ParkingGame game, int start) {
		GL10 gl = glGraphics.getGL();

		// draw board
		GameAssets.boardTexture.bind();
		GameAssets.boardModel.bind();
		gl.glPushMatrix();
		gl.glTranslatef(game.boardWidth/2.0f, -1.50f, game.boardHeight/2.0f);
		// The board is centred on the board area just below y 0, and its x/z scale is proportional
		// to the board size: a 640-unit side gets factor 1.43.
		gl.glScalef(game.boardWidth * 1.43f / 640.0f, 1.43f, game.boardHeight * 1.43f / 640.0f);
		GameAssets.boardModel.draw(GL10.GL_TRIANGLES, 0, GameAssets.boardModel.getVertexCount());
		gl.glPopMatrix();
		GameAssets.boardModel.unbind();

		// draw target points
		GameAssets.lineTexture.bind();
		GameAssets.lineModel.bind();
		// Markers for cars 1..49 except the active one, which is drawn afterwards in its own
		// colour; car 0 never gets a marker.
		for (int i = 1; i < 50; i++)
		{
			Car car1 = game.cars[i];
			if (game.cars[i].active && game.cars[i].showLine && game.activeCar != i) {
				gl.glPushMatrix();
				gl.glTranslatef(car1.originX, 0.0f, car1.originY);
				gl.glRotatef(-car1.heading, 0.0f, 1.0f, 0);
				gl.glScalef(0.02306f * car1.targetX, 0.111f, car1.targetY * 0.013725f);
				GameAssets.lineModel.draw(GL10.GL_TRIANGLES, 0, GameAssets.lineModel.getVertexCount());
				gl.glPopMatrix();
			}
		}
		// An activeCar of 0 or less means no highlighted marker. The y scale of 0.122 versus 0.111
		// lifts it slightly above the others.
		if (game.activeCar > 0) {
			Car car1 = game.cars[game.activeCar];
			gl.glPushMatrix();
			gl.glTranslatef(car1.originX, 0.0f, car1.originY);
			gl.glRotatef(-car1.heading, 0.0f, 1.0f, 0);
			gl.glScalef(0.02306f * car1.targetX, 0.122f, car1.targetY * 0.013725f);
			// Green when parkingReady, otherwise yellow.
			if (game.parkingReady) gl.glColor4f(0.3f, 1.0f, 0.3f, 1.0f);
			else gl.glColor4f(1.0f, 1.0f, 0.0f, 1.0f);
			GameAssets.lineModel.draw(GL10.GL_TRIANGLES, 0, GameAssets.lineModel.getVertexCount());
			// Colour is reset to white so the car textures drawn next are not tinted.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glPopMatrix();
		}
		GameAssets.lineModel.unbind();

		// draw the cars
		for (int i = start; i < 50; i++) {
			Car car1 = game.cars[i];
			if (game.cars[i].active && game.cars[i].visible) {
				GameAssets.carTextures[car1.skin].bind();
				GameAssets.models[car1.kind].bind();

				gl.glPushMatrix();
				gl.glTranslatef(car1.startX, 0.0f, car1.startY);
				// The model is turned by the car's angle plus 180 degrees about the vertical axis
				// and placed at startX/startY.
				gl.glRotatef(-car1.angle, 0, 1.0f, 0);
				gl.glRotatef(180.0f, 0, 1.0f, 0);
				gl.glScalef(scales[car1.kind], scales[car1.kind], scales[car1.kind]);
				GameAssets.models[car1.kind].draw(GL10.GL_TRIANGLES, 0, GameAssets.models[car1.kind].getVertexCount());
				gl.glPopMatrix();

				GameAssets.models[car1.kind].unbind();
			}
		} 
	}
}
