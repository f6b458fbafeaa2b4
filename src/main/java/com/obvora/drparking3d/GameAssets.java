/*
 * Loads, holds and releases the game's textures, texture regions, models and sounds in public
 * static fields that other code reads directly. loadLogo fills only the logo, and loadAssets fills
 * the rest, choosing one of two button layouts by screen size and starting the looping background
 * track. disposeAssets frees the textures, including the logo, so both loaders must have run
 * before it or it throws a NullPointerException. playSound plays a sound only when
 * GameSettings.soundEnabled is true.
 */
package com.obvora.drparking3d;

import com.obvora.framework.Music;
import com.obvora.framework.Sound;
import com.obvora.framework.a.Font;
import com.obvora.framework.gl.Model;
import com.obvora.framework.a.ObjLoader;
import com.obvora.framework.gl.TexRegion;
import com.obvora.framework.gl.Texture;
import com.obvora.framework.impl.GLGame;

public class GameAssets {

	public static Texture boardTexture;
	public static Model boardModel;
	public static Texture lineTexture;
	public static Model lineModel;
	/**
	 * Music rather than Sound: loadAssets sets it to loop at volume 0.2, and it is the only asset
	 * disposeAssets stops.
	 */
	public static Music scrapSound;
	public static Sound clickSound;
	
	public static Texture logoTexture;
	public static TexRegion logoRegion;
	public static Texture backgroundTexture;
	public static TexRegion backgroundRegion;
	
	public static Texture buttonTexture;
	/**
	 * Both layouts fill all 25 slots: slots 0 to 3 and 10 to 12 are the same for either screen
	 * size, and the rest depend on it.
	 */
	public static TexRegion[] buttonRegions;
	
	public static Texture uiTexture;
	public static TexRegion[] toggleRegions;
	public static TexRegion knobRegion;
	public static TexRegion[] iconRegions;
	public static TexRegion[] carRegions;
	public static TexRegion dotOnRegion;
	public static TexRegion dotOffRegion;
	public static TexRegion[] labelRegions;
	
	public static Sound startupSound;
	public static Sound crashSound;
	public static Sound hornSound;
	public static Sound toggleSound;
	public static Sound beepSound;
	
	public static Texture comicTexture;
	public static Font comicAnimation;
	
	
	/**
	 * Four models: three loaded from the car OBJ files and the cone in slot 3.
	 */
	public static Model[] models;
	/**
	 * Sixteen textures: fifteen car images in slots 0 to 14 and the cone image in slot 15.
	 */
	public static Texture[] carTextures;
	

	/**
	 * Disposes textures and stops the music; models, regions and sounds stay. Every slot of carTextures
	 * must be filled, or the loop throws a NullPointerException.
	 */
	public static void disposeAssets(){
		logoTexture.dispose();
		backgroundTexture.dispose();
		uiTexture.dispose();
		buttonTexture.dispose();
		lineTexture.dispose();
		boardTexture.dispose();
		comicTexture.dispose();
	
		for(int i = 0;i < carTextures.length;i++){
			carTextures[i].dispose();
		}
		scrapSound.stop();
	}
	
	/**
	 * Kept apart from loadAssets so the logo can be loaded on its own; disposeAssets also disposes
	 * logoTexture, so this must have run before it.
	 */
	public static void loadLogo(GLGame game){
		logoTexture = new Texture(game,"obvora.png",false);
		logoRegion = new TexRegion(logoTexture,0,0,256,256);	
	}
	/**
	 * Each region is built from the texture created just before it, so a texture assignment must
	 * come before the regions that use it. largeScreen only changes button slots 4 to 9 and 13 to
	 * 24; the UI, car, model and sound assets are the same for both.
	 */
	public static void loadAssets(GLGame game,boolean largeScreen){
		
		backgroundTexture = new Texture(game,"bgs.jpg");
		backgroundRegion = new TexRegion(backgroundTexture,1,1,480,320);
		
		
		
		buttonTexture = new Texture(game,"button.png");
		buttonRegions = new TexRegion[25];
		buttonRegions[0] = new TexRegion(buttonTexture,741,488,238,228);
		buttonRegions[1] = new TexRegion(buttonTexture,774,733,96,156);
		buttonRegions[2] = new TexRegion(buttonTexture,875,770,104,106);
		buttonRegions[3] = new TexRegion(buttonTexture,880,901,100,70);
		
		// Slots 10 to 12 are shared by both layouts, so they are set before the branch.
		buttonRegions[10] = new TexRegion(buttonTexture,895,357,66,54);
		buttonRegions[11] = new TexRegion(buttonTexture,739,364,52,52);
		buttonRegions[12] = new TexRegion(buttonTexture,801,364,52,52);
		// the two layouts use different areas of the button atlas
		if(largeScreen){
			// Slots 4 to 9 are six regions with the same last two values, 200 and 60, whose second
			// value steps by 80: 496, 576, up to 896 here and 16, 96, up to 416 in the other
			// layout.
			buttonRegions[4] = new TexRegion(buttonTexture,497,496,200,60);
			buttonRegions[5] = new TexRegion(buttonTexture,497,576,200,60);
			buttonRegions[6] = new TexRegion(buttonTexture,497,656,200,60);
			buttonRegions[7] = new TexRegion(buttonTexture,497,736,200,60);
			buttonRegions[8] = new TexRegion(buttonTexture,497,816,200,60);
			buttonRegions[9] = new TexRegion(buttonTexture,497,896,200,60);
			
			// Slots 13 to 24 step by 120 in the second value within a column; here four come from
			// the column at 174 and eight from the one at 334, while the other layout takes eight
			// at 14 and four at 174.
			buttonRegions[13] = new TexRegion(buttonTexture,174,499,138,118);
			buttonRegions[14] = new TexRegion(buttonTexture,174,619,138,118);
			buttonRegions[15] = new TexRegion(buttonTexture,174,739,138,118);
			buttonRegions[16] = new TexRegion(buttonTexture,174,859,138,118);
			
			buttonRegions[17] = new TexRegion(buttonTexture,334,19,138,118);
			buttonRegions[18] = new TexRegion(buttonTexture,334,139,138,118);
			buttonRegions[19] = new TexRegion(buttonTexture,334,259,138,118);
			buttonRegions[20] = new TexRegion(buttonTexture,334,379,138,118);
			buttonRegions[21] = new TexRegion(buttonTexture,334,499,138,118);
			buttonRegions[22] = new TexRegion(buttonTexture,334,619,138,118);
			buttonRegions[23] = new TexRegion(buttonTexture,334,739,138,118);
			buttonRegions[24] = new TexRegion(buttonTexture,334,859,138,118);
			
		}else{
			buttonRegions[4] = new TexRegion(buttonTexture,497,16,200,60);
			buttonRegions[5] = new TexRegion(buttonTexture,497,96,200,60);
			buttonRegions[6] = new TexRegion(buttonTexture,497,176,200,60);
			buttonRegions[7] = new TexRegion(buttonTexture,497,256,200,60);
			buttonRegions[8] = new TexRegion(buttonTexture,497,336,200,60);
			buttonRegions[9] = new TexRegion(buttonTexture,497,416,200,60);
			
			buttonRegions[13] = new TexRegion(buttonTexture,14,19,138,118);
			buttonRegions[14] = new TexRegion(buttonTexture,14,139,138,118);
			buttonRegions[15] = new TexRegion(buttonTexture,14,259,138,118);
			buttonRegions[16] = new TexRegion(buttonTexture,14,379,138,118);
			buttonRegions[17] = new TexRegion(buttonTexture,14,499,138,118);
			buttonRegions[18] = new TexRegion(buttonTexture,14,619,138,118);
			buttonRegions[19] = new TexRegion(buttonTexture,14,739,138,118);
			buttonRegions[20] = new TexRegion(buttonTexture,14,859,138,118);
			
			buttonRegions[21] = new TexRegion(buttonTexture,174,19,138,118);
			buttonRegions[22] = new TexRegion(buttonTexture,174,139,138,118);
			buttonRegions[23] = new TexRegion(buttonTexture,174,259,138,118);
			buttonRegions[24] = new TexRegion(buttonTexture,174,379,138,118);
			
			
		}
		
		uiTexture = new Texture(game,"ui2.png");
		knobRegion = new TexRegion(uiTexture,400,413,74,88);
		dotOnRegion = new TexRegion(uiTexture,402,386,4,4);
		dotOffRegion = new TexRegion(uiTexture,412,386,4,4);
		
		toggleRegions = new TexRegion[2];
		toggleRegions[0] = new TexRegion(uiTexture,400,356,28,18);
		toggleRegions[1] = new TexRegion(uiTexture,436,356,28,18);
		
		// Slots 3 to 8 share the last two values, 70 and 64, and sit in two columns, at 11 and
		// 111, of three rows each.
		iconRegions = new TexRegion[9];
		iconRegions[0] = new TexRegion(uiTexture,196,293,196,211);
		iconRegions[1] = new TexRegion(uiTexture,312,230,18,46);
		iconRegions[2] = new TexRegion(uiTexture,213,230,62,46);
		iconRegions[3] = new TexRegion(uiTexture,11,218,70,64);
		iconRegions[4] = new TexRegion(uiTexture,11,299,70,64);
		iconRegions[5] = new TexRegion(uiTexture,11,379,70,64);
		iconRegions[6] = new TexRegion(uiTexture,111,218,70,64);
		iconRegions[7] = new TexRegion(uiTexture,111,299,70,64);
		iconRegions[8] = new TexRegion(uiTexture,111,379,70,64);
		
		
		carRegions = new TexRegion[3];
		carRegions[0] = new TexRegion(uiTexture,0,5,110,204);
		carRegions[1] = new TexRegion(uiTexture,144,0,128,210);
		carRegions[2] = new TexRegion(uiTexture,322,1,128,212);
		
		labelRegions = new TexRegion[3];
		labelRegions[0] = new TexRegion(uiTexture,2,452,164,18);
		labelRegions[1] = new TexRegion(uiTexture,2,472,112,18);
		labelRegions[2] = new TexRegion(uiTexture,2,492,184,18);
		
		
		comicTexture = new Texture(game,"comic.png");
		comicAnimation = new Font(comicTexture,225,0,16,16,20);
		
		
		carTextures = new Texture[16];
		carTextures[0] = new Texture(game,"car01s.jpg",true);
		carTextures[1] = new Texture(game,"car02s.jpg",true);
		carTextures[2] = new Texture(game,"car03s.jpg",true);
	
		carTextures[3] = new Texture(game,"car04s.jpg",true);
		carTextures[4] = new Texture(game,"car05s.jpg",true);
		carTextures[5] = new Texture(game,"car11s.jpg",true);

		carTextures[6] = new Texture(game,"car12s.jpg",true);
		carTextures[7] = new Texture(game,"car13s.jpg",true);
		carTextures[8] = new Texture(game,"car14s.jpg",true);

		carTextures[9] = new Texture(game,"car15s.jpg",true);
		carTextures[10] = new Texture(game,"car21s.jpg",true);
		carTextures[11] = new Texture(game,"car22s.jpg",true);

		carTextures[12] = new Texture(game,"car23s.jpg",true);
		carTextures[13] = new Texture(game,"car24s.jpg",true);
		carTextures[14] = new Texture(game,"car25s.jpg",true);
		// The cone takes the last slot; disposeAssets walks the whole array, so every slot of a
		// resized array must be filled here.
		carTextures[15] = new Texture(game,"cone.jpg",true);

		models = new Model[4];
		models[0] = ObjLoader.load(game,"car0.obj");
		models[1] = ObjLoader.load(game,"car1.obj");
		models[2] = ObjLoader.load(game,"car2.obj");
		models[3] = ObjLoader.load(game,"cone.obj");
		

		boardTexture = new Texture(game,"board.jpg");
		GameAssets.boardModel = ObjLoader.load(game,"board.obj");
		
		lineTexture = new Texture(game,"line.png",true);
		lineModel = ObjLoader.load(game,"line.obj");
		
		// Playback starts only if music is enabled at this moment, so GameSettings.loadSettings
		// has to run first for a saved off choice to keep the track silent; changing the setting
		// later does not start or stop it here.
		scrapSound = game.getAudio().newMusic("scrap.mp3");
		scrapSound.setLooping(true);
		scrapSound.setVolume(0.2f);
	
		if(GameSettings.musicEnabled)scrapSound.play();
		
		// These effects are created but not played here, and disposeAssets neither stops nor
		// releases them.
		startupSound = game.getAudio().newSound("startup.ogg");
		crashSound = game.getAudio().newSound("Crash2.ogg");
		hornSound = game.getAudio().newSound("horn.ogg");
		toggleSound = game.getAudio().newSound("toggle2.ogg");
		beepSound = game.getAudio().newSound("beepshort.ogg");
		clickSound = game.getAudio().newSound("click1.ogg");
	
	}
	
	/**
	 * Plays at volume 1 only while soundEnabled is true; calling sound.play directly would ignore
	 * the setting.
	 */
	public static void playSound(Sound sound){
		if(GameSettings.soundEnabled)sound.play(1);
	}
}
