/*
 * Bitmap font over one texture holding the 94 characters from '!' (code 33) onward in four rows.
 * The constructor builds a region and an advance width per glyph; the draw methods map each
 * character to its glyph, move the pen by its width, and treat anything outside the range, such as
 * a space, as a 16-unit gap. The centered and right-aligned variants first walk the string to
 * shift the start x, then call the matching drawText.
 */
package com.obvora.framework.a;

import com.obvora.framework.gl.SpriteBatcher;
import com.obvora.framework.gl.TexRegion;
import com.obvora.framework.gl.Texture;

public class Font 
{
	// data
	final public float[] glyphAdvances = new float[94];
	final public TexRegion[] glyphs = new TexRegion[94]; 
	final public Texture owner;
	
	public Font(Texture texture, int x, int y, int width, int height, int glyphsPerRow) 
	{
		// Each array lists successive left edges along one row; a glyph's width is the gap to the
		// next entry, so n+1 edges yield n glyphs (31, 22, 27 and 14, totalling 94).
		float[] x1 = {2.f, 11.f, 21.f, 50.f, 72.f, 97.f, 118.f, 125.f, 137.f, 148.f, 165.f, 182.f, 189.f, 202.f, 209.f, 226.f, 247.f, 261.f, 280.f, 300.f, 320.f, 340.f, 359.f, 381.f, 399.f, 421.f, 429.f, 438.f, 451.f, 466.f, 478.f, 494.f};
		float[] x2 = {1.f, 31.f, 55.f, 73.f, 94.f, 116.f, 137.f, 154.f, 177.f, 200.f, 219.f, 241.f, 260.f, 277.f, 304.f, 331.f, 357.f, 373.f, 402.f, 421.f, 444.f, 467.f, 488.f};
		float[] x3 = {2.f, 23.f, 56.f, 79.f, 100.f, 125.f, 137.f, 154.f, 167.f, 181.f, 204.f, 221.f, 237.f, 256.f, 273.f, 291.f, 308.f, 325.f, 342.f, 362.f, 368.f, 383.f, 402.f, 408.f, 434.f, 450.f, 468.f, 485.f};
		float[] x4 = {1.f, 19.f, 33.f, 49.f, 65.f, 81.f, 97.f, 119.f, 137.f, 156.f, 172.f, 189.f, 198.f, 210.f, 228.f};
		this.owner = texture;

		// Glyph 0, '!', spans x1[0]=2 to x1[1]=11, giving a 9-wide region at y 5 and an advance of
		// 9; rows start at y 5, 44, 82 and 121, each 38 high.
		for (int i=0; i<94; i++) {
			if (i < 31) {
				glyphAdvances[i] = (x1[i + 1] - x1[i]);
				glyphs[i] = new TexRegion(texture, x1[i], 5.f, glyphAdvances[i], 38.f);
			} else if (i < 53) {
				glyphAdvances[i] = (x2[i-31 + 1] - x2[i-31]);
				glyphs[i] = new TexRegion(texture, x2[i-31], 44.f, glyphAdvances[i], 38.f);
			} else if (i < 80) {
				glyphAdvances[i] = (x3[i-53 + 1] - x3[i-53]);
				glyphs[i] = new TexRegion(texture, x3[i-53], 82.f, glyphAdvances[i], 38.f);
			} else {
				glyphAdvances[i] = (x4[i-80 + 1] - x4[i-80]);
				glyphs[i] = new TexRegion(texture, x4[i-80], 121.f, glyphAdvances[i], 38.f);
			}
		}
	}

	// draw text
	public void drawText(SpriteBatcher batch, String text, float x, float y) {
		int len = text.length();
		for (int i = 0; i < len; i++) {
			// Subtracting 33 maps '!' to 0 and '~' to 93; space and other characters fall outside
			// and only move the pen.
			int c = text.charAt(i) - 33;

			if (c >= 0 && c <= glyphs.length - 1)
			{
				batch.drawGlyph(x, y, false, glyphs[c]);
				x += glyphAdvances[c];
			}
			else x += 16;
		}
	}

	public void drawText(SpriteBatcher batch, String text, float x, float y, float sc) {
		int len = text.length();
		for (int i = 0; i < len; i++) {
			int c = text.charAt(i) - 33;

			if (c >= 0 && c <= glyphs.length - 1)
			{
				batch.drawGlyph(x, y, sc, sc, glyphs[c]);
				// Advance and gap are both scaled, so spacing stays proportional: at sc 0.5 the
				// '!' advance becomes 4.5.
				x += glyphAdvances[c] * sc;
			}
			else x += 16.0f * sc;
		}
	}

	// draw text with horizontal center positioning
	public void drawTextCentered(SpriteBatcher batch, String text, float x, float y) {
		int len = text.length();
		if (len < 1) return;
		for (int i = 0; i < len; i++) {
			int c = text.charAt(i) - 33;
			// Subtracting half of every advance moves x back by half the total width; unknown
			// characters take 8, half their 16-unit gap.
			if (c >= 0 && c <= glyphs.length - 1) x -= glyphAdvances[c] / 2.0f;
			else x -= 8;
		}
	    drawText(batch, text, x, y);
	}
	
	public void drawTextCentered(SpriteBatcher batch, String text, float x, float y, float sc) {
		int len = text.length();
		if (len < 1) return;
		for (int i = 0; i < len; i++) {
			int c = text.charAt(i) - 33;
			if (c >= 0 && c <= glyphs.length - 1)	x -= (glyphAdvances[c] * sc) / 2.0f;
			else x -= 8.0f * sc;
		}
	    drawText(batch, text, x, y, sc);
	}

	// draw text right aligned
	public void drawTextRight(SpriteBatcher batch, String text, float x, float y) {
		int len = text.length();
		if (len < 1) return;
		for (int i = 0; i < len; i++) {
			int c = text.charAt(i) - 33;
			// Subtracting each full advance makes the drawn text end at the given x.
			if (c >= 0 && c <= glyphs.length - 1) x -= glyphAdvances[c];
			else x -= 16;
		}
	    drawText(batch, text, x, y);
	}
}
