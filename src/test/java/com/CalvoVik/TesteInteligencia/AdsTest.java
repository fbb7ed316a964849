/*
 * Checks, for each of the three screens that hold a banner, that R.id.ll_adView is still empty
 * after create and gains one AdView once the main looper has run. It then checks that loading that
 * banner again adds no second view, and that the banner is shown when the screen becomes visible.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends ScreenTestBase {
	@Test
	public void eachScreenHoldsItsBannerOnceItHasLoaded() {
		for (Class<? extends Activity> screen : new Class[] {Activity_Intro.class, Activity_Main.class, Activity_Resultado.class}) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
			ViewGroup holder = (ViewGroup) controller.get().findViewById(R.id.ll_adView);
			assertEquals(screen.getSimpleName(), 0, holder.getChildCount());

			// Running the main looper's pending work is what puts the banner in the holder.
			idle();
			assertEquals(screen.getSimpleName(), 1, holder.getChildCount());
			AdView banner = (AdView) holder.getChildAt(0);
			// The stub reports this load later on the looper, so the following idle delivers
			// onAdLoaded before the count is checked.
			banner.loadAd(new AdRequest.Builder().build());
			idle();
			assertEquals(screen.getSimpleName(), 1, holder.getChildCount());

			controller.start().resume().visible();
			assertTrue(banner.isShown());
			controller.pause();
		}
	}
}
