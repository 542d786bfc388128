/*
 * Shows a volume level as one of forty images, the first of which is the silent one, and redraws
 * on every call with no throttling. setVolumeLevel maps 0 to 100 onto the images in steps of 2.5.
 * onDraw scales the current bitmap over the bounds set in onSizeChanged. setToZeroLevel returns
 * the view to the silent image.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.live.genseelib.R;

public class NewMicVolumeView extends View{

	public BitmapDrawable levelDrawable;
	public Rect bounds;
	
	public NewMicVolumeView(Context context) {
		super(context);
		if(levelDrawable==null){
			this.levelDrawable = this.loadLevelDrawable(R.drawable.a1);
		}
	}

	public NewMicVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(levelDrawable==null){
			this.levelDrawable = this.loadLevelDrawable(R.drawable.a1);
		}
	}
	
	/**
	 * Every level resource must be a bitmap image, because the result is cast to BitmapDrawable
	 * and onDraw takes its bitmap.
	 */
	private BitmapDrawable loadLevelDrawable(int resid) {
		return (BitmapDrawable) getContext().getResources().getDrawable(resid);
	}

	public NewMicVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(levelDrawable==null){
			this.levelDrawable = this.loadLevelDrawable(R.drawable.a1);
		}
	}
	
	/**
	 * 0为最小，100为最大
	 * 
	 * @param pLevel
	 */
	public synchronized void setVolumeLevel(int pLevel) {

		int resid = R.drawable.a1;
			// The int level is compared with half-step bounds as a double, so each image covers
			// 2.5 units. Values 1 and 2 give a2, 3 to 5 give a3, 11 is above 10 but not above 12.5
			// and gives a6, and 96 to 100 give a40.
			if (pLevel==0 ) {
				resid = R.drawable.a1;
			} else if(pLevel<=2.5){
				resid = R.drawable.a2;
			}else if(pLevel<=5){
				resid = R.drawable.a3;
			}else  if(pLevel<=7.5){
				resid = R.drawable.a4;
			}else  if(pLevel<=10){
				resid = R.drawable.a5;
			}else  if(pLevel<=12.5){
				resid = R.drawable.a6;
			}else  if(pLevel<=15){
				resid = R.drawable.a7;
			}else  if(pLevel<=17.5){
				resid = R.drawable.a8;
			}else  if(pLevel<=20){
				resid = R.drawable.a9;
			}else  if(pLevel<=22.5){
				resid = R.drawable.a10;
			}else  if(pLevel<=25){
				resid = R.drawable.a11;
			}else  if(pLevel<=27.5){
				resid = R.drawable.a12;
			}else  if(pLevel<=30){
				resid = R.drawable.a13;
			}else  if(pLevel<=32.5){
				resid = R.drawable.a14;
			}else  if(pLevel<=35){
				resid = R.drawable.a15;
			}else  if(pLevel<=37.5){
				resid = R.drawable.a16;
			}else  if(pLevel<=40){
				resid = R.drawable.a17;
			}else  if(pLevel<=42.5){
				resid = R.drawable.a18;
			}else  if(pLevel<=45){
				resid = R.drawable.a19;
			}else  if(pLevel<=47.5){
				resid = R.drawable.a20;
			}else  if(pLevel<=50){
				resid = R.drawable.a21;
			}else  if(pLevel<=52.5){
				resid = R.drawable.a22;
			}else  if(pLevel<=55){
				resid = R.drawable.a23;
			}else  if(pLevel<=57.5){
				resid = R.drawable.a24;
			}else  if(pLevel<=60){
				resid = R.drawable.a25;
			}else  if(pLevel<=62.5){
				resid = R.drawable.a26;
			}else  if(pLevel<=65){
				resid = R.drawable.a27;
			}else  if(pLevel<=67.5){
				resid = R.drawable.a28;
			}else  if(pLevel<=70){
				resid = R.drawable.a29;
			}else  if(pLevel<=72.5){
				resid = R.drawable.a30;
			}else  if(pLevel<=75){
				resid = R.drawable.a31;
			}else  if(pLevel<=77.5){
				resid = R.drawable.a32;
			}else  if(pLevel<=80){
				resid = R.drawable.a33;
			}else  if(pLevel<=82.5){
				resid = R.drawable.a34;
			}else  if(pLevel<=85){
				resid = R.drawable.a35;
			}else  if(pLevel<=87.5){
				resid = R.drawable.a36;
			}else  if(pLevel<=90){
				resid = R.drawable.a37;
			}else  if(pLevel<=92.5){
				resid = R.drawable.a38;
			}else  if(pLevel<=95){
				resid = R.drawable.a39;
			}else  if(pLevel<=100){
				resid = R.drawable.a40;
			}
			// A drawable is looked up and a redraw requested on every call, even when the level
			// maps to the same image as before.
			this.levelDrawable = this.loadLevelDrawable(resid);
			postInvalidate();
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Any exception while drawing is printed and swallowed, so that frame stays undrawn
		// instead of the error reaching the view hierarchy.
		try{
			
			canvas.drawBitmap(this.levelDrawable.getBitmap(), null, this.bounds, null);
		}catch(Exception error){
			error.printStackTrace();
		}
	}


	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.bounds = new Rect(0, 0, w, h);
	}
	
	
	/**
	 * Goes straight back to the silent image without going through the level mapping.
	 */
	public void setToZeroLevel(){
		int resid = R.drawable.a1;
		this.levelDrawable = this.loadLevelDrawable(resid);
		postInvalidate();
	}
}
