/*
 * Draws the tutorial slides inside an ImageView. Bitmaps are loaded and scaled to the view's size
 * on the first onDraw, after the view has been laid out. SLIDE chooses what is drawn: -1 shows the
 * fundo1 overlay on the background, and 0 up to the last index shows fundo2 with that slide on
 * top. poxSlide and antSlide move SLIDE within these bounds and ask for a redraw; the tutorial
 * dialog's buttons in the activities call them.
 */
package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.util.Vector;

public class AnimationTuturial  extends ImageView {
	 private Context mContext = null;
	 
	 private Paint paint;
	 private Bitmap fundo;
	 private Bitmap fundo1;
	 private Bitmap fundo2;
	 
	 
	 Paint.Align horizAlign, altHorizAlign;
	 TextDrawing.TextVertAlign vertAlign, altVertAlign;
	 
	 Vector<Bitmap> imagens = new Vector<Bitmap>();
	 
	 private boolean inicio = true;
	 /**
	  * Ranges from -1, the fundo1 screen, to imagens.size()-1.
	  */
	 int SLIDE = -1;
	 Typeface font_n;
	 
	 public AnimationTuturial(Context context, AttributeSet attrs){
		 super(context, attrs);
		 
		 mContext = context;
		 
		 font_n = Typeface.createFromAsset(getContext().getAssets(), "fonte.ttf");
	 }
	 
	 
	 void onPause(){
		
	 }
	 
	 @Override protected void onDraw(Canvas c) { 
		 c.save();
		 // Loading waits for the first draw because the scale needs getWidth and getHeight, which
		 // are zero before layout.
		 if(inicio){
			horizAlign = Paint.Align.CENTER;
			vertAlign = TextDrawing.TextVertAlign.Bottom;
			altVertAlign = TextDrawing.TextVertAlign.Top;
			inicio = false;
			loadAnimation();
			RedimencionarPainelControlo();
			
			Log.v("DIMENCOES", getWidth()+"  -  "+getHeight());
		 }
		
		 c.drawBitmap(fundo, 0, 0, paint);
		 if(SLIDE >= 0){
			 c.drawBitmap(fundo2, 0, 0, paint);
			 c.drawBitmap(imagens.get(SLIDE), 0, 0, paint);
		 }else c.drawBitmap(fundo1, 0, 0, paint);
		 
		 c.restore(); 
	 }
	 
	 public int poxSlide(){
		 int tamanho = 0;
		 
		 // At the last slide nothing changes and 0 is returned. Otherwise the result counts the
		 // slides from the new one to the end; with five slides, moving to SLIDE 4 returns 1.
		 if(SLIDE < imagens.size()-1){
			 SLIDE++;
			 postInvalidate();
			 
			 tamanho = imagens.size()-SLIDE;
		 }
		 	 
		 return tamanho;
	 }
	 
	 public int antSlide(){
		 // Stops at -1, so the fundo1 screen is the first one. The redraw is requested even when
		 // SLIDE did not change.
		 if(SLIDE > -1)
			 SLIDE--;
		 postInvalidate();
		 
		 return SLIDE;
	 }
	 
	 public void loadAnimation(){
		 paint = new Paint();
		 paint.setStyle(Paint.Style.FILL);
		 paint.setColor(Color.WHITE);
		 paint.setAntiAlias(true);
		 paint.setShadowLayer(3, 2, 2, Color.BLACK);
		 paint.setTextSize(40);
		 
		 Resources res = this.getResources();
		 
		 // Each bitmap is decoded at its resource size; RedimencionarPainelControlo rescales them
		 // afterwards.
		 fundo = BitmapFactory.decodeResource(res, R.drawable.tutorial1);
		 fundo1 = BitmapFactory.decodeResource(res, R.drawable.tutorial1_1);
		 fundo2 = BitmapFactory.decodeResource(res, R.drawable.tutorial2);
		 
		 imagens.add(BitmapFactory.decodeResource(res, R.drawable.tutorial3_1));
		 imagens.add(BitmapFactory.decodeResource(res, R.drawable.tutorial3_2));
		 imagens.add(BitmapFactory.decodeResource(res, R.drawable.tutorial3_3));
		 imagens.add(BitmapFactory.decodeResource(res, R.drawable.tutorial3_4));
		 imagens.add(BitmapFactory.decodeResource(res, R.drawable.tutorial3_5));
	 }
	 
	 private void RedimencionarPainelControlo(){
			// Fundo's size is read before fundo is replaced, so the same source size and matrix
			// apply to every bitmap. For example, an 800 by 600 image in a 400 by 300 view scales
			// by 0.5 both ways. Every other bitmap is cut to that source size, so none may be
			// smaller than fundo.
			int width = fundo.getWidth();
			int height = fundo.getHeight();
			// calcular o scale
			float scaleWidth = ((float) getWidth()) / width;
			float scaleHeight = ((float) getHeight()) / height;
			// createa matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);
			
			fundo = Bitmap.createBitmap(fundo, 0, 0, width, height, matrix, true);
			fundo1 = Bitmap.createBitmap(fundo1, 0, 0, width, height, matrix, true);
			fundo2 = Bitmap.createBitmap(fundo2, 0, 0, width, height, matrix, true);
			for(int i=0; i<imagens.size(); i++){
				imagens.set(i, Bitmap.createBitmap(imagens.get(i), 0, 0, width, height, matrix, true));
			}
			
		}
	 
	 /**
	  * Turns an anchor point into a baseline. Text bounds are measured from the baseline, with
	  * r.top negative above it.
	  */
	 void drawHvAlignedText(Canvas canvas, float x, float y, String s, boolean up, Paint p, Paint.Align horizAlign, TextDrawing.TextVertAlign vertAlign) {
		    if (up)
		      s = s.toUpperCase();

		    p.setTextAlign(horizAlign);

		    Rect r = new Rect();
		    p.getTextBounds(s, 0, s.length(), r);

		    float textX = x, textY = y;

		    switch (vertAlign) {
		      case Top:
		        // With bounds top -30 and height 40: Top draws at y+30, so the text's top sits at
		        // y; Middle draws at y+10, centring the text on y; Bottom draws at y-10, putting
		        // its bottom on y.
		        textY =  y - r.top;
		        break;
		      case Middle:
		        textY = y - r.top - r.height()/2;
		        break;
		      case Bottom:
		        textY = y - (r.height() + r.top);
		        break;
		    }
		    
		    p.setTypeface(font_n);
		    canvas.drawText(s, textX, textY, p);
	}
	 
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	     setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	 }
	 private int measureWidth(int measureSpec) {
	     // The preferred size is the view's current size, used as-is when the parent sets no limit
	     // and as a cap under AT_MOST.
	     int preferred = getWidth();
	     return getMeasurement(measureSpec, preferred);
	 }
	 private int measureHeight(int measureSpec) {
	     int preferred = getHeight();
	     return getMeasurement(measureSpec, preferred);
	 }
	 private int getMeasurement(int measureSpec, int preferred) {
	     int specSize = MeasureSpec.getSize(measureSpec);
	     int measurement = 0;
	     switch (MeasureSpec.getMode(measureSpec)) {
	     case MeasureSpec.EXACTLY: // this is the size that android:layout_xxx has
	         measurement = specSize;
	         break;
	     case MeasureSpec.AT_MOST:
	         measurement = Math.min(preferred, specSize);
	         break;
	     case MeasureSpec.UNSPECIFIED: // this is the size that android:layout_xxx has, if not set
	         measurement = preferred;
	         break;
	     }
	     return measurement;
	 }
}
