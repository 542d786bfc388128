/*
 * Shows a card with a title, an icon, an optional tips line, an edit icon and a frame for one body
 * view. Its layout is inflated into itself at construction and the child views are cached in
 * fields, so every setter works as soon as the object exists. Clicks on the edit icon are
 * forwarded to an optional listener that can be set or replaced at any time.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

public class InfoShowViewGroup extends RelativeLayout
{

    public Context context;
    public ViewGroup rootView;
    public ConstraintLayout containerLayout;
    public ConstraintLayout bodyLayout;
    public ImageView editIcon;
    public OnEditClickListener editClickListener;
    public ImageView titleIcon;
    public TextView titleText;
    public TextView tipsText;
    public FrameLayout contentFrame;

    public InfoShowViewGroup(Context context)
    {
        this(context, null);
    }

    public InfoShowViewGroup(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public InfoShowViewGroup(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        this.context = context;

        initView(context);
    }

    private void initView(Context context)
    {
        // Attaching to this makes the inflated children part of this RelativeLayout, and inflate
        // then returns this, so rootView is the group itself.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_info_show, this);

        containerLayout = rootView.findViewById(R.id.cl_container);
        bodyLayout = rootView.findViewById(R.id.cl_body);

        editIcon = rootView.findViewById(R.id.tv_edit);

        titleIcon = rootView.findViewById(R.id.ivTitle);
        titleText = rootView.findViewById(R.id.tv_title);
        tipsText = rootView.findViewById(R.id.tv_tips);
        contentFrame = rootView.findViewById(R.id.fl_content);

        editIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                // The listener is read at click time, so one set after construction still applies;
                // with none set the click is only tracked.
                if (editClickListener != null)
                {
                    editClickListener.onEditClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setTipsVisible(String visibility)
    {
        tipsText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the tips line when CommonUtils.isEmpty reports the text empty and shows it otherwise,
     * so visibility follows the text.
     */
    public void setTipsText(String text)
    {
        tipsText.setText(text);
        if (CommonUtils.isEmpty(text))
        {
            tipsText.setVisibility(View.GONE);
        }
        else
        {
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The value is passed straight to setTextColor as a color, not looked up as a resource.
     */
    public void setTipsColor(int colorId)
    {
        tipsText.setTextColor(colorId);
    }

    public void setInfoTitle(String title)
    {
        titleText.setText(title);
    }

    public void setInfoContentView(int resId)
    {
        // Inflated without a parent, so the root layout params of resId are not applied. Like the
        // View overload, this replaces any existing content in the frame.
        View view = LayoutInflater.from(context).inflate(resId, null);
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    /**
     * Replaces whatever the frame held, so these methods leave at most one content view in it.
     */
    public void setInfoContentView(View view)
    {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setEditViewVisibility(int visibility)
    {
        editIcon.setVisibility(visibility);
    }

    /**
     * Sets all four paddings of the inner container, not only the bottom one.
     */
    public void setRootPaddingBottom(int left, int top, int right, int bottom)
    {
        containerLayout.setPadding(left, top, right, bottom);
    }

    public void clearInfoContent()
    {
        contentFrame.removeAllViews();
    }

    public interface OnEditClickListener
    {
        void onEditClick(View v);
    }

    public void setEditClickListener(OnEditClickListener editClickListener)
    {
        this.editClickListener = editClickListener;
    }
}
