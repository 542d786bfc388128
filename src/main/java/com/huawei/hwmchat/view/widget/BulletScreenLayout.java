/*
 * Combines a scrolling bullet-message area with a chat toolbar for the in-meeting screen, and
 * wires toolbar clicks, chat-permission changes and incoming chat messages into them. The global
 * show-bullet-screen flag in ConfUIConfig decides whether the toolbar or the collapsed expand icon
 * is visible. Expand and collapse clicks flip that flag and recompute the area's left margin. The
 * conference-state callback is registered at construction, the chat listener on attach, and both
 * are removed on detach. New public messages flow from the listener into
 * BulletScreenItemContainer, while the text button either forwards to the host callback or shows a
 * permission bubble.
 */
package com.huawei.hwmchat.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.huawei.hwmchat.ChatListener;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmfoundation.utils.route.Router;

import java.util.List;

/**
 * 这是一个复合组件，包含聊天消息滚动条，聊天工具条两部分
 */
public class BulletScreenLayout extends LinearLayout implements View.OnClickListener {

    public static final String TAG = BulletScreenLayout.class.getSimpleName();

    /**
     * 聊天消息滚动自定义View
     */
    public BulletScreenItemContainer mBulletScreenItemContainer;

    /**
     * 上层ViewGroup
     */
    public LinearLayout mBulletScreenArea;

    /**
     * 文字聊天视图
     */
    public LinearLayout mChatText;

    /**
     * 收起聊天工具条视图
     */
    public LinearLayout mChatPick;

    /**
     * 聊天文字图标
     */
    public ImageView mChatImage;

    /**
     * 聊天工具条根View
     */
    public RelativeLayout mChatToolbarContainer;

    /**
     * 聊天工具条展开View
     */
    public ImageView mChatExpandLayout;

    /**
     * 没有聊天权限气泡
     */
    public TextView chatForbiddenBubble;

    /**
     * 点击回调页面监听，把发送界面显示事件回调给会中上层界面
     */
    public BulletScreenLayoutClickCallback mBulletScreenLayoutClickCallback;

    public PopupWindowList mPopupWindowList = null;
    /**
     * Both a permission change and a role change only refresh the chat icon through
     * handleChatPermissionChanged; an already visible forbidden bubble keeps its old text.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onChatPermissionChanged(ChatPermission permission) {
            handleChatPermissionChanged();
        }

        @Override
        public void onSelfRoleChanged(ConfRole role) {
            handleChatPermissionChanged();
        }
    };

    /**
     * Active only between attach and detach; turns new messages into bullets and starts the
     * expand-icon animation whenever the unread count is reported.
     */
    public ChatListener mChatListener = new ChatListener() {
        @Override
        public void onMsgUpdate(List<ChatItemModel> msgList, boolean isUnread) {

            if (mBulletScreenItemContainer == null) {
                return;
            }

            if (msgList == null || msgList.isEmpty()) {
                return;
            }

            // Only the newest item of the update is considered, so earlier items in the same list
            // never become bullets.
            ChatItemModel chatItemModels = msgList.get(msgList.size() - 1);

            // A text message sent by this user in a private or waiting-room chat is not shown in
            // the public bullet stream.
            if (chatItemModels.getItemType() == ItemType.MsgSendText && (chatItemModels.isPrivateChat() || chatItemModels.isWaitingRoomChat())) {
                return;
            }

            // Only items whose status equals one of these two codes are recorded and rendered;
            // getStatus() must not return null or equals throws NullPointerException.
            if (chatItemModels.getStatus().equals("0102")
                    || chatItemModels.getStatus().equals("0201")) {
                // The item is added to the container's unread list before its bullet view is
                // created.
                mBulletScreenItemContainer.setUnReadMessageList(chatItemModels);
                mBulletScreenItemContainer.createBulletScreenView(chatItemModels);
            }
        }

        @Override
        public void onMsgUpdate(ChatItemModel chatItemModel) {
            // Same private/waiting-room filter as the list variant, but with no status check, so
            // every other item is rendered.
            if (chatItemModel.getItemType() == ItemType.MsgSendText
                    && (chatItemModel.isPrivateChat() || chatItemModel.isWaitingRoomChat())) {
                return;
            }

            if (mBulletScreenItemContainer != null) {
                mBulletScreenItemContainer.createBulletScreenView(chatItemModel);
            }
        }

        @Override
        public void onQueryRtmMessageState(boolean isBySelf, String sessMark) {

        }

        @Override
        public void notifyUnReadCount(int count) {
            // The count itself is not inspected: any notification, including zero, switches the
            // expand icon to the flashing drawable.
            setButtonFlash();
        }

        @Override
        public void onUnreadMessageUpdate(ChatItemModel model) {
        }
    };

    /**
     * Every constructor calls init after super, so the child views and the conference-state
     * callback exist whether the view is built in code or inflated from XML.
     */
    public BulletScreenLayout(Context context) {
        super(context);
        init(context);
    }

    public BulletScreenLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulletScreenLayout(Context context,
                              @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BulletScreenLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        HCLog.i(TAG, "init bullet screen layout");
        // Inflated with attachToRoot false and then added as the single child; every findViewById
        // below depends on this step coming first.
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_bullet_screen_layout, this, false));

        // Registered once per instance here and removed in onDetachedFromWindow.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);

        mBulletScreenItemContainer = findViewById(R.id.bullet_screen_item_container);
        mBulletScreenArea = (LinearLayout) findViewById(R.id.bullet_screen_area);

        // Must follow the mBulletScreenArea lookup, because the toolbar setup positions that area
        // through setBulletScreenAreaLocation.
        initBulletScreenToolbar();
        // Initial icon is the lock or the text drawable, according to the permission at
        // construction time.
        setChatTextImg();
    }

    private void initBulletScreenToolbar() {
        mChatText = (LinearLayout) findViewById(R.id.chat_text);
        mChatText.setOnClickListener(this);
        mChatPick = (LinearLayout) findViewById(R.id.chat_pick);
        mChatPick.setOnClickListener(this);
        mChatImage = (ImageView) findViewById(R.id.chat_image);
        chatForbiddenBubble = findViewById(R.id.chat_forbidden_bubble);
        mChatToolbarContainer = (RelativeLayout) findViewById(R.id.chat_toolbar_container);
        mChatExpandLayout = (ImageView) findViewById(R.id.bullet_screen_expand);
        // When the flag is set, the toolbar is visible and the expand icon INVISIBLE (it keeps its
        // space); otherwise the reverse.
        if (ConfUIConfig.getInstance().isShowBulletScreen()) {
            mChatToolbarContainer.setVisibility(View.VISIBLE);
            mChatExpandLayout.setVisibility(View.INVISIBLE);
        } else {
            mChatToolbarContainer.setVisibility(View.INVISIBLE);
            mChatExpandLayout.setVisibility(View.VISIBLE);
        }
        setBulletScreenAreaLocation(ConfUIConfig.getInstance().isShowBulletScreen());
        mChatExpandLayout.setOnClickListener(this);
    }

    /**
     * 显示Toolbar时的情况处理
     *
     * @param orientation             设备方向
     * @param layoutParams            要设置的layoutParams
     * @param landscapeMarginBottom   横屏下底部外边距的尺寸资源
     * @param portraitMarginBottom    竖屏下底部外边距的尺寸资源
     */
    private void layoutAboutShowToolbar(int orientation,
                                        FrameLayout.LayoutParams layoutParams,
                                        final int landscapeMarginBottom,
                                        final int portraitMarginBottom) {
        // Picks the bottom margin from the pair of dimension ids by orientation. The left margin
        // is the status-bar height only in landscape while bullets are shown, and 0 dp otherwise.
        // For example, landscape with ids 76/101 gives a bottom margin of dp_76.
        final boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        final boolean isBulletShow = ConfUIConfig.getInstance().isShowBulletScreen();
        final int paddingBottom = isLandscape ? landscapeMarginBottom : portraitMarginBottom;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(paddingBottom);
        layoutParams.leftMargin = isLandscape ? (isBulletShow ? LayoutUtil.getStatusBarHeight(getContext()) :
                getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_0)) :
                getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_0);
    }

    @NonNull
    private SpannableString getHostOnlyDesc() {
        // Colours everything from the first occurrence of msg to the end of content. The tips
        // string must contain msg: otherwise indexOf returns -1 and setSpan throws
        // IndexOutOfBoundsException.
        String content = Utils.getResContext().getString(R.string.hwmconf_dm_host_tips_total);
        String msg = getResources().getString(R.string.hwmconf_leads_to_chat);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_color_normal_six)),
                content.indexOf(msg),
                content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Shows the toolbar, hides the expand icon, reveals the bullets and stores the shown state in
     * the global flag, then moves the area. It does nothing if any of the three views is missing.
     */
    private void onClickChatExpand() {
        HCLog.i(TAG, "userClick chat expand");
        if (mChatToolbarContainer == null || mChatExpandLayout == null || mBulletScreenItemContainer == null) {
            return;
        }
        mChatToolbarContainer.setVisibility(View.VISIBLE);
        mChatExpandLayout.setVisibility(View.GONE);
        mBulletScreenItemContainer.setBulletScreenContainerShow(true);
        mBulletScreenItemContainer.showBulletScreenView();
        ConfUIConfig.getInstance().setShowBulletScreen(true);
        /* 设置弹幕区域位置 */
        setBulletScreenAreaLocation(true);
    }

    /**
     * Reverse of expand. The forbidden bubble is dismissed together with the toolbar, and the left
     * margin returns to zero.
     */
    private void onClickChatPick() {
        HCLog.i(TAG, "userClick chat pick");
        if (mChatToolbarContainer == null || mChatExpandLayout == null || mBulletScreenItemContainer == null) {
            return;
        }
        mChatToolbarContainer.setVisibility(View.INVISIBLE);
        mChatExpandLayout.setVisibility(View.VISIBLE);
        mBulletScreenItemContainer.setBulletScreenContainerShow(false);
        ConfUIConfig.getInstance().setShowBulletScreen(false);
        hideChatForbiddenBubble();
        /* 设置弹幕区域位置 */
        setBulletScreenAreaLocation(false);
    }

    /**
     * Sending is allowed only if the everyone target passes the permission check. If so, the host
     * callback opens the input view, and nothing happens when no callback is set. Otherwise the
     * bubble explains the restriction.
     */
    private void onClickChatText() {
        HCLog.i(TAG, "userClick chat img");
        if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(PrivateChatManager.INSTANCE.getEveryone())) {
            if (mBulletScreenLayoutClickCallback != null) {
                mBulletScreenLayoutClickCallback.onClickChatTextShowInputAndSendView();
            }
        } else {
            showNoChatPermissionBubble();
        }
    }

    /**
     * Reads the orientation from the current resource configuration rather than taking a
     * parameter. In landscape with bullets shown, the left margin equals the status-bar height; in
     * every other case it is 0 dp. The bottom margin is untouched, and the parent must use
     * FrameLayout params or the cast throws.
     */
    private void setBulletScreenAreaLocation(boolean isBulletScreenShown) {
        if (mBulletScreenArea != null) {
            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) mBulletScreenArea.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.leftMargin = isBulletScreenShown ?
                        LayoutUtil.getStatusBarHeight(getContext()) :
                        getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_0);
            } else {
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_0);
            }
            mBulletScreenArea.setLayoutParams(layoutParams);
        }
    }

    private void setChatTextImg() {
        if (mChatImage == null) {
            HCLog.e(TAG, "mChatImage is null");
            return;
        }
        // A lock icon when nobody may chat to everyone, otherwise the normal text icon.
        boolean isNoChatPermissionToEveryone = PrivateChatManager.isNoChatPermissionToEveryone();
        mChatImage.setImageDrawable(AppCompatResources.getDrawable(Utils.getResContext(),
                isNoChatPermissionToEveryone ? R.drawable.hwmconf_chat_lock : R.drawable.hwmconf_chat_text));
    }

    private void showNoChatPermissionBubble() {
        ChatPermission currentChatPermission = PrivateChatManager.getCurrentChatPermission();
        // Switching on a null permission would throw NullPointerException.
        switch (currentChatPermission) {
            // Host-only case: shows the highlighted text, and tapping it opens the conference
            // message screen.
            case CHAT_PERMISSION_PRIVATE_ONLY:
                chatForbiddenBubble.setText(getHostOnlyDesc());
                chatForbiddenBubble.setVisibility(View.VISIBLE);
                chatForbiddenBubble.setOnClickListener(getGoConfMsgActivityListener());
                break;
            case CHAT_PERMISSION_FORBIDDEN_ALL:
                String noAnyPrivateChatToast = Utils.getResContext().getString(R.string.hwmconf_no_private_chat_tips);
                chatForbiddenBubble.setText(noAnyPrivateChatToast);
                chatForbiddenBubble.setVisibility(View.VISIBLE);
                // Clears any listener left over from the private-only case, so tapping this text
                // does nothing.
                chatForbiddenBubble.setOnClickListener(null);
                break;
            default:
                chatForbiddenBubble.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the conference-message route, hides the bubble and, when the resource context is an
     * Activity, applies a fade-in enter animation with no exit animation.
     */
    private View.OnClickListener getGoConfMsgActivityListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
                hideChatForbiddenBubble();
                Context context = Utils.getResContext();
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.hwmconf_enter_alpha, 0);
                }
            }
        };
    }

    /**
     * Only the icon is refreshed on permission or role changes.
     */
    private void handleChatPermissionChanged() {
        setChatTextImg();
    }

    /**
     * Builds a multi-line, untruncated toast on the application context with the given duration
     * and gravity.
     */
    private void showToast(String noticeStr, int duration, int gravity) {
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(noticeStr)
                .setSingleLine(false)
                .setTruncateAt(null)
                .setMaxTextWidth(0)
                .setmDuration(duration)
                .setmGravity(gravity).showToast();
    }

    public void clearSource() {
        if (mBulletScreenItemContainer != null) {
            mBulletScreenItemContainer.clearSource();
        }
    }

    public void hideChatForbiddenBubble() {
        if (chatForbiddenBubble != null) {
            chatForbiddenBubble.setVisibility(View.GONE);
        }
    }

    /**
     * The chat listener is added only while attached, so detached instances receive no messages.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImChatManager.getInstance().addListener(mChatListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations: the conference-state callback from init and the chat listener
        // from attach.
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        ImChatManager.getInstance().removeListener(mChatListener);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the three toolbar actions; other ids are ignored.
        if (view == null) {
            HCLog.e(TAG, "mListener or view is null");
            return;
        }
        if (view.getId() == R.id.chat_text) {
            onClickChatText();
        } else if (view.getId() == R.id.chat_pick) {
            onClickChatPick();
        } else if (view.getId() == R.id.bullet_screen_expand) {
            onClickChatExpand();
        }
    }

    /**
     * Chooses bottom-margin dimensions by toolbar state: shown uses 76 (landscape) or 101
     * (portrait), hidden uses 30 or 74. The toolbar is visible only when both the global flag and
     * the argument are true. For example, hidden in portrait gives a bottom margin of dp_74, a
     * left margin of 0, an INVISIBLE toolbar and a hidden bubble.
     */
    public void updateBulletScreenLayout(boolean isShowChatToolbar, int orientation) {
        if (mBulletScreenArea == null || mChatToolbarContainer == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBulletScreenArea.getLayoutParams();
        if (isShowChatToolbar) {
            layoutAboutShowToolbar(orientation, layoutParams, R.dimen.hwmconf_dp_76, R.dimen.hwmconf_dp_101);
        } else {
            layoutAboutShowToolbar(orientation, layoutParams, R.dimen.hwmconf_dp_30, R.dimen.hwmconf_dp_74);
        }
        mChatToolbarContainer.setVisibility(ConfUIConfig.getInstance().isShowBulletScreen()
                && isShowChatToolbar ? View.VISIBLE : View.INVISIBLE); // 设置ChatToolbar的显示隐藏与否
        if (!isShowChatToolbar) {
            hideChatForbiddenBubble();
        }
        // Params are applied last, so both margins set above take effect together.
        mBulletScreenArea.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the expand icon with the flash drawable and starts it if it is an
     * AnimationDrawable; nothing here stops it or restores the previous icon.
     */
    public void setButtonFlash() {
        if (mChatExpandLayout != null) {
            mChatExpandLayout.setImageResource(R.drawable.hwmconf_flash);
            Drawable animationDrawable = mChatExpandLayout.getDrawable();
            if (animationDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) animationDrawable).start();
            }
        }
    }

    public void setmBulletScreenLayoutClickCallback(BulletScreenLayoutClickCallback mBulletScreenLayoutClickCallback) {
        this.mBulletScreenLayoutClickCallback = mBulletScreenLayoutClickCallback;
    }

    /**
     * INVISIBLE rather than GONE, so the area keeps its layout space while hidden.
     */
    public void setBulletScreenAreaShow(boolean show) {
        if (mBulletScreenArea != null) {
            mBulletScreenArea.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 聊天文本框点击事件的上层监听
     */
    public interface BulletScreenLayoutClickCallback {
        /**
         * Called from onClickChatText only when chatting to everyone is permitted.
         */
        void onClickChatTextShowInputAndSendView();
    }

}
