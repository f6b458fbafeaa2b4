package com.obvora.framework.impl;

import com.obvora.framework.Game;
import com.obvora.framework.Screen;

/**
 * A screen of a GLGame, with its GL graphics at hand.
 */
public abstract class GLScreen extends Screen 
{
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;

	public GLScreen(Game game)
	{
		super(game);
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}
