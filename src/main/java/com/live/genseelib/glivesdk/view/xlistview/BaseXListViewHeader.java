/*
 * Provides the abstract pull-to-refresh header for an XListView. It is a bottom-gravity container
 * holding an inflated content view whose height starts at zero and is resized through
 * setVisiableHeight, capped at a dimension-resource limit. Subclasses supply initView and
 * setState, and may override the layout id.
 */
package com.live.genseelib.glivesdk.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.live.genseelib.R;

public abstract class BaseXListViewHeader extends LinearLayout {

	public LinearLayout headerContent;
	/**
	 * State codes passed to setState.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	public String lastUpdateTime;
	public int headerHeight;
    public int pullHeaderHeight;
    public Context context;

    public BaseXListViewHeader(Context context) {
        super(context);
        setContainer(context);
        this.context = context;
        getContentHeight();
    }

    public BaseXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates headerContent, runs initView, then reads both heights.
        setContainer(context);
        this.context = context;
        getContentHeight();
    }
    

    public abstract void initView(Context context);
    public abstract void setState(int state);

    private void getContentHeight() {
    	// Both heights are pixel sizes read from dimension resources.
    	headerHeight = context.getResources().getDimensionPixelSize(R.dimen.gl_header_height);
    	pullHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.gl_header_height_pull);
    }
    
    private void setContainer(Context context) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0);
		headerContent = (LinearLayout) LayoutInflater.from(context).inflate(
				getHeaderViewLayoutId(), null);
		addView(headerContent, lp);
        setGravity(Gravity.BOTTOM);
        // initView runs during construction, before this.context and the heights are assigned, so
        // it must use its parameter.
        initView(context);
    }

    
    public int getHeaderViewLayoutId() {
		return R.layout.gl_xlistview_header;
	}
    
    public int getVisiableHeight() {
        // Reports the last laid-out height, which can lag a new setVisiableHeight value until the
        // next layout pass.
        return headerContent.getHeight();
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }

        // With headerHeight 120, a request of 200 becomes 120 and a request of -5 becomes 0.
        if(height > headerHeight){
        	height = headerHeight;
        }
        LayoutParams lp = (LayoutParams)headerContent.getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp); 
    }

	public void setTime(String time) {
	}
}
