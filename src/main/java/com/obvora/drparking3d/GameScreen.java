/*
 * Runs a parking game as a per-frame state machine covering intro, menus, countdown, driving,
 * pause, crash and result screens. present() advances stateTime and totalTime each frame and
 * dispatches on state to a draw routine and an update routine. setState() resets the state timer
 * and chooses which of the shared TouchTargets slots are active, while update() feeds scaled touch
 * events into those slots for the update routines to consume. While driving, pedal, wheel and
 * lever input goes to ParkingGame; once enough moves are done, finishStage() scores the run and
 * stores high scores through GameSettings. initLayout() must run during the intro before any other
 * state, because every other state uses the car, buttons and renderer it creates.
 */
package com.obvora.drparking3d;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.obvora.framework.Game;
import com.obvora.framework.TouchEvent;
import com.obvora.framework.a.Camera2D;
import com.obvora.framework.a.FpsCounter;
import com.obvora.framework.gl.SpriteBatcher;
import com.obvora.framework.impl.GLScreen;

public class GameScreen extends GLScreen {
	// game states
	public final int	STATE_INTRO			= 0;
	public final int	STATE_MENU			= 1;
	public final int	STATE_DIFFICULTY	= 2;
	public final int	STATE_STAGE_SELECT	= 3;
	public final int	STATE_START			= 4;
	public final int	STATE_DRIVING		= 5;
	public final int	STATE_PAUSED		= 6;
	public final int	STATE_CRASHED		= 7;
	public final int	STATE_RESULT		= 8;
	public final int	STATE_CREDITS		= 9;
	public final int	STATE_OPTIONS		= 10;
	public final int	STATE_SHOP		= 11;

	// button types (ordinal is the type id passed to TouchTargets)
	enum ButtonType {
		/**
		 * drawButtons switches on these ordinals as stored slot types: 1 draws rotated by the slot
		 * angle, 2 draws pedals, 3 draws plain buttons, and 0 and 4 have no case there, so the
		 * lever is drawn by drawDrivingHud instead.
		 */
		BUTTON_NONE, BUTTON_KNOB, BUTTON_2BUTTON, BUTTON_1BUTTON, BUTTON_LEVER
	};

	// button IDs
	int		steeringWheelButton, gasButton, brakeButton;
	/**
	 * Each field holds the slot index returned by buttons.acquire in initLayout and has no meaning
	 * until initLayout has run.
	 */
	int		gearLeverButton, cameraButton, pauseButton;
	int		playButton, exitButton, optionsButton, shopButton,creditsButton,leaderboardsButton,backButton;			// main menu
	int		selectBeginnerButton, selectIntermediateButton, selectExpertButton;	// select stage menu
	int		previousStageButton, followingStageButton;				// select stage menu
	/**
	 * lockedStageButton sits at the same position as startNormalButton, and updateStageSelect
	 * swaps between them depending on the stage number.
	 */
	int		startNormalButton, startSpecialButton, lockedStageButton;
	int		nextStageButton, restartButton, menuButton, quitButton;	// in game menu
	int		resumeButton;
	/**
	 * Each on/off pair shares one position; setState and updateOptions activate only the member
	 * that matches the current setting.
	 */
	int		musicOnButton, musicOffButton;							// options
	int		soundOnButton, soundOffButton;
	int		buyMapsButton, removeAdsButton;


	// mirror buttons
	int		hudToggleButton;
	int		rearMirrorButton,leftMirrorButton,rightMirrorButton;

	// play mode settings
	boolean leaderboardsRequested;		// leaderboards


	// stage data
	public final int	MAX_STAGES = 300;
	/**
	 * Levels are numbered playerType * 100 + stage, and the stage-select and result code bound
	 * stage numbers with literal 23, 13 and 14 rather than with these constants.
	 */
	public final int	STAGE_COUNT = 24;
	public final int	FREE_STAGE_COUNT = 14;
	/**
	 * Indexed by car.level, so the 300 slots cover three difficulty blocks of 100; finishStage
	 * turns the entry into the clear bonus.
	 */
	int[] stageTimeLimits = new int[MAX_STAGES];

	// car rendering
	ParkingGame	car = null;
	/**
	 * Draws the 3D views (menu models, stage overview and driving camera); created in initLayout.
	 */
	SceneRenderer carRenderer = null;

	// touch listeners
	public TouchTargets buttons = null;

	// in game variables
	int		driveResult;			// result of drive after each step


	// result variables
	int		parkingPositionScore;
	/**
	 * These result values are in hundredths of a point, and drawResult prints them as
	 * whole.fraction, e.g. 11300 as 113.00.
	 */
	int		parkingAngleScore;
	int		elapsedCents;
	int		clearBonus;
	int		totalScore;
	boolean	newRecord;

	// util
	int		previousState;
	public final Random random = new Random();

	// game states
	int			state;
	/**
	 * stateTime restarts at zero on every setState and times the fades, countdown and delayed
	 * buttons; totalTime is never reset after initLayout and paces the proximity beeps.
	 */
	float		stateTime, totalTime;		// state time and total elapsed time since the beginning of the game
	boolean		initialized;
	/**
	 * Counted only in the intro state, where it delays loading until frame 4 and the switch to the
	 * menu until frame 8.
	 */
	int			frameCount;

	// general game setting
	float		designWidth, designHeight;	// design width and height for drawing
	Camera2D	camera;						// game camera
	SpriteBatcher	spriteBatch;				// sprite batch

	// version info
	String	versionName;

	/**
	 * Ticked at the end of every present call; its fps value is drawn only while hudVisible is
	 * set.
	 */
	FpsCounter	fpsCounter = new FpsCounter();
	String		labelText;
	/**
	 * Reset to false by initLayout and flipped only by hudToggleButton, which is active only on
	 * the difficulty screen.
	 */
	boolean		hudVisible;		// fps display

	// gameplay
	int			cameraMode;		// view cycled with the camera button
	int			difficulty;		// difficulty of the last finished stage
	float		elapsedSeconds;	// elapsed seconds
	float		idleTimer;		// idle timer
	/**
	 * Compared against totalTime in updateDriving to space the reversing beeps.
	 */
	float		lastBeepTime;	// last beep sound time
	/**
	 * Passed to asset loading, and picks the menu knob sprite and image guides instead of text
	 * guides while driving.
	 */
	boolean		largeScreen;	// large-screen layout


	// request flags
	boolean		quitRequested			= false;
	/**
	 * This class only sets these request flags and never reads or clears them.
	 */
	boolean		scoreSaved				= false;
	boolean		buyMapsRequested			= false;
	boolean		removeAdsRequested		= false;
	int			pendingState;

	public GameScreen(Game game, boolean largeScreen) {
		super(game);

		this.largeScreen	= largeScreen;
		pendingState	= STATE_INTRO;
		state			= STATE_INTRO;
		initialized		= false;
		frameCount		= 0;

		// Camera and other rendering tools
		designWidth		= 960;
		// The design width is fixed at 960, and the height keeps the screen's aspect ratio, e.g. a
		// 1920x1080 screen gives 1080 * 960 / 1920 = 540.
		designHeight	= glGraphics.getHeight() * designWidth / glGraphics.getWidth();
		camera = new Camera2D(glGraphics, designWidth, designWidth);
		spriteBatch = new SpriteBatcher(glGraphics, 120);
	}

	/**
	 * Creates the game model, touch targets and renderer, then registers every button once;
	 * afterwards states only activate or release these slots. setState and the draw and update
	 * methods use car and buttons, so this must run before leaving the intro.
	 */
	private void initLayout() {
		// init variables and menus
		totalTime			= 0;
		lastBeepTime		= 0;
		hudVisible			= false;

		// init game
		car				= new ParkingGame();
		buttons			= new TouchTargets();
		carRenderer		= new SceneRenderer(glGraphics);

		
		// init already set values
		for (int i = 0; i < MAX_STAGES; i++)
			stageTimeLimits[i] = 50;

		// Stages not listed here keep the default of 50; the three difficulty blocks repeat the
		// same limits except at stages 11 and 21 to 23.
		stageTimeLimits[0] = 5;
		stageTimeLimits[1] = 5;
		stageTimeLimits[2] = 5;
		stageTimeLimits[3] = 5;
		stageTimeLimits[4] = 6;
		stageTimeLimits[5] = 10;
		stageTimeLimits[6] = 13;
		stageTimeLimits[7] = 14;
		stageTimeLimits[8] = 13;
		stageTimeLimits[9] = 13;
		stageTimeLimits[10] = 18;
		stageTimeLimits[11] = 15;
		stageTimeLimits[12] = 37;
		stageTimeLimits[13] = 15;
		stageTimeLimits[14] = 40;
		stageTimeLimits[15] = 31;
		stageTimeLimits[16] = 46;
		stageTimeLimits[17] = 34;
		stageTimeLimits[18] = 52;
		stageTimeLimits[19] = 43;
		stageTimeLimits[20] = 42;
		stageTimeLimits[21] = 30;
		stageTimeLimits[22] = 40;
		stageTimeLimits[23] = 32;

		stageTimeLimits[100] = 5;
		stageTimeLimits[101] = 5;
		stageTimeLimits[102] = 5;
		stageTimeLimits[103] = 5;
		stageTimeLimits[104] = 6;
		stageTimeLimits[105] = 10;
		stageTimeLimits[106] = 13;
		stageTimeLimits[107] = 14;
		stageTimeLimits[108] = 13;
		stageTimeLimits[109] = 13;
		stageTimeLimits[110] = 18;
		stageTimeLimits[111] = 22;
		stageTimeLimits[112] = 37;
		stageTimeLimits[113] = 15;
		stageTimeLimits[114] = 40;
		stageTimeLimits[115] = 31;
		stageTimeLimits[116] = 46;
		stageTimeLimits[117] = 34;
		stageTimeLimits[118] = 52;
		stageTimeLimits[119] = 43;
		stageTimeLimits[120] = 42;
		stageTimeLimits[121] = 35;
		stageTimeLimits[122] = 40;
		stageTimeLimits[123] = 34;

		stageTimeLimits[200] = 5;
		stageTimeLimits[201] = 5;
		stageTimeLimits[202] = 5;
		stageTimeLimits[203] = 5;
		stageTimeLimits[204] = 6;
		stageTimeLimits[205] = 10;
		stageTimeLimits[206] = 13;
		stageTimeLimits[207] = 14;
		stageTimeLimits[208] = 13;
		stageTimeLimits[209] = 13;
		stageTimeLimits[210] = 18;
		stageTimeLimits[211] = 22;
		stageTimeLimits[212] = 37;
		stageTimeLimits[213] = 15;
		stageTimeLimits[214] = 40;
		stageTimeLimits[215] = 31;
		stageTimeLimits[216] = 46;
		stageTimeLimits[217] = 34;
		stageTimeLimits[218] = 52;
		stageTimeLimits[219] = 43;
		stageTimeLimits[220] = 42;
		stageTimeLimits[221] = 40;
		stageTimeLimits[222] = 45;
		stageTimeLimits[223] = 40;

		// init user defined values
		cameraMode		= 3;
		elapsedSeconds	= 0;
		idleTimer		= 0;

		// driving controls
		steeringWheelButton		= buttons.acquire(ButtonType.BUTTON_KNOB.ordinal(), 0, designWidth - 119, designHeight - 114, 200, 200);
		gasButton			= buttons.acquire(ButtonType.BUTTON_2BUTTON.ordinal(), 1, 52, designHeight - 215, 100, 80);
		brakeButton			= buttons.acquire(ButtonType.BUTTON_2BUTTON.ordinal(), 2, 52, designHeight - 55, 100, 70);
		// The lever has image index -1 and a type with no drawButtons case; drawDrivingHud draws
		// it from its slot position and dragY.
		gearLeverButton			= buttons.acquire(ButtonType.BUTTON_LEVER.ordinal(), -1, designWidth - 100, designHeight - 420, 100, 100);
		cameraButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 3, 52, designHeight - 390, 60, 50);

		// separate button
		pauseButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2 - 80, designHeight / 2 + 80, 220, designHeight / 2 - 80);
		rearMirrorButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2, 60, 120, 60);
		leftMirrorButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2 - 200, 60, 45, 60);
		rightMirrorButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2 + 200, 60, 45, 60);

		// resume buttons
		resumeButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 4, designWidth / 2 + 240, designHeight / 2 - 120, 130, 50);
		nextStageButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 9, designWidth / 2 + 240, designHeight / 2 - 120, 130, 50);
		restartButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 6, designWidth / 2 + 240, designHeight / 2 - 10, 130, 50);
		menuButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 7, designWidth / 2 + 240, designHeight / 2 + 100, 130, 50);
		quitButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 8, designWidth / 2 + 240, designHeight / 2 + 210, 130, 50);

		// stage menu
		previousStageButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 11, 132, designHeight / 2, 100, 100);
		followingStageButton	= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 12, 828, designHeight / 2, 100, 100);
		startNormalButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2, designHeight / 2, 200, 150);
		startSpecialButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 5, 676, designHeight / 2 + 204, 130, 50);
		lockedStageButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 23, designWidth / 2, designHeight / 2, 200, 150);

		// menu buttons
		playButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 13, designWidth / 4, designHeight / 2 - 80, 90, 80);
		exitButton	= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 16,designWidth / 2, designHeight / 2 - 80, 90, 80);	
		shopButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 15, designWidth / 4 * 3, designHeight / 2 - 80, 90, 80);
		optionsButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 14, designWidth / 4, designHeight / 2 + 110, 90, 80);	
		creditsButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 17,designWidth / 2, designHeight / 2 + 110, 90, 80);
		leaderboardsButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 18,designWidth / 4 * 3, designHeight / 2 + 110, 90, 80);	
		// Shared by the difficulty, stage-select, credits, options and shop screens, each of which
		// sends it to a different state.
		backButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 10, designWidth / 12.0f * 1, designHeight - 40, 60, 60);


		// select difficulty stage menu buttons
		selectBeginnerButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2 - 260, designHeight / 2, 120, 150);
		selectIntermediateButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2, designHeight / 2, 120, 150);
		selectExpertButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth / 2 + 260, designHeight / 2, 120, 150);

		// music & sound selection menu buttons
		musicOnButton					= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 19, designWidth / 3, designHeight / 2, 130, 50);
		musicOffButton					= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 20, designWidth / 3, designHeight / 2, 130, 50);
		soundOnButton			= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 21, designWidth / 3 * 2, designHeight / 2, 130, 50);
		soundOffButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 22, designWidth / 3 * 2, designHeight / 2, 130, 50);

		// shop menu
		buyMapsButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 23, designWidth / 3 * 1, designHeight / 2, 130, 50);
		removeAdsButton				= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), 24, designWidth / 3 * 2, designHeight / 2, 130, 50);



		// fps display toggle
		hudToggleButton		= buttons.acquire(ButtonType.BUTTON_1BUTTON.ordinal(), -1, designWidth - 30, 30, 30, 30);
	

		// save settings
		GameSettings.saveSettings(glGame);
	}


	/**
	 * Runs every frame of the crash state. After 3 seconds it activates restart, menu and quit,
	 * and the active check stops each one being reactivated on later frames.
	 */
	public void updateCrashMenu() {
		if (stateTime > 3) {
			if (!buttons.getSlot(restartButton).active)
				buttons.setActive(restartButton);

			if (!buttons.getSlot(menuButton).active)
				buttons.setActive(menuButton);

			if (!buttons.getSlot(quitButton).active)
				buttons.setActive(quitButton);
		}

		// Restart goes through STATE_START, whose setState branch calls resetRun.
		if (buttons.consumeHit(restartButton))
			setState(STATE_START);

		if (buttons.consumeHit(menuButton))
			setState(STATE_MENU);

		if (buttons.consumeHit(quitButton))
			quitRequested = true;
	}

	/**
	 * Clears the run's time, score and record flag and asks the model to reset its level; setState
	 * calls it on every entry to STATE_START, so restart, next stage and the start buttons all
	 * pass through here.
	 */
	public void resetRun() {
		elapsedSeconds = 0;
		totalScore			= 0;

		// reset the stage
		car.resetLevel();

		// score variables
		newRecord			= false;
	}

	/**
	 * Draws every active slot among slots 0 to 39 that has a non-negative image index, all in one
	 * batch on the button texture.
	 */
	public void drawButtons() {
		spriteBatch.beginBatch(GameAssets.buttonTexture);
		for (int i = 0; i < 40; i++) {
			if (buttons.slots[i].active) {
				int t = buttons.slots[i].imageIndex;
				if (t < 0)
					continue;	// not drawable

				// Case numbers are ButtonType ordinals: 1 is the knob, 2 the pedals and 3 the
				// plain buttons.
				switch (buttons.slots[i].type) {
				case 1:
					spriteBatch.drawSprite(buttons.slots[i].x, buttons.slots[i].y, buttons.slots[i].angle, GameAssets.buttonRegions[t]);
					break;

				case 2:
					// Pressed pedals are squashed to 0.8 height and shifted down slightly.
					if (t == 1 && buttons.slots[i].pressed) {	// gas pedal
						spriteBatch.drawSprite(buttons.slots[i].x, buttons.slots[i].y + 8, 1.0f, 0.8f, GameAssets.buttonRegions[t]);
					} else if (t == 2 && buttons.slots[i].pressed) {	// brake pedal
						spriteBatch.drawSprite(buttons.slots[i].x, buttons.slots[i].y + 4, 1.0f, 0.8f, GameAssets.buttonRegions[t]);
					} else {
						spriteBatch.drawSprite(buttons.slots[i].x, buttons.slots[i].y, GameAssets.buttonRegions[t]);
					}
					break;

				case 3:
					// A pressed plain button is shifted 4 units on both axes to look pushed in.
					if (buttons.slots[i].pressed) // pushed
						spriteBatch.drawSprite(buttons.slots[i].x + 4, buttons.slots[i].y + 4, GameAssets.buttonRegions[t]);
					else
						spriteBatch.drawSprite(buttons.slots[i].x, buttons.slots[i].y, GameAssets.buttonRegions[t]);
					break;
				}
			}
		}
		spriteBatch.endBatch();
	}

	@Override
	public void resume() {
		// Only records STATE_MENU in pendingState; the current state is left as it is.
		pendingState = STATE_MENU;
	}

	/**
	 * Draws and updates one frame. It sets GL clear, texture and blend state, advances both
	 * timers, then runs the current state's routines. Most states draw before updating, so a state
	 * change shows from the next frame; stage select updates first.
	 */
	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();

		// clear frame
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// The clear colour is set after glClear, so it applies to the next frame's clear; the
		// intro's white is likewise used on the frame after it is set.
		gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		gl.glColor4f(1, 1, 1, 1);

		// enable texturing
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// enable blending for alpha
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// increase timers
		stateTime += deltaTime;
		totalTime += deltaTime;

		// depending on the states
		switch (state) {
		// Assets and layout load only once frameCount passes 3, so the title has already been
		// shown; from frame 8, once initialized, the state becomes the menu.
		case STATE_INTRO:
			resetCamera();
			gl.glClearColor(1, 1, 1, 1);
			drawTitle();

			frameCount++;
			if (frameCount > 3 && !initialized) {
				GameSettings.loadHighScores(glGame);
				GameAssets.loadAssets(glGame, largeScreen);
				initLayout();
				initialized = true;
			}

			// setState(STATE_MENU) uses buttons, which exists only after initLayout, hence the
			// initialized check.
			if (frameCount > 7 && initialized)
				setState(STATE_MENU);
			break;

		case STATE_MENU:
			resetCamera();
			drawMenu();
			drawButtons();
			updateMenu();
			break;

		case STATE_DIFFICULTY:
			// No resetCamera here because drawDifficultySelect applies the camera itself around
			// its 3D models.
			drawDifficultySelect();
			drawButtons();
			updateDifficultySelect();
			break;

		case STATE_STAGE_SELECT:
			updateStageSelect();
			resetCamera();
			drawStageSelect();
			drawButtons();
			break;

		// During the countdown updateDriving runs with the drive flag false and elapsedSeconds
		// does not grow; after 4 seconds driving starts.
		case STATE_START:
			updateDriving(deltaTime);
			drawDrivingHud();
			drawStartCountdown();
			drawButtons();

			if (stateTime > 4.0f)
				setState(STATE_DRIVING);
			break;

		case STATE_DRIVING:
			// Time is counted only here, so countdown and pause time are not included in the
			// score.
			elapsedSeconds += deltaTime;
			updateDriving(deltaTime);
			drawDrivingHud();
			drawButtons();
			break;

		// No physics step runs while paused; the last driving view is redrawn under the overlay.
		case STATE_PAUSED:
			drawDrivingHud();
			drawPausedOverlay();
			drawButtons();
			updatePaused();
			break;

		case STATE_CRASHED:
			drawDrivingHud();
			drawCrashOverlay();
			drawButtons();
			updateCrashMenu();
			break;

		case STATE_RESULT:
			drawDrivingHud();
			drawResult();
			drawButtons();
			updateResult();
			break;

		case STATE_CREDITS:
			resetCamera();
			drawCredits();
			drawButtons();
			updateCredits();
			break;


		case STATE_OPTIONS:
			resetCamera();
			drawOptions();
			drawButtons();
			updateOptions();
			break;

		case STATE_SHOP:
			resetCamera();
			drawShop();
			drawButtons();
			updateShop();
			break;
		}


		// hud display
		if (state != STATE_INTRO && hudVisible) {
			spriteBatch.beginBatch(GameAssets.comicTexture);
			labelText = Integer.toString(fpsCounter.fps);
			GameAssets.comicAnimation.drawTextCentered(spriteBatch, labelText, designWidth - 10, 10, 0.5f);
			spriteBatch.endBatch();
		}

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);

		// update FPS counter
		fpsCounter.tick();
	}

	/**
	 * Resets stateTime, records the old state for resume, and sets which button slots are active.
	 * Most states start from releaseAll; driving and paused toggle individual slots instead so
	 * they can switch back and forth.
	 */
	public void setState(int s) {
		// set the state and reset the state timer
		stateTime = 0;
		previousState = state;
		state = s;

		// release all buttons then insert buttons for the next state
		switch (state) {
		case STATE_INTRO:
			break;

		case STATE_MENU:
			buttons.releaseAll();

			buttons.setActive(playButton);
			buttons.setActive(exitButton);
			buttons.setActive(optionsButton);
			buttons.setActive(shopButton);
			buttons.setActive(creditsButton);
			buttons.setActive(leaderboardsButton);
			break;

		case STATE_DIFFICULTY:
			buttons.releaseAll();
			buttons.setActive(selectBeginnerButton);
			buttons.setActive(selectIntermediateButton);
			buttons.setActive(selectExpertButton);
			buttons.setActive(backButton);
			buttons.setActive(hudToggleButton);
			break;

		// Entering stage select always returns to the first stage of the chosen difficulty, e.g.
		// playerType 1 gives level 100, and loads it so the overview can be drawn.
		case STATE_STAGE_SELECT:
			buttons.releaseAll();
			car.level		= car.playerType * 100;
			car.loadLevel();
			buttons.setActive(previousStageButton);
			buttons.setActive(followingStageButton);
			buttons.setActive(startNormalButton);
			buttons.setActive(startSpecialButton);
			buttons.setActive(backButton);
			break;

		case STATE_START:
			buttons.releaseAll();

			// resetRun runs after releaseAll and before the controls are activated; car.level is
			// kept, so a restart replays the same stage.
			resetRun();
			buttons.setActive(steeringWheelButton);
			buttons.setActive(gasButton);
			buttons.setActive(brakeButton);
			buttons.setActive(gearLeverButton);
			buttons.setActive(cameraButton);

			buttons.setActive(rearMirrorButton);
			buttons.setActive(leftMirrorButton);
			buttons.setActive(rightMirrorButton);


			if (GameSettings.soundEnabled)
				GameAssets.playSound(GameAssets.startupSound);
			break;

		// Driving does not call releaseAll. It keeps the mirror buttons that STATE_START enabled
		// and drops only the pause menu buttons.
		case STATE_DRIVING:
			buttons.setActive(steeringWheelButton);
			buttons.setActive(gasButton);
			buttons.setActive(brakeButton);
			buttons.setActive(gearLeverButton);
			buttons.setActive(cameraButton);
			buttons.setActive(pauseButton);

			buttons.release(resumeButton);
			buttons.release(menuButton);
			buttons.release(restartButton);
			buttons.release(nextStageButton);
			buttons.release(quitButton);
			break;

		case STATE_PAUSED:
			buttons.release(steeringWheelButton);
			buttons.release(gasButton);
			buttons.release(brakeButton);
			buttons.release(gearLeverButton);
			buttons.release(cameraButton);
			buttons.release(pauseButton);

			buttons.setActive(resumeButton);
			buttons.setActive(restartButton);
			buttons.setActive(menuButton);
			buttons.setActive(quitButton);
			break;

		// Crash and result screens start with no buttons; their update methods add them after a
		// delay.
		case STATE_CRASHED:
			buttons.releaseAll();
			break;

		case STATE_RESULT:
			buttons.releaseAll();
			break;

		case STATE_CREDITS:
			buttons.releaseAll();
			buttons.setActive(backButton);
			break;

		case STATE_OPTIONS:
			// Only one button of each pair is activated, chosen to match the current saved
			// setting.
			buttons.releaseAll();

			// add sound option
			if (GameSettings.soundEnabled)
				buttons.setActive(soundOnButton);
			else
				buttons.setActive(soundOffButton);

			// add music option
			if (GameSettings.musicEnabled)
				buttons.setActive(musicOnButton);
			else
				buttons.setActive(musicOffButton);

			buttons.setActive(backButton);
			break;

		case STATE_SHOP:
			buttons.releaseAll();
			buttons.setActive(buyMapsButton);
			buttons.setActive(removeAdsButton);
			buttons.setActive(backButton);
			break;
		}
	}


	/**
	 * Maps a score in hundredths to 0 to 5 stars. Anything below 1, including the negative value
	 * treated as no score, gives 0; e.g. 22000 (220.00) gives 3 and 28000 or more gives 5.
	 */
	public int scoreToRank(int n) {
		if (n < 1)
			return 0;
		else if (n < 15000)
			return 1;
		else if (n < 21000)
			return 2;
		else if (n < 25000)
			return 3;
		else if (n < 28000)
			return 4;
		else
			return 5;
	}


	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		// Converts each touch from screen pixels to design units and forwards it by event type.
		// Events are dropped until buttons exists and while in the intro. Both axes use
		// designWidth over screen width, which matches the ratio designHeight was built with; e.g.
		// on a 1920-wide screen a touch at (960, 540) becomes (480, 270).
		List<TouchEvent> events = game.getInput().getTouchEvents();
		int len = events.size();
		for (int i = 0; i < len; i++) {
			TouchEvent touchEvent = events.get(i);
			if (buttons != null && state != STATE_INTRO) {
				float x = touchEvent.x * designWidth / glGraphics.getWidth();
				float y = touchEvent.y * designWidth / glGraphics.getWidth();

				switch (touchEvent.type) {
				case 0:	// down
					buttons.onTouchDown(x, y);
					break;

				case 1:	// up
					buttons.onTouchUp(x, y);
					break;

				case 2:	// dragged
					buttons.onTouchMove(x, y);
					break;
				}
			}
		}
	}

	@Override
	public void dispose() {
	}


	/**
	 * Called in STATE_START and STATE_DRIVING. It steers and steps physics first, then handles
	 * pause, mirror toggles and the crash checks (driving only), and finally asks the model
	 * whether the current parking target is met.
	 */
	public void updateDriving(float deltaTime) {
		// process steer (always)
		updateSteering(deltaTime);

		// go to pause
		if ((state == STATE_START || state == STATE_DRIVING) && buttons.consumeHit(pauseButton)) {
			// Returning here skips the crash and parking checks for this frame.
			setState(STATE_PAUSED);
			return;
		}

		// mirror buttons, only in mode 4
		if (buttons.consumeHit(rearMirrorButton) && cameraMode == 4)
			car.rearMirrorShown = !car.rearMirrorShown;
		if (buttons.consumeHit(leftMirrorButton) && cameraMode == 4)
			car.leftMirrorShown = !car.leftMirrorShown;
		if (buttons.consumeHit(rightMirrorButton) && cameraMode == 4)
			car.rightMirrorShown = !car.rightMirrorShown;

		// crash and proximity checks while driving
		if (state == STATE_DRIVING) {
			// reversing with sound on
			if (car.gear < 0 && GameSettings.soundEnabled) {
				float d = car.minClearance();
				if (d < 0) {
					// car destroyed
					if (GameSettings.soundEnabled)
						GameAssets.crashSound.play(0.1f);
					setState(STATE_CRASHED);
					return;
				} else if (d < 30) {	// proximity beep sound
					if (d < 5) d = 5;
					// The beep interval grows with clearance d, clamped to 5 or more: d = 30 gives
					// 625 / 625 + 0.05 = 1.05 s, d = 15 gives 0.21 s, and d of 5 or less gives
					// 0.05 s.
					if (totalTime - lastBeepTime > (d - 5) * (d - 5) / 625.0f + 0.05f) {
						lastBeepTime = totalTime;
						GameAssets.playSound(GameAssets.beepSound);
					}
				}
			} else if (car.hasCollision()) {
				// car destroyed
				if (GameSettings.soundEnabled)
					GameAssets.crashSound.play(0.1f);
				setState(STATE_CRASHED);
				return;
			}
		}

		// check if stage has ended
		driveResult = car.evaluateParking();
		// A positive result means the current car is parked; 0, -1 and -2 select the guide text
		// drawn by drawDrivingHud.
		if (driveResult > 0) {
			if (GameSettings.soundEnabled)
				GameAssets.playSound(GameAssets.toggleSound);

			// Once car.moveCount reaches car.difficulty the stage is scored and the result screen
			// shown; otherwise the model picks the next car to move.
			if (car.moveCount >= car.difficulty) {
				finishStage();
				setState(STATE_RESULT);
			} else {
				int	oldActiveCar = car.activeCar;
				car.activeCar = car.chooseCarToMove();
				car.lastCar = oldActiveCar;

				// set others as ignorable
				for (int i = 0; i < 50; i++)
					if (i != car.activeCar && i != oldActiveCar && car.cars[i].active)
						car.cars[i].ignorable = true;
			}
		}
	}

	public void resetCamera() {
		camera.apply();
	}

	public void updateSteering(float deltaTime) {
		// knob handling
		if (buttons.getSlot(steeringWheelButton).changed) {
			buttons.slots[steeringWheelButton].changed = false;
		}

		// cycle camera mode
		if (buttons.consumeHit(cameraButton)) {
			// Cycles 0, 1, 2, 3, 4 and back to 0.
			cameraMode++;
			if (cameraMode > 4)
				cameraMode = 0;
		}

		// check transmission lever
		if (buttons.getSlot(gearLeverButton).pressed) {
			// The lever's dragY selects the gear: below 80 gives 0, below 130 gives -1, and
			// anything higher gives 1.
			if (buttons.slots[gearLeverButton].dragY < 80)
				car.gear = 0;
			else if (buttons.slots[gearLeverButton].dragY < 130)
				car.gear = -1;
			else
				car.gear = 1;
		}

		// stepPhysics returns a step count that paces the wheel's self-centring below.
		int	physicsSteps = car.stepPhysics(
							deltaTime,				// time delta
							(state == STATE_DRIVING),	// drive flag
							buttons.getSlot(gasButton).pressed,			// gas pedal
							buttons.getSlot(brakeButton).pressed,			// brake pedal
							buttons.getSlot(steeringWheelButton).angle	// steering wheel angle
							);

		if (!buttons.getSlot(steeringWheelButton).pressed) {
			// A released wheel moves 0.6 toward zero per physics step and snaps to 0 within 0.6,
			// e.g. 1.5 becomes 0.9, then 0.3, then 0 over three steps.
			for (int i = 0; i < physicsSteps; i++) {
				if (buttons.getSlot(steeringWheelButton).angle > +0.6f)
					buttons.slots[steeringWheelButton].angle -= 0.6f;
				else if (buttons.getSlot(steeringWheelButton).angle < -0.6f)
					buttons.slots[steeringWheelButton].angle += 0.6f;
				else
					buttons.slots[steeringWheelButton].angle = 0;
			}
		}
	}

	public void drawTitle() {
		// draw title
		spriteBatch.beginBatch(GameAssets.logoTexture);
		// The logo is scaled by design units per screen pixel, e.g. 0.5 on a 1920-wide screen.
		spriteBatch.drawSprite(designWidth / 2, designHeight / 2 + 30, designWidth / glGraphics.getWidth(), designWidth / glGraphics.getWidth(), GameAssets.logoRegion);
		spriteBatch.endBatch();
	}

	public void drawBackground() {
		spriteBatch.beginBatch(GameAssets.backgroundTexture);
		// Scales of designWidth / 480 and designHeight / 320 stretch the background over the
		// design area, e.g. 2.0 across at width 960.
		spriteBatch.drawSprite(designWidth / 2, designHeight / 2, designWidth / 480, designHeight / 320, GameAssets.backgroundRegion);
		spriteBatch.endBatch();
	}

	public void drawMenu() {
		drawBackground();

		spriteBatch.beginBatch(GameAssets.uiTexture);
		if (largeScreen)
			spriteBatch.drawSprite(designWidth - 100, 44, GameAssets.knobRegion);
		spriteBatch.endBatch();

		spriteBatch.beginBatch(GameAssets.comicTexture);
		GameAssets.comicAnimation.drawText(spriteBatch, "v " + versionName, designWidth - 110, designHeight - 32);
		spriteBatch.endBatch();
	}

	/**
	 * Every button is tested each frame, so if more than one was hit in the same frame the last
	 * setState call wins.
	 */
	public void updateMenu() {
		// Each button's effect is set here: playButton opens difficulty selection,
		// shopButton opens the shop screen, exitButton requests quit, and leaderboardsButton
		// only sets leaderboardsRequested.
		if (buttons.consumeHit(playButton)) {
			setState(STATE_DIFFICULTY);
		}
		if (buttons.consumeHit(shopButton)) {
			setState(STATE_SHOP);
		}
		if (buttons.consumeHit(exitButton)) {
			quitRequested = true;
		}
		if (buttons.consumeHit(creditsButton)) {
			setState(STATE_CREDITS);
		}
		if (buttons.consumeHit(leaderboardsButton)) {
			leaderboardsRequested = true;
		}
		if (buttons.consumeHit(optionsButton)) {
			setState(STATE_OPTIONS);
		}
	}


	public void drawDifficultySelect() {
		resetCamera();
		drawBackground();
		// The models turn 25 units per second of state time.
		carRenderer.drawMenuModels(stateTime * 25);
		// The 2D camera is applied again after the 3D models so the labels use design coordinates.
		resetCamera();

		spriteBatch.beginBatch(GameAssets.comicTexture);
		GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Select Difficulty", designWidth / 2, designHeight / 2 - 140);

		GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Beginner", designWidth / 2 - 260, designHeight / 2 + 100);
		GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Intermediate", designWidth / 2, designHeight / 2 + 100);
		GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Expert", designWidth / 2 + 260, designHeight / 2 + 100);

		spriteBatch.endBatch();
	}

	public void updateDifficultySelect() {
		if (buttons.consumeHit(selectBeginnerButton)) {
			// playerType 0, 1 or 2 becomes level 0, 100 or 200 when setState enters stage select.
			car.playerType = 0;
			setState(STATE_STAGE_SELECT);
		}
		if (buttons.consumeHit(selectIntermediateButton)) {
			car.playerType = 1;
			setState(STATE_STAGE_SELECT);
		}
		if (buttons.consumeHit(selectExpertButton)) {
			car.playerType = 2;
			setState(STATE_STAGE_SELECT);
		}
		if (buttons.consumeHit(hudToggleButton)) {
			if (hudVisible) 
				hudVisible = false;
			else
				hudVisible = true;

		}
		if (buttons.consumeHit(backButton)) {
			setState(STATE_MENU);
		}
	}

	/**
	 * High scores are stored in hundredths, so 2305 shows as 23.05 and 2350 as 23.50, while a
	 * negative entry shows N/A. Stars are lit for indices below the rank from scoreToRank.
	 */
	public void drawStageSelect() {
		int q;
		int scoreIndex = car.level;
		int i = GameSettings.highScores[scoreIndex];


		resetCamera();
		drawBackground();

		// draw small box
		spriteBatch.beginBatch(GameAssets.uiTexture);
		// Darkens the box sprite, then restores white so the later batches are not tinted.
		glGraphics.getGL().glColor4f(0.1f, 0.1f, 0.1f, 1);
		spriteBatch.drawSprite(designWidth / 2, designHeight / 2, 150, 75, GameAssets.dotOffRegion);
		spriteBatch.endBatch();
		glGraphics.getGL().glColor4f(1, 1, 1, 1);

		carRenderer.drawOverview(car, stateTime * 0.6f);
		resetCamera();

		spriteBatch.beginBatch(GameAssets.comicTexture);
		// Levels show as 1-based stage numbers within their block, e.g. level 105 shows STAGE 6.
		GameAssets.comicAnimation.drawTextCentered(spriteBatch, "STAGE " + ((car.level % 100) + 1), designWidth / 2, designHeight / 2 - 190);
		labelText = "Best Score : ";
		if (i < 0)
			labelText += "N/A";
		else if (i % 100 < 10)
			labelText += (i / 100) + ".0" + (i % 100);
		else
			labelText += (i / 100) + "." + (i % 100);

		GameAssets.comicAnimation.drawText(spriteBatch, labelText, designWidth / 2 - 298, designHeight / 2 + 164);
		spriteBatch.endBatch();

		spriteBatch.beginBatch(GameAssets.uiTexture);
		int rank = scoreToRank(i);
		for (q = 0; q < 5; q++)
			spriteBatch.drawSprite(designWidth / 2 - 274 + q * 68, designHeight / 2 + 224, 2, 2, GameAssets.toggleRegions[q < rank ? 1 : 0]);

		spriteBatch.endBatch();
	}

	public void updateStageSelect() {
		// Stage numbers stay within 0 to 23 of the current difficulty block; each change reloads
		// the level for the overview.
		if (buttons.consumeHit(previousStageButton) && car.level % 100 > 0) {
			car.level--;
			car.loadLevel();
		}
		if (buttons.consumeHit(followingStageButton) && car.level % 100 < 23) {
			car.level++;
			car.loadLevel();
		}

		// Unless selectedCarIndex is 6034, stages 14 to 23 replace both start buttons with
		// lockedStageButton, which opens the shop; the active checks perform the swap only when
		// crossing that boundary.
		if (GameSettings.selectedCarIndex != 6034) {
			if (car.level % 100 < 14) {
				if (buttons.getSlot(lockedStageButton).active) {
					buttons.setActive(startNormalButton);
					buttons.setActive(startSpecialButton);
					buttons.release(lockedStageButton);
				}
			} else if (!buttons.getSlot(lockedStageButton).active) {
				buttons.release(startNormalButton);
				buttons.release(startSpecialButton);
				buttons.setActive(lockedStageButton);
			}
		}

		// Both start buttons lead to the same state.
		if (buttons.consumeHit(startNormalButton)) {
			setState(STATE_START);
		}
		if (buttons.consumeHit(startSpecialButton)) {
			setState(STATE_START);
		}
		if (buttons.consumeHit(backButton)) {
			setState(STATE_DIFFICULTY);
		}

		if (buttons.consumeHit(lockedStageButton)) {
			setState(STATE_SHOP);
		}
	}


	public void drawCredits() {

		// The credit lines are drawn in pairs 36 units apart on a column left of centre.
		drawBackground();


		spriteBatch.beginBatch(GameAssets.comicTexture);
		GameAssets.comicAnimation.drawText(spriteBatch, "- Executive Producer", designWidth / 2 - 240, designHeight / 2 - 8 -180);
		GameAssets.comicAnimation.drawText(spriteBatch, "Chris Porter", designWidth / 2 - 240, designHeight / 2 - 8 -144);

		GameAssets.comicAnimation.drawText(spriteBatch, "- Lead Designer", designWidth / 2 - 240, designHeight / 2 - 8  -72);
		GameAssets.comicAnimation.drawText(spriteBatch, "Dana Wells", designWidth / 2 - 240, designHeight / 2 - 8 -36);

		GameAssets.comicAnimation.drawText(spriteBatch, "- Programmer", designWidth / 2 - 240, designHeight / 2 - 8 +36);
		GameAssets.comicAnimation.drawText(spriteBatch, "Dana Wells", designWidth / 2 - 240, designHeight / 2 - 8 +72);

		GameAssets.comicAnimation.drawText(spriteBatch, "- Graphic Artists", designWidth / 2 - 240, designHeight / 2 - 8 +144);
		GameAssets.comicAnimation.drawText(spriteBatch, "Robin Hale, Sam Carter", designWidth / 2 - 240, designHeight / 2 - 8 +180);
		spriteBatch.endBatch();
	}

	public void updateCredits() {
		if (buttons.consumeHit(backButton)) {
			setState(STATE_MENU);
		}
	}

	public void drawOptions() {

		drawBackground();
	}


	/**
	 * The else-if chain handles at most one button per frame. Each toggle saves settings at once
	 * and swaps the visible member of the pair, and the music toggle also stops or starts
	 * scrapSound.
	 */
	public void updateOptions() {
		if (buttons.consumeHit(musicOnButton)) {
			GameSettings.musicEnabled = false;
			GameAssets.scrapSound.stop();
			GameSettings.saveSettings(glGame);
			// update buttons
			buttons.release(musicOnButton);
			buttons.setActive(musicOffButton);
		} else if (buttons.consumeHit(musicOffButton)) {
			GameSettings.musicEnabled = true;
			GameAssets.scrapSound.play();
			GameSettings.saveSettings(glGame);
			// update buttons
			buttons.release(musicOffButton);
			buttons.setActive(musicOnButton);
		} else if (buttons.consumeHit(soundOnButton)) {
			// sound
			GameSettings.soundEnabled = false;
			GameSettings.saveSettings(glGame);
			// update buttons
			buttons.release(soundOnButton);
			buttons.setActive(soundOffButton);
		} else if (buttons.consumeHit(soundOffButton)) {
			// sound
			GameSettings.soundEnabled = true;
			GameSettings.saveSettings(glGame);
			// update buttons
			buttons.release(soundOffButton);
			buttons.setActive(soundOnButton);
		} else if (buttons.consumeHit(backButton)) {

			setState(STATE_MENU);
		}
	}
	public void drawShop() {

		drawBackground();
	}

	public void updateShop() {
		// The shop only raises request flags, which this class does not act on.
		if (buttons.consumeHit(buyMapsButton)) {
			buyMapsRequested = true;
		}
		if (buttons.consumeHit(removeAdsButton)) {
			removeAdsRequested = true;
		}
		if (buttons.consumeHit(backButton)) {

			setState(STATE_MENU);
		}
	}


	/**
	 * Draws the 3D view for the current cameraMode, then the translucent gear lever and
	 * remaining-move markers, the stage, time and speed text, and the parking guide.
	 */
	public void drawDrivingHud() {
		// 3D
		carRenderer.drawCamera(car, cameraMode);
		resetCamera();
		glGraphics.getGL().glColor4f(1, 1, 1, 0.5f);


		// Draw translucent manual transmission
		if (buttons.slots[gearLeverButton].active) {
			spriteBatch.beginBatch(GameAssets.uiTexture);

			float	x = buttons.slots[gearLeverButton].x;
			float	y = buttons.slots[gearLeverButton].y;
			float	displacement;

			// Lever offset ranges over ±50. While held it follows dragY - 100. At rest,
			// gear 0 puts it at -50, -1 at 0 and 1 at +50.
			if (buttons.slots[gearLeverButton].pressed)
				displacement = buttons.slots[gearLeverButton].dragY - 100;
			else {
				if (car.gear == 0)
					displacement = -50;
				else if (car.gear < 0)
					displacement = 0;
				else
					displacement = 50;
			}
			if (displacement > +50) displacement = +50;
			if (displacement < -50) displacement = -50;

			spriteBatch.drawSprite(x, y + 4, GameAssets.iconRegions[0]);
			// The stretch sprite appears only when the offset passes 30, scaled (|offset| - 30) /
			// 40, e.g. an offset of 50 gives 0.5.
			if (displacement < -30 || displacement > 30) {
				if (displacement > 0)
					spriteBatch.drawSprite(x + 36, y - 8 + displacement / 2, 1, (displacement - 30) / 40, GameAssets.iconRegions[1]);
				else
					spriteBatch.drawSprite(x + 36, y + 8 + displacement / 2, 1, (-displacement - 30) / 40, GameAssets.iconRegions[1]);
			}

			spriteBatch.drawSprite(x + 36, y + displacement, GameAssets.iconRegions[2]);
			// Each gear label row uses a different icon when that gear is selected: 6 for gear 0,
			// 7 for reverse and 8 for forward.
			if (car.gear == 0)
				spriteBatch.drawSprite(x - 52, y - 50, GameAssets.iconRegions[6]);
			else
				spriteBatch.drawSprite(x - 52, y - 50, GameAssets.iconRegions[3]);


			// gear position label draw
			if (car.gear < 0)
				spriteBatch.drawSprite(x - 52, y, GameAssets.iconRegions[7]);
			else
				spriteBatch.drawSprite(x - 52, y, GameAssets.iconRegions[4]);

			if (car.gear > 0)
				spriteBatch.drawSprite(x - 52, y + 50, GameAssets.iconRegions[8]);
			else
				spriteBatch.drawSprite(x - 52, y + 50, GameAssets.iconRegions[5]);

			// One marker is drawn for each move still required, spaced 36 units apart.
			for (int i = 0; i < car.difficulty - car.moveCount; i++)
				spriteBatch.drawSprite(16 + i * 36, 100, 1.2f, 1.2f, GameAssets.toggleRegions[1]);

			spriteBatch.endBatch();
		}


		// stage level display on upper left
		spriteBatch.beginBatch(GameAssets.comicTexture);
		labelText = "Stage " + ((car.level % 100) + 1);
		GameAssets.comicAnimation.drawText(spriteBatch, labelText, 0, 0);

		// time display
		int tn = (int)(elapsedSeconds);
		int	tm = (int)(elapsedSeconds * 100) % 100;
		labelText = "Time ";

		if (tn < 10)
			labelText += "0" + tn;
		else
			labelText += tn;

		if (tm < 10)
			labelText += ".0" + tm;
		else
			labelText += "." + tm;

		GameAssets.comicAnimation.drawText(spriteBatch, labelText, 0, 28);

		// speedometer display
		if (state == STATE_DRIVING) {
			// The label is |speed * 2| truncated to an integer. It shows 0 outside
			// STATE_DRIVING.
			labelText = ((int) Math.abs(car.speed * 2)) + "km/h";
		} else {
			labelText = "0km/h";
		}
		GameAssets.comicAnimation.drawText(spriteBatch, labelText, 0, 56);


		// draw driving guide
		if (!largeScreen) {
			// Small screens show the guide as text; a positive result draws nothing.
			if (driveResult == 0) {
				GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Drive to the yellow line", designWidth / 2, designHeight - 36);
			} else if (driveResult == -1) {
				GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Stop the car", designWidth / 2, designHeight - 36);
			} else if (driveResult == -2) {
				GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Change gear to P", designWidth / 2, designHeight - 36);
			}
		}

		spriteBatch.endBatch();

		// large screens show the guide as images
		if (largeScreen && driveResult <= 0) {
			spriteBatch.beginBatch(GameAssets.uiTexture);
			if (driveResult == 0)
				spriteBatch.drawSprite(designWidth / 2, designHeight - 20, 2, 2, GameAssets.labelRegions[0]);
			else if (driveResult == -1)
				spriteBatch.drawSprite(designWidth / 2, designHeight - 20, 2, 2, GameAssets.labelRegions[1]);
			else if (driveResult == -2) {
				spriteBatch.drawSprite(designWidth / 2, designHeight - 20, 2, 2, GameAssets.labelRegions[2]);
			}

			spriteBatch.endBatch();
		}

	}

	public void drawStartCountdown() {
		// Nothing shows in the first second; then carRegions 2, 1 and 0 follow for one second
		// each, until present switches to driving at 4 s.
		if (stateTime > 1) {
			spriteBatch.beginBatch(GameAssets.uiTexture);
			if (stateTime > 3)
				spriteBatch.drawSprite(designWidth / 2, designHeight / 2, GameAssets.carRegions[0]);
			else if (stateTime > 2)
				spriteBatch.drawSprite(designWidth / 2, designHeight / 2, GameAssets.carRegions[1]);
			else
				spriteBatch.drawSprite(designWidth / 2, designHeight / 2, GameAssets.carRegions[2]);
			spriteBatch.endBatch();
		}
	}


	/**
	 * Scores in hundredths. Example: limit 13 gives clearBonus (13 + 100) * 100 = 11300; 12.34 s
	 * gives 1234; distance 80 and angle 60 at difficulty 2 give 4000 and 3000; the total is 4000 +
	 * 3000 + 11300 - 1234 = 17066 (170.66, rank 2). Totals below 1 are raised to 1.
	 */
	public void finishStage() {
		// compute the score parts in hundredths
		clearBonus = (stageTimeLimits[car.level] + 100) * 100;
		elapsedCents = (int) (elapsedSeconds * 100.0f);
		parkingPositionScore = (int) (car.distanceScore * 100.0f / car.difficulty);
		parkingAngleScore = (int) (car.angleScore * 100.0f / car.difficulty);
		totalScore = parkingPositionScore + parkingAngleScore + clearBonus - elapsedCents;
		if (totalScore < 1)
			totalScore = 1;

		difficulty = car.playerType;
		scoreSaved = true;

		// check if need to save high score
		if (GameSettings.updateHighScore(car.level, totalScore)) {
			GameSettings.saveHighScores(glGame);
			newRecord = true;
		} else {
			newRecord = false;
		}
	}

	public void drawPausedOverlay() {
		// Alpha rises 1.5 per second and stops at 0.95, reached after about 0.63 s.
		float al = stateTime * 1.5f;
		if (al > 0.95f) al = 0.95f;

		// fade the background
		spriteBatch.beginBatch(GameAssets.uiTexture);
		glGraphics.getGL().glColor4f(1, 1, 1, al);
		spriteBatch.drawSprite(designWidth / 2, designHeight / 2, designWidth / 2, 320, GameAssets.dotOnRegion);
		spriteBatch.endBatch();

		// blinking "Game Paused" text
		if ((int)(stateTime * 2) % 3 != 0) {
			spriteBatch.beginBatch(GameAssets.comicTexture);
			GameAssets.comicAnimation.drawTextCentered(spriteBatch, "Game Paused", designWidth / 3, designHeight / 2);
			spriteBatch.endBatch();
		}
	}


	public void updatePaused() {
		// previousState is STATE_START or STATE_DRIVING. Resuming a pause taken during the
		// countdown re-enters STATE_START, which calls resetRun, replays the startup sound and
		// restarts the countdown.
		if (buttons.consumeHit(resumeButton))
			setState(previousState);

		if (buttons.consumeHit(restartButton))
			setState(STATE_START);

		if (buttons.consumeHit(menuButton))
			setState(STATE_MENU);

		if (buttons.consumeHit(quitButton))
			quitRequested = true;
	}


	public void drawResult() {
		// The fade rises 0.45 per second to 0.9, reached at 2 s, after which the score lines
		// appear at 2, 2.5, 3, 3.5 and 4 s.
		float al = stateTime * 0.45f;
		if (al > 0.90f) al = 0.90f;

		// fade the background
		spriteBatch.beginBatch(GameAssets.uiTexture);
		glGraphics.getGL().glColor4f(1, 1, 1, al);
		spriteBatch.drawSprite(designWidth / 2, designHeight / 2, designWidth / 2, 320, GameAssets.dotOnRegion);
		spriteBatch.endBatch();

		// white
		glGraphics.getGL().glColor4f(1, 1, 1, 1);

		// draw stats
		spriteBatch.beginBatch(GameAssets.comicTexture);
		if (stateTime > 2) {
			GameAssets.comicAnimation.drawText(spriteBatch, "Clear Bonus",				designWidth / 2 - 360 + 20, designHeight / 2 - 130);
			if (clearBonus % 100 < 10)
				labelText =						clearBonus / 100 + ".0" + clearBonus % 100;
			else
				labelText =						clearBonus / 100 + "." + clearBonus % 100;
			GameAssets.comicAnimation.drawTextRight(spriteBatch, labelText,						designWidth / 2 - 360 + 400, designHeight / 2 - 130);
		}

		if (stateTime > 2.5f) {
			GameAssets.comicAnimation.drawText(spriteBatch, "Elapsed Time",				designWidth / 2 - 360 + 20, designHeight / 2 - 80);
			if (elapsedCents % 100 < 10)
				labelText =						"-" + elapsedCents / 100 + ".0" + elapsedCents % 100;
			else
				labelText =						"-" + elapsedCents / 100 + "." + elapsedCents % 100;
			GameAssets.comicAnimation.drawTextRight(spriteBatch, labelText,						designWidth / 2 - 360 + 400, designHeight / 2 - 80);
		}

		if (stateTime > 3) {
			GameAssets.comicAnimation.drawText(spriteBatch, "Parking Position",			designWidth / 2 - 360 + 20, designHeight / 2 - 30);
			if (parkingPositionScore % 100 < 10)
				labelText =						"+" + parkingPositionScore / 100 + ".0" + parkingPositionScore % 100;
			else
				labelText =						"+" + parkingPositionScore / 100 + "." + parkingPositionScore % 100;
			GameAssets.comicAnimation.drawTextRight(spriteBatch, labelText,						designWidth / 2 - 360 + 400, designHeight / 2 - 30);
		}

		if (stateTime > 3.5f) {
			GameAssets.comicAnimation.drawText(spriteBatch, "Parking Angle",			designWidth / 2 - 360 + 20, designHeight / 2 + 20);
			if (parkingAngleScore % 100 < 10)
				labelText =						"+" + parkingAngleScore / 100 + ".0" + parkingAngleScore % 100;
			else
				labelText =						"+" + parkingAngleScore / 100 + "." + parkingAngleScore % 100;
			GameAssets.comicAnimation.drawTextRight(spriteBatch, labelText,						designWidth / 2 - 360 + 400, designHeight / 2 + 20);
		}

		if (stateTime > 4) {
			GameAssets.comicAnimation.drawText(spriteBatch, "Total Score",				designWidth / 2 - 360 + 20, designHeight / 2 + 70);
			if (totalScore % 100 < 10)
				labelText =						totalScore / 100 + ".0" + totalScore % 100;
			else
				labelText =						totalScore / 100 + "." + totalScore % 100;
			GameAssets.comicAnimation.drawTextRight(spriteBatch, labelText,						designWidth / 2 - 360 + 400, designHeight / 2 + 70);
		}

		// After 5 s the record line shows for the first half of each second, and from 15 s on it
		// stays visible.
		if (stateTime > 5 && newRecord && (stateTime > 15 || (int)(stateTime * 2) % 2 == 0)) {
			GameAssets.comicAnimation.drawTextRight(spriteBatch, "New Record !!!",				designWidth / 2 - 360 + 400, designHeight / 2 + 170);
		}


		spriteBatch.endBatch();

		// draw stars
		if (stateTime > 4.5f) {
			int t = scoreToRank(totalScore);

			spriteBatch.beginBatch(GameAssets.uiTexture);
			for (int i = 0; i < 5; i++)
				spriteBatch.drawSprite(designWidth / 2 - 310 + i * 80, designHeight / 2 + 136, 2.4f, 2.4f, GameAssets.toggleRegions[i < t ? 1 : 0]);
			spriteBatch.endBatch();
		}
	}


	public void updateResult() {
		// After 5 s the menu buttons appear. Next stage needs a level below 223, or below 213
		// unless selectedCarIndex is 6034, so the last stage, or the last unlocked one, gets no
		// next button.
		if (stateTime > 5) {
			if (car.level < 223 && car.moveCount >= car.difficulty && (GameSettings.selectedCarIndex == 6034 || car.level < 213)) {
				if (!buttons.getSlot(nextStageButton).active)
					buttons.setActive(nextStageButton);
			}

			if (!buttons.getSlot(restartButton).active)
				buttons.setActive(restartButton);

			if (!buttons.getSlot(menuButton).active)
				buttons.setActive(menuButton);

			if (!buttons.getSlot(quitButton).active)
				buttons.setActive(quitButton);
		}

		if (buttons.consumeHit(nextStageButton)) {
			// Moving past the last stage of a block jumps to the next block and raises playerType:
			// 24 becomes 100, and 124 becomes 200. Unless selectedCarIndex is 6034, the jump comes
			// after stage 13, e.g. 14 becomes 100 and 114 becomes 200.
			car.level++;
			if (car.level < 100) {
				// past the last (or last unlocked) stage: go to the next difficulty
				if (car.level > 23 || GameSettings.selectedCarIndex != 6034 && car.level > 13) {
					car.level = 100;
					car.playerType = 1;
				}
			} else if (car.level < 200 && (car.level > 123 || GameSettings.selectedCarIndex != 6034 && car.level > 113)) {
				car.level = 200;
				car.playerType = 2;
			}

			setState(STATE_START);
		}

		if (buttons.consumeHit(restartButton))
			setState(STATE_START);

		if (buttons.consumeHit(menuButton))
			setState(STATE_MENU);

		if (buttons.consumeHit(quitButton))
			quitRequested = true;
	}


	public void drawCrashOverlay() {
		// The fade rises 0.5 per second to 0.95, reached at 1.9 s; colour is reset to white
		// afterwards for the button batch.
		float al = stateTime * 0.5f;
		if (al > 0.95f) al = 0.95f;

		// fade the background
		spriteBatch.beginBatch(GameAssets.uiTexture);
		glGraphics.getGL().glColor4f(1, 1, 1, al);
		spriteBatch.drawSprite(designWidth / 2, designHeight / 2, designWidth / 2, 320, GameAssets.dotOnRegion);
		spriteBatch.endBatch();
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}


}
