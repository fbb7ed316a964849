/*
 * Shows the result screen. It plays MinhaAnimationResultado with the QI value from the intent,
 * adds a banner, and loads an interstitial that it tries to show each time the screen pauses.
 */
package com.CalvoVik.TesteInteligencia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;

public class Activity_Resultado extends Activity {
	MinhaAnimationResultado f_anim_view;
	int xMin, xMax, yMin, yMax;
	AdMob_utils admob;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.resultado);
        
        MinhaAnimationResultado anim_view = (MinhaAnimationResultado) findViewById(R.id.anim_view);
        anim_view.loadAnimation();
        
        // When the intent carries no QI extra, the animation plays with 20.
        int QI = getIntent().getIntExtra("QI", 20);
		
		anim_view.playAnimation(QI);
	    f_anim_view = anim_view;
	    
        Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
        // Fixes a box 100 pixels wide and 140 high around the screen centre; on a 480 by 800
        // display this gives x from 190 to 290 and y from 330 to 470.
        xMin = width/2-50;
		xMax = width/2+50;

		yMin = height/2-70;
		yMax = height/2+70;
		
		
		admob = new AdMob_utils();
		admob.creat_And_Add(this, true, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", findViewById(R.id.ll_adView));
		admob.initAnuncioGrande(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }
    
    @Override
    protected void onPause(){
    	f_anim_view.onPause();
    	// The interstitial appears only if it finished loading before the pause; otherwise
    	// AdMob_utils just logs.
    	admob.showAnuncioGrande(this);
    	super.onPause();
    }
}
