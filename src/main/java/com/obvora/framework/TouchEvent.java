package com.obvora.framework;

/**
 * One touch of one pointer: type is TOUCH_DOWN, TOUCH_UP or TOUCH_DRAGGED, x and y are in screen
 * pixels.
 */
public class TouchEvent 
{
	public static final int TOUCH_DOWN = 0, TOUCH_UP = 1, TOUCH_DRAGGED = 2;

	public int type;
	public int x, y;
	public int pointer;
}
