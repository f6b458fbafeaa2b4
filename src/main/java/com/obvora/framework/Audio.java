/*
 * Loads music and sound effects from the apk's assets. Each Music gets its own MediaPlayer, while
 * every Sound shares this one SoundPool.
 */
package com.obvora.framework;

import android.content.res.AssetFileDescriptor;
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
	/**
	 * The pool allows at most 20 streams at once, all on the music stream.
	 */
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
			AssetFileDescriptor afd = assets.openFd(fileName);
			// The descriptor is closed right after load has read it. An IOException is rethrown
			// unchecked, with the file name in the message.
			Sound sound = new Sound(soundPool, soundPool.load(afd, 1));
			afd.close();
			return sound;
		} catch (IOException ex) {
			throw new RuntimeException("couldn't load sound '" + fileName + "'", ex);
		}
	}
}
