/*
 * Draws an animated IQ-style result screen: a heading, a brain bitmap, a number counting up to a
 * target score, a verdict message and a looping six-frame back arrow. loadAnimation prepares the
 * paint and bitmaps, and playAnimation picks the target QI and creates a fresh MediaPlayer. The
 * first onDraw starts a background thread that raises QIstate toward QI, then plays the sound,
 * picks msg from QI's range and keeps requesting repaints every 150 ms until onPause interrupts
 * it. Once QIstate equals QI, a leftward drag across the view closes the hosting activity.
 */
package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.CalvoVik.TesteInteligencia.TextDrawing.TextVertAlign;

import java.util.Vector;

public class MinhaAnimationResultado extends ImageView 
{
	private Context mContext = null;
	/**
	 * Frames of the back arrow, shown by onDraw in insertion order; indexBack wraps at the vector
	 * size.
	 */
	Vector<Bitmap>imagenBack=new Vector<Bitmap>();
	private Bitmap imagemCerebro, imagenAlerta;
	private Paint paint;
	private boolean inicio = true;
	Align horizAlign, horizAlign2;
	TextVertAlign vertAlign, vertAlign2;
	int estadoBarra = 0;
	Thread th_t;
	int QI = 0, QIstate=0;
	long delay=30; 
	String msg="";
	private MediaPlayer som_resultado;
	int indexBack=0;
	int X_init=0;
	/**
	 * Minimum leftward drag needed to close the screen, in raw pixels and not scaled by densidade.
	 */
	int X_comprimento_max=100;
	Typeface font_n;
	float densidade;
	
	public MinhaAnimationResultado(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        mContext = context;  
        font_n = Typeface.createFromAsset(getContext().getAssets(), "fonte.ttf");
        
        DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		densidade = metrics.density;
    }
	
	public MinhaAnimationResultado(Context context)
	{
        super(context);
    	mContext = context; 
    	font_n = Typeface.createFromAsset(getContext().getAssets(), "fonte.ttf");
    	
    	DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		densidade = metrics.density;
    }
	
	public MinhaAnimationResultado(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        mContext = context;   
        font_n = Typeface.createFromAsset(getContext().getAssets(), "fonte.ttf");
        
        DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		densidade = metrics.density;
    }
	
	/**
	 * Interrupting the thread while it sleeps throws InterruptedException in run, which ends the
	 * thread and clears th_t.
	 */
	void onPause()
	{
		if(th_t!=null)
		th_t.interrupt();
	}
	  
	
	/**
	 * Needs loadAnimation to have run first, because paint and both bitmaps are read here. The
	 * heading uses the text size the previous frame left, 40*densidade, which loadAnimation also
	 * sets for the first frame.
	 */
	protected void onDraw(Canvas c)
	{ 		
		c.save();
		// Only the first draw sets the alignments and starts the counter, so the thread is started
		// once per view.
		if(inicio)
		{
			horizAlign = Paint.Align.CENTER;
			vertAlign = TextVertAlign.Bottom;
			vertAlign2 = TextVertAlign.Top;

			inicio=false;	
			startThread_contador();
		}
		
		drawHvAlignedText(c, getWidth()/2, (getHeight()-imagemCerebro.getHeight())/2-10, getResources().getString(R.string.o_teu_qi_e), true, paint, horizAlign, vertAlign);
		c.drawBitmap(imagemCerebro, (getWidth()-imagemCerebro.getWidth())/2, (getHeight()-imagemCerebro.getHeight())/2, paint);
		
		paint.setTextSize(19*densidade);
		drawHvAlignedText(c, getWidth()/2, (getHeight()-imagemCerebro.getHeight())/2+imagemCerebro.getHeight(), msg, false, paint, horizAlign, vertAlign2);
		
		// A QI of 0, which playAnimation sets for random scores under 70, draws the alert bitmap
		// over the brain and a fixed message instead of a score.
		if(QI==0){
			c.drawBitmap(imagenAlerta, (getWidth()-imagenAlerta.getWidth())/2, (getHeight()-imagemCerebro.getHeight())/2, paint);
			drawHvAlignedText(c, getWidth()/2, (getHeight()-imagemCerebro.getHeight())/2+imagemCerebro.getHeight(), getResources().getString(R.string.msg), false, paint, horizAlign, vertAlign2);
		
		}
		
		paint.setTextSize(40*densidade);
		if(QI>0)
			drawHvAlignedText(c, getWidth()/2, getHeight()/2, ""+QIstate, true, paint, horizAlign, vertAlign);
		
		// This is true from the start when QI is 0. Each draw advances one frame, so with the
		// thread repainting every 150 ms the six frames cycle in about 900 ms.
		if(QIstate==QI){			
			c.drawBitmap(imagenBack.elementAt(indexBack), (getWidth()-imagenBack.elementAt(indexBack).getWidth())/2, (getHeight()-60*densidade)-imagenBack.elementAt(indexBack).getHeight(), paint);
			
			indexBack++;
			if(indexBack==imagenBack.size())
				indexBack=0;
		}
		c.restore();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//como é no inicio x_init fica com um valor que qd for lida a proxima poss se tiver distancia mto boa permite o acesso ao menu para trás!
			X_init=(int)event.getX();
			break;
		case MotionEvent.ACTION_MOVE: 
			int X_fin=(int)event.getX(); 
			// Fires only after counting ends, when the finger has moved left more than 100 pixels
			// since ACTION_DOWN, e.g. from x=400 to x=290.
			if(QIstate==QI && X_init-X_fin > X_comprimento_max)
				((Activity_Resultado)getContext()).finish();
		}

		return true;
	}
	
	
	void startThread_contador(){
		th_t = new Thread() {
			public void run() {
				try { 
					// Counts up one point per frame, and each pause is 1 ms longer than the last.
					// Starting from 30, counting to 100 sleeps 31+…+130 = 8050 ms. playAnimation
					// does not reset delay, so a replay counts slower.
					while(QIstate<QI){
						QIstate++;
						delay=delay+1;
						sleep(delay);
						postInvalidate();
					}					
					// som_resultado comes from loadSoms, so playAnimation must run before the
					// first onDraw starts this thread.
					som_resultado.start();
					
					// The ranges are half-open: QI 95 picks msg2 and 120 picks msg4, while 0 or
					// 140 and above leaves msg unchanged.
					if(QI >= 70 && QI < 90)
						msg=getResources().getString(R.string.msg1);
					else if(QI >= 90 && QI < 100)
						msg=getResources().getString(R.string.msg2);
					else if(QI >= 100 && QI < 120)
						msg=getResources().getString(R.string.msg3);
					else if(QI >= 120 && QI < 140)
						msg=getResources().getString(R.string.msg4);
					
					while(true){
						sleep(150);
						postInvalidate();
					}		
				} catch (InterruptedException e) {
					Log.v("startThread_LuzesPiscam", "Morreu");
					this.interrupt();
					th_t=null;
				}
			}
		};
		th_t.start();
	}
	
	public void loadAnimation() 
	{
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK);
		
		paint.setTextSize(40*densidade);
		
		Resources res=getResources(); 
		imagemCerebro = BitmapFactory.decodeResource(res, R.drawable.cerebro);
		imagenAlerta = BitmapFactory.decodeResource(res, R.drawable.alerta);
		
		imagenBack.add(BitmapFactory.decodeResource(res, R.drawable.atras_5));
		imagenBack.add(BitmapFactory.decodeResource(res, R.drawable.atras_4));
		imagenBack.add(BitmapFactory.decodeResource(res, R.drawable.atras_3));
		imagenBack.add(BitmapFactory.decodeResource(res, R.drawable.atras_2));
		imagenBack.add(BitmapFactory.decodeResource(res, R.drawable.atras_1));
		imagenBack.add(BitmapFactory.decodeResource(res, R.drawable.atras));
	}
	
	/**
	 * Releases any previous player before creating a new one, so repeated playAnimation calls keep
	 * a single player.
	 */
	void loadSoms(){
		if(som_resultado!=null)
			som_resultado.release();
		som_resultado = MediaPlayer.create(mContext, R.raw.beep_metal);		
	}
	
	public void playAnimation(int _QI)
	{
		QIstate=0;
		loadSoms();
		
		
		// A positive input becomes the input plus 0 to 4, so 100 gives 100 to 104. An input of -1
		// draws 40 to 129, and anything below 70 becomes 0. Other values leave QI unchanged.
		if(_QI>0)
			QI= (int) (Math.random()*5+_QI);
		else if(_QI==-1){
			QI=(int) (Math.random()*90+40);
			
			if(QI<70)
				QI=0;
		}
		postInvalidate();
	}
	
	/**
	 * Positions text by its measured bounds instead of by the baseline. r.top is negative above
	 * the baseline, so with r.top=-30 and r.bottom=8, Top puts the baseline at y+30 and the glyph
	 * tops touch y. Bottom puts it at y-8, so the glyph bottoms touch y.
	 */
	void drawHvAlignedText(Canvas canvas, float x, float y, String s, boolean up, Paint p, Align horizAlign, TextVertAlign vertAlign)
	{
		if(up)
			s=s.toUpperCase();
		
		p.setTextAlign(horizAlign);
		
		Rect r = new Rect();
		p.getTextBounds(s, 0, s.length(), r);

		float textX = x;
		float textY = y;

		switch (vertAlign) {
	    case Top :
	        textY = y - r.top;
	        break;
	    case Middle :
	        textY = y - r.top  - r.height() / 2;
	        break;
	    case Bottom :
	        textY = y - (r.height() + r.top);
	        break;
		}
		// Sets the typeface on the shared paint, so later text drawn with p also uses font_n.
		p.setTypeface(font_n);
		canvas.drawText(s, textX,textY, p);

	}
}
