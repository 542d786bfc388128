/*
 * Builds the audio-only call screen: it inflates a layout, then fills a bottom toolbar with
 * buttons from the toolbar menu proxy. Callers update labels, icons and visibility through the
 * public setters. Most of these look up their button by id each time and do nothing if it is
 * absent. Every click passes through onClick, which wraps it in a JoinPoint and hands it to the
 * UiHook aspect. The aspect then runs onClick_aroundBody0, which sends the click by view id to the
 * ConfToolbarListener, or to the custom menu listener for ids it does not know. The isSelfMute
 * field is shared state: updateMicBtn sets it, and updateMicImage reads it.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.view.drawable.MicImageDrawable;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmpinyin.HWMPinYin;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * Clicks are ignored until setListener supplies a listener, because onClick_aroundBody0 returns
 * early while mListener is null.
 */
public class AudioCall extends LinearLayout implements View.OnClickListener {
    public static final String TAG = AudioCall.class.getSimpleName();

    public View mContextView;

    public ImageView mQosImg;

    public ImageView mExitBtn;

    public View mBottomBackgroundView;

    public TextView mIdtitle;

    public ImageView mLockImage;

    public ImageView mAudioCallAvatar;

    public TextView mAudioCallTitle;

    public TextView mAudioCallDesc;

    public LinearLayout mConfCtdHint;

    public TextView mConfCtdNumberHint;

    public ImageView mLeaveBtn;

    public RelativeLayout mConfAudioCallToolBar;

    /**
     * Receives every built-in button click, and custom menu clicks are also dropped while it is
     * null.
     */
    public ConfToolbarListener mListener;

    /**
     * Holds one ConfToolbarButton per menu item; addMenu fills it and reloadMenu and hideCTDMenu
     * remove from it.
     */
    public ConfToolbarLayout mConfMenuContainer;

    /**
     * Starts true, so updateMicImage ignores volume levels until updateMicBtn(false) is called.
     */
    public boolean isSelfMute = true;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the view's context here.
     */
    public MicImageDrawable micImageDrawable = new MicImageDrawable(getContext(), 0);

    public RelativeLayout encryptCall;
    public TextView infoEcryptView;

    public void setListener(ConfToolbarListener mListener) {
        this.mListener = mListener;
    }

    public AudioCall(Context context) {
        super(context);
        init(context);
    }

    public AudioCall(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioCall(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AudioCall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated unattached and then added, so every later findViewById searches
        // the inflated children; lookups before this line would return null.
        mContextView = LayoutInflater.from(context).inflate(R.layout.hwmconf_audio_call_layout, this, false);
        addView(mContextView);

        LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.conf_audio_status_bar_layout);
        if (statusBarLayout != null) {
            ViewGroup.LayoutParams statusBarLayoutParams = statusBarLayout.getLayoutParams();
            if (statusBarLayoutParams != null) {
                // Sizes the status-bar spacer to the real status bar height so the content starts
                // below it.
                statusBarLayoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBarLayout.setLayoutParams(statusBarLayoutParams);
            }
        }

        View exitView = findViewById(R.id.btn_audio_exit_layout);
        if (exitView != null) {
            exitView.setOnClickListener(this);
        }
        mExitBtn = (ImageView) findViewById(R.id.btn_audio_exit);

        mBottomBackgroundView = findViewById(R.id.conf_bottom_background);
        mAudioCallAvatar = (ImageView) findViewById(R.id.hwmconf_audio_head_avatar);
        mAudioCallTitle = (TextView) findViewById(R.id.conf_audio_title);
        mAudioCallDesc = (TextView) findViewById(R.id.conf_audio_desc);
        mLeaveBtn = (ImageView) findViewById(R.id.conf_hang_up_btn);
        // Must be assigned before addMenu, which adds buttons straight into this container without
        // a null check.
        mConfMenuContainer = findViewById(R.id.bottom_tool_bar);

        // Builds the call-audio variant of the menu; reloadMenu later rebuilds from the general
        // list.
        addMenu(true);

        mConfAudioCallToolBar = (RelativeLayout) findViewById(R.id.conf_audio_call_toolbar);
        mConfCtdHint = (LinearLayout) findViewById(R.id.conf_ctd_hint);
        mConfCtdNumberHint = (TextView) findViewById(R.id.conf_ctd_number_hint);
        mQosImg = (ImageView) findViewById(R.id.conf_audio_signal_image);
        mIdtitle = findViewById(R.id.conf_audio_title_id);
        mLockImage = findViewById(R.id.conf_audio_title_lock);
        // Placed after addMenu because updateLockImage also swaps the participants button icon,
        // which only exists once the menu is built.
        if (ConfUIConfig.getInstance().isConfLocked()) {
            updateLockImage(VISIBLE);
        }
        if (mQosImg != null) {
            mQosImg.setOnClickListener(this);
        }
        encryptCall = findViewById(R.id.conf_audio_call_encryptinfo);
        infoEcryptView = findViewById(R.id.conf_encryption_desc);
        if (mLeaveBtn != null) {
            mLeaveBtn.setOnClickListener(this);
        }
        // Trans-video and invite start hidden; both lookups only succeed if addMenu created those
        // buttons.
        ConfToolbarButton btnTrans = findViewById(R.id.hwmconf_menu_trans_video);
        if (btnTrans != null) {
            btnTrans.setVisibility(View.GONE);
        }
        setInviteBtnVisibility(View.GONE);
        reloadSpeakerBtn();
    }

    /**
     * Does nothing when no menu proxy is registered. With isLocalAudio true the items come from
     * the call-audio toolbar handle, otherwise from the proxy's general list. Each item becomes a
     * button whose id is the menu id, so onClick_aroundBody0 can dispatch by id. A null or empty
     * list adds nothing.
     */
    private void addMenu(boolean isLocalAudio) {
        if (ConfUI.getToolBarMenuProxy() != null) {
            List<IConfMenu> menuItems = null;
            if (isLocalAudio) {
                menuItems = ConfUI.getToolBarMenuProxy().getCallAudioToolbarHandle().buildMenuItems();
            } else {
                menuItems = ConfUI.getToolBarMenuProxy().buildMenuItems();
            }
            if (menuItems != null && menuItems.size() > 0) {
                for (IConfMenu menuItem : menuItems) {
                    ConfToolbarButton confMenuItem = buildToolBarBtn(menuItem.getId(), menuItem.getImage(), menuItem.getTextRes());
                    confMenuItem.setOnClickListener(this);
                    confMenuItem.setClickable(true);
                    mConfMenuContainer.addView(confMenuItem);
                }
            }
        }
    }

    /**
     * An empty name leaves the current avatar untouched; otherwise the avatar becomes a circle
     * drawable built from the name's pinyin and the name itself.
     */
    private void initAvatar(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        CircleHeaderDefaultDrawable headerDrawable = new CircleHeaderDefaultDrawable(getContext(),
                HWMPinYin.toPinyin(name, ""), name);
        mAudioCallAvatar.setImageDrawable(headerDrawable);
    }

    /**
     * Wrap-content params and focusability are set here so each generated button sizes to its icon
     * and text.
     */
    private ConfToolbarButton buildToolBarBtn(int id, int drawableId, int textStringId) {
        ConfToolbarButton toolbarBtn = new ConfToolbarButton(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        toolbarBtn.setLayoutParams(layoutParams);
        toolbarBtn.setFocusable(true);
        toolbarBtn.setId(id);
        toolbarBtn.setImageResource(drawableId);
        toolbarBtn.setText(textStringId);
        return toolbarBtn;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // The click runs through the UI hook aspect, which invokes onClick_aroundBody0.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // Element order here must match the casts in AudioCall$AjcClosure1.run: this, then the
            // view, then the value from Factory.makeJP.
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new AudioCall$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Any Throwable from the hook, checked or not, is rethrown unchanged; sneakyThrow
            // never returns, so the throw keyword only satisfies the compiler's flow check.
            throw sneakyThrow(throwable);
        }
    }

    public void setInviteBtnVisibility(int visibility) {
        ConfToolbarButton inviteBtn = findViewById(R.id.hwmconf_menu_invite);
        if (inviteBtn != null) {
            inviteBtn.setVisibility(visibility);
        }
    }

    public void setLeaveBtnVisibility(int visibility) {
        if (mLeaveBtn != null) {
            mLeaveBtn.setVisibility(visibility);
        }
    }
    public void setExitBtnVisibility(int visibility) {
        if (mExitBtn != null) {
            mExitBtn.setVisibility(visibility);
        }
    }
    public void setQosImgVisibility(int visibility) {
        if (mQosImg != null) {
            mQosImg.setVisibility(visibility);
        }
    }

    private void setmLockImageVisibility(int visibility) {
        if (mLockImage != null) {
            mLockImage.setVisibility(visibility);
        }
    }

    /**
     * The participants button shows the lock variant of its icon when isLock is true, otherwise
     * the plain one.
     */
    private void updateParticipantBtn(boolean isLock) {
        ConfToolbarButton participantsBtn = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (participantsBtn != null) {
            participantsBtn.setImageResource(isLock ? R.drawable.hwmconf_toolbar_btn_participan_lock :
                    R.drawable.hwmconf_toolbar_btn_participant);
        }
    }

    /**
     * Only VISIBLE counts as locked; INVISIBLE and GONE both hide the lock and restore the normal
     * participants icon.
     */
    public void updateLockImage(int visibility) {
        setmLockImageVisibility(visibility);
        updateParticipantBtn(visibility == VISIBLE ? true : false);
    }
    public void setAudioCallAvatar(Bitmap audioCallAvatar) {
        if (audioCallAvatar != null && mAudioCallAvatar != null) {
            mAudioCallAvatar.setImageBitmap(audioCallAvatar);
        }
    }
    /**
     * An empty title is ignored. Otherwise the title text and the avatar initials come from the
     * same string, and the emoji-aware ellipsizing runs last so it works on the text just set.
     */
    public void setAudioCallTitle(String title) {
        if (mAudioCallTitle != null && !TextUtils.isEmpty(title)) {
            mAudioCallTitle.setText(title);
            initAvatar(title);
            TextViewUtil.ellipsizeEmoji(mAudioCallTitle, title);
        }
    }
    /**
     * Shows the fixed in-calling prefix, a space and desc; an empty desc leaves the previous text.
     */
    public void setAudioCallDesc(String desc) {
        if (mAudioCallDesc != null && !TextUtils.isEmpty(desc)) {
            String fixedStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_in_calling_fixed);
            mAudioCallDesc.setText(fixedStr + " " +  desc);
        }
    }
    /**
     * Unlike the String overload, this one adds no fixed prefix, only a leading space before the
     * resource text.
     */
    public void setAudioCallDesc(int resId) {
        if (mAudioCallDesc != null) {
            mAudioCallDesc.setText(" " + Utils.getResContext().getString(resId));
        }
    }
    public void setAudioCallDescVisibility(int visibility) {
        if (mAudioCallDesc != null) {
            mAudioCallDesc.setVisibility(visibility);
        }
    }

    public void setMicBtnEnable(boolean isEnable) {
        ConfToolbarButton muteBtn = findViewById(R.id.hwmconf_inmeeting_mic_btn);
        if (muteBtn != null) {
            muteBtn.setEnabled(isEnable);
        }
    }

    /**
     * Clears every toolbar button, including any removed by hideCTDMenu, and rebuilds from the
     * general menu list.
     */
    public void reloadMenu() {
        mConfMenuContainer.removeAllViews();
        addMenu(false);
    }

    public void setTransVideoBtnVisibility(int visibility) {
        ConfToolbarButton inviteBtn = findViewById(R.id.hwmconf_menu_trans_video);
        if (inviteBtn != null) {
            inviteBtn.setVisibility(visibility);
        }
    }

    /**
     * The speaker button is shown only while the device manager reports the speaker state as true,
     * otherwise it is GONE.
     */
    public void reloadSpeakerBtn() {
        ConfToolbarButton speakerBtn = findViewById(R.id.hwmconf_inmeeting_speaker_btn);
        if (speakerBtn != null) {
            boolean isSpeak = NativeSDK.getDeviceMgrApi().getSpeakState();
            speakerBtn.setVisibility(isSpeak ? VISIBLE : GONE);
        }
    }

    public void setParticipantBtnVisibility(int visibility) {
        ConfToolbarButton participantBtn = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (participantBtn != null) {
            participantBtn.setVisibility(visibility);
        }
    }

    public void setParticipantBtnImg(int imgId) {
        ConfToolbarButton participantBtn = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (participantBtn != null) {
            participantBtn.setImageResource(imgId);
        }
    }
    public void setParticipantBtnText(String text) {
        ConfToolbarButton participantBtn = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (participantBtn != null) {
            participantBtn.setText(text);
        }
    }

    public void setShareBtnEnable(boolean isEnable) {
        ConfToolbarButton shareBtn = findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (shareBtn != null) {
            shareBtn.setEnabled(isEnable);
        }
    }

    /**
     * Removes the trans-video, invite and share buttons from the toolbar. The walk runs from the
     * last child down so each removeViewAt leaves the indices still to visit unchanged. A button
     * that is not found stays null; it never equals a child, so nothing is removed for it.
     */
    public void hideCTDMenu() {
        int count = mConfMenuContainer.getChildCount();
        ConfToolbarButton transVideoBtn = findViewById(R.id.hwmconf_menu_trans_video);
        ConfToolbarButton inviteBtn = findViewById(R.id.hwmconf_menu_invite);
        ConfToolbarButton shareBtn = findViewById(R.id.hwmconf_inmeeting_share_screen);

        for (int i = count - 1; i >= 0; i--) {
            View view = mConfMenuContainer.getChildAt(i);
            if (transVideoBtn == view || inviteBtn == view || shareBtn == view) {
                mConfMenuContainer.removeViewAt(i);
            }
        }
    }

    public void seConfCtdHintVisibility(int visibility) {
        if (mConfCtdHint != null) {
            mConfCtdHint.setVisibility(visibility);
        }
    }

    /**
     * The number is inserted into the localized hint pattern through String.format.
     */
    public void setConfCtdNumberHint(String number) {
        if (mConfCtdNumberHint != null) {
            String numberHint = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_ctd_number_hint);
            mConfCtdNumberHint.setText(String.format(numberHint, number));
        }
    }

    /**
     * Maps the level to a bar icon: 0 gives one bar, 1 two, 2 three and 3 four. Any other value,
     * such as 4, 7 or -1, keeps the five-bar default.
     */
    public void updateSignalImg(int level) {
        int imgId = R.drawable.hwmconf_topbar_img_signal_five;
        if (level == 0) {
            imgId = R.drawable.hwmconf_topbar_img_signal_one;
        } else if (level == 1) {
            imgId = R.drawable.hwmconf_topbar_img_signal_two;
        } else if (level == 2) {
            imgId = R.drawable.hwmconf_topbar_img_signal_three;
        } else if (level == 3) {
            imgId = R.drawable.hwmconf_topbar_img_signal_four;
        }

        if (mQosImg != null) {
            mQosImg.setImageDrawable(getResources().getDrawable(imgId));
        }
    }

    /**
     * When self_share is true the button shows the sharing icon and the stop-share label.
     * Otherwise it shows the share label, with the locked icon only when the SDK reports a share
     * mode that does not support sharing.
     */
    public void updateShareBtn(boolean self_share) {
        ConfToolbarButton shareBtn = findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (shareBtn == null) {
            return;
        }

        if (self_share) {
            shareBtn.setImageResource(R.drawable.hwmconf_toolbar_btn_sharing);
            shareBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_stop_share_str);
        } else {
            shareBtn.setImageResource(NativeSDK.getConfStateApi().getSelfShareMode() ==
                    ConfShareMode.MODE_NOT_SUPPORT_SHARE ? R.drawable.hwmconf_toolbar_btn_sharing_locked : R.drawable.hwmconf_toolbar_btn_share);
            shareBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_share_str);
        }
    }

    /**
     * The flag is stored before the null check, so updateMicImage honours it even when the mic
     * button is missing.
     */
    public void updateMicBtn(boolean isSelfMute) {
        ConfToolbarButton muteBtn = findViewById(R.id.hwmconf_inmeeting_mic_btn);

        this.isSelfMute = isSelfMute;
        if (muteBtn == null) {
            return;
        }

        muteBtn.setImageResource(isSelfMute ? R.drawable.hwmconf_toolbar_btn_mic_mute : R.drawable.hwmconf_toolbar_btn_mic_voice_0);
        muteBtn.setImageContentDescription(isSelfMute ? "mute" : "unMute");
        muteBtn.setText(R.string.hwmconf_toolbar_btn_mic_str);

        // The muted icon is replaced when the speaker state is false: the button then shows the
        // howling-mute icon and the enable-audio label. The SIM-incoming label below is applied
        // last and overrides either label.
        if (isSelfMute && !NativeSDK.getDeviceMgrApi().getSpeakState()) {
            muteBtn.setImageResource(R.drawable.hwmconf_toolbar_btn_howling_mic_mute);
            muteBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_enable_audio);
        }

        if (ConfUIConfig.getInstance().isSimInComing()) {
            muteBtn.setText(R.string.hwmconf_sep_97);
        }
    }

    /**
     * Volume changes only repaint the icon while unmuted; when muted they return early so the mute
     * icon is not overwritten.
     */
    public void updateMicImage(int micVolume) {
        ConfToolbarButton muteBtn = findViewById(R.id.hwmconf_inmeeting_mic_btn);
        if (muteBtn == null) {
            return;
        }
        if (isSelfMute) {
            return;
        }

        if (micImageDrawable != null) {
            // The drawable helper picks an icon resource for the given volume.
            muteBtn.setImageResource(micImageDrawable.getMicImageResource(micVolume));
        }
    }

    /**
     * AUDIO_ROUTE_SPEAK shows the speaker icon and label, and AUDIO_ROUTE_BLUETOOTH shows the
     * bluetooth ones. Every other route, null included, falls through to earpiece, since both
     * comparisons are false.
     */
    public void updateSpeakerBtn(AudioRouteType route) {
        ConfToolbarButton muteBtn = findViewById(R.id.hwmconf_inmeeting_speaker_btn);
        boolean isSpeaker = (route == AudioRouteType.AUDIO_ROUTE_SPEAK);
        boolean isBtHeadset = (route == AudioRouteType.AUDIO_ROUTE_BLUETOOTH);

        if (muteBtn != null) {
            muteBtn.setImageResource(isSpeaker ? R.drawable.hwmconf_topbar_btn_speaker :
                    (isBtHeadset ? R.drawable.hwmconf_topbar_btn_bluetooth : R.drawable.hwmconf_topbar_btn_earpiece));
            muteBtn.setText(isSpeaker ? com.huawei.cloudlink.permission.R.string.hwmconf_speaker :
                    (isBtHeadset ? com.huawei.cloudlink.permission.R.string.hwmconf_bluetooth
                            : com.huawei.cloudlink.permission.R.string.hwmconf_earpiece));
            muteBtn.setImageContentDescription(isSpeaker ? "speaker" :
                    (isBtHeadset ? "bluetooth" : "earpiece"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mBottomBackgroundView != null) {
            // Forces the bottom background to re-measure under the new configuration, for example
            // after rotation.
            mBottomBackgroundView.requestLayout();
        }
    }

    public void setConfAudioCallToolBarVisibility(int visibility) {
        if (mConfAudioCallToolBar != null) {
            mConfAudioCallToolBar.setVisibility(visibility);
        }
    }

    /**
     * When screen sharing is not needed by TupConfig, the call is a no-op and the share button
     * keeps its current visibility.
     */
    public void setShareBtnVisibility(int visibility) {
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        ConfToolbarButton shareBtn = findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (shareBtn != null) {
            shareBtn.setVisibility(visibility);
        }
    }

    /**
     * A share mode that does not support sharing always gives the locked icon. Otherwise the icon
     * is locked only when isLock is true and the local role is neither host nor co-host. For
     * example, isLock true with ROLE_HOST shows the normal share icon. The label is reset to share
     * in every case, replacing a stop-share label.
     */
    public void setShareLockStatus(boolean isLock) {
        ConfToolbarButton shareBtn = findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (shareBtn == null)
            return;
        if (NativeSDK.getConfStateApi().getSelfShareMode() == ConfShareMode.MODE_NOT_SUPPORT_SHARE) {
            HCLog.i(TAG, "set share locked cause share mode is MODE_NOT_SUPPORT_SHARE");
            shareBtn.setImageResource(R.drawable.hwmconf_toolbar_btn_sharing_locked);
        } else {
            boolean hasPermission = (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST
                    || NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
            shareBtn.setImageResource(isLock && !hasPermission ?
                    R.drawable.hwmconf_toolbar_btn_sharing_locked : R.drawable.hwmconf_toolbar_btn_share);
        }
        shareBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_share_str);
    }
    /**
     * An empty id is skipped; otherwise the id is formatted by StringUtil.formatConfId and placed
     * into the localized conference-id pattern.
     */
    public void setAudioConfId(String confId) {
        if (!TextUtils.isEmpty(confId)) {
            mIdtitle.setText(String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id), StringUtil.formatConfId(confId)));
        }
    }

    /**
     * A description equal to the empty string hides the encryption row, and any other text shows
     * it. The text view is updated in both cases.
     */
    public void showEncryptCallInfo(String description) {
        if (encryptCall != null) {
            if (description.equals("")) {
                encryptCall.setVisibility(GONE);
            } else {
                encryptCall.setVisibility(VISIBLE);
            }
            if( infoEcryptView != null) {
                infoEcryptView.setText(description);
            }
        }
    }

    /**
     * Static join-point descriptor for onClick; Factory.makeJP in onClick reads it, so it must be
     * set before the first click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs during class initialization, which completes before any instance can exist or
        // receive a click.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AudioCall.java", AudioCall.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.AudioCall", "android.view.View", "v", "", "void"), 375);
    }

    /**
     * Receives the AudioCall, the clicked view and the JoinPoint from AudioCall$AjcClosure1.run.
     * Built-in ids map one-to-one to listener callbacks. Any other id is treated as a custom menu
     * item and is forwarded with a ConfInfo built from the current meeting info.
     */
    public static final void onClick_aroundBody0(AudioCall audioCall, View v, JoinPoint joinPoint) {
        int id = v.getId();

        // With no listener, every click is dropped, including custom menu items in the final
        // branch.
        if (audioCall.mListener == null) {
            return;
        }

        if (id == R.id.conf_hang_up_btn) {
            audioCall.mListener.onClickLeave();
        } else if (id == R.id.hwmconf_inmeeting_share_screen) {
            audioCall.mListener.onClickShare();
        } else if (id == R.id.hwmconf_inmeeting_participants_btn) {
            audioCall.mListener.onClickParticipant();
        } else if (id == R.id.hwmconf_menu_invite) {
            audioCall.mListener.onClickInvite();
        } else if (id == R.id.hwmconf_inmeeting_mic_btn) {
            audioCall.mListener.onClickMic();
        } else if (id == R.id.hwmconf_menu_trans_video) {
            audioCall.mListener.onClickTransVideo();
        } else if (id == R.id.hwmconf_inmeeting_speaker_btn) {
            audioCall.mListener.onClickSpeaker();
        } else if (id == R.id.conf_audio_signal_image){
            audioCall.mListener.onClickQos();
        } else if (id == R.id.btn_audio_exit_layout) {
            audioCall.mListener.onClickExit();
        } else {
            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            OnMenuItemClickListener menuItemClickListener = ConfUI.getOnMenuItemClickListener();
            // The custom listener is called only when one is registered and the clicked view
            // implements IConfMenu.
            if (menuItemClickListener != null && v instanceof IConfMenu) {
                menuItemClickListener.onCustomMenuItemClick((IConfMenu)v, confInfo);
            }
        }
    }

    /**
     * Because T is erased, the cast is unchecked and lets any Throwable, checked ones included,
     * escape through a method that declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
