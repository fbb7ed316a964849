package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * Custom view for the scanner screen. Touch starts and stops a sweep animation, and three threads
 * drive it: th_MJ runs the game loop, th_l blinks the lights and th_t retracts the scanner.
 */
public class Scanner extends View{
	
	private Context mContext=null;
	int QI=-1;

	Bitmap imagemFundo;// imagens de fundo
	Bitmap imagemCentro;//
	Bitmap imagemFrente;//
	Bitmap luz_off;
	Bitmap luz_vermelha,luz_verde, luz_azul;
	Bitmap barra_on, barra_off;

	boolean activo, segredo=false,primeira_vez=false;

	int 
		xMin ,
		xMax ,
		yMin ,
		yMax ,
		widthLed=0, Y_Base=0,//posicao das luzes do fundo
	
		posVerticalScaner=0,
		posVerticalMaxScaner=0,
		posVerticalMinScaner=0,

		posHorizontalBarra=0,
		posHorizontalMaxBarra=0,
		posHorizontalMinBarra=0,

		espacoHorizontal=80,

		div1,div2,div3,div4,centroDiv;// divisao de 5 colunas

	boolean fimScaner=false, baixo=true;

	int velucScaner=4, tempo=0, tempo_ant=0, larguraBarraProgress=0;

	//pulsar luzes do fundo
	int luz1,luz2,luz3,luz4,luz5;

	float densidade;

	Paint paint;
	Vibrator vibrator;
	
	//SOm
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	float volume;

	int sondPoolStop, id_som_ruido_sacaner;

	Thread th_l,//pulsar luzes do fundo
		   th_MJ,//motor do jogo
		   th_t;//operacoes depois do ecra se calar (Fim do Scaner)

	public Scanner(Context context) {
		super(context);
		mContext=context;
		init();
	}

	public Scanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}

	/**
	 * Runs from both constructors and from onSizeChanged. Inside a constructor getWidth() and
	 * getHeight() are still 0, so the geometry below is only meaningful after the onSizeChanged
	 * call.
	 */
	public void init() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		densidade = metrics.density;
				// Must run before actualisaCenas and Y_Base, which read imagemFundo and luz_verde
				// heights.
				loadAnim();
		
				initSounds();
		
				primeira_vez=false;
		
				// The touch square is 170dp, centred on the view. For example, with width 720 and
				// density 2, xMin=190 and xMax=530.
				xMin=(int) (getWidth()/2-(170*densidade)/2);
				xMax=(int) (getWidth()/2+(170*densidade)/2);
				yMin=(int) (getHeight()/2-(170*densidade)/2);
				yMax=(int) (getHeight()/2+(170*densidade)/2);
		
				// Five equal columns across the width that pick QI. For example, width 720 gives
				// 144, 288, 432 and 576.
				div1=getWidth()/5;
				div2=2*(div1);
				div3=3*(div1);
				div4=4*(div1);
		
				actualisaCenas();
		
				Y_Base=luz_verde.getHeight()+10;
		
				widthLed=getWidth()/5;
				centroDiv=widthLed/2;// para centrar o led
		
				// One step of the bar is a tenth of its span. With width 720: (640-80)/10 = 56px.
				// This depends on actualisaCenas having set the min and max just above.
				larguraBarraProgress=(posHorizontalMaxBarra-posHorizontalMinBarra)/10; // 10 é o tempo
				vibrator=(Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

				postInvalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		c.drawBitmap(imagemFundo, ((getWidth()-imagemFundo.getWidth())/2), ((getHeight()-imagemFundo.getHeight())/2), paint);
		c.drawBitmap(imagemCentro, ((getWidth()-imagemCentro.getWidth())/2),posVerticalScaner, paint);//onda do  scaner ---
		c.drawBitmap(imagemFrente, ((getWidth()-imagemFrente.getWidth())/2), ((getHeight()-imagemFrente.getHeight())/2), paint);

		desenharBarraEstado(c);
		desenharLuzesFundo(c);
		desenharLuzesComando(c);
	}

	void desenharLuzesFundo(Canvas c){
		//LUZES DO FUNDO
		//PISCAR
		if(luz1==1)
			c.drawBitmap(luz_azul,0,(getHeight()-(Y_Base*2)), paint);
		else
			c.drawBitmap(luz_off,0,(getHeight()-(Y_Base*2)), paint);
		
		// Lights 2 and 4 are drawn inverted, so a value of 1 shows them off while lights 1, 3 and
		// 5 show on.
		if(luz2==1)
			c.drawBitmap(luz_off,(getWidth()-luz_off.getWidth())/4,(getHeight()-(Y_Base*2)), paint);
		else
			c.drawBitmap(luz_azul,(getWidth()-luz_off.getWidth())/4,(getHeight()-(Y_Base*2)), paint);
		
		if(luz3==1)
			c.drawBitmap(luz_azul,(getWidth()-luz_off.getWidth())/2,(getHeight()-(Y_Base*2)), paint);//"centro"
		else
			c.drawBitmap(luz_off,(getWidth()-luz_off.getWidth())/2,(getHeight()-(Y_Base*2)), paint);//"centro"
		
		if(luz4==1)
			c.drawBitmap(luz_off,getWidth()-(getWidth()-luz_off.getWidth())/4-luz_off.getWidth(),(getHeight()-(Y_Base*2)), paint);
		else
			c.drawBitmap(luz_azul,getWidth()-(getWidth()-luz_off.getWidth())/4-luz_off.getWidth(),(getHeight()-(Y_Base*2)), paint);
	
		if(luz5==1)
			c.drawBitmap(luz_azul,getWidth()-luz_off.getWidth(),(getHeight()-(Y_Base*2)), paint);
		else
			c.drawBitmap(luz_off,getWidth()-luz_off.getWidth(),(getHeight()-(Y_Base*2)), paint);
	}
	
	void desenharBarraEstado(Canvas c){
		Log.v("posHorizontalBarra", "posHorizontalBarra: "+posHorizontalBarra);
		// The off tiles fill the whole track. The starting x here scales posHorizontalMinBarra by
		// density, while the loop bound uses espacoHorizontal unscaled.
		for (int i = 0; ((i*barra_on.getWidth())+espacoHorizontal)<=(getWidth()-posHorizontalMinBarra*densidade-barra_on.getWidth()*densidade); i++)
			c.drawBitmap(barra_off, (barra_on.getWidth()*i)+posHorizontalMinBarra*densidade, (70*densidade), paint);
		
		// On tiles are drawn only up to posHorizontalBarra, on top of the off tiles.
		for (int i = 0; (i*barra_on.getWidth()+espacoHorizontal)<(posHorizontalBarra); i++) // comeca aqui na barra
			c.drawBitmap(barra_on, (barra_on.getWidth()*i)+posHorizontalMinBarra*densidade, (70*densidade), paint);
	}
	
	void desenharLuzesComando(Canvas c){
		//LUZES ENCIMA DAS BARRAS DA BARRA DE ESTADO
		
		if (activo) {
			c.drawBitmap(luz_verde, (espacoHorizontal)*densidade-luz_off.getWidth(), (70*densidade), paint);
			if (fimScaner) {
				c.drawBitmap(luz_vermelha, (getWidth()-(espacoHorizontal*densidade)), (70*densidade), paint);
				// Once the scan ends, the bar is pinned to the same end position that the game
				// loop tests against.
				posHorizontalBarra=(int) (getWidth()-posHorizontalMinBarra*densidade-barra_on.getWidth()*densidade);
			} else {
				c.drawBitmap(luz_off, (getWidth()-(espacoHorizontal*densidade)), (70*densidade), paint);
			}
		} else {
			c.drawBitmap(luz_off, (espacoHorizontal*densidade)-luz_off.getWidth(), (70*densidade), paint);
			if (fimScaner) {
				c.drawBitmap(luz_vermelha, (getWidth()-(espacoHorizontal*densidade)), (70*densidade), paint);
				posHorizontalBarra=(int) (getWidth()-posHorizontalMinBarra*densidade-barra_on.getWidth()*densidade);
			} else {
				c.drawBitmap(luz_off, (getWidth()-(espacoHorizontal*densidade)), (70*densidade), paint);
			}
		}
	}
	
	// ###############################################################################
		// METODO PARA CARREGAR ANIMACAO
		public void loadAnim() {
			paint = new Paint();
			paint.setColor(Color.GREEN);
		
			Resources res = getResources();
			imagemFundo = BitmapFactory.decodeResource(res,R.drawable.ecra_parte_1);
			imagemCentro = BitmapFactory.decodeResource(res,R.drawable.ecra_parte_2);
			imagemFrente = BitmapFactory.decodeResource(res,R.drawable.ecra_parte_3);
		
			luz_off = BitmapFactory.decodeResource(res, R.drawable.luz_off);
		
			luz_vermelha = BitmapFactory.decodeResource(res, R.drawable.luz_vermelha);
			luz_verde = BitmapFactory.decodeResource(res, R.drawable.luz_verde);
			luz_azul = BitmapFactory.decodeResource(res, R.drawable.luz_azul);
			
			barra_on = BitmapFactory.decodeResource(res, R.drawable.barra_on);
			barra_off = BitmapFactory.decodeResource(res, R.drawable.barra_off);
			
			postInvalidate();
		}
		
		// ################################ INICIALIZO OS SOM
		// #################################
		private void initSounds() {
			// init runs again on every size change, so the previous pool is released first.
			if(soundPool!=null)
				soundPool.release();
			// Up to 11 simultaneous streams on the music stream.
			soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
			soundPoolMap = new HashMap<Integer, Integer>();
		
			// Keys 0-3 are the only ones playSound can use.
			soundPoolMap.put(0, soundPool.load(getContext(), R.raw.beep_robotic,	1));			// Toque do botao do scaner
			soundPoolMap.put(1, soundPool.load(getContext(), R.raw.beep_arcade,	1));			// Fim do scaner
			soundPoolMap.put(2, soundPool.load(getContext(), R.raw.beep_pure_saw,	1));			// fade out no fim do scaner
			soundPoolMap.put(3, soundPool.load(getContext(), R.raw.sound13, 1));		// Barulho do SCANER
		
			AudioManager mgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);// som
		
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
			// Ratio in 0..1. For example, 7 out of 15 gives about 0.47 for both channels.
			volume = streamVolumeCurrent / streamVolumeMax;
		}

	// ###############################################################################
	/** temos de chamar sempre isto antes de acabar uma acao do scaner **/
	void actualisaCenas() {
		// The sweep range is ±85dp around the top edge of the centred background image.
		posVerticalMaxScaner=(int) (((getHeight()-imagemFundo.getHeight())/2)+(170*densidade)/2);
		posVerticalMinScaner=(int) (((getHeight()-imagemFundo.getHeight())/2)-(170*densidade)/2);
		// Starts 55dp above the minimum, so the first sweep begins hidden behind the top.
		posVerticalScaner=(int) (posVerticalMinScaner-(55*densidade)); // como o SCANER vai para tras, o valorfica negativo
		posHorizontalMaxBarra=(getWidth()-espacoHorizontal);
		posHorizontalMinBarra=espacoHorizontal;
			
		posHorizontalBarra=posHorizontalMinBarra;
			
		fimScaner=false;
	}
	
	public void playAnimation() {
		// A press while the scanner retracts is ignored.
		if(th_t!=null && th_t.isAlive())
			return;
		activo=true;
		playSound(0);
		// The stream id is kept so stopSound can cut only the scanner noise.
		id_som_ruido_sacaner=playSound(3);//para poder dar stop a este som
		startThread_MotorDoJogo();
	}
	
	public void stopAnimation() {
		actualisaCenas();
		postInvalidate();
		stopSound();
		playSound(2);
	}
	
private void vibrar(){
	vibrator.vibrate(35);
}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://TODO CONFERIR ESTA CERCA
			// CONFERE PARA VER SE ESTA DENTRO DO SCANER
			if ((event.getX() > xMin && event.getX() < xMax) && (event.getY() > yMin && event.getY() < yMax)) {
				// Vibrates only when the sweep is at or above its resting position.
				if(posVerticalScaner<=posVerticalMinScaner){//só se tiver um bocadinho a puxar é que vibra
					vibrar();
				}
				playSound(0);
				playAnimation();
			}
			else{// nao esta dentro do scaner
				activo=false;
				// Taps on the bottom row of lights set QI only when segredo is true. A tap exactly
				// on a column border matches no branch, so QI keeps its previous value (-1 by
				// default).
				if ((event.getY()>(getHeight()-(Y_Base*2)))) { // verificar se esta na fila das luzes do fundo para escolher o QI
					if(segredo)
					{
						if (event.getX()<div1) {
							QI=0;
						}
						if (event.getX()>div1 && event.getX()<div2) {
							QI=77;
						}
						if (event.getX()>div2 && event.getX()<div3) {
							QI=97;
						}
						if (event.getX()>div3 && event.getX()<div4) {
							QI=112;
						}
						if (event.getX()>div4 ) {
							QI=127;
						}
						vibrar();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// CONFERE PARA VER SE ESTA DENTRO DO SCANER
			if ((event.getX() > xMin && event.getX() < xMax) && (event.getY() > yMin && event.getY() < yMax)) {
				// Lifting the finger inside the square retracts the scanner without opening the
				// result.
				startThread_terminaScaner();
				playSound(2);
			}
			
			activo = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// CONFERE PARA VER SE ESTA DENTRO DO SCANER
			if (((event.getX() > xMin && event.getX() < xMax) && (event.getY() > yMin && event.getY() < yMax)) || !activo) {
				
			} else { // saiu para a fora criteriosamente temos de parar apanimacao
				startThread_terminaScaner();
			}
			break;

		}
		return true;
	}

	public int playSound(int sound) {
		// get() unboxes to int, so a key outside 0-3 throws NullPointerException.
		return soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}

	public void stopSound() {
		soundPool.stop(id_som_ruido_sacaner);
	}

	/** ###TUDO AQUI SE PASSA DE 0 A 100 ######################################################**/
		// #############################################################################
		void startThread_MotorDoJogo() {
			th_MJ = new Thread() {
				public void run() {
					try {
						// Loop ends when activo turns false, which happens from touch handling or
						// at the end of the bar, or when a later press has started a newer loop.
						while (activo && th_MJ==this) {
								/**
								 * MOVIMETO VERTICAL DO SCANER
								 */
								if(baixo){
									// 4dp per 20ms tick. At density 2 that is 8px per tick, about
									// 400px per second.
									posVerticalScaner+=velucScaner*densidade;
								}else{
									posVerticalScaner-=velucScaner*densidade;
								}
								if (posVerticalScaner >= posVerticalMaxScaner) {
									baixo= false;
									accao_TrocaDiracao();
								}else if (posVerticalScaner <=posVerticalMinScaner && !baixo) {
									baixo= true;
									accao_TrocaDiracao();
								}
								
								
								/**
								 * MIVEMENTO HORIZONTAL DA BARRA
								 */
								if (posHorizontalBarra > (int) (getWidth()-posHorizontalMinBarra*densidade-barra_on.getWidth()*densidade)) {
									stopSound();
									playSound(1);
									activo = false;
									fimScaner = true;
									startThread_terminaScaner();
								}
								
								//MOVIMENTO DA BARRA
								tempo++;
								// The bar advances once every 31 ticks, roughly 0.6s, so ten steps
								// take about 6 seconds.
								if (tempo > tempo_ant + 30) {
									tempo_ant = tempo;
									posHorizontalBarra += larguraBarraProgress;
								}
								
							postInvalidate();
							sleep(20);
						}
						postInvalidate();
						
					} catch (InterruptedException e) {
						// Interrupted from onPause while sleeping.
						this.interrupt();
						th_MJ = null;
					}
				}
			};
			th_MJ.start();
		}
		// -----------------------------------------------------------------------------
		// #############################################################################
		void startThread_LuzesPiscam() {
			th_l = new Thread() {
				public void run() {
					try {

						// Runs until interrupted. The lights are re-randomised once per second.
						while (true) {
							trocarLuzesFundo();
							postInvalidate();
							sleep(1000);//interval depois de Pisca as luzes do fundo
						}
					} catch (InterruptedException e) {
						Log.v("startThread_LuzesPiscam", "Morreu");
						this.interrupt();
						if(th_l==this)
							th_l=null;
						// Here when the thread is interrupted
					}
				}
			};
			th_l.start();
		}
		// -----------------------------------------------------------------------------
			// #############################################################################
			synchronized void startThread_terminaScaner() {
				// One retract at a time: a second one would open the result twice.
				if(th_t!=null && th_t.isAlive())
					return;
				th_t= new Thread() {
					public void run() {
						try {

							// Moves up until 5px above the minimum. activo is forced false each
							// step so the game loop stops.
							while (posVerticalScaner>=posVerticalMinScaner-5 ) {
								// To TOP
								posVerticalScaner -= velucScaner*densidade;
								postInvalidate();
								sleep(20);
								activo=false;
							}
							
							// The result activity opens only after a full scan.
							if (fimScaner) {
								abrirOutraActivity();
							}
							actualisaCenas();
							stopAnimation();

						} catch (InterruptedException e) {
							Log.v("startThread_LuzesPiscam", "Morreu");
							this.interrupt();
							th_t=null;
							// Here when the thread is interrupted
						}
					}
				};
				th_t.start();
			}
			// -----------------------------------------------------------------------------
		
		void abrirOutraActivity() {

			Log.v("abrirOutraActivity", "abrirOutraActivity");

			Intent myIntent = new Intent(mContext, Activity_Resultado.class);
			// QI is -1 unless a bottom light was tapped with segredo set.
			myIntent.putExtra("QI", QI);
			mContext.startActivity(myIntent);

			actualisaCenas();
		}
		
		/** 
		 * Accao do mudar de direcao do scaner
		 */
		void accao_TrocaDiracao(){
			playSound(3);
			vibrar();
		}
		
		void trocarLuzesFundo() {

			// Each value is 0 or 1 with equal chance.
			luz1 = (int) (Math.random() * 2);
			luz2 = (int) (Math.random() * 2);
			luz3 = (int) (Math.random() * 2);
			luz4 = (int) (Math.random() * 2);
			luz5 = (int) (Math.random() * 2);
		}
		
		// ###############################################################################
		// ###############################################################################
		void onPause() {
			// th_t is not interrupted here and runs until its loop ends.
			if(th_l!=null)
				th_l.interrupt();
			
			if(th_MJ!=null)
				th_MJ.interrupt();
		}

		
		/** altamente importante saber quando volta para tras e saber inciar os
		 * threads - vou ter de ver quantos deles tem de estar a dar **/
		void onResume() {
			startThread_LuzesPiscam();
		}

		// ###############################################################################
		// ###############################################################################
		// ###############################################################################
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Size is now known, so all geometry is recomputed. Bitmaps and sounds are also loaded
			// again.
			init();
		}
		
}
