/*
 * Opens Activity_Resultado with a QI extra and checks its MinhaAnimationResultado view. The
 * counter thread th_t raises QIstate until it reaches QI and then sets msg from the range the
 * score falls in. A leftward swipe closes the screen only after the count ends, and a score of 0
 * draws the alerta image. Tests read the view's fields directly and poll on the real clock,
 * because the count runs on its own thread.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ResultadoTest extends ScreenTestBase {
	private static ActivityController<Activity_Resultado> open(int qi) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Resultado.class).putExtra("QI", qi);
		return Robolectric.buildActivity(Activity_Resultado.class, intent).setup();
	}

	private static MinhaAnimationResultado scoreView(ActivityController<Activity_Resultado> controller) {
		return (MinhaAnimationResultado) controller.get().findViewById(R.id.anim_view);
	}

	@Test
	public void countsUpToTheScoreShowsItsMessageThenASwipeLeftCloses() throws InterruptedException {
		ActivityController<Activity_Resultado> controller = open(70);
		MinhaAnimationResultado score = scoreView(controller);
		draw(controller.get().getWindow().getDecorView());
		draw(score);
		// Right after the first draw the count has only begun, so QIstate is still below 70.
		assertTrue(score.QIstate < score.QI);

		// msg stays empty until the count ends; up to 15 s of real time is allowed.
		waitFor(() -> !score.msg.isEmpty(), 15000);
		assertEquals(score.QI, score.QIstate);
		// A score of 70 is in the 70 to 89 range, which gives msg1.
		assertEquals(controller.get().getString(R.string.msg1), score.msg);

		// This is a 200 px move to the left, from x 300 to x 100, at the same height.
		touch(score, MotionEvent.ACTION_DOWN, 300, 200);
		touch(score, MotionEvent.ACTION_MOVE, 100, 200);
		assertTrue(controller.get().isFinishing());
		controller.pause();
	}

	@Test
	public void scoreFollowsTheScannersInput() {
		ActivityController<Activity_Resultado> controller = open(97);
		MinhaAnimationResultado score = scoreView(controller);
		for (int i = 0; i < 100; i++) {
			// The outcome varies from call to call, so each range is checked 100 times. Input 97
			// must give 97 to 101, and -1 must give 0 or a value from 70 to 129.
			score.playAnimation(97);
			assertTrue(score.QI >= 97 && score.QI <= 101);
			score.playAnimation(-1);
			assertTrue(score.QI == 0 || score.QI >= 70 && score.QI <= 129);
		}
		controller.pause();
	}

	@Test
	public void aZeroScoreShowsTheAlertInsteadOfANumber() {
		// The colour at the middle of the alerta image is what the view's middle must show for a
		// score of 0.
		int alertColour = centre(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.alerta));
		ActivityController<Activity_Resultado> low = open(0);
		assertEquals(0, scoreView(low).QI);
		assertEquals(alertColour, centre(low.get().findViewById(R.id.anim_view)));
		low.pause();

		ActivityController<Activity_Resultado> high = open(127);
		// For 127 the middle pixel differs, so no alert is drawn.
		assertTrue(alertColour != centre(high.get().findViewById(R.id.anim_view)));
		high.pause();
	}

	private static int centre(View view) {
		Bitmap screen = draw(view.getRootView());
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// getLocationInWindow gives the view's top-left corner in the root's bitmap; adding half
		// the view's size gives its middle pixel.
		return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	private static int centre(Bitmap image) {
		return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	@Test
	public void eachRangeHasItsMessageAndNoneOutside70To139() throws InterruptedException {
		// Each pair is a score and its expected message id, where 0 means an empty message. The
		// list covers both ends of each range and the values just outside 70 to 139.
		int[][] cases = {{69, 0}, {70, R.string.msg1}, {89, R.string.msg1}, {90, R.string.msg2}, {99, R.string.msg2},
				{100, R.string.msg3}, {119, R.string.msg3}, {120, R.string.msg4}, {139, R.string.msg4}, {140, 0}};
		for (int[] c : cases) {
			ActivityController<Activity_Resultado> controller = open(c[0]);
			MinhaAnimationResultado score = scoreView(controller);
			score.QI = c[0];
			// Making QI and QIstate equal means the count is already finished when drawing starts.
			score.QIstate = c[0];
			draw(controller.get().getWindow().getDecorView());
			// The counter has nothing left to count: it sets the message, then sleeps between frames.
			waitFor(() -> score.th_t.getState() == Thread.State.TIMED_WAITING, 5000);
			assertEquals("QI " + c[0], c[1] == 0 ? "" : controller.get().getString(c[1]), score.msg);
			controller.pause();
		}
	}

	@Test
	public void aSwipeBeforeTheCountEndsDoesNotClose() {
		// A count up to 120 takes time, so a swipe straight after setup comes before the end.
		ActivityController<Activity_Resultado> controller = open(120);
		MinhaAnimationResultado score = scoreView(controller);
		touch(score, MotionEvent.ACTION_DOWN, 300, 200);
		touch(score, MotionEvent.ACTION_MOVE, 100, 200);
		assertFalse(controller.get().isFinishing());
		controller.pause();
	}
}
