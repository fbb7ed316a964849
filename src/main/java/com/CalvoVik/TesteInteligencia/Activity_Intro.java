/*
 * Shows the intro screen. Its image button opens Activity_Main and closes this screen, and its
 * second button opens a tutorial dialog. At creation it also starts three MyAdView views with
 * random indices, bounces the start button once, and puts a banner into the ll_adView container
 * through AdMob_utils. ShowTutorial wires the dialog's two buttons to step an AnimationTuturial
 * back and forward, and the dialog cancels itself when a forward step returns 0.
 */
package com.CalvoVik.TesteInteligencia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

public class Activity_Intro extends Activity {
	AdMob_utils admob;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.intro);
        
        ImageButton buttonok = (ImageButton) findViewById(R.id.button1);
        buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent myIntent = new Intent(Activity_Intro.this, Activity_Main.class);
	        	Activity_Intro.this.startActivity(myIntent);
	        	// Finishing after the start removes the intro from the back stack, so Back in
	        	// Activity_Main does not come back here.
	        	finish();
			}
        });
        
        Button buttonTutorial = (Button) findViewById(R.id.button2);
        buttonTutorial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShowTutorial();
			}
        });
        
        MyAdView anim_view1 = (MyAdView) findViewById(R.id.my_ad_view3);
        // The cast truncates, so the three ranges do not overlap: 0 to 5 here, 7 to 12 next and 14
        // to 16 last.
        anim_view1.initAnimation(this,(int)(Math.random()*6));
        MyAdView anim_view2 = (MyAdView) findViewById(R.id.my_ad_view2);
        anim_view2.initAnimation(this,(int)(Math.random()*6)+7);
        MyAdView anim_view3 = (MyAdView) findViewById(R.id.my_ad_view1);
        anim_view3.initAnimation(this,(int)(Math.random()*3)+14);
        
        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.bounce);
		buttonok.startAnimation(shake);
        
        admob = new AdMob_utils();
		admob.creat_And_Add(this, true, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", findViewById(R.id.ll_adView));
    }
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	void ShowTutorial(){
		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//=> obter a view principal
		View main = li.inflate(R.layout.tuturial, null);
		dialog.setContentView(main);
		final AnimationTuturial tuto = (AnimationTuturial) dialog.findViewById(R.id.anim_view);
	        
		Button button1 = (Button) dialog.findViewById(R.id.button1);
		Button button2 = (Button) dialog.findViewById(R.id.button2);
		
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tuto.antSlide();
			}
	    });
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// poxSlide returns 0 only when the last slide was already showing. With five
				// slides the taps return 5, 4, 3, 2 and 1, and the sixth tap returns 0, so the
				// dialog closes on the tap after the final slide.
				if(tuto.poxSlide() == 0){
					dialog.cancel();
				}
			}
	    });
		
		// A fresh params object set to wrap content makes the dialog window take its content's
		// size instead of the default dialog size.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().getAttributes().width=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().getAttributes().height=WindowManager.LayoutParams.WRAP_CONTENT;
		
		
        dialog.show();
    }
}
