/*
 * Wraps a Dialog that inflates the dialog_wait layout and shows a message in its tv_msg TextView.
 * The two longer constructors make the window background transparent, set cancelability from the
 * caller and can show the dialog at once. The single-argument one leaves the default background,
 * is always cancelable, starts hidden and leaves the message text as the layout defines it.
 * showDialog and cancelDialog then toggle visibility.
 */
package com.CalvoVik.TesteInteligencia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MyWait {

	Dialog dialog;
	Context context;
	
	public MyWait(Context context,boolean init,boolean cancel, String mesage) {
		this.context = context;
		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancel);
		
		LayoutInflater layoutInflater
		  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dialog_wait, null);
		dialog.setContentView(popupView);
		if(init){
			dialog.show();
		}

		// A null message clears the text instead of leaving the layout's default.
		if(mesage != null){
			((TextView) dialog.findViewById(R.id.tv_msg)).setText(mesage);
		}else{
			((TextView) dialog.findViewById(R.id.tv_msg)).setText("");
		}
	}
	
	public MyWait(Context context,boolean init,boolean cancel) {
		this.context = context;
		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancel);
		
		LayoutInflater layoutInflater
		  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dialog_wait, null);
		dialog.setContentView(popupView);
		if(init){
			dialog.show();
		}
		
		((TextView) dialog.findViewById(R.id.tv_msg)).setText("");
	}
	
	public MyWait(Context context) {
		this.context = context;
		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		
		LayoutInflater layoutInflater
		  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dialog_wait, null);
		dialog.setContentView(popupView);
	}
	
	/**
	 * Null is ignored here, keeping the current text; delText clears it instead.
	 */
	public void setText(String mesage){
		if(mesage != null){
			((TextView) dialog.findViewById(R.id.tv_msg)).setText(mesage);
		}
	}
	
	public void delText(){
		((TextView) dialog.findViewById(R.id.tv_msg)).setText("");
	}
	
	public void showDialog(){
		// Guarding with isShowing makes repeated show or cancel calls harmless no-ops.
		if(!dialog.isShowing())
			dialog.show();
	}
	
	public void cancelDialog(){
		if(dialog.isShowing())
			dialog.cancel();
	}
}
