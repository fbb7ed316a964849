/*
 * Draws the TextDrawing screen and checks its pixels: a blue crosshair at each of twelve anchors
 * and a light grey background.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextDrawingTest extends ScreenTestBase {
	@Test
	public void drawsACrosshairAtEachAnchor() {
		View content = Robolectric.buildActivity(TextDrawing.class).setup().get().findViewById(android.R.id.content);
		View view = ((ViewGroup) content).getChildAt(0);
		Bitmap screen = draw(view.getRootView());
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float w = view.getWidth(), h = view.getHeight(), crosshair = 0.05f * Math.min(w, h);
		// crosshair is 5% of the smaller side, and the anchors lie in three columns colWidth
		// apart, starting at x = 2·crosshair, on rows 1 to 4 spaced a fifth of the height apart.
		// For a 400 by 500 view, crosshair is 20 and colWidth is 160, which gives x 40, 200 and
		// 360 and y 100 to 400.
		float colWidth = (w - 4 * crosshair) / 2, lineSep = h / 5;
		for (int col = 0; col < 3; col++)
			for (int row = 1; row <= 4; row++)
				assertEquals(Color.BLUE, screen.getPixel(at[0] + (int) (2 * crosshair + col * colWidth), at[1] + (int) (row * lineSep)));
		// This pixel is one in from the top-left corner, away from every anchor.
		assertEquals(0xffdddddd, screen.getPixel(at[0] + 1, at[1] + 1));
	}
}
