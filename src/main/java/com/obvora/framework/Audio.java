package com.obvora.framework;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Makes Music and Sound objects from asset files.
 */
public class Audio 
{
	final AssetManager assets;
	final SoundPool soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

	public Audio(AssetManager assets)
	{
		this.assets = assets;
	}

	public Music newMusic(String fileName)
	{
		try {
			return new Music(assets.openFd(fileName));
		} catch (IOException ex) {
			throw new RuntimeException("couldn't load music '" + fileName + "'", ex);
		}
	}

	public Sound newSound(String fileName)
	{
		try {
			return new Sound(soundPool, soundPool.load(assets.openFd(fileName), 1));
		} catch (IOException ex) {
			throw new RuntimeException("couldn't load sound '" + fileName + "'", ex);
		}
	}
}
