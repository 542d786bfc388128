/*
 * Handles WeChat SDK callbacks for this app. onCreate builds an IWXAPI and passes it the launching
 * intent, and the SDK then calls back onReq or onResp on this same object. A ShowMessageFromWX
 * request is turned into an ACTION_VIEW intent on the haleyaction scheme, with the message's extra
 * text as the query string, so that whichever activity registers that scheme can react. Responses
 * are only logged.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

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
     * Created in onCreate and used only there, so it stays null until onCreate has run.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity","WECHAT_APPID:YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            //处理意图
            boolean bResult = api.handleIntent(getIntent(),this);
            // handleIntent returns false when the intent is not one the SDK can dispatch, and the
            // activity then closes instead of staying open with nothing to show.
            if (!bResult) {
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

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.e("WXEntryActivity","onReq:");
        // Requests of any other type are logged and otherwise ignored.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            //从微信发来的信息
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            // A null messageExt is replaced by an empty string before concatenation into the URI.
            String open_id = req.message.messageExt == null ? "" : req.message.messageExt;
            LogUtils2.e("WXEntryActivity","onReq:messageExt:"+open_id);
            Intent intent = new Intent();
            String values = "";
            if (!CommonUtils.isEmpty("")) {
                values = values + "";
            } else if (!CommonUtils.isEmpty("")) {
                values = values + "";
            }
            String uriString = "haleyaction://13145854983311/" + values + "?" + open_id;
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            // Android picks the target by matching this URI's scheme and host against intent
            // filters.
            startActivity(intent);
        }
    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity","onResp:");
        baseResp.getType();
    }
}
