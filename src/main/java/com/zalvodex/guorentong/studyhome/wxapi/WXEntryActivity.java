/*
 * Receives calls from the WeChat SDK for this package. onCreate builds an IWXAPI and hands the
 * launching intent to it, and the API reports back through onReq or onResp on this activity. onReq
 * turns a message's messageExt into a view intent, and onResp only logs.
 */
package com.zalvodex.guorentong.studyhome.wxapi;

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
 * @Description: 微信
 */
public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

	// 微信api
	public IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过工厂获得微信api
		LogUtils2.e("WXEntryActivity", "WECHAT_APPID:YOUR_WECHAT_APP_ID");
		// The API object must exist before handleIntent below can use it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		try {
			// When handleIntent returns false, the activity finishes. An exception is printed and
			// the activity stays open.
			if (!wxApi.handleIntent(getIntent(), this)) {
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
		LogUtils2.e("WXEntryActivity", "onReq:");
		// Only ShowMessageFromWX requests lead to an action; any other request is just logged.
		if (baseReq instanceof ShowMessageFromWX.Req) {
			ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
			String messageExt = req.message.messageExt;
			LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);

			Intent intent = new Intent();
			String com = "";
			if (!CommonUtils.isEmpty("")) {
				com = com + "";
			} else if (!CommonUtils.isEmpty("")) {
				com = com + "";
			}
			String url = "haleyaction://13145854983311/" + com + "?" + messageExt;

			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// If no activity handles this URI, startActivity throws, and onReq does not catch it.
			startActivity(intent);
		}
	}

	/**
	 * 接收微信返回的响应
	 */

	@Override
	public void onResp(BaseResp baseResp) {
		LogUtils2.e("WXEntryActivity", "onResp:");
		baseResp.getType();
	}
}
