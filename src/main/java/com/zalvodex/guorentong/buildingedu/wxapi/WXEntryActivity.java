/*
 * Receives calls that WeChat routes to this activity. onCreate builds a WeChat API object and
 * hands it the launching intent, and handleIntent then calls back onReq or onResp on this same
 * instance. A ShowMessageFromWX request has its messageExt text placed as the query of a view URI,
 * which is opened as a new activity. Responses are only logged.
 */
package com.zalvodex.guorentong.buildingedu.wxapi;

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
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // handleIntent reports whether it could route the intent. When it reports false, the
            // activity finishes so that no empty screen is left open. If routing throws, the trace
            // is printed and the activity stays open.
            boolean result = wxApi.handleIntent(getIntent(), this);
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.e("WXEntryActivity", "onReq:");
        // Only ShowMessageFromWX requests are acted on; every other request type is logged and
        // dropped.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            //Get the content passed over by WeChat.
            String messageExt = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            //Then open the appropriate page based on the business logic
            Intent intent = new Intent();
            String toClass = "";
            if (!CommonUtils.isEmpty("")) {
                toClass = toClass + "";
            } else if (!CommonUtils.isEmpty("")) {
                toClass = toClass + "";
            }
            // messageExt is joined after "?" without escaping, so its text becomes the query
            // string as given. A null messageExt yields the literal query "null".
            String uriStr = "demoaction://launcher.example/" + toClass + "?" + messageExt;
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriStr));
            // If no installed activity handles the demoaction scheme, startActivity throws
            // ActivityNotFoundException, and nothing here catches it.
            startActivity(intent);
        }
    }


    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
