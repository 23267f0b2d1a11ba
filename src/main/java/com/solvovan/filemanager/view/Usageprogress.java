/*
 * Draws a horizontal usage bar: an empty bar image, with a full bar image clipped to the used
 * fraction on top, switching to a warning image above 80%. Only the two-argument (XML) constructor
 * loads the bitmaps and computes the fill, based on a "tag" attribute of ram, rom or sd.
 */
package com.solvovan.filemanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.util.FileOperationsUtil;

public class Usageprogress extends View {
	private Bitmap bg,progrss;
	private Bitmap redprogress,usagebg;
	private int startx,clipx;
	
	public Usageprogress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public Usageprogress(Context context) {
		super(context);
	}
	public Usageprogress(Context context,AttributeSet attrs){
		super(context,attrs);
		FileOperationsUtil foutil=new FileOperationsUtil();
		bg=BitmapFactory.decodeResource(getResources(), R.drawable.emptyprogress);
		progrss=BitmapFactory.decodeResource(getResources(),R.drawable.fullprogress);
		redprogress=BitmapFactory.decodeResource(getResources(),R.drawable.warnprogress);
		usagebg=BitmapFactory.decodeResource(getResources(),R.drawable.popwindowbg);
		// Centres the bar horizontally within the width of the popup background image.
		startx=(usagebg.getWidth()-bg.getWidth())/2;
		String tag="";
		for(int i=0;i<attrs.getAttributeCount();i++){
			String arrtibute=attrs.getAttributeName(i);
			if(arrtibute.equals("tag")){
				tag=attrs.getAttributeValue(i);
				break;
			}
		}
		if(tag.equals("ram")){
			long ramfree=foutil.getram(0, context)-foutil.getram(1, context);
			// Fill width = bar width × (getram(0) − getram(1)) / getram(0). For example, a 200 px
			// bar at a ratio of 0.85 gives a clipx of 170.
			clipx=(int)(progrss.getWidth()*((double)ramfree/foutil.getram(0, context)));
		}else if(tag.equals("rom")){
			double usedsize=foutil.getrom(0)-foutil.getrom(1);
			clipx=(int)(progrss.getWidth()*(usedsize/foutil.getrom(0)));
		}else if(tag.equals("sd")){
			double usedsize=foutil.getsdcard(0)-foutil.getsdcard(1);
			clipx=(int)(progrss.getWidth()*(usedsize/foutil.getsdcard(0)));
		}
		// With an unrecognised tag, clipx stays 0. Otherwise, 170/200 = 0.85 exceeds 0.8, so the
		// warning bitmap replaces the fill.
		double progressused=(double)clipx/progrss.getWidth();
		if(progressused>0.8){
			progrss=redprogress;
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bg, startx, 0,null );
		// Clipping to startx..startx+clipx shows only the used portion of the full bar over the
		// empty one.
		canvas.clipRect(new Rect(startx,0,startx+clipx,progrss.getHeight()));
		canvas.drawBitmap(progrss, startx,0 , null);
		super.onDraw(canvas);
	}
	
}
