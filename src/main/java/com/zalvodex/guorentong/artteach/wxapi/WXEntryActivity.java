/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to an IWXAPI, which calls
 * back onReq or onResp on this activity. A ShowMessageFromWX request is passed on as a VIEW intent
 * carrying the message's messageExt. Responses are only logged.
 */
package com.zalvodex.guorentong.artteach.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.CommonUtils;
import app.util.LogUtils2;

/**
 * 处理微信回调的界面
 */
public class WXEntryActivity extends WeChatHandleActivity implements
        IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // The activity closes when the SDK does not handle the intent; an exception is only
            // printed and leaves it open.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils2.e("WXEntryActivity", "onReq:");
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            String messageExt = showReq.message.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent intent = new Intent();
            String packageName = "";
            if (!CommonUtils.isEmpty(packageName)) {
                packageName += "";
            } else if (!CommonUtils.isEmpty("")) {
                packageName += "";
            }
            //这里设置跳转的Activity

            String uri = "sampleaction://10000000000000/" + packageName + "?" + messageExt;
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            // startActivity needs an activity that handles this VIEW URI; if none matches, the
            // framework throws ActivityNotFoundException.
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }
}
