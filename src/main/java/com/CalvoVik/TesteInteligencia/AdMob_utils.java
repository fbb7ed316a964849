/*
 * Wraps Google Mobile Ads for the activities. Banners are built, loaded and placed into a
 * LinearLayout container, either at once or after their first successful load. Each instance holds
 * one interstitial: initAnuncioGrande loads it, and showAnuncioGrande later shows it if it is
 * ready.
 */
package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMob_utils {
	InterstitialAd interstitialAd;
	boolean abriu = false;
	
	/**
	 * The container is cast to LinearLayout without a check, so any other view type throws here.
	 */
	public void creat_And_Add(Context context, boolean autoOnAdLoaded, String AD_ID, View ll_adMob){
		final AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		final LinearLayout layout = (LinearLayout) ll_adMob; // container of the banner
		if(autoOnAdLoaded) adView.setAdListener(new AdListener(){
			public void onAdLoaded(){
				// The child count check keeps a second banner out of a container that already
				// holds one. Removing the listener stops later reloads from adding the view again.
				if(layout.getChildCount() == 0) layout.addView(adView);
				adView.setAdListener(null);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.v("AdMob_utils.creat_And_Add(...).new AdListener() {...}->onAdFailedToLoad", "#onAdFailedToLoad");
				// Each failure starts a new request at once, with no retry limit, until one load
				// succeeds.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		});
		else layout.addView(adView);
	}
	
	/**
	 * Same flow as the banner overload, but with the caller's ad size.
	 */
	public void creat_And_Add(Context context, AdSize size, boolean autoOnAdLoaded, String AD_ID, View ll_adMob){
		final AdView adView = new AdView(context);
		adView.setAdSize(size);
		adView.setAdUnitId(AD_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		final LinearLayout layout = (LinearLayout) ll_adMob; // container of the banner
		if(autoOnAdLoaded) adView.setAdListener(new AdListener(){
			public void onAdLoaded() {
				if(layout.getChildCount() == 0) layout.addView(adView);
				adView.setAdListener(null);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.v("AdMob_utils.creat_And_Add(...).new AdListener() {...}->onAdFailedToLoad", "#onAdFailedToLoad");
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		});
		else layout.addView(adView);
	}
	
	public void initAnuncioGrande(Context context, String AD_ID){
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(AD_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
	}
	
	public void showAnuncioGrande(Context context){
		// The null check covers a call made before initAnuncioGrande created the ad.
		if(interstitialAd != null && interstitialAd.isLoaded()==true){
            interstitialAd.show();
        }else{
        	Log.v("AdMob_utils", "##### Interstitial ad was not ready to be shown. #####");
        }
	}
}
