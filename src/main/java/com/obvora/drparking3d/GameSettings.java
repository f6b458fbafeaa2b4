/*
 * Keeps the user's settings and high scores in static fields and stores them as plain text in two
 * app-private files: st.cfg holds six settings, one per line, and hs.txt one score per line. Each
 * load method reads lines in exactly the order its save method writes them, so a field added to
 * one must be added to the other at the same position. A missing settings file keeps the field
 * defaults, and a missing score file leaves every score at -1.
 */
package com.obvora.drparking3d;

import android.content.Context;
import android.util.Log;

import com.obvora.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GameSettings {

	public static final int[] highScores = new int[100*3];
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static int selectedCarIndex = 0;
	public static int gameCount = 0;
	public static boolean hintEnabled = true;
	public static boolean hapticsEnabled = true;
	
	/**
	 * A new time replaces the stored one only when strictly greater: with 40 stored, 41 gives true
	 * and 40 gives false; an empty slot holds -1, so any time of 0 or more wins.
	 */
	public static boolean updateHighScore(int index,int time){
		if(time > highScores[index]){
			highScores[index] = time;
			return true;
		}
		return false;
	}
	
	public static boolean loadSettings(GLGame game) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					game.openFileInput("st.cfg")));
			// A missing line keeps that field's current value; a non-number line for an int field
			// ends reading there, leaving the later fields unchanged.
			String line = in.readLine();
			if (line != null)
				soundEnabled = Boolean.parseBoolean(line);
			line = in.readLine();
			if (line != null)
				musicEnabled = Boolean.parseBoolean(line);
			line = in.readLine();
			if (line != null)selectedCarIndex = Integer.parseInt(line);
			line = in.readLine();
			if (line != null)gameCount = Integer.parseInt(line);
			line = in.readLine();
			if (line != null)hintEnabled = Boolean.parseBoolean(line);
			line = in.readLine();
			if (line != null)hapticsEnabled = Boolean.parseBoolean(line);
		} catch (IOException e) {
			Log.e("Settings", "IOException" + e);
		} catch (NumberFormatException e) {
			Log.e("Settings", "NumberFormatException" + e);
		} finally {
			// true whenever the file was opened and closed again
			try {
				if (in == null)
					return false;
				in.close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}
	
	public static void loadHighScores(GLGame game) {
		BufferedReader in = null;
		
		// Reset first so slots absent from the file, or all slots when the file cannot be opened,
		// stay at -1.
		for (int i = 0;i < highScores.length;i++) {
			highScores[i] = -1;
		}
		
		try {
			in = new BufferedReader(new InputStreamReader(game
					.openFileInput("hs.txt")));
			for (int i = 0;i < highScores.length;i++) {
				String line = in.readLine();
				if (line != null)
					highScores[i] = Integer.parseInt(line);
			}
			
		} catch (IOException e) {
			Log.e("Settings", "IOException" + e);
		} catch (NumberFormatException e) {
			Log.e("Settings", "NumberFormatException" + e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Write failures are ignored silently, and the caller gets no result.
	 */
	public static void saveSettings(GLGame game) {
		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(game.openFileOutput("st.cfg",
					Context.MODE_PRIVATE));
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");
			out.write(Boolean.toString(musicEnabled));
			out.write("\n");
			out.write(Integer.toString(selectedCarIndex));
			out.write("\n");
			out.write(Integer.toString(gameCount));
			out.write("\n");
			out.write(Boolean.toString(hintEnabled));
			out.write("\n");
			out.write(Boolean.toString(hapticsEnabled));
			out.write("\n");
		} catch (IOException e) {

		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public static void saveHighScores(GLGame game) {
		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(game.openFileOutput("hs.txt",
					Context.MODE_PRIVATE));
			// Every slot is written, including -1 for empty ones, which loadHighScores parses back
			// as -1.
			for (int i = 0;i < highScores.length;i++) {
				out.write(Integer.toString(highScores[i]));
				out.write("\n");
			}
		} catch (IOException e) {

		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
