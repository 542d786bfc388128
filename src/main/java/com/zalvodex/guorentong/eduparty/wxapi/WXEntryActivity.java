/*
 * Receives intents that WeChat delivers to the app and turns a WeChat show-message request into an
 * in-app deep link. onCreate builds an IWXAPI and passes the launching intent to it with this
 * activity as the event handler, and the SDK then calls back onReq or onResp. onReq puts the
 * message's messageExt into the query string of an ACTION_VIEW URI, so whichever activity handles
 * that scheme gets the data. If the SDK does not accept the intent, the activity finishes itself.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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

    /**
     * Set once in onCreate and used there to send the launching intent back to this handler.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);

        try {
            // handleIntent returns false when it cannot dispatch the intent, and finish() then
            // closes the activity at once; an exception is only printed, so in that case the
            // activity stays open.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Only calls the superclass, so a new intent sent to a running instance does not reach
        // api.handleIntent here.
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.e("WXEntryActivity", "onReq:");
        // Only show-message requests are acted on; other request types are logged and then
        // dropped.
        if(baseReq instanceof ShowMessageFromWX.Req){
            ShowMessageFromWX.Req wxContent = (ShowMessageFromWX.Req)baseReq;
            //微信传递过来的数据
            String messageExt = wxContent.message.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:"+messageExt);
            Intent intent = new Intent();

            // time and id both start empty, so neither branch adds anything and dest stays empty.
            String dest = "";
            String time = "";
            String id="";
            if(!CommonUtils.isEmpty(time)){
                dest=dest+"";
            }else if(!CommonUtils.isEmpty(id)){
                dest=dest+"";
            }

            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("exampleaction://deeplink.example/"+dest+"?"+messageExt));
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e( "WXEntryActivity", "onResp:");
        baseResp.getType();
    }

}
