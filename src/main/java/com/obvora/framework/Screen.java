/*
 * Base of every screen: it keeps its Game and implements per-frame update, present and lifecycle
 * hooks.
 */
package com.obvora.framework;

public abstract class Screen 
{
	protected final Game game;
	
	public Screen(Game game)
	{
		this.game = game;
	}
	
	public abstract void update(float delta);
	public abstract void present(float delta);
	
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
}
