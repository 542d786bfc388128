/*
 * Shows a volume level as one of fourteen level images, chosen from a 0 to 100 input in buckets of
 * eight. setVolumeLevel swaps the current drawable at most once every 500 ms and then asks for a
 * redraw. onDraw stretches the current bitmap over the bounds set in onSizeChanged. Without an
 * exact width, the view measures to the current level image's own size.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.live.genseelib.R;

import java.util.Calendar;

public class MicVolumeView extends View{

	public Paint paint =null;
	public BitmapDrawable levelDrawable;
	public Rect bounds;
	/**
	 * Time of the last accepted level change. It starts at construction, so levels passed in the
	 * first 500 ms after creation are dropped too.
	 */
	public long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
	
	public MicVolumeView(Context context) {
		super(context);
		this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_zero);
	}

	public MicVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
		paint =new Paint();
		if(levelDrawable==null){
			this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_zero);
		}
	}

	public MicVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
		this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_zero);
	}
	
	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.gl_MicVolumeView);
		
		a.recycle();
	}
	
 

	/**
	 *0为最小，100为最大
	 * @param pLevel
	 */
	public void setVolumeLevel(int pLevel){
		
		long currTime = Calendar.getInstance().getTimeInMillis();
		// A call within 500 ms of the last accepted one is dropped, not queued. The image keeps
		// the older level until a later call passes this check.
		if( (currTime-this.lastUpdateTime)>500 ){
			// Only zero maps to the silent image, and each further bucket covers eight values. So
			// 1 to 8 gives voice_one, 30 lands in the 25 to 32 bucket and gives voice_four, and
			// anything above 96 gives voice_thirteen.
			if(pLevel==0){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_zero);
			}else if(pLevel<=8){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_one);
			}else if(pLevel<=16){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_two);
			}else if(pLevel<=24){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_three);
			}else if(pLevel<=32){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_four);
			}else if(pLevel<=40){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_five);
			}else if(pLevel<=48){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_six);
			}else if(pLevel<=56){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_seven);
			}else if(pLevel<=64){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_eight);
			}else if(pLevel<=72){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_nie);
			}else if(pLevel<=80){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_ten);
			}else if(pLevel<=88){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_eleven);
			}else if(pLevel<=96){
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_twelve);
			}else {
				this.levelDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.voice_thirteen);
			}
			// postInvalidate lets the redraw be requested from any thread.
			postInvalidate();
			// The time is stored only when a change is applied, so the 500 ms window counts from
			// the last accepted update.
			this.lastUpdateTime = currTime;
		}
	}
	
 
	@Override
	public void onDraw(Canvas canvas) {
		// bounds comes from onSizeChanged, which runs during layout before the first draw; the
		// bitmap is scaled to fill it.
		canvas.drawBitmap(this.levelDrawable.getBitmap(), null, this.bounds,null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
    
	    int adjustWidth,adjustHeight;
        // Only the width spec's mode is checked. With an exact width, both sizes come from the
        // specs. Otherwise the view takes the current drawable's intrinsic size, whatever the
        // parent allows.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
        case MeasureSpec.EXACTLY:
        	adjustWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        	adjustHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            break;
        default:
        	adjustWidth = levelDrawable.getIntrinsicWidth();
        	adjustHeight = levelDrawable.getIntrinsicHeight();
            break;
        }
        
        setMeasuredDimension(adjustWidth, adjustHeight);
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh){
		  super.onSizeChanged(w, h, oldw, oldh);
		  this.bounds = new Rect(0,0,w,h);
	}
}
