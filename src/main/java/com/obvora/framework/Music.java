package com.obvora.framework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Streamed music from an asset file. stop() leaves the player stopped; a later play() prepares it
 * again and starts from the beginning.
 */
public class Music 
{
	final MediaPlayer player = new MediaPlayer();
	boolean prepared;

	public Music(AssetFileDescriptor afd) throws IOException
	{
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		player.prepare();
		prepared = true;
	}

	/**
	 * Starts the music unless it is already playing.
	 */
	public void play()
	{
		if (player.isPlaying())
			return;
		try {
			if (!prepared)
				player.prepare();
			prepared = true;
			player.start();
		} catch (IOException ex) {
			throw new RuntimeException("couldn't play music", ex);
		}
	}

	public void stop()
	{
		player.stop();
		prepared = false;
	}

	public void setLooping(boolean looping)
	{
		player.setLooping(looping);
	}

	public void setVolume(float volume)
	{
		player.setVolume(volume, volume);
	}
}
