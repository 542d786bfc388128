/*
 * Two-row picker that chooses between an audio and a video meeting type. init inflates the layout
 * and registers this view as the click listener of both rows. Each click goes from onClick through
 * UiHook and ConfTypeSetting$OnClickClosure into onClickAroundBody, which maps the row id to a
 * MeetingType and reports it to the Listener. setSelectedType only moves the check image and
 * notifies no one, so the caller keeps the shown choice in step with what it stores. ActualHelper
 * supplies the localized title through getComponentHelper.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.sdk.model.conf.entity.MeetingType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

/**
 * 会议类型选择
 *
 */

public class ConfTypeSetting extends FrameLayout implements View.OnClickListener {
    /**
     * Receives the chosen type only for clicks on the two rows, and only once setListener has
     * stored a non-null listener.
     */
    public interface Listener {
        void onSelectConfType(MeetingType confType);
    }

    /**
     * Static join-point description of onClick, filled by ajc$preClinit from the static
     * initializer. onClick passes it to Factory.makeJP on every click, so it must be set before
     * the first click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public RelativeLayout mAudioConfBtn;
    public RelativeLayout mVideoConfBtn;
    public ImageView mAudioSelectedImg;
    public ImageView mVideoSelectedImg;

    /**
     * Created during field initialization, before any constructor body calls init.
     */
    public ComponentHelper componentHelper = new ActualHelper(this);

    /**
     * Stays null until setListener is called; while it is null, clicks are ignored.
     */
    public Listener mListener;

    static {
        ajc$preClinit();
    }

    public ConfTypeSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // 注册onClick的切点信息
    public static void ajc$preClinit() {
        // Describes the onClick method signature, so the join point built on each click identifies
        // this method.
        Factory factory = new Factory("ConfTypeSetting.java", ConfTypeSetting.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfTypeSetting",
                        "android.view.View", "v", "", "void"), 76);
    }

    private void init(Context context) {
        // The view is inflated with attachToRoot false and then added explicitly, so the layout
        // root becomes the only child of this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_type_setting_layout, this, false);
        addView(view);
        mAudioConfBtn = findViewById(R.id.conf_type_audio);
        // If the layout has no such row, the field stays null; the null checks here and in
        // setSelectedType skip it instead of throwing.
        if (mAudioConfBtn != null) {
            mAudioConfBtn.setOnClickListener(this);
        }
        mVideoConfBtn = findViewById(R.id.conf_type_video);
        if (mVideoConfBtn != null) {
            mVideoConfBtn.setOnClickListener(this);
        }
        mAudioSelectedImg = findViewById(R.id.conf_type_audio_selected_img);
        mVideoSelectedImg = findViewById(R.id.conf_type_video_selected_img);
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    /**
     * Holds the real click handling and is static so the closure can pass the instance in
     * explicitly. Clicks on any id other than the two rows do nothing, and joinPoint is not read.
     */
    public static final void onClickAroundBody(ConfTypeSetting setting, View v, JoinPoint joinPoint) {
        if (setting.mListener == null) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.conf_type_audio) {
            setting.mListener.onSelectConfType(MeetingType.CONF_AUDIO);
        } else if (vId == R.id.conf_type_video) {
            setting.mListener.onSelectConfType(MeetingType.CONF_VIDEO);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // 点击处理由UiHook包裹后执行onClickAroundBody
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // onClick never calls onClickAroundBody directly; the closure is its only path.
            // Whether and when a selection is reported therefore rests with aroundJoinClickPoint.
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new ConfTypeSetting$OnClickClosure(args).linkClosureAndJoinPoint(69648));
            // Click tracking runs after the hook call returns.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked ones included, leave onClick unwrapped, even
            // though onClick declares no checked exceptions. The throw keyword only satisfies flow
            // analysis, because rethrow never returns.
            throw rethrow(thrown);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 设置选中的会议类型
     *
     * @param confType 会议类型，0：音频会议  1：视频会议
     */
    public void setSelectedType(int confType) {
        // Any value other than 0 or 1 leaves both check images unchanged, and no listener is
        // called.
        if (confType == 0) {
            if (mAudioSelectedImg != null) {
                mAudioSelectedImg.setVisibility(View.VISIBLE);
            }
            if (mVideoSelectedImg != null) {
                mVideoSelectedImg.setVisibility(View.GONE);
            }
        } else if (confType == 1) {
            if (mAudioSelectedImg != null) {
                mAudioSelectedImg.setVisibility(View.GONE);
            }
            if (mVideoSelectedImg != null) {
                mVideoSelectedImg.setVisibility(View.VISIBLE);
            }
        }
    }

    // 不经检查地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so it never fails and the original
        // throwable propagates as it is. T is inferred as an unchecked type at the call site.
        throw (T) thrown;
    }

    public class ActualHelper extends ComponentHelper {

        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            // The title is read through Utils.getResContext, not through this view's context.
            return Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_type);
        }
    }
}
