/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI and hands it the launching
 * intent, and the SDK then calls onReq or onResp on this activity. A ShowMessageFromWX request
 * becomes an ACTION_VIEW deep link that starts whichever activity handles it. Responses are only
 * logged.
 */
package com.zalvodex.guorentong.vocationedu.wxapi;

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
import app.util.Logger2;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, so it is null before that runs.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // If handleIntent reports failure, the activity finishes instead of staying open with
            // nothing to show. An exception is only printed and leaves the activity open.
            boolean isSuccss = wxApi.handleIntent(getIntent(), this);
            if(!isSuccss){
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
    public void onReq(BaseReq baseReq) {
        Logger2.e("WXEntryActivity","onReq:");
        if(baseReq instanceof ShowMessageFromWX.Req){
            // Forward the message extra to the app as a deep link
            String messageExt = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            Logger2.e("WXEntryActivity","onReq:messageExt:"+messageExt);
            Intent intent = new Intent();
            String openUrl = "";
            if (!CommonUtils.isEmpty(openUrl)) {
                openUrl = openUrl + "";
            } else if (!CommonUtils.isEmpty(openUrl)) {
                openUrl = openUrl + "";
            }
            String uriAction = "demoaction://app.example/" + openUrl + "?" + messageExt;
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriAction));
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.e("WXEntryActivity","onResp:");
        baseResp.getType();
    }
}
