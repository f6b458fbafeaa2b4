package com.obvora.framework;

import android.media.SoundPool;

/**
 * A short effect loaded into a SoundPool.
 */
public class Sound 
{
	final SoundPool soundPool;
	final int soundId;

	public Sound(SoundPool soundPool, int soundId)
	{
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	/**
	 * volume runs from 0 to 1, the same on both channels.
	 */
	public void play(float volume)
	{
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
