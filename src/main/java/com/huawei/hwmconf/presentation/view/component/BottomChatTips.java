/*
 * A floating tip that shows the latest chat message: the sender's name, an optional role tag for
 * chairman or webinar panelist, and the content. setBottomChatText throttles bursts, picks either
 * the private-chat text or the normal text, and then calls startAnimation. startAnimation shows
 * the tip and posts hideTask to hide it DELAY_TIME later, but only while the isShow flag set by
 * setBottomChatTipsShow is true. A tap on the tip goes through onClick, which hands an AspectJ
 * join point to the UiHook aspect. The aspect then runs the closure that calls
 * onClick_aroundBody0, and that method notifies the Listener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class BottomChatTips extends LinearLayout implements View.OnClickListener {
    public static final String TAG = BottomChatTips.class.getSimpleName();

    /**
     * Milliseconds the tip stays visible after each shown message.
     */
    public static final long DELAY_TIME = 5000;

    /**
     * Static join point for onClick, built once in ajc$preClinit and passed to makeJP on every
     * click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public TextView mBottomChatTipsExternal;
    public TextView mBottomChatTipsName;

    public TextView mBottomChatTipsContent;

    public RelativeLayout mBottomChatTipsLayout;

    public Listener mTipsListener;

    /**
     * Time of the last update that was accepted, used by the 200 ms throttle in setBottomChatText.
     */
    public long lastTimeStamp = 0;

    /**
     * Gate checked by startAnimation; while false, new messages update the text but never make the
     * tip visible.
     */
    public boolean isShow = false;

    /**
     * Bound to the Looper of the thread that constructs the view, so hideTask runs on that thread.
     */
    public Handler mHandler = new Handler();

    /**
     * A single Runnable instance, so removeCallbacks can cancel the hide that was posted before.
     */
    public Runnable hideTask = () -> setVisibility(GONE);

    static {
        ajc$preClinit();
    }

    public BottomChatTips(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomChatTips(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomChatTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomChatTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BottomChatTips.java", BottomChatTips.class);
        // Describes the method onClick(View v) returning void, for the join point created in
        // onClick.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.BottomChatTips",
                        "android.view.View", "v", "", "void"), 175);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_chat_tips_layout, this, false);
        addView(view);
        mBottomChatTipsLayout = (RelativeLayout)findViewById(R.id.hwmconf_inmeeting_chat_pop);
        mBottomChatTipsName = (TextView)mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_name);
        mBottomChatTipsExternal = (TextView)mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_external);
        mBottomChatTipsContent = (TextView)mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_content);
        mBottomChatTipsLayout.setOnClickListener(this);
    }

    public void setBottomChatText(String name, String content, boolean isChairman, boolean isWebinarPanelist, boolean isPrivateChat,
        boolean isInWaitingRoom) {
        long currentTimeStamp = System.currentTimeMillis();
        // Ignore updates arriving within 200 ms of the previous one
        if (currentTimeStamp - lastTimeStamp < 200 && currentTimeStamp > lastTimeStamp) {
            return;
        }
        lastTimeStamp = currentTimeStamp;
        // Zero means no role tag. Chairman takes precedence over panelist.
        int hostTextResId = 0;
        if (isChairman) {
            hostTextResId = com.huawei.cloudlink.permission.R.string.hwmconf_is_chairman;
        } else if (isWebinarPanelist) {
            hostTextResId = com.huawei.cloudlink.permission.R.string.hwmconf_webinar_panelist;
        }
        // A private message hides the role tag and replaces the name and content with fixed
        // private-chat strings, so the name and content passed in are ignored.
        if (isPrivateChat) {
            mBottomChatTipsExternal.setVisibility(GONE);
            setPrivateChatBottomChatText(isInWaitingRoom);
            return;
        } else if (hostTextResId != 0) {
            mBottomChatTipsExternal.setVisibility(VISIBLE);
            mBottomChatTipsExternal.setText(Utils.getResContext().getText(hostTextResId));
        } else {
            mBottomChatTipsExternal.setVisibility(GONE);
        }
        // The name gets 208dp, minus the role tag's width from its last layout and an 8dp gap. For
        // example, at 3 px per dp with a 90 px tag, that is 624 - (90 + 24) = 510 px.
        int maxWidth = DensityUtil.dp2px(208.0F);
        if (isChairman || isWebinarPanelist) {
            maxWidth -= mBottomChatTipsExternal.getWidth() + DensityUtil.dp2px(8.0F);
        }
        mBottomChatTipsName.setMaxWidth(maxWidth);
        if (mBottomChatTipsName != null) {
            // A null, empty or whitespace-only name is shown as the localized unknown-sender
            // string.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                name = Utils.getResContext().getString(R.string.hwmconf_meeting_chat_unknow);
            }
            mBottomChatTipsName.setText(name);
            // Normal messages use gray for the name. The private-chat path uses yellow instead.
            mBottomChatTipsName.setTextColor(getResources().getColor(R.color.hwmconf_color_gray_999999));
            TextViewUtil.ellipsizeEmoji(mBottomChatTipsName, name);
        }
        if (mBottomChatTipsContent != null) {
            mBottomChatTipsContent.setText(content);
            TextViewUtil.ellipsizeEmoji(mBottomChatTipsContent, content);
        }
        startAnimation();
    }

    private void setPrivateChatBottomChatText(boolean isInWaitingRoom) {
        if (mBottomChatTipsName != null) {
            String privateChatTips = getResources().getString(R.string.hwmconf_private_chat_p);
            // Inside the waiting room, a different private-chat label replaces the default one.
            if (isInWaitingRoom) {
                privateChatTips = getResources().getString(R.string.hwmconf_private_chat_waitingroom_p);
            }
            mBottomChatTipsName.setMaxWidth(DensityUtil.dp2px(208.0F));
            mBottomChatTipsName.setText(privateChatTips);
            mBottomChatTipsName.setTextColor(getResources().getColor(R.color.hwmconf_yellow_f08c39));
            TextViewUtil.ellipsizeEmoji(mBottomChatTipsName, privateChatTips);
        }
        if (mBottomChatTipsContent != null) {
            String privateChatContent = getResources().getString(R.string.hwmconf_private_chat_tips);
            mBottomChatTipsContent.setText(privateChatContent);
            TextViewUtil.ellipsizeEmoji(mBottomChatTipsContent, privateChatContent);
        }
        startAnimation();
    }

    /**
     * Each call cancels the pending hide and posts a new one, so a message at 0 s and another at 3
     * s keep the tip visible until 8 s.
     */
    private void startAnimation() {
        if (!isShow) {
            return;
        }
        mHandler.removeCallbacks(hideTask);
        setVisibility(VISIBLE);
        mHandler.postDelayed(hideTask, DELAY_TIME);
    }

    /**
     * Cancels only the pending hide and leaves visibility unchanged. It stops hideTask from
     * running after the owner has finished with the view.
     */
    public void clearSource() {
        mHandler.removeCallbacks(hideTask);
    }

    /**
     * The real click body, run by the closure. It returns quietly when no listener is set and
     * notifies only for taps on the tip layout.
     */
    public static final void onClick_aroundBody0(BottomChatTips tips, View view, JoinPoint joinPoint) {
        if (tips.mTipsListener == null) {
            return;
        }
        if (view.getId() == R.id.hwmconf_inmeeting_chat_pop) {
            tips.mTipsListener.onClickBottomChatTips();
        }
    }

    // The click is routed through the UI hook aspect before reaching the listener
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // This instance is both the "this" and the target of the join point, and the clicked
            // view is its single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The args order must match what the closure's run method reads: the tips instance,
            // then the view, then the join point.
            hook.aroundJoinClickPoint(new BottomChatTips$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            // The analytics tracking runs after the hook returns.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable thrown) {
            // rethrow itself throws the original throwable unchanged. The throw keyword only lets
            // the compiler see that this path never completes.
            throw rethrow(thrown);
        }
    }

    public void setBottomChatTipsShow(boolean show) {
        // Passing true does not show the tip at once; it only lets later messages appear. Passing
        // false hides the tip immediately.
        isShow = show;
        HCLog.i(TAG, "setBottomChatTipsShow " + show);
        if (!show) {
            setVisibility(GONE);
        }
    }

    public interface Listener {
        void onClickBottomChatTips();
    }

    public void setListener(Listener listener) {
        mTipsListener = listener;
    }

    public void updateBottomTipsLayout(boolean isShow) {
        LinearLayout.LayoutParams params = (LayoutParams)mBottomChatTipsLayout.getLayoutParams();
        // The parameter hides the isShow field and does not change it. It only picks a bottom
        // margin of 58dp when true and 8dp when false.
        params.bottomMargin = isShow ? getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_58)
            : getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_8);
        mBottomChatTipsLayout.setLayoutParams(params);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
