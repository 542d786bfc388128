/*
 * Renders one chat message as an overlay row and decides which of its inflated views are used.
 * setBulletScreenTxt normalises the sender name, then chooses a private-chat notice, a message
 * with a role label, or a plain message. For the last two, the name's width, measured with the
 * text view's own paint, decides between one spanned line and separate name and content views.
 * Five seconds after construction the row fades out over two seconds, and once the fade ends the
 * private-chat entry stops taking clicks. Clicking that entry opens the chat-message screen
 * through Router.
 */
package com.huawei.hwmchat.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmconf.presentation.view.drawable.RoundedBackgroundSpan;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class BulletScreenItemView extends RelativeLayout {

    /**
     * Log tag used when setBulletScreenTxt is given nothing to show.
     */
    public static final String TAG = BulletScreenItemView.class.getSimpleName();

    public TextView mBulletScreenTxt;
    public LinearLayout mChatAndNameContainer;
    public TextView mChatName;
    public TextView mChatTxt;
    public TextView mRoleLabel;
    public LinearLayout mPrivateChatContainer;
    public TextView mBulletPrivateChatTxt;
    public LinearLayout mBulletScreenListContainer;
    /**
     * Fixed pixel allowance added to the measured name-plus-label width before it is compared with
     * the text view's maximum width.
     */
    public static final int ROLE_LABEL_LENGTH = 40;

    public BulletScreenItemView(Context context) {
        super(context);
        init(context);
    }

    public BulletScreenItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulletScreenItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every view lookup below depends on this one inflated layout; the two timers and the click
     * handler are set up once per row here.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_bullet_screen_item_layout, this, false);
        addView(view);
        mBulletScreenListContainer = findViewById(R.id.hwmconf_bullet_screen_list_container);
        mBulletScreenTxt = findViewById(R.id.hwmconf_bullet_screen_txt);
        mChatAndNameContainer = findViewById(R.id.chat_name_and_txt_container);
        mChatName = findViewById(R.id.chat_name);
        mChatTxt = findViewById(R.id.chat_txt);
        mRoleLabel = findViewById(R.id.chairman_label);
        mPrivateChatContainer = findViewById(R.id.hwmconf_bullet_private_chat_container);
        mBulletPrivateChatTxt = findViewById(R.id.hwmconf_bullet_private_chat_txt);
        mPrivateChatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
                // The custom enter transition is applied only when the row was built with an
                // Activity context; otherwise the route opens with the default transition.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.hwmconf_enter_alpha, 0);
                }
            }
        });

        //5秒后淡出，淡出结束后私聊入口不再可点击
        new Handler().postDelayed(() -> {
            // The timer starts when the row is built, not when it is shown, so rows created
            // together by showBulletScreenView fade out together.
            if (mBulletScreenListContainer != null) {
                mBulletScreenListContainer.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Disables clicks only after the fade has finished, so the entry stays
                        // tappable during the two seconds of fading.
                        if (mPrivateChatContainer != null) {
                            mPrivateChatContainer.setClickable(false);
                        }
                    }
                })
                    .alpha(0.0f).setDuration(2000).start();
            }
        }, 5000L);
    }

    /**
     * Chooses the layout by the width of the name alone (including its two trailing spaces)
     * against the single-line view's maximum width.
     */
    private void bulletView(ChatItemModel chatItemModel, TextPaint textPaint, String name, String content) {
        int textLength = (int) textPaint.measureText(name);
        if (mBulletScreenTxt != null && mChatAndNameContainer != null
                && mRoleLabel != null && mChatName != null && mChatTxt != null) {
            //文本过长
            if (textLength > mBulletScreenTxt.getMaxWidth()) {
                // Wide-name case: the name goes in its own view, capped at a fixed width, with the
                // content beside it and no role label.
                mBulletScreenTxt.setVisibility(GONE);
                mChatAndNameContainer.setVisibility(VISIBLE);
                mRoleLabel.setVisibility(GONE);
                mChatName.setMaxWidth(getResources()
                        .getDimensionPixelSize(R.dimen.hwmconf_dp_232));
                mChatName.setText(name);
                mChatTxt.setText(chatItemModel.getContent().toString());
            } else {
                mBulletScreenTxt.setVisibility(VISIBLE);
                mChatAndNameContainer.setVisibility(GONE);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(name + content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_color_66bbff));
                // The name gets the blue span and the content the white one: with name "Ann  " (5
                // chars) and content "hi", chars 0–5 are blue and 5–7 white.
                stringBuilder.setSpan(foregroundColorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_white));
                stringBuilder.setSpan(foregroundColorSpan2, name.length(), name.length() + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBulletScreenTxt.setText(stringBuilder);
            }
        }
    }

    /**
     * A private message shows only a fixed notice, not the message text, with the sender wording
     * changed for waiting-room chats.
     */
    private void privateChatBulletView(ChatItemModel chatItemModel) {
        if (mPrivateChatContainer != null && mBulletPrivateChatTxt != null && mBulletScreenTxt != null) {
            mBulletScreenTxt.setVisibility(GONE);
            mChatAndNameContainer.setVisibility(GONE);
            mPrivateChatContainer.setVisibility(VISIBLE);
            String privatePersonName = getResources().getString(R.string.hwmconf_private_chat_p);
            if (chatItemModel.isWaitingRoomChat()) {
                privatePersonName = Utils.getResContext().getString(R.string.hwmconf_private_chat_waitingroom_p);
            }
            String left = " " + getResources().getString(R.string.hwmconf_private_chat_tips);
            SpannableString ss1 = new SpannableString(privatePersonName + left);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.hwmconf_yellow_f08c39));
            // Only the sender wording is coloured; the space and the tips text after it keep the
            // view's default colour.
            ss1.setSpan(foregroundColorSpan, 0, privatePersonName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBulletPrivateChatTxt.setText(ss1);
        }
    }

    /**
     * Like bulletView, but the label's width and the allowance are added, and the switch to the
     * split layout happens on reaching the maximum width, not only on going past it.
     */
    private void roleLabelBulletView(ChatItemModel chatItemModel, TextPaint textPaint, String name, String roleLabel,
                                     String content) {
        int textLength = (int) textPaint.measureText(name + roleLabel) + ROLE_LABEL_LENGTH;
        if (mBulletScreenTxt != null && mChatAndNameContainer != null
                && mRoleLabel != null && mChatName != null && mChatTxt != null) {
            //文本过长
            if (textLength >= mBulletScreenTxt.getMaxWidth()) {
                mBulletScreenTxt.setVisibility(GONE);
                mChatAndNameContainer.setVisibility(VISIBLE);
                final SpannableStringBuilder foregroundName = new SpannableStringBuilder(name);
                final ForegroundColorSpan fgSpan2 = new ForegroundColorSpan(getResources()
                        .getColor(R.color.hwmconf_color_66bbff));
                foregroundName.setSpan(fgSpan2, 0, name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // In the split layout the role label moves to its own view, and only the name
                // keeps the blue span.
                mRoleLabel.setVisibility(VISIBLE);
                mRoleLabel.setText(roleLabel);
                mChatName.setText(foregroundName);
                mChatTxt.setText(chatItemModel.getContent().toString());
            } else {
                mBulletScreenTxt.setVisibility(VISIBLE);
                mChatAndNameContainer.setVisibility(GONE);
                // Two spaces follow the label; with a 5-char name and a 4-char label, chars 0–5
                // are blue, 5–9 are drawn with the rounded background, and 9 to the end (the
                // spaces and the content) are white.
                String roleLabelContent = name + roleLabel + "  " + content;
                final SpannableString foregroundName = new SpannableString(roleLabelContent);
                final ForegroundColorSpan fgSpan2 = new ForegroundColorSpan(getResources()
                        .getColor(R.color.hwmconf_color_66bbff));
                foregroundName.setSpan(fgSpan2, 0, name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(getContext(),
                        R.color.hwmconf_color_0d94ff, roleLabel);
                foregroundName.setSpan(roundedBackgroundSpan, name.length(),
                        name.length() + roleLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final ForegroundColorSpan fgSpan3 = new ForegroundColorSpan(getResources()
                        .getColor(R.color.hwmconf_white));
                foregroundName.setSpan(fgSpan3, name.length() + roleLabel.length(),
                        roleLabelContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBulletScreenTxt.setText(foregroundName);
            }
        }
    }

    /**
     * A message counts as role-labelled if any one of the three role flags is set.
     */
    private boolean isRoleLabelChat(ChatItemModel chatItemModel) {
        return chatItemModel.isChairman() || chatItemModel.isCoHost() || chatItemModel.isGuest();
    }

    /**
     * When several flags are set, the first match wins: chairman, then co-host, then guest. The
     * empty default is returned only when no flag is set, which isRoleLabelChat excludes on the
     * path through setBulletScreenTxt.
     */
    private String getRoleLabel(ChatItemModel chatItemModel) {
        String roleLabel = "";
        if (chatItemModel.isChairman()) {
            roleLabel = Utils.getResContext().getString(R.string.hwmconf_is_chairman);
        } else if (chatItemModel.isCoHost()) {
            roleLabel = Utils.getResContext().getString(R.string.hwmconf_co_host);
        } else if (chatItemModel.isGuest()) {
            roleLabel = Utils.getResContext().getString(R.string.hwmconf_webinar_panelist);
        }
        return roleLabel;
    }

    public void setBulletScreenTxt(ChatItemModel chatItemModel) {
        if (mBulletScreenTxt == null || chatItemModel == null) {
            HCLog.e(TAG, "mBulletScreenTxt or chatItemModel is null");
            return;
        }
        final TextPaint textPaint = mBulletScreenTxt.getPaint();
        // Sets the paint's text size to the view's own, so measureText widths match what the view
        // draws.
        textPaint.setTextSize(mBulletScreenTxt.getTextSize());
        // A null, empty or whitespace-only name is replaced by the resource text for an unknown
        // sender. The original untrimmed name is kept otherwise.
        String name = (!TextUtils.isEmpty(chatItemModel.getName()) && !TextUtils.isEmpty(chatItemModel.getName().trim()))
                ? chatItemModel.getName() : Utils.getResContext().getString(R.string.hwmconf_meeting_chat_unknow);
        // The two trailing spaces separate the name from what follows and are counted both in the
        // width measurements and in the span ranges.
        name = name + "  ";
        String content = chatItemModel.getContent().toString();
        // A private message takes precedence, so the role flags are not checked for it.
        if (chatItemModel.isPrivateChat()) {
            privateChatBulletView(chatItemModel);
        } else {
            if (isRoleLabelChat(chatItemModel)) {
                String roleLabel = getRoleLabel(chatItemModel);
                roleLabelBulletView(chatItemModel, textPaint, name, roleLabel, content);
            } else {
                bulletView(chatItemModel, textPaint, name, content);
            }
        }
    }
}
