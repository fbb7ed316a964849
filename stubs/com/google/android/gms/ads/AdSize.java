// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMob_utils calls.
package com.google.android.gms.ads;

public final class AdSize {
	/** The standard banner, 320x50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
