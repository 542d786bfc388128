/*
 * Receives callbacks from the WeChat open SDK. onCreate builds an IWXAPI client and passes it the
 * launching intent; the SDK then calls onReq for requests that come from WeChat and onResp for
 * replies to this app's own calls. For a ShowMessageFromWX request, the message extra becomes the
 * query of an ACTION_VIEW URI, and an activity is started with it so the app's deep link handler
 * decides where to go. If handleIntent reports that the intent is not one the SDK handles, the
 * activity finishes at once.
 */
package com.zalvodex.guorentong.bbmg.wxapi;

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

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        wxApi = WXAPIFactory.createWXAPI (this, "YOUR_WECHAT_APP_ID", false);
        try {
            if (!wxApi.handleIntent(getIntent(), (IWXAPIEventHandler) this)) {
                finish ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.e("WXEntryActivity", "onReq:");
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req r = (ShowMessageFromWX.Req) baseReq;
            String messageExt = r.message.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);

            // Forward the message extra from WeChat to the app's deep link handler
            Intent intent = new Intent();
            String role = "";

            if (!CommonUtils.isEmpty("")){
                role = role + "";
            }else if (!CommonUtils.isEmpty("")){
                role = role + "";
            }
            // messageExt is appended after the '?' without escaping. An extra such as a=1&b=2
            // therefore gives the query a=1&b=2, which reads as two parameters, while a null extra
            // gives the literal text null.
            String content = "demoaction://12300000000000/"+role+"?" + messageExt;
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(content));
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        int type = baseResp.getType ();
    }
}
