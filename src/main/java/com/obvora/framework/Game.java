/*
 * Exposes a game's start screen, graphics and input to the screens it runs.
 */
package com.obvora.framework;

public interface Game 
{
	public Screen getStartScreen();
	
	public Graphics getGraphics();
	public Input getInput();
}
