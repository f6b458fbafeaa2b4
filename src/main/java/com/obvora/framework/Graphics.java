package com.obvora.framework;

/**
 * The graphics context a Game hands out.
 */
public interface Graphics 
{
}
