/*
 * Lets the user share the live room from a panel of share buttons and, when built with an address
 * and subject, stores them in WebcastPrefs. Each share button calls a method on the bridge
 * returned by ShareManager when one is available and then hides the panel. The copy button copies
 * the preview URL, shows a toast and hides the panel; the blank area only hides it.
 */
package app.chat.panel;

import android.view.View;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ToastUtils;
import app.live.room.LiveSdkBridge;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

/**
 * 分享面板
 */
public class SharePanel extends BaseView {

    /**
     * This constructor stores the given address and subject only after the base constructor has
     * run.
     */
    public SharePanel(View view, Object arg, String shareAddr, String subject) {
        super(view, arg);
        // 备份分享地址
        saveShareConfig(shareAddr, subject);
    }

    public SharePanel(View view, Object arg) {
        super(view, arg);
    }

    @Override
    public void onPreInit(Object arg) {
    }

    @Override
    public void onBindViews(Object arg) {
        findView(R.id.txtShareQQ).setOnClickListener(this);
        findView(R.id.txtShareSinaWB).setOnClickListener(this);
        findView(R.id.txtShareWX).setOnClickListener(this);
        findView(R.id.txtShareFriend).setOnClickListener(this);
        findView(R.id.txtShareCopy).setOnClickListener(this);
        findView(R.id.pt_share_blank_area).setOnClickListener(this);
        findView(R.id.ll_share).setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bridge is read on every tap and may be null, in which case the share buttons only
        // hide the panel.
        LiveSdkBridge instance = ShareManager.getLiveSdkBridge();
        if (id == R.id.txtShareSinaWB) {
            // 分享到新浪微博
            if(instance != null){
                instance.bindHandler(getContext2(), this);
            }
            setVisible(false);
        } else if (id == R.id.txtShareQQ) {
            // 分享到QQ
            if(instance != null){
                instance.initPush(getContext2());
            }
            setVisible(false);
        } else if (id == R.id.txtShareWX) {
            // 分享到微信
            if(instance != null){
                instance.release(getContext2());
            }
            setVisible(false);
        } else if (id == R.id.txtShareFriend) {
            // 分享到朋友圈
            if(instance != null){
                instance.onCreateSdk(getContext2());
            }
            setVisible(false);
        } else if (id == R.id.txtShareCopy) {
            // 复制到剪切板
            GenseeUtils.copyPreviewUrl(getContext2());
            ToastUtils.showWarningToast(getContext2(), getString2(R.string.gl_share_copied));
            setVisible(false);
        } else if (id == R.id.pt_share_blank_area) {
            setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * A null address leaves any stored address unchanged, while a null subject clears the stored
     * subject to "".
     */
    public void saveShareConfig(String addr, String subject) {
        if(addr != null){
            WebcastPrefs.getInstance().setShareAddr(addr);
        }
        if(subject != null){
            WebcastPrefs.getInstance().setSubject(subject);
        }else{
            WebcastPrefs.getInstance().setSubject("");
        }
    }
}
