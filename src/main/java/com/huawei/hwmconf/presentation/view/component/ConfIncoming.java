/*
 * Incoming-conference prompt with a title, description and accept, audio-accept and reject
 * buttons. setIncomingPage fills in the text and stores whether the call is video. That flag then
 * picks the accept icon and, together with the optional strategy from ConfUI, decides which answer
 * buttons show. Clicks pass through the UiHook aspect by way of a closure and end in
 * onClick_aroundBody0, which maps the clicked view id to the Listener's accept or reject callback.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmchat.model.AnswerBtnShowType;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class ConfIncoming extends FrameLayout implements View.OnClickListener {
    /**
     * Static join point for onClick, built once in the static initializer before any click is
     * handled.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public Listener mListener;

    public TextView mTittle;

    public TextView mDesc;

    public View mAudioAcceptLayout;

    public View mAudioAccept;

    public ImageView mConfAudioAcceptBtn;

    public ImageView mAcceptBtn;

    public ImageView mRejectBtn;

    public TextView mAudioAcceptTxt;

    /**
     * The button setters and the click body read this flag, so setIncomingPage must set it before
     * they run; it stays false until then.
     */
    public boolean mIsVideo;

    static {
        ajc$preClinit();
    }

    public ConfIncoming(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfIncoming(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfIncoming(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfIncoming(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // Builds the static join point for the click handler
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfIncoming.java", ConfIncoming.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfIncoming",
                        "android.view.View", "v", "", "void"), 96);
    }

    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_incoming_layout, this, false));
        mTittle = (TextView) findViewById(R.id.conf_incoming_title);
        mDesc = (TextView) findViewById(R.id.conf_incoming_desc);
        mAudioAcceptLayout = findViewById(R.id.transfer_layer);
        // mIsVideo still holds its default false during construction, so the layer is shown
        // whenever it is found; setIncomingPage decides its final visibility later.
        if (mAudioAcceptLayout != null && !mIsVideo) {
            mAudioAcceptLayout.setVisibility(View.VISIBLE);
        }

        mAudioAccept = findViewById(R.id.conf_btn_call_access);
        mConfAudioAcceptBtn = (ImageView) findViewById(R.id.conf_audio_accept_btn);
        if (mAudioAccept != null) {
            mAudioAccept.setOnClickListener(this);
        }

        if (mConfAudioAcceptBtn != null) {
            mConfAudioAcceptBtn.setOnClickListener(this);
        }

        mAcceptBtn = (ImageView) findViewById(R.id.conf_accept_btn);
        if (mAcceptBtn != null) {
            mAcceptBtn.setOnClickListener(this);
        }

        mRejectBtn = (ImageView) findViewById(R.id.conf_reject_btn);
        if (mRejectBtn != null) {
            mRejectBtn.setOnClickListener(this);
        }

        mAudioAcceptTxt = (TextView) findViewById(R.id.conf_call_access);
    }

    private void setTitle(String title) {
        if (mTittle != null) {
            mTittle.setText(title);
            TextViewUtil.ellipsizeEmoji(mTittle, title);
        }
    }

    private void setDesc(String desc) {
        if (mDesc != null) {
            mDesc.setText(desc);
        }
    }

    private void setAcceptBtnImg() {
        if (mAcceptBtn != null) {
            // Video calls get the video-accept icon and audio calls the audio-accept icon.
            mAcceptBtn.setImageResource(
                    mIsVideo ? R.drawable.hwmconf_btn_call_accept : R.drawable.hwmconf_btn_audio_accept);
        }
    }

    /**
     * Any value other than VISIBLE is mapped to GONE, so INVISIBLE also takes the button out of
     * the layout; the two other int setters below follow the same rule.
     */
    private void setAcceptBtnVisibility(int visibility) {
        if (mAcceptBtn != null) {
            if (visibility == View.VISIBLE) {
                mAcceptBtn.setVisibility(VISIBLE);
            } else {
                mAcceptBtn.setVisibility(GONE);
            }
        }
    }

    private void setAudioAcceptBtnVisibility(boolean isAudioIncoming) {
        if (mAudioAcceptLayout != null) {
            // The audio-answer layer shows only for a video call that is not an audio incoming.
            // isVideo true with isAudioIncoming false shows it, and every other pair hides it.
            if (!mIsVideo || isAudioIncoming) {
                mAudioAcceptLayout.setVisibility(GONE);
            } else {
                mAudioAcceptLayout.setVisibility(VISIBLE);
            }
        }
    }

    private void setAudioAcceptBtnVisibility(int visibility) {
        if (mAudioAcceptLayout != null) {
            if (visibility == View.VISIBLE) {
                mAudioAcceptLayout.setVisibility(VISIBLE);
            } else {
                mAudioAcceptLayout.setVisibility(GONE);
            }
        }
    }

    private void setAudioAcceptTxt(boolean isAudioIncoming) {
        // This picks hwmconf_voice_answered when the flag is true and hwmconf_voice_answer_conf
        // otherwise; setIncomingPage passes its answered argument here.
        if (mAudioAcceptTxt != null) {
            mAudioAcceptTxt.setText(isAudioIncoming
                    ? R.string.hwmconf_voice_answered : R.string.hwmconf_voice_answer_conf);
        }
    }

    private void setConfAudioAcceptBtnVisibility(int visibility) {
        if (mConfAudioAcceptBtn != null) {
            if (visibility == View.VISIBLE) {
                mConfAudioAcceptBtn.setVisibility(VISIBLE);
            } else {
                mConfAudioAcceptBtn.setVisibility(GONE);
            }
        }
    }

    public static final void onClick_aroundBody0(ConfIncoming incoming, View v, JoinPoint joinPoint) {
        // Clicks are routed by view id. Reject calls onClickReject, the main accept button passes
        // the stored video flag, and both audio-answer controls pass false as isVideoConf. A null
        // listener or any other id does nothing.
        int viewId = v.getId();
        if (viewId == R.id.conf_reject_btn) {
            if (incoming.mListener != null) {
                incoming.mListener.onClickReject();
            }
        } else if (viewId == R.id.conf_accept_btn) {
            if (incoming.mListener != null) {
                incoming.mListener.onClickAccept(incoming.mIsVideo);
            }
        } else if (viewId == R.id.conf_btn_call_access || viewId == R.id.conf_audio_accept_btn) {
            if (incoming.mListener != null) {
                incoming.mListener.onClickAccept(false);
            }
        }
    }

    // The click is routed through the UI hook aspect, which runs onClick_aroundBody0
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The closure state order {this, v, joinPoint} must match the indices that
        // ConfIncoming$AjcClosure1.run reads. Tracking runs after the hook returns, and any
        // throwable, including checked ones, is rethrown unchanged through sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] closureArgs = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new ConfIncoming$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void setIncomingPage(
            String title, String desc, boolean isVideo, boolean answered, boolean isAudioIncoming) {
        // Text is set first. mIsVideo is assigned before the icon, audio-answer layer and strategy
        // steps because each of them reads it.
        setTitle(title);
        setDesc(desc);
        setAudioAcceptTxt(answered);
        mIsVideo = isVideo;
        setAcceptBtnImg();
        setAudioAcceptBtnVisibility(isAudioIncoming);
        setUiStrategyWhenConfIncoming();
    }

    /**
     * This applies only when ConfUI supplies a strategy and the call is video. OnlyVideo hides the
     * audio-answer layer. OnlyAudio hides both the accept button and that layer and shows the
     * conference audio-accept button instead. Any other type keeps the visibility set earlier.
     */
    private void setUiStrategyWhenConfIncoming() {
        if (ConfUI.getUiStrategyWhenConfIncoming() == null) {
            return;
        }
        if (!mIsVideo) {
            return;
        }
        if (ConfUI.getUiStrategyWhenConfIncoming().getVideoConfIncomingAnswerBtnShowType()
                == AnswerBtnShowType.AnswerBtnShowTypeOnlyVideo) {
            setAudioAcceptBtnVisibility(View.GONE);
        } else if (ConfUI.getUiStrategyWhenConfIncoming().getVideoConfIncomingAnswerBtnShowType()
                == AnswerBtnShowType.AnswerBtnShowTypeOnlyAudio) {
            setAcceptBtnVisibility(View.GONE);
            setAudioAcceptBtnVisibility(View.GONE);
            setConfAudioAcceptBtnVisibility(View.VISIBLE);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public interface Listener {
        void onClickAccept(boolean isVideoConf);

        void onClickReject();
    }

    /**
     * This replaces any earlier listener; a null listener makes every click do nothing.
     */
    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }
}
