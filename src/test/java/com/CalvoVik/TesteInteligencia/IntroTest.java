/*
 * Drives Activity_Intro under Robolectric, covering the launcher intent, the start button that
 * opens Activity_Main, the tutorial dialog whose buttons step AnimationTuturial.SLIDE, and the
 * three MyAdView banners. Those banners open Play Store pages for apps named in the string
 * resources link1 to link15. A fresh intro is fully set up before each test. Tests draw the window
 * before reading sizes or tapping banners, because draw first runs the main looper's pending work.
 * Taps are sent as raw touch events through ScreenTestBase, so they reach each view's own touch
 * handling.
 */
package com.CalvoVik.TesteInteligencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class IntroTest extends ScreenTestBase {
	/**
	 * Every banner URL must begin with this prefix; tapBanner strips it to get the package name.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=";

	Activity intro;

	@Before
	public void startIntro() {
		intro = Robolectric.buildActivity(Activity_Intro.class).setup().get();
	}

	@Test
	public void launcherStartsTheIntroWithItsViews() {
		Intent launch = intro.getPackageManager().getLaunchIntentForPackage(intro.getPackageName());
		// The manifest's launcher entry must resolve to the intro screen.
		assertEquals(Activity_Intro.class.getName(), launch.getComponent().getClassName());

		// Started with the launch intent itself, as a home screen would start it.
		Activity started = Robolectric.buildActivity(Activity_Intro.class, launch).setup().get();
		draw(started.getWindow().getDecorView());
		assertTrue(started.findViewById(R.id.button1).isShown());
		assertTrue(started.findViewById(R.id.button2).isShown());
		// A nonzero height shows that each banner was really laid out, not only found in the
		// layout.
		for (int id : new int[] {R.id.my_ad_view1, R.id.my_ad_view2, R.id.my_ad_view3})
			assertTrue(started.findViewById(id).getHeight() > 0);
	}

	@Test
	public void startButtonBouncesAndOpensTheScannerInsteadOfTheIntro() {
		// Only create() runs here, so the button's animation must already be attached by the end
		// of create.
		Activity intro = Robolectric.buildActivity(Activity_Intro.class).create().get();
		View start = intro.findViewById(R.id.button1);
		assertNotNull(start.getAnimation());

		start.performClick();
		// getNextStartedActivity removes the recorded intent, so a later call sees the next one or
		// null.
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void tutorialNextWalksTheSlidesAndClosesPastTheLast() {
		Dialog dialog = openTutorial();
		AnimationTuturial slides = (AnimationTuturial) dialog.findViewById(R.id.anim_view);
		View next = dialog.findViewById(R.id.button2);
		// The first click moves SLIDE to 0, so click k leaves SLIDE at k-1; five clicks go through
		// 0 to 4 with the dialog still open.
		for (int slide = 0; slide < 5; slide++) {
			next.performClick();
			assertEquals(slide, slides.SLIDE);
			// Each slide is drawn both in the window and on its own canvas, as a
			// hardware-accelerated window would record it.
			draw(dialog.getWindow().getDecorView());
			draw(slides);
			assertTrue(dialog.isShowing());
		}
		// A sixth click, past slide 4, dismisses the dialog.
		next.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tutorialBackReturnsTowardsButNeverBelowTheOpeningSlide() {
		Dialog dialog = openTutorial();
		AnimationTuturial slides = (AnimationTuturial) dialog.findViewById(R.id.anim_view);
		View back = dialog.findViewById(R.id.button1);
		dialog.findViewById(R.id.button2).performClick();
		dialog.findViewById(R.id.button2).performClick();
		// Two clicks of next reach SLIDE 1, and one click of back returns to 0.
		back.performClick();
		assertEquals(0, slides.SLIDE);
		back.performClick();
		back.performClick();
		// Two more clicks of back leave SLIDE at -1, so back never goes below that value.
		assertEquals(-1, slides.SLIDE);
		draw(dialog.getWindow().getDecorView());
		assertTrue(dialog.isShowing());
	}

	private Dialog openTutorial() {
		intro.findViewById(R.id.button2).performClick();
		// This is the dialog shown most recently, which is the tutorial that button2 has just
		// opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The slides are loaded when the dialog is first drawn.
		draw(dialog.getWindow().getDecorView());
		return dialog;
	}

	@Test
	public void eachBannerOpensTheStorePageOfAnotherListedApp() {
		draw(intro.getWindow().getDecorView());
		for (int id : new int[] {R.id.my_ad_view1, R.id.my_ad_view2, R.id.my_ad_view3}) {
			String app = tapBanner((MyAdView) intro.findViewById(id));
			// Each target must be one of the fifteen listed apps and never this app itself.
			assertTrue(app, listedApps().contains(app));
			assertFalse(app.equals(intro.getPackageName()));
		}
	}

	@Test
	public void aBannerPresetToThisAppShowsAnotherAndPrefersTheStoreApp() {
		// link1 names this very app, so banner 1 has to show a different one.
		assertEquals(intro.getPackageName(), intro.getString(R.string.link1));
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		// With the Play Store package installed, the banner's store intent is expected to go to
		// that app.
		shadowOf(intro.getPackageManager()).installPackage(store);

		MyAdView banner = (MyAdView) intro.findViewById(R.id.my_ad_view1);
		// The banner is set up again now that the store package exists.
		banner.initAnimation(intro, 0);
		draw(intro.getWindow().getDecorView());
		assertFalse(tapBanner(banner).equals(intro.getPackageName()));
		// tapBanner only peeks at the intent, so this call still finds the same one.
		assertEquals("com.android.vending", shadowOf(intro).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void offlineOnlySetUpReturnsNullWhenOnline() {
		MyAdView banner = (MyAdView) intro.findViewById(R.id.my_ad_view1);
		// While a network is active, this returns null. Once setActiveNetworkInfo(null) makes the
		// device offline, it returns the banner itself, both with and without the index argument.
		assertNull(banner.initAnimation_virifica(intro, 3));

		ConnectivityManager network = (ConnectivityManager) intro.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		assertSame(banner, banner.initAnimation_virifica(intro, 3));
		assertSame(banner, banner.initAnimation_virifica(intro));
	}

	@Test
	public void aBannerNotSetUpIgnoresTapsAndASetUpOneFillsAContentSizedWidth() {
		MyAdView banner = new MyAdView(intro, null);
		// A network is present here, so this returns null, as the previous test shows.
		assertNull(banner.initAnimation_virifica(intro));
		// The banner is in no window, so it is given a size by hand before the tap.
		banner.layout(0, 0, 300, 60);
		tap(banner, 150, 30);
		// A tap in the middle of a banner that was never set up starts nothing.
		assertNull(shadowOf(intro).getNextStartedActivity());

		MyAdView fitted = new MyAdView(intro, null);
		fitted.initAnimation(intro);
		// The width may be at most 300 and the height is unconstrained; the set-up banner takes
		// the full 300 px.
		fitted.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(300, fitted.getMeasuredWidth());
	}

	/** Taps the banner and returns the app whose store page it opened. */
	private String tapBanner(MyAdView banner) {
		tap(banner, banner.getWidth() / 2f, banner.getHeight() / 2f);
		// Peeking leaves the intent queued for callers that check it afterwards.
		Intent page = shadowOf(intro).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		String url = page.getDataString();
		assertTrue(url, url.startsWith(STORE));
		return url.substring(STORE.length());
	}

	private List<String> listedApps() {
		List<String> apps = new ArrayList<>();
		for (int i = 1; i <= 15; i++)
			apps.add(intro.getString(intro.getResources().getIdentifier("link" + i, "string", intro.getPackageName())));
		return apps;
	}
}
