/*
 * A Runnable that ConfMsgPresenter posts to show the chat-permission pop window with the prepared
 * items, under the chat-settings title.
 */
package com.huawei.hwmchat.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;

import java.util.List;

/**
 * Shows the chat permission pop window.
 */
public class ConfMsgPresenter$2 implements Runnable {
    @Override
    public void run() {
        // The show runs 200 ms after posting, and onDestroy may clear the view in that gap, so a
        // null view skips it.
        if (this$0.mConfMsgView != null) {
            this$0.mConfMsgView.showPopWindow(val$itemList,
                Utils.getResContext().getString(R.string.hwmconf_chat_settings),
                new ConfMsgPresenter$2$1(this));
        }
    }
    public final ConfMsgPresenter this$0;
    public final List val$itemList;
    public ConfMsgPresenter$2(ConfMsgPresenter presenter, List popWindowItemList) {
        this.this$0 = presenter;
        this.val$itemList = popWindowItemList;
    }
}
