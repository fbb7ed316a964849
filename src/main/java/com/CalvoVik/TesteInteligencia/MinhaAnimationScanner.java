/*
 * Draws an animated scanner screen on an ImageView. A tall middle image slides up and down between
 * two fixed layers, a progress bar fills, and rows of lamps blink. The first onDraw loads the
 * bitmaps and sounds and works out the layout. Later draws paint the scene from fields that three
 * background threads change and refresh through postInvalidate. A press inside the central square
 * starts the motion thread, and a release or a slide out of it starts a retract thread that resets
 * the scene; if the bar fills first, the retract ends by starting Activity_Resultado with the QI
 * value.
 */
package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.HashMap;

public class MinhaAnimationScanner extends ImageView{
	private Context mContext 			= null;
    
	/**
	 * Maps the keys 0 to 3 used by playSound to the sample IDs returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
    private SoundPool soundPool;
    float volume;
    float  maxVolume;

   /**
    * Stays -1 until a bottom-row tap picks a value; it is sent as the "QI" extra when the result
    * activity opens.
    */
   int QI=-1;
     
     
    private Bitmap
    imagemFundo,
    imagemCentro,
    imagemFrente,
    luz_off,
    luz_vermelha,
    luz_verde,
    luz_azul,
    barra;
    
    int Y_Base;
    
    int  luz1, luz2, luz3,luz4,luz5;
    
   
    private Paint paint;
    
    /**
     * Direction of the slide: true adds velucScaner to posVerticalScaner each frame (moving the
     * image down), false subtracts it.
     */
    private boolean baixo=true;
    
    /**
     * True while the motion thread should keep running; the retract thread and the bar reaching
     * its end both clear it, which ends that loop.
     */
    boolean activo;
    
    /**
     * Set when the bar reaches its end; it lights the red lamp and makes the retract open the
     * result activity.
     */
    boolean fimScaner=false;
    
    int
    posVerticalScaner=0,
    posVerticalMaxScaner=0,
    posVerticalMinScaner=0,
    posHorizontalBarra   =0,
    posHorizontalMaxBarra=0,
    posHorizontalMinBarra=0,
    espacoHorizontal     =80;
    /**
     * Bounds of the 170 dp square centred in the view that accepts scanner presses.
     */
    int xMin, xMax, yMin, yMax;
    
    int div1,div2,div3,div4;
    
    
    boolean segredo=false;
    
    int
    id_som_ruido_sacaner,
    larguraBarraProgress=0;
    
    /**
     * Speed of the slide in pixels per frame, where each frame is about 20 ms of sleep.
     */
    int sondPoolStop;
    
    float densidade=1.0f;
    
    /**
     * Makes the first onDraw set things up instead of drawing.
     */
    boolean primeira_vez=true;
    
    /**
     * Motion, lamp-blink and retract threads; each loop compares itself with its field so that a
     * replaced thread stops or leaves the field alone.
     */
    Thread th_MJ,th_l,th_t;
    
    int 
    velucScaner=5,
    tempo=0,
    tempo_ant=0, centroDiv, widthLed = 0;
    Vibrator vibrator;
    
    public MinhaAnimationScanner(Context context,AttributeSet attrs) {
    	super(context,attrs);
    	// Density turns the 170 dp touch square into pixels in onDraw.
    	densidade = context.getResources().getDisplayMetrics().density;
        mContext=context;
    }

  //  ---------------------------------------------------------------------------------------------------------------------
  //                                                                                                       onPause - Fim da Vida
  //  ---------------------------------------------------------------------------------------------------------------------
    void onPause(){
    	// Interrupting makes each sleeping loop throw InterruptedException, whose handler clears
    	// the field.
    	if(th_l!=null)
    		th_l.interrupt();
    	if(th_MJ!=null){
    		th_MJ.interrupt();
    	}
    }
    
    //  --------------------------------------------------------------------------------------------------------------------
    //                                                                                                         onResume -Retorno
    //  --------------------------------------------------------------------------------------------------------------------
    void onResume(){
    		// Starts a fresh blink thread; onPause interrupts the previous one.
    		startThread_LuzesPiscam();
    }
     
  //  ----------------------------------------------------------------------------------------------------------------------
  //                                                                                                                onDraw
  //  ----------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas c) {
    	c.save();
    	// The first pass draws nothing; it loads the resources and computes sizes that need the
    	// view's measured width and height, and the postInvalidate in loadAnimation schedules the
    	// first real draw.
    	if(primeira_vez){
	    	loadAnimation();
	    	initSounds();
	    	primeira_vez=false;
			
			
			// Example: width 720 and density 2 give 170*2/2 = 170, so xMin = 360-170 = 190 and
			// xMax = 530.
			xMin=(int)((getWidth()/2)-(170*densidade)/2);
			xMax=(int)((getWidth()/2)+(170*densidade)/2);
			yMin=(int)((getHeight()/2)-(170*densidade)/2);
			yMax=(int)((getHeight()/2)+(170*densidade)/2);
		
			//------------- Marcas de Divisao
			 div1=getWidth()/5;
			 div2=div1*2;
			 div3=div1*3;
			 div4=div1*4;
			//----------------------------------
			 
			actualisaCenas();
			 Y_Base=luz_verde.getHeight();
			 widthLed=getWidth()/5;
			 centroDiv=widthLed/2;
			 // The bar track is cut into six steps. With a width of 720 and espacoHorizontal at 80,
			 // the track runs from 80 to 640, so each step is 560/6 = 93 px.
			 larguraBarraProgress=(posHorizontalMaxBarra-posHorizontalMinBarra)/6;
			 vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
    	}else{
    		
    		// Draw order gives the layering: the background, then the sliding middle image at its
    		// current y, then the front image over both.
    		c.drawBitmap(imagemFundo, (getWidth()-imagemFundo.getWidth())/2, ((getHeight()-imagemFundo.getHeight())/2), paint);
    		c.drawBitmap(imagemCentro,(getWidth()-imagemCentro.getWidth())/2, posVerticalScaner, paint);
    		c.drawBitmap(imagemFrente,(getWidth()-imagemFrente.getWidth())/2, (getHeight()-imagemFrente.getHeight())/2, paint);
    		 
    		desenharBarraEstado(c);
    		desenharLuzesFundo(c);
    		desenharLuzesComando(c);
           
    	}
    	c.restore();
 }
 
  //  ----------------------------------------------------------------------------------------------------------------------
  //                                                                                                                On Touch
  //  ----------------------------------------------------------------------------------------------------------------------
    public boolean onTouchEvent(MotionEvent event) {
    	// Returning true below consumes ACTION_DOWN, so this view also receives the MOVE and UP
    	// events of the same gesture.
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		if(event.getX()>xMin && event.getX()<xMax && event.getY()>yMin&& event.getY()<yMax){
	    		// Vibrates only when the press starts with the scanner at its resting top-limit
	    		// position.
	    		if(posVerticalScaner<=posVerticalMinScaner){
	    			vibrar();
	    		}
    			playSound(0); 
    			playAnimation();
    			
    		} else if(event.getY()>(getHeight()-luz_off.getHeight() )&& segredo ){
    			if(event.getX()<div1)
    				QI=0;
    			if(event.getX()>div1 && event.getX()<div2)
    				QI=77;
    			if(event.getX()>div2 && event.getX()<div3)
    				QI=97;
    			if(event.getX()>div3 && event.getX()<div4)
    				QI=112;
    			if(event.getX()>div4)
    				QI=127;
    		
    			vibrar();
    		}
    		break;

    	case MotionEvent.ACTION_UP:
    		if(event.getX()>xMin && event.getX()<xMax && event.getY()>yMin&& event.getY()<yMax){
    			startThread_terminaScaner();
    			playSound(2);
    			
    		}
    		break;
   
    	case MotionEvent.ACTION_MOVE:
    		if(event.getX()>xMin && event.getX()<xMax && event.getY()>yMin&& event.getY()<yMax){
    			// dentro da zona do scaner nao faz nada
    		}else{
    			if(activo)
    				playSound(2);
    			startThread_terminaScaner();
    		}
    		
    		break; 
    		
    	} 
    	return true; 
    }

    //  ----------------------------------------------------------------------------------------------------------------------
    //                                                                                                       Thread do Scaner
    //  ---------------------------------------------------------------------------------------------------------------------
void startThread_MotorDoJogo(){
        th_MJ = new Thread() {
            public  void run() {
            	try {
          
                 // Exits when activo is cleared or when th_MJ now points to a newer motor thread,
                 // so only the latest one moves the image.
                 while(activo && th_MJ==this){
                	if(baixo){ 
                		posVerticalScaner+=velucScaner; 
                	}else{
                		posVerticalScaner-=velucScaner; 
                	}
                	// Hitting either limit flips the direction and signals the turn with sound and
                	// vibration.
                	if(posVerticalScaner >= posVerticalMaxScaner){
                		baixo=false;
                		accao_TrocaDiracao();
                	}else if(posVerticalScaner <=posVerticalMinScaner){
                		baixo=true;
                		accao_TrocaDiracao();
                	}
                	// The bar has reached the right end of its track. With 93 px steps starting at
                	// 80, six steps reach 638 and a seventh passes 640, so the value is clamped to
                	// 640; the scan then stops and the retract starts with fimScaner set.
                	if(posHorizontalBarra>=getWidth()-espacoHorizontal){
                		posHorizontalBarra=getWidth()-espacoHorizontal;
                		stopSound();
                		playSound(1);
                		activo=false;
                		fimScaner=true;
                		startThread_terminaScaner();
                	}
                	tempo++;
                	
                	// The bar grows by one step every 31 frames, which is about 0.62 s at 20 ms
                	// each; tempo and tempo_ant are not reset between scans, so the count carries
                	// over.
                	if(tempo> tempo_ant+30){
                		tempo_ant=tempo;
                		posHorizontalBarra+=larguraBarraProgress;
                	}
                	 postInvalidate(); // Força a que seja repintado a view 
                	sleep(20);
                }
                 // One last repaint after the loop ends shows the stopped state.
                 postInvalidate();
            }catch (InterruptedException e) {
            	interrupt();
            	th_MJ = null;
			}			
            }
        };
        th_MJ.start();  
    }

//  ----------------------------------------------------------------------------------------------------------------------
//                                                                                                 Thread de Piscar das Luzes
//  ----------------------------------------------------------------------------------------------------------------------

void startThread_LuzesPiscam(){
    th_l = new Thread() {
        public  void run() {
        	try {
		        // Rerolls the five lamp states once a second until the thread is interrupted.
		        while(true){
		          trocarLuzesFundo();
		          postInvalidate(); // Força a que seja repintado
		          sleep(1000);
		        }
        	}catch (InterruptedException e) {
        		Log.v("startThread_LuzesPiscam","Morreu");
            	interrupt();
            	if(th_l==this)
            		th_l = null;
			}
        }
      };
     th_l.start();  
}

//  ----------------------------------------------------------------------------------------------------------------------
//                                                                                           Thread de Terminar o Scaner
//  ----------------------------------------------------------------------------------------------------------------------
synchronized void startThread_terminaScaner(){
    // One retract at a time: a second one would reset the scene again and open the result twice.
    if(th_t!=null && th_t.isAlive())
    	return;
    th_t = new Thread() {
        public  void run() {
        	try {
		        // Slides the image back up until it is more than 5 px past its top limit; clearing
		        // activo on each pass also stops a motion thread that is still running.
		        while(posVerticalScaner>=posVerticalMinScaner-5){
		          posVerticalScaner-=velucScaner;
		          postInvalidate(); 
		          sleep(20);
		          activo=false;
		        }
		       // The result activity opens only when the bar completed; a scan cut short just
		       // resets.
		       if(fimScaner){
		    	   abrirOutraActivity();
		       }
		       
                
		       // Resets the positions and fimScaner, then stopAnimation resets them again, stops
		       // the scanner noise and plays the closing sound.
		       actualisaCenas();
		       stopAnimation();
		        
        	}catch (InterruptedException e) {
        		Log.v("startThread_LuzesPiscam","Morreu");
            	interrupt();
            	th_t = null;
			}
        }
      };
     th_t.start();  
}

    //  ----------------------------------------------------------------------------------------------------------------------
    //                                                                                          Pequena Accoes a Certas Horas
    //  ----------------------------------------------------------------------------------------------------------------------
    void accao_TrocaDiracao(){
    	// Called from the motion thread at each turn.
    	playSound(3);
    	vibrar();
    }
    
    //  -----------------------------------------------------------------------------------------------------------------------
    //                                                                                               Desenha Lusces de Comando
    //  ---------------------------------------------------------------------------------------------------------------------
	void desenharLuzesComando(Canvas c){
	   if(activo){
	       // The left lamp is green while scanning; the right lamp turns red once the scan has
	       // finished.
	       c.drawBitmap(luz_verde, espacoHorizontal-luz_off.getWidth(),60,paint);
	       if(fimScaner){
	    	   c.drawBitmap(luz_vermelha, getWidth()-espacoHorizontal,60,paint);
	    	   // Drawing also pins the bar at full length once the scan has finished, until
	    	   // actualisaCenas resets it.
	    	   posHorizontalBarra=posHorizontalMaxBarra;
	       }else{
	    	   c.drawBitmap(luz_off, getWidth()-espacoHorizontal,60,paint);
	       }
		}else{
			c.drawBitmap(luz_off, espacoHorizontal-luz_off.getWidth(),60,paint);
		  if(fimScaner){
			  c.drawBitmap(luz_vermelha, getWidth()-espacoHorizontal,60,paint);
			   posHorizontalBarra=posHorizontalMaxBarra;
		  }else{
	    	   c.drawBitmap(luz_off, getWidth()-espacoHorizontal,60,paint);
	       }
		}
	}

//-----------------------------------------------------------------------------------------------------------------------
																					  //   desenhar luzes piscantes de fundo
//-----------------------------------------------------------------------------------------------------------------------
void trocarLuzesFundo(){
	// Each lamp gets 0 or 1 with equal odds.
	luz1=(int) (Math.random()*2);
	luz2=(int) (Math.random()*2);
	luz3=(int) (Math.random()*2);
	luz4=(int) (Math.random()*2);
	luz5=(int) (Math.random()*2);
}


void desenharLuzesFundo(Canvas c){
	// Lamps 1, 3 and 5 show blue for 1, while lamps 2 and 4 show blue for 0; all five sit two lamp
	// heights above the bottom edge.
	if(luz1==1)
	c.drawBitmap(luz_azul, 0, getHeight()-Y_Base*2,paint);
	else
	c.drawBitmap(luz_off, 0, getHeight()-Y_Base*2,paint);	
	
	
	if(luz2==1)
	c.drawBitmap(luz_off, (getWidth()-luz_off.getWidth())/4, getHeight()-Y_Base*2,paint);	
	else
	c.drawBitmap(luz_azul, (getWidth()-luz_off.getWidth())/4, getHeight()-Y_Base*2,paint);
	
	
	if(luz3==1)
	c.drawBitmap(luz_azul, (getWidth()-luz_off.getWidth())/2, getHeight()-Y_Base*2,paint);	
	else
	c.drawBitmap(luz_off, (getWidth()-luz_off.getWidth())/2, getHeight()-Y_Base*2,paint);
	
	
	if(luz4==1)
	c.drawBitmap(luz_off, getWidth()-(getWidth()-luz_off.getWidth())/4-luz_off.getWidth(), getHeight()-Y_Base*2,paint);
	else
	c.drawBitmap(luz_azul, getWidth()-(getWidth()-luz_off.getWidth())/4-luz_off.getWidth(), getHeight()-Y_Base*2,paint);
	
	
	if(luz5==1)
	c.drawBitmap(luz_azul, getWidth()-luz_off.getWidth(), getHeight()-Y_Base*2,paint);
	else
	c.drawBitmap(luz_off, getWidth()-luz_off.getWidth(), getHeight()-Y_Base*2,paint);
}

//-----------------------------------------------------------------------------------------------------------------------
																				//--------------      Dezenha Bara de estado
//-----------------------------------------------------------------------------------------------------------------------
void desenharBarraEstado(Canvas c){
	int LarguraBarra=posHorizontalMaxBarra-posHorizontalMinBarra;
    // Bar tiles are laid left to right from posHorizontalMinBarra, and a new tile is drawn only
    // while its offset plus espacoHorizontal stays below posHorizontalBarra.
    for(int i=0;barra.getWidth()*i+espacoHorizontal<posHorizontalBarra;i++){
    	// Example: with a tile 40 px wide and posHorizontalBarra at 173, tiles are drawn at 80,
    	// 120 and 160, and the fourth stops because 200 is not below 173.
    	c.drawBitmap(barra, posHorizontalMinBarra+barra.getWidth()*i,60,paint);    	
    }
}

//  ----------------------------------------------------------------------------------------------------------------------
//																			                     ----------- loadAnimation
//  ----------------------------------------------------------------------------------------------------------------------
public void loadAnimation() {
	paint = new Paint();
    paint.setColor(android.graphics.Color.GREEN);
    Resources res=this.getResources();
  
    // The three screen layers are drawn centred horizontally, with the middle one moved vertically
    // by the scanner threads.
    imagemFundo   = BitmapFactory.decodeResource(res, R.drawable.ecra_parte_1);
    imagemCentro  = BitmapFactory.decodeResource(res, R.drawable.ecra_parte_2);
    imagemFrente  = BitmapFactory.decodeResource(res, R.drawable.ecra_parte_3);
    luz_off      = BitmapFactory.decodeResource(res, R.drawable.luz_off);
    luz_vermelha = BitmapFactory.decodeResource(res, R.drawable.luz_vermelha);
    luz_verde    = BitmapFactory.decodeResource(res, R.drawable.luz_verde);
    luz_azul     = BitmapFactory.decodeResource(res, R.drawable.luz_azul);
    barra        = BitmapFactory.decodeResource(res, R.drawable.barra_on);
 
  postInvalidate(); // Força a que seja repintado 
}




//  ----------------------------------------------------------------------------------------------------------------------
//																			                    ------------- Abrir Activity
//  ----------------------------------------------------------------------------------------------------------------------

void abrirOutraActivity() {
	Log.v("abrirOutraActivity","abrirOutraActivity");
	

    	// Called from the retract thread, with mContext being the context given to the
    	// constructor.
    	Intent myIntent = new Intent(mContext, Activity_Resultado.class);
    	myIntent.putExtra("QI",QI);
    	mContext.startActivity(myIntent);
    	
    
    actualisaCenas();   
}

//  ----------------------------------------------------------------------------------------------------------------------
//																			                       --------------- Play/Stop
//  ---------------------------------------------------------------------------------------------------------------------
	public void playAnimation() {
		// A press while the scanner retracts is ignored.
		if(th_t!=null && th_t.isAlive())
			return;
		// Setting activo before the thread starts makes its loop condition true on the first
		// check.
		activo=true;
		playSound(0);	
		// Keeps the stream ID of the scanner noise so that stopSound can stop it later.
		id_som_ruido_sacaner=playSound(3);
		startThread_MotorDoJogo();
	}
	public void stopAnimation() {
		 actualisaCenas();
		 postInvalidate(); // Força a que seja repintado 
		 stopSound();
		 playSound(2);
	}

//  ----------------------------------------------------------------------------------------------------------------------
//																			                          --------- actualisaCenas
//  ----------------------------------------------------------------------------------------------------------------------
    void actualisaCenas(){
		 posVerticalMaxScaner=0;
		 // Sets the top limit so the middle image's bottom ends 10 px above the view's bottom
		 // edge; example: view height 1000 and image height 1400 give -410, so the image moves
		 // between y = -410 and 0.
		 posVerticalMinScaner=(imagemCentro.getHeight()-getHeight())*(-1)-10;
		 posVerticalScaner=posVerticalMinScaner;
		 
		 // The bar track is inset by espacoHorizontal on both sides.
		 posHorizontalMaxBarra=getWidth()-espacoHorizontal;
		 posHorizontalMinBarra=espacoHorizontal;
		 posHorizontalBarra=posHorizontalMinBarra;
		 fimScaner=false;
	    }
	


//  ---------------------------------------------------------------------------------------------------------------------
//																			                              -------- Vibrar
//  ----------------------------------------------------------------------------------------------------------------------
    private void vibrar() {
    	// vibrator is assigned on the first onDraw, so vibrations work only after that first draw.
    	vibrator.vibrate(35); 
	}
    
//  ----------------------------------------------------------------------------------------------------------------------
//																			                         ----------- iniciar Som
//  ----------------------------------------------------------------------------------------------------------------------
    private void initSounds() {
	    // Up to 11 sounds can play at once on the music stream.
	    soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
	    soundPoolMap = new HashMap<Integer, Integer>(); 
	
	    // Keys 0 to 3 are the only valid arguments to playSound; any other key gives null and a
	    // NullPointerException.
	    soundPoolMap.put(0, soundPool.load(getContext(), R.raw.beep_robotic, 1));
	    soundPoolMap.put(1, soundPool.load(getContext(), R.raw.beep_arcade, 1));
	    soundPoolMap.put(2, soundPool.load(getContext(), R.raw.beep_pure_saw, 1));
	    soundPoolMap.put(3, soundPool.load(getContext(), R.raw.sound13, 1));
   
	     AudioManager  mgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
	     float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	     float  streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	     // Plays at the user's current music volume as a fraction; example: level 7 of 15 gives
	     // about 0.47 on both channels.
	     volume= streamVolumeCurrent / streamVolumeMax;
    }
    
  //  ----------------------------------------------------------------------------------------------------------------------
  //																			                    ------------- play SOM
  //  ----------------------------------------------------------------------------------------------------------------------
	public int playSound(int sound) {
		// Returns the SoundPool stream ID, which is 0 if playback fails; priority is 1 and the
		// sound plays once at normal speed.
		return soundPool.play(soundPoolMap.get(sound).intValue(), volume, volume, 1, 0, 1f);
	}
	 
	public void stopSound() {
		// Stops only the stream stored by playAnimation, not the other short sounds.
		soundPool.stop(id_som_ruido_sacaner);
	}
    

}
