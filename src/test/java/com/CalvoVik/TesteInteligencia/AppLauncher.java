/*
 * Draws the intro screen once under Robolectric and writes it to target/intro.png for viewing.
 */
package com.CalvoVik.TesteInteligencia;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher would, with Robolectric as the Android host (ScreenTestBase
 * does the host's part): run it with mvn test -Dtest=AppLauncher. It opens Activity_Intro and
 * saves its screen as a PNG.
 */
public class AppLauncher extends ScreenTestBase {
	@Test
	public void start() throws Exception {
		// setup() goes through create, start, resume and visible, so the decor view belongs to a
		// window and draw can size its bitmap.
		Bitmap screen = draw(Robolectric.buildActivity(Activity_Intro.class).setup().get().getWindow().getDecorView());
		File png = new File("target/intro.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Intro screen: " + png.getAbsolutePath());
	}
}
