/*
 * Runs the main screen. It hosts the Scanner view, forwards pause and resume to it, and keeps its
 * segredo flag set for as long as volume up is held. AppPreferences decides two one-time items.
 * The first is the dar_estrelinhas button, which opens this app's store page, hides itself and
 * clears its flag when tapped. The second is the tutorial dialog, shown on creation and then
 * switched off. A banner is added through AdMob_utils, and Back finishes the activity.
 */
package com.CalvoVik.TesteInteligencia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

public class Activity_Main extends Activity {
	/**
	 * Static, so the reference outlives this instance; each onCreate reassigns it before onPause
	 * or onResume read it.
	 */
	static Scanner anim_view;
	AdMob_utils admob;
	
	int QI = -1;
	boolean segredo = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main_x);
        
        // get the current volume level of the music stream
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		
        anim_view = (Scanner) findViewById(R.id.anim_view);
        
        Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
        final AppPreferences prefs = new AppPreferences(this);
		if(prefs.MostrarAvaliador()){
		    // definir botão
		    final ImageButton darEstrelas = (ImageButton)  findViewById(R.id.dar_estrelinhas);
		    
		    // acção no click do botão
		    darEstrelas.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View arg0) {
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
	                // Setting the class name sends the intent straight to the store app's activity
	                // instead of letting the system choose a handler.
	                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
	                startActivity(intent);
	                darEstrelas.setVisibility(View.GONE);
	                // Saving false makes later launches take the else branch, which hides the
	                // button at once.
	                prefs.saveMostrarAvaliador(false);
	            }
	        });
		}else ((ImageButton) findViewById(R.id.dar_estrelinhas)).setVisibility(View.GONE);
		
		// se for para mostrar o tutorial
		if(prefs.MostrarTutorial()){
			ShowTutorial();
			// The flag is cleared as soon as the dialog opens, so the tutorial appears on the
			// first launch only, even if the user closes it early.
			prefs.saveMostrarTutorial(false);
		}
		admob = new AdMob_utils();
		admob.creat_And_Add(this, true, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", findViewById(R.id.ll_adView));
    }
    
    @Override
    protected void onPause(){
    	anim_view.onPause();
    	super.onPause();
    }
    
    @Override
    protected void onResume(){
    	anim_view.onResume();
    	super.onResume();
    }
    
    @Override public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Starting at true reports volume up and Back as consumed; only other keys return what the
    	// default handling in super decides.
    	boolean handled = true;
    	
    	if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
    		// segredo stays true until onKeyUp clears it. Because the key is consumed, the default
    		// handling in super, which would change the volume, does not run.
    		anim_view.segredo = true;
    		Log.v("segredo", "true");
    		
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        }else handled = super.onKeyDown(keyCode, event);
    	
    	return handled;
    }
    
    @Override public boolean onKeyUp(int keyCode, KeyEvent event){
    	boolean handled = true;
    	
    	if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
    		anim_view.segredo = false;
    		Log.v("segredo", "false");
        }else handled = super.onKeyUp(keyCode, event);
    	
    	return handled;
    }
    
    void ShowTutorial(){
		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// obter a view principal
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
				// A non-zero result counts the slides from the current one to the end, so only the
				// tap past the last slide cancels the dialog.
				if(tuto.poxSlide() == 0){
					dialog.cancel();
				}
			}
        });
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().getAttributes().width=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().getAttributes().height=WindowManager.LayoutParams.WRAP_CONTENT;
		
        dialog.show();
    }
}
