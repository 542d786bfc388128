/*
 * Full-screen page shown during an audio conference. It inflates its layout, sizes a status-bar
 * strip to the system status bar height, and offers setters for the title, description and
 * encryption notice. Touches on the top and bottom background views go through a GestureDetector,
 * and a confirmed single tap posts a notice to ConfMsgHandler. The info container is placed by
 * orientation once at construction and again on each configuration change.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.view.AutoSizeTextView;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

public class ConfAudioPage extends LinearLayout implements View.OnTouchListener, GestureDetector.OnDoubleTapListener {
    public View mContextView;

    public RelativeLayout encryptCall;

    public TextView infoEcryptView;

    public TextView mAudioConfTitle;

    public TextView mAudioConfDesc;

    public GestureDetector mGestureDetector;

    public View mBottomBackgroundView;

    public ViewGroup confInfoContainer;

    public ConfAudioPage(Context context) {
        super(context);
        init(context);
    }

    public ConfAudioPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfAudioPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfAudioPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot false and then added by hand, so its root
        // becomes a child of this LinearLayout and the findViewById calls below search inside it.
        mContextView = LayoutInflater.from(context).inflate(R.layout.hwmconf_audio_conf_layout, this, false);
        addView(mContextView);
        LinearLayout statusBarLayout = (LinearLayout)findViewById(R.id.conf_audio_conf_status_bar_layout);
        if (statusBarLayout != null) {
            ViewGroup.LayoutParams params = statusBarLayout.getLayoutParams();
            if (params != null) {
                // Sizing the strip to the status bar height keeps the title and info content from
                // sitting under the system status bar.
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBarLayout.setLayoutParams(params);
            }
        }

        // The plain SimpleOnGestureListener handles no gesture itself; the double-tap listener set
        // next is what receives onSingleTapConfirmed.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        mGestureDetector.setOnDoubleTapListener(this);
        mBottomBackgroundView = findViewById(R.id.conf_bottom_background);
        if (mBottomBackgroundView != null) {
            mBottomBackgroundView.setOnTouchListener(this);
        }

        View topView = findViewById(R.id.conf_top_background);
        if (topView != null) {
            topView.setOnTouchListener(this);
        }

        mAudioConfTitle = (TextView) findViewById(R.id.conf_audio_conf_title);
        mAudioConfDesc = (TextView) findViewById(R.id.conf_audio_conf_desc);

        encryptCall = (RelativeLayout)findViewById(R.id.conf_audio_conf_encryptinfo);
        infoEcryptView = (TextView) findViewById(R.id.conf_encryption_conf_desc);
        confInfoContainer = (ViewGroup)findViewById(R.id.conf_audio_info_container);
        // This applies the starting orientation once; later changes arrive through
        // onConfigurationChanged.
        Configuration configuration = context.getResources().getConfiguration();
        setConfInfoContainerLayout(configuration);
    }

    /**
     * In portrait the info container is pinned to the parent top with a 251 dp top margin; in any
     * other orientation it is centered vertically with no margin. The opposite rule is removed
     * each time, so switching back and forth never leaves both rules set. The cast needs the
     * container's parent to be a RelativeLayout.
     */
    private void setConfInfoContainerLayout(Configuration configuration) {
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (confInfoContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)confInfoContainer.getLayoutParams();
            params.topMargin = isPortrait ? LayoutUtil.dip2px(Utils.getResContext(), 251.0F) : 0;
            params.addRule(isPortrait ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_VERTICAL);
            params.removeRule(isPortrait ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_TOP);
            confInfoContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (mBottomBackgroundView != null) {
            mBottomBackgroundView.requestLayout();
        }
        setConfInfoContainerLayout(configuration);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returning false leaves double taps unhandled, so they produce no notice; only a
        // confirmed single tap does.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Notify the conference message handler that the page was tapped
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // This always returns true, so the touched background view consumes the whole gesture.
        // Without that, the detector would see only ACTION_DOWN and could never confirm a tap.
        return true;
    }

    public void setAudioConfDesc(String desc) {
        // A null or empty description is ignored and the current text stays, so hiding it needs
        // setAudioConfDescVisibility.
        if (mAudioConfDesc != null && !TextUtils.isEmpty(desc)) {
            mAudioConfDesc.setText(desc);
        }
    }

    public void setAudioConfDescVisibility(int visibility) {
        if (mAudioConfDesc != null) {
            mAudioConfDesc.setVisibility(visibility);
        }
    }

    public void setAudioConfTitle(String title) {
        // Null or empty titles are ignored. The title view is cast to AutoSizeTextView, so the
        // layout must supply that type.
        if (mAudioConfTitle != null && !TextUtils.isEmpty(title)) {
            ((AutoSizeTextView)mAudioConfTitle).setAutoText(title);
            TextViewUtil.ellipsizeEmoji(mAudioConfTitle, title);
        }
    }

    public void showEncryptCallInfo(String info) {
        if (encryptCall != null) {
            // An empty string hides the encryption row and any other string shows it; the text is
            // written in both cases.
            if (info.equals("")) {
                encryptCall.setVisibility(GONE);
            } else {
                encryptCall.setVisibility(VISIBLE);
            }
            if (infoEcryptView != null) {
                infoEcryptView.setText(info);
            }
        }
    }
}
