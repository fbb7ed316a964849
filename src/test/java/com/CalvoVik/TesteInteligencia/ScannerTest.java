/*
 * Exercises the Scanner view on Activity_Main. Holding a press in its middle runs a sweep thread
 * (th_MJ) and a bar; once the bar completes, Activity_Resultado starts with a QI extra, and
 * lifting or dragging out earlier resets the scanner. While volume up is held, taps on the five
 * bottom columns preset the score. The lights thread th_l, the rate button and the first-launch
 * tutorial are also checked. Each test gets a fresh visible screen, drawn so the scanner has its
 * size, and pauses it afterwards, which stops th_l.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class ScannerTest extends ScreenTestBase {
	ActivityController<Activity_Main> controller;
	Activity_Main main;
	Scanner scanner;

	@Before
	public void openScanner() {
		controller = Robolectric.buildActivity(Activity_Main.class).setup();
		main = controller.get();
		scanner = (Scanner) main.findViewById(R.id.anim_view);
		// Drawing runs the looper so the scanner is laid out before the tests read getWidth and
		// getHeight.
		draw(main.getWindow().getDecorView());
	}

	@After
	public void closeScanner() {
		controller.pause();
	}

	@Test
	public void pressHeldUntilTheBarCompletesOpensTheResult() throws InterruptedException {
		// With no preset the extra is -1. The default of 20 only applies when the extra is
		// missing, so a missing QI would fail.
		assertEquals(-1, fullScan().getIntExtra("QI", 20));
	}

	@Test
	public void volumeUpAndABottomColumnPresetTheScoreAndBackCloses() throws InterruptedException {
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// Tapping column 1 while volume up is held presets 77, which the later full scan passes
		// on.
		tapColumn(1);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(77, fullScan().getIntExtra("QI", 20));

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back goes through the activity's key handling, which finishes it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachBottomColumnSetsItsScoreOnlyWhileVolumeUpIsHeld() {
		tapColumn(2);
		// Without volume up held, a column tap leaves QI at -1.
		assertEquals(-1, scanner.QI);

		// These are the expected scores for columns 0 to 4, from left to right.
		int[] scores = {0, 77, 97, 112, 127};
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		for (int column = 0; column < 5; column++) {
			tapColumn(column);
			assertEquals(scores[column], scanner.QI);
		}
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		tapColumn(4);
		tapColumn(2);
		// After release, taps change nothing, and QI keeps 127 from the last tap made while volume
		// up was held.
		assertEquals(127, scanner.QI);
	}

	@Test
	public void releasingOrDraggingOutBeforeTheBarCompletesOpensNoResult() throws InterruptedException {
		float x = scanner.getWidth() / 2f, y = scanner.getHeight() / 2f;
		touch(scanner, MotionEvent.ACTION_DOWN, x, y);
		// Half a second into the press, long before the bar completes.
		Thread.sleep(500);
		touch(scanner, MotionEvent.ACTION_UP, x, y);
		assertAbortedAndReset();

		touch(scanner, MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(500);
		// Moving up to y 5 leaves the pressed area, which aborts the scan just as a lift does.
		touch(scanner, MotionEvent.ACTION_MOVE, x, 5);
		assertAbortedAndReset();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private void assertAbortedAndReset() throws InterruptedException {
		// The timer and sweep threads are joined, up to 5 s each, so the checks see their final
		// state.
		scanner.th_t.join(5000);
		scanner.th_MJ.join(5000);
		assertFalse(scanner.activo);
		assertFalse(scanner.fimScaner);
		// After an abort the scanner is inactive and not finished, and the bar is back at its
		// minimum position.
		assertEquals(scanner.posHorizontalMinBarra, scanner.posHorizontalBarra);
	}

	@Test
	public void eachPressRunsOneSweepThatStartsWithOneScannerNoise() throws Exception {
		float x = scanner.getWidth() / 2f, y = scanner.getHeight() / 2f;
		touch(scanner, MotionEvent.ACTION_DOWN, x, y);
		// The first sweep's thread is kept so the test can check that it ends after the second
		// press.
		Thread first = scanner.th_MJ;
		// Lifted outside the square and pressed again before the sweep's next tick.
		touch(scanner, MotionEvent.ACTION_UP, 5, 5);
		touch(scanner, MotionEvent.ACTION_DOWN, x, y);
		first.join(1000);
		assertFalse(first.isAlive());
		Thread.sleep(200);
		// The first sweep ends within a second, and after 200 ms sound13 has played twice, once
		// for each press.
		assertEquals(2, plays(scanner, R.raw.sound13));

		// Pressed again while the scanner retracts after a lift inside the square.
		Thread.sleep(300);
		touch(scanner, MotionEvent.ACTION_UP, x, y);
		Thread sweep = scanner.th_MJ;
		touch(scanner, MotionEvent.ACTION_DOWN, x, y);
		// A press during the retract starts no new sweep thread.
		assertSame(sweep, scanner.th_MJ);
		scanner.th_t.join(5000);
	}

	@Test
	public void liftingInsideAsTheBarCompletesRetractsAndOpensTheResultOnce() throws Exception {
		float x = scanner.getWidth() / 2f, y = scanner.getHeight() / 2f;
		touch(scanner, MotionEvent.ACTION_DOWN, x, y);
		// fimScaner marks the completed bar, and the lift comes straight after it.
		waitFor(() -> scanner.fimScaner, 15000);
		touch(scanner, MotionEvent.ACTION_UP, x, y);
		Thread.sleep(3000);
		// The 3 s pause covers the retract, and then idle runs whatever it left on the main
		// looper.
		idle();
		assertEquals(Activity_Resultado.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A second read finds nothing, so the result screen was started exactly once.
		assertNull(shadowOf(main).getNextStartedActivity());
		// The lift's own fade, then the one retract's.
		assertEquals(2, plays(scanner, R.raw.beep_pure_saw));
	}

	@Test
	public void theEarlierScannerDrawsAndADragOutsideResetsItOnce() throws Exception {
		MinhaAnimationScanner earlier = new MinhaAnimationScanner(main, null);
		// The earlier view is in no window, so it is measured and laid out by hand at the
		// scanner's size before it can draw.
		earlier.measure(MeasureSpec.makeMeasureSpec(scanner.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(scanner.getHeight(), MeasureSpec.EXACTLY));
		earlier.layout(0, 0, scanner.getWidth(), scanner.getHeight());
		draw(earlier);
		// The second draw runs with the state that the first one left behind.
		draw(earlier);

		touch(earlier, MotionEvent.ACTION_DOWN, 5, 5);
		for (int i = 1; i <= 3; i++)
			touch(earlier, MotionEvent.ACTION_MOVE, 5, 5 + i);
		Thread.sleep(500);
		// A press at (5, 5) and three one-pixel moves play beep_pure_saw only once.
		assertEquals(1, plays(earlier, R.raw.beep_pure_saw));
	}

	/** How many times a scanner's own sound pool has played the raw sound. */
	private static int plays(View view, int raw) throws ReflectiveOperationException {
		// soundPool must be declared in the view's own class; otherwise getDeclaredField throws
		// NoSuchFieldException.
		Field pool = view.getClass().getDeclaredField("soundPool");
		pool.setAccessible(true);
		// The shadow records every play by raw resource id.
		return shadowOf((SoundPool) pool.get(view)).getResourcePlaybacks(raw).size();
	}

	@Test
	public void lightsBlinkWhileResumedAndStopOnPause() throws InterruptedException {
		Thread lights = scanner.th_l;
		assertTrue(lights.isAlive());
		controller.pause();
		lights.join(5000);
		assertFalse(lights.isAlive());
		controller.resume();
		// Resuming starts a new lights thread, since the old one has already ended.
		assertTrue(scanner.th_l.isAlive());
	}

	@Test
	public void rateButtonOpensThisAppsStorePageThenStaysHidden() {
		View rate = main.findViewById(R.id.dar_estrelinhas);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.performClick();

		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// This app's own store page, aimed at the Play Store package.
		assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), page.getDataString());
		assertEquals("com.android.vending", page.getComponent().getPackageName());
		assertEquals(View.GONE, rate.getVisibility());

		// A second screen, set up and then paused, starts with the rate button already gone.
		Activity_Main again = Robolectric.buildActivity(Activity_Main.class).setup().pause().get();
		assertEquals(View.GONE, again.findViewById(R.id.dar_estrelinhas).getVisibility());
	}

	@Test
	public void tutorialOpensOnTheFirstLaunchOnly() {
		// The tutorial dialog was opened during the setup in openScanner.
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		assertTrue(tutorial.findViewById(R.id.anim_view) instanceof AnimationTuturial);
		tutorial.cancel();

		Robolectric.buildActivity(Activity_Main.class).setup().pause();
		// A second launch shows no dialog, since the latest dialog is still the cancelled one.
		assertSame(tutorial, ShadowDialog.getLatestDialog());
	}

	/** Holds a press in the middle of the scanner until the result screen is started. */
	private Intent fullScan() throws InterruptedException {
		touch(scanner, MotionEvent.ACTION_DOWN, scanner.getWidth() / 2f, scanner.getHeight() / 2f);
		// Peeking leaves the intent in place for getNextStartedActivity below.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 15000);
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Resultado.class.getName(), result.getComponent().getClassName());
		return result;
	}

	private void tapColumn(int column) {
		// The width is split into five equal columns, and the tap goes to the middle of one, 5 px
		// above the bottom. For example, column 1 of a 500 px scanner is at x 150.
		tap(scanner, scanner.getWidth() * (column + 0.5f) / 5, scanner.getHeight() - 5);
	}

	private void key(int action, int code) {
		main.dispatchKeyEvent(new KeyEvent(action, code));
	}
}
