/*
 * Shows a tappable banner that draws one ad picked from fifteen bundled entries and opens that
 * ad's store page when tapped. It stays blank and zero-height in AT_MOST or UNSPECIFIED layouts
 * until one of the initAnimation variants sets the context, marks it visible and loads the bitmaps
 * and strings into parallel lists. The icons, textos and links lists share an index, so entry i of
 * each describes the same ad. On the first draw the background is stretched to the laid-out width.
 * Each draw then keeps or re-picks the ad index so that it never points at the running app's own
 * package.
 */
package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MyAdView extends View {
	private ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
    private ArrayList<String> textos = new ArrayList<String>();
    private ArrayList<String> links = new ArrayList<String>();
    private Paint paint;
    private Bitmap fundo=null;
    private int visivel=0;
    /**
     * Display density, used to turn the dp-style constants into pixels.
     */
    float densidade=1;
    private boolean primeiraVez = true;
    /**
     * Shared position into the three parallel lists; -1 means no ad chosen yet.
     */
    private int index=-1;
    Context context;
    
    /**
     * Icon width in dp, used to place the text to the right of the icon.
     */
    private int MedidaIncon = 45;
    private int borda = 5;

	public MyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densidade = metrics.density; 
	}
	
	@Override
    protected void onDraw(Canvas c) {
		if(visivel==1){
	      // Resizing waits for the first draw because getWidth() is only meaningful after layout.
	      if(primeiraVez)
	    	 {
	    	   RedimencionarPainelControlo();
	    	   primeiraVez = false;
	    	 }
	        
	      // An index past the last entry is treated as unset, which keeps a preset position inside
	      // the lists.
	      if(index >= icons.size())
	    	  index = -1;

	      // Pick a random ad, skipping the app that is currently running
	      if(index == -1)
	      {
	    	  // Math.random() is below 1, so with 15 entries 0.999*15 truncates to 14, the last
	    	  // valid index.
	    	  index = (int)(Math.random()*(icons.size()));
	    	  while (context.getPackageName().equalsIgnoreCase(links.get(index)) ) {
	    		  index = (int)(Math.random()*(icons.size()));
			}
	      }else{
	    	  // A preset index still gets re-rolled if it names this app's own package.
	    	  while (context.getPackageName().equalsIgnoreCase(links.get(index)) ) {
	    		  index = (int)(Math.random()*(icons.size()));
			}
	      }
	      
	      c.drawBitmap(fundo, 3, 0, paint);
	      // Icon x is 3 + border + 5dp, e.g. 3+5+10 = 18 px at density 2.
	      c.drawBitmap(icons.get(index), (3)+(borda)+5*densidade, 0, paint);
	      // At density 2 the text starts at 45*2 + 10 + 20 = 120 px and its baseline sits at 60
	      // px.
	      c.drawText(textos.get(index), (MedidaIncon*densidade)+(borda*2)+10*densidade, 30*densidade, paint); 
		}
	}
	
	/**
	 * Stretches the background horizontally to the view width minus 6, matching the 3 px inset
	 * used when drawing it. The vertical scale is height/height, i.e. 1, so the height is
	 * unchanged; e.g. a 240 px wide image in a 486 px view scales by 480/240 = 2.0.
	 */
	private void RedimencionarPainelControlo(){
		int width = fundo.getWidth();
	 	int height = fundo.getHeight();
	 	int newWidth = this.getWidth()-6;
	 	float escalaH = ((float) newWidth)/width;
	 	float escalaV = ((float) height)/height;
	 	Matrix matrix = new Matrix();
	    matrix.postScale(escalaH, escalaV);
	    fundo = Bitmap.createBitmap(fundo, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * Creates the white anti-aliased 16dp text paint and decodes the icons and the background. It
	 * must run before the first measure or draw, which read paint and fundo.
	 */
	private void loadImagens(){
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(16*densidade);
		paint.setAntiAlias(true);

		Resources res = getResources ();        
	    // Icon order must match the link/name order in loadStrings, since one index selects all
	    // three.
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon1));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon2));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon3));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon4));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon5));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon6));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon7));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon8));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon9));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon10));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon11));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon12));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon13));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon14));
	    icons.add (BitmapFactory.decodeResource (res, R.drawable.ad_icon15));
	    
	    
	    fundo = BitmapFactory.decodeResource(res, R.drawable.ad_banner_fundo);
	}
	
	/**
	 * Each call appends, so a second init call adds a second copy of all fifteen entries.
	 */
	private void loadStrings(){
      links.add(getResources().getString(R.string.link1));
      textos.add(getResources().getString(R.string.nome1));
      
      links.add(getResources().getString(R.string.link2));
      textos.add(getResources().getString(R.string.nome2));
      
      links.add(getResources().getString(R.string.link3));
      textos.add(getResources().getString(R.string.nome3));
      
      links.add(getResources().getString(R.string.link4));
      textos.add(getResources().getString(R.string.nome4));
      
      links.add(getResources().getString(R.string.link5));
      textos.add(getResources().getString(R.string.nome5));
      
      links.add(getResources().getString(R.string.link6));
      textos.add(getResources().getString(R.string.nome6));
      
      links.add(getResources().getString(R.string.link7));
      textos.add(getResources().getString(R.string.nome7));
      
      links.add(getResources().getString(R.string.link8));
      textos.add(getResources().getString(R.string.nome8));
      
      links.add(getResources().getString(R.string.link9));
      textos.add(getResources().getString(R.string.nome9));
      
      links.add(getResources().getString(R.string.link10));
      textos.add(getResources().getString(R.string.nome10));
      
      links.add(getResources().getString(R.string.link11));
      textos.add(getResources().getString(R.string.nome11));
      
      links.add(getResources().getString(R.string.link12));
      textos.add(getResources().getString(R.string.nome12));
      
      links.add(getResources().getString(R.string.link13));
      textos.add(getResources().getString(R.string.nome13));
      
      links.add(getResources().getString(R.string.link14));
      textos.add(getResources().getString(R.string.nome14));
      
      links.add(getResources().getString(R.string.link15));
      textos.add(getResources().getString(R.string.nome15));
      
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    setMeasuredDimension(measureWidth(widthMeasureSpec),
	    measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
	    return getMeasurement(measureSpec, MeasureSpec.getSize(measureSpec));
	}
	
	private int measureHeight(int measureSpec) {
		// Before initialization the preferred height is 0, so in AT_MOST or UNSPECIFIED modes the
		// view takes no space.
		int preferred = 0; 
		
		if(visivel==1){
			preferred = fundo.getHeight();
		}
		
		return getMeasurement(measureSpec, preferred);
	}
	
	/**
	 * Resolves a size from a measure spec, e.g. AT_MOST 300 with preferred 120 gives 120, EXACTLY
	 * 300 gives 300, UNSPECIFIED gives 120.
	 */
	private int getMeasurement(int measureSpec, int preferred) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			// This means the width of this view has been given.
			measurement = specSize;
			break;
		case MeasureSpec.AT_MOST:
			// Take the minimum of the preferred size and what
			// we were told to be.
			measurement = Math.min(preferred, specSize);
			break;
		default:
			measurement = preferred;
			break;
		}
		return measurement;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Before initialization no ad is shown, so there is no link to open.
			if (visivel != 1)
				break;
			// If the store package is installed, the intent is pinned to its activity; otherwise
			// the system picks a handler for the web URL.
			if (isAppInstalled("com.android.vending", getContext())) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ links.get(this.index)));
				intent.setClassName(
						"com.android.vending",
						"com.android.vending.AssetBrowserActivity");
				getContext().startActivity(intent);
			} else {
				getContext().startActivity(
						new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ links.get(this.index))));
			}
			break;
		default:
			break;
		}
		// Returning true for every event, including ACTION_DOWN, is what makes the later ACTION_UP
		// arrive here.
		return true;
	}
	
	public void initAnimation(Context context){
		this.context = context;
		
		visivel=1;
		loadImagens();
        loadStrings();
	}
	
	/**
	 * Initializes and returns this view only when no network is active; with a network it changes
	 * nothing else and returns null.
	 */
	public MyAdView initAnimation_virifica(Context context){
		this.context = context;
		if(!isNetworkAvailable()){
			visivel=1;
			loadImagens();
			loadStrings();
			return this;
		}else{
		    return null;	
		}
	}
	
	/**
	 * position preselects the first ad. Values past the last index are replaced by a random pick on
	 * draw.
	 */
	public void initAnimation(Context context, int position){
		this.context = context;
		this.index = position;
		visivel=1;
		loadImagens();
        loadStrings();
	}
	
	public MyAdView initAnimation_virifica(Context context, int position){
		this.context = context;
		if(!isNetworkAvailable()){
			this.index = position;
			visivel=1;
			loadImagens();
			loadStrings();
			return this;
		}else{
		    return null;	
		}
	}
	
	public void stopAnimation(){
	}

	private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts as available only with an active network that is connected or connecting and
        // reports itself available.
        if (netInfo != null && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

	boolean isAppInstalled(String uri, Context context){
	    PackageManager pm = context.getPackageManager();
	    boolean installed = false;
	    try {
	        // getPackageInfo throws NameNotFoundException for a package that is not installed,
	        // which decides the result.
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        installed = false;
	    }
	    return installed;
	}
}
