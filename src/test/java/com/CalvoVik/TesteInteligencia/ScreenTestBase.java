/*
 * Shared helpers for the screen tests under Robolectric. Each helper acts on the main looper or on
 * a view directly, and draw and waitFor both call idle so that posted work runs before results are
 * read.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/** What the phone does for the app: it plays the sounds, runs the main looper, draws and touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	@Before
	public void playSounds() {
		// Every media source reports 500 ms in length and no preparation delay. Without this,
		// Robolectric's MediaPlayer rejects data sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lays out and draws a window's whole view tree, as the screen does. Given one view, it draws that
	 * view on a canvas of its own, as a hardware-accelerated window records each view.
	 */
	static Bitmap draw(View decor) {
		idle();
		// The bitmap uses the view's current size. A view that was never laid out has a width of
		// 0, and createBitmap throws for that.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are both now, and metaState is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once dispatch has finished with it.
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Waits on the real clock, running the main looper, until the condition holds. */
	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked first, so one that already holds returns at once; between
		// checks the loop sleeps 20 ms and runs the looper.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		// One final check lets a condition met right at the deadline still pass.
		assertTrue("timed out", condition.getAsBoolean());
	}
}
