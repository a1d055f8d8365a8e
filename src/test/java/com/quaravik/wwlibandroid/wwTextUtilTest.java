/*
 * Renders text into a 120×60 int buffer under Robolectric native graphics, then checks the line
 * height, the leftmost inked column and the pixel colour layout as the alignment, wrap width and
 * last size argument change.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class wwTextUtilTest
{
	static final int W = 120;
	int[] px = new int[W * 60];
	int left;

	// Red text; returns its height and sets left to the first drawn column.
	int draw(String s, int align, int wrap, int scale)
	{
		int h = wwTextUtil.CreateTextTexture(px, s, W, 60, align, wrap, scale, 20, 1f, 0f, 0f, 0);
		// W acts as a sentinel here: if no pixel is inked, left stays 120.
		left = W;
		for (int i = 0; i < px.length; i++)
			if (px[i] != 0)
				left = Math.min(left, i % W);
		return h;
	}

	@Test
	public void drawsTextAlignedWrappedAndShrunkWithRedAndBlueSwapped()
	{
		int line = draw("Hi", 0, W, W);
		assertTrue(line > 15 && line < 30);
		assertTrue(left < 5);
		boolean solid = false;
		for (int p : px)
		{
			// The red that was asked for lands in the low byte (0xff0000ff), and the middle two
			// bytes stay empty, which shows that red and blue are swapped.
			assertEquals(0, p & 0xffff00);
			solid |= p == 0xff0000ff;
		}
		assertTrue(solid);

		draw("Hi", 2, W, W);
		assertTrue(left > W / 2);
		assertTrue(draw("Hi Hi Hi", 0, 40, W) > line * 3 / 2);
		assertTrue(draw("Hi Hi Hi", 0, W, 30) < line);
	}
}
