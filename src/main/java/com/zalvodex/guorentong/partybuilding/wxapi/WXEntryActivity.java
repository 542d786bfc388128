/*
 * Handles WeChat open SDK callbacks and forwards message requests to the app's own deep link.
 * onCreate builds an IWXAPI for the app id and gives it the intent that started the activity, and
 * the SDK dispatches the parsed callback to onReq or onResp here. A show-message request has its
 * messageExt appended as the query of a custom-scheme URI, which is opened with an ACTION_VIEW
 * intent. Responses are logged and nothing more.
 */
package com.zalvodex.guorentong.partybuilding.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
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
        String appid = "YOUR_WECHAT_APP_ID";
        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:" + appid);
        // Passing false disables the SDK's signature check for incoming callbacks.
        wxApi = WXAPIFactory.createWXAPI(this, appid, false);
        try {
            // When handleIntent reports it could not handle the intent, the activity finishes
            // immediately since there is nothing to display.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception exception) {
            // Any exception during handling is printed and swallowed, leaving the activity open.
            exception.printStackTrace();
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
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage media = req.message;
            // A null messageExt becomes the text null in the query after the concatenation below.
            String messageExt = media.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent mIntent = new Intent();
            String ex = "";
            if (!CommonUtils.isEmpty("")) {
                ex += "" + "";
            } else if (!CommonUtils.isEmpty("")) {
                ex += "" + "";
            }
            // Forward the message extra to the app's own deep link
            String url = "haleyaction://open.example/" + ex + "?" + messageExt;
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse(url));
            startActivity(mIntent);
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }
}
