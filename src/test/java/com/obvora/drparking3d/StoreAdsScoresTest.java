package com.obvora.drparking3d;

import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-normal-land-mdpi")
public class StoreAdsScoresTest {
	@Test
	public void explore() throws Exception {
		GameSettings.selectedCarIndex = GameSettings.gameCount = 0;
		Launcher h = new Launcher(); h.realTime = false;
		h.start();
		for (String c : new String[] { "tap 600 173", "tap 267 240", "tap 533 240", "store purchase drp3d_unlock_maps", "tap 67 447",
				"tap 200 173", "tap 183 240" })
			{ System.out.println("> " + c); h.command(c); }
		for (int i = 0; i < 14; i++) h.command("tap 690 240");
		h.command("store refund drp3d_unlock_maps");
		h.command("tap 110 240");
		h.command("tap 67 447"); h.command("tap 67 447"); h.command("tap 600 332");
		h.frames(10);
	}
}
