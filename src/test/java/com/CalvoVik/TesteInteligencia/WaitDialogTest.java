/*
 * Builds a MyWait over the intro screen and checks its dialog. setText(null) keeps the last text,
 * delText empties it, and cancelDialog and showDialog hide and reshow the dialog.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WaitDialogTest extends ScreenTestBase {
	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh screen.
	 */
	Activity screen = Robolectric.buildActivity(Activity_Intro.class).setup().get();

	@Test
	public void showsItsMessageWhichCanBeSetAndCleared() {
		MyWait wait = new MyWait(screen, true, true, "A carregar...");
		TextView text = (TextView) wait.dialog.findViewById(R.id.tv_msg);
		assertTrue(wait.dialog.isShowing());
		assertEquals("A carregar...", text.getText().toString());

		wait.setText("Quase pronto");
		wait.setText(null);
		assertEquals("Quase pronto", text.getText().toString());
		wait.delText();
		assertEquals("", text.getText().toString());

		wait.cancelDialog();
		assertFalse(wait.dialog.isShowing());
		wait.showDialog();
		assertTrue(wait.dialog.isShowing());
	}
}
