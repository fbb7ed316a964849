// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMob_utils calls.
// The banner is a plain grey box of the requested size; a load always succeeds and is reported to the
// listener later on the main looper, as the real SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The ID is dropped here; the real AdView throws from loadAd when no unit ID is set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
