/*
 * Shows one contact's details. It reads a contact model from the launching intent and re-reads it
 * from the local corporate-contact database, falling back to a server download, before filling the
 * screen. It fills text rows, each made visible only when its value is non-empty and not the text
 * "null", and draws an avatar whose picked color tints the gradient header. Taps on number rows
 * start audio or video calls, click-to-dial calls through a popup, or a join by personal meeting
 * id through the join-conference presenter. The navigation bar's right button becomes a favourite
 * toggle, an edit/delete menu for external contacts, or blank; its view id is reassigned to record
 * which. Async results are observed on the main thread, and changes are announced with a
 * "reloadContactList" EventBus message.
 */
package com.huawei.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.presenter.ContactDetailJoinConfPresenter;
import com.huawei.contact.presenter.ContactDetailSureBtnRes;
import com.huawei.contact.presenter.ExternalContactType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.ContactDetailJoinConfView;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.GradationLayout;
import com.huawei.hwmcommonui.ui.view.MScrollView;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.util.HeadPortraitUtil;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.ServerMessage;

/**
 * 联系人详情
 *
 */
@CloudlinkRouter("cloudlink://hwmeeting/ContactDetailActivity")
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, ContactDetailJoinConfView {

    public static final String TAG = ContactDetailActivity.class.getSimpleName();

    /**
     * Request code for the edit screen; onActivityResult does not check it, so any RESULT_OK
     * coming back closes this screen.
     */
    public static final int EDIT_CONTACT_REQUESTCODE = 100;

    /**
     * Anchor view passed to ContactUtil when the mobile-number popup is shown.
     */
    public View mContactDetailRootView;

    /**
     * Model behind every row; refreshData's callbacks replace it with a new instance, and most
     * methods return early with a log line while it is null.
     */
    public ContactDetailModel mContactDetailModel;

    /**
     * Gradient header whose start color follows the avatar: the placeholder's header color or a
     * color picked from the downloaded photo.
     */
    public GradationLayout mContactDetailHeadLayout;

    /**
     * Tag row for external contacts, together with the next two views; only initViewData and
     * doShowDivider make them visible.
     */
    public View mContactDetailExternalLayout;

    public TextView mContactDetailExternal;

    public View mContactDetailExternalDivider;

    public ImageView mContactDetailAvatar;

    public TextView mContactDetailName;

    /**
     * SIP number row; for hard terminals initAvatar replaces its title text.
     */
    public View mContactDetailSipNumberLayout;

    public TextView mContactDetailSipNumberTitle;

    public TextView mContactDetailSipNumber;

    public View mContactDetailSipNumberAudio;

    public View mContactDetailSipNumberVideo;

    /**
     * Personal meeting id row; both of its buttons lead to joinConf, but the audio one is hidden
     * in initView.
     */
    public View mContactDetailPersonalConfIdLayout;

    public TextView mContactDetailPersonalConfId;

    public View mContactDetailPersonalConfIdAudio;

    public View mContactDetailPersonalConfIdVideo;

    public View mContactDetailMobileLayout;

    public TextView mContactDetailMobile;

    public View mContactDetailMobileAudio;

    public View mContactDetailEmailLayout;

    public TextView mContactDetailEmail;

    public View mContactDetailAddressLayout;

    public TextView mContactDetailAddress;

    public View mContactDetailCorpDivider;

    public View mContactDetailCorpLayout;

    public TextView mContactDetailCorp;

    public View mContactDetailDeptLayout;

    public TextView mContactDetailDept;

    public View mContactDetailJobLayout;

    public TextView mContactDetailJob;

    /**
     * Read from the intent model in initParamsFromIntent and read again from each refreshed model
     * in initViewData; it chooses the refresh path, the button kind and the tap action.
     */
    public boolean isExternalContact = false;

    /**
     * Set in initViewData; makes initAvatar draw a "-" placeholder instead of loading a photo, and
     * makes doShowMyInfo skip the self check.
     */
    public boolean isHardTerminal = false;

    /**
     * Favourite state; set by refreshData's lookups and cleared after a delete. It picks the
     * button icon and whether a tap collects or asks to cancel.
     */
    public boolean isFavorites = false;

    /**
     * Set only by doShowMyInfo when the shown account equals the user's cached account; it blocks
     * both SIP call buttons with a toast.
     */
    public boolean isMyself = false;

    /**
     * Created in setPresenter; parses the intent in initData and performs joins by meeting id.
     */
    public ContactDetailJoinConfPresenter confDetailJoinconfPresenter;

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_detail_layout;
    }

    @Override
    public void initData() {
        // The presenter may be absent here, so intent parsing through it is skipped rather than
        // failing.
        if (confDetailJoinconfPresenter != null)
        {
            confDetailJoinconfPresenter.initDataWithIntent(getIntent());
        }

        // With no model there is nothing to render; returning here also skips the EventBus
        // registration below, so head-portrait updates are not received.
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        refreshData();
        // Registration that destroy() undoes; it enables subscriberUpdateHeadPortrait.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initNavigation() {
        // Title and right-button text start empty; calculatePosition puts the contact's name in
        // the bar only after the name has scrolled away.
        initNavigationBar("", "");
        if (navigationBar != null) {
            // 首次进入，状态栏是透明的
            setNavigationBackgroundColor(R.color.hwmconf_transparent);
            // 去掉内容视图的外边距
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            View contentChild = contentView.getChildAt(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentChild.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            contentChild.setLayoutParams(params);
        }
    }

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            // Same extra key that doEditExternalContact writes when it opens the edit screen.
            Serializable detailSerializable = intent.getSerializableExtra("contactDetail");
            if (detailSerializable == null) {
                return;
            }
            // Two payload types are accepted; a corporate model is converted through ContactUtil.
            // Any exception in this block is only logged and leaves the fields as they were.
            if (detailSerializable instanceof ContactDetailModel) {
                mContactDetailModel = (ContactDetailModel) detailSerializable;
            } else if (detailSerializable instanceof CorporateContactInfoModel) {
                mContactDetailModel = ContactUtil
                    .transCorpContactInfoToDetailModel((CorporateContactInfoModel) detailSerializable);
            }
            isExternalContact = mContactDetailModel.isExternalContact();
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @Override
    public void initView() {
        mContactDetailRootView = findViewById(R.id.hwmconf_contact_detail_container);
        mContactDetailExternalLayout = findViewById(R.id.hwmconf_contact_detail_external_layout);
        mContactDetailExternal = findViewById(R.id.hwmconf_contact_detail_external);
        mContactDetailExternalDivider = findViewById(R.id.hwmconf_contact_detail_external_divider);
        MScrollView mScrollView = findViewById(R.id.hwmconf_contact_detail_scroll);
        // Each scroll step recomputes the fades of the name and avatar and the bar's look.
        mScrollView.setOnScrollListener((scrollX, scrollY, oldX, oldY) -> calculatePosition());

        mContactDetailHeadLayout = findViewById(R.id.hwmconf_contact_detail_head_layout);
        mContactDetailAvatar = findViewById(R.id.hwmconf_contact_detail_head_avatar);
        mContactDetailName = findViewById(R.id.hwmconf_contact_detail_head_name);

        mContactDetailSipNumberLayout = findViewById(R.id.hwmconf_contact_detail_sip_number_layout);
        mContactDetailSipNumberTitle = findViewById(R.id.hwmconf_contact_detail_sip_number_title);
        mContactDetailSipNumber = findViewById(R.id.hwmconf_contact_detail_sip_number);
        mContactDetailSipNumberAudio = findViewById(R.id.hwmconf_contact_detail_sip_number_audio);
        mContactDetailSipNumberVideo = findViewById(R.id.hwmconf_contact_detail_sip_number_video);
        initOnclickListener(mContactDetailSipNumberAudio);
        initOnclickListener(mContactDetailSipNumberVideo);

        mContactDetailPersonalConfIdLayout = findViewById(R.id.hwmconf_contact_detail_personal_confid_layout);
        mContactDetailPersonalConfId = findViewById(R.id.hwmconf_contact_detail_personal_confid);
        mContactDetailPersonalConfIdAudio = findViewById(R.id.hwmconf_contact_detail_personal_confid_audio);
        // Only the video button remains for the meeting-id row; its click handler is the same as
        // the hidden audio one.
        ContactUtil.setViewVisibility(mContactDetailPersonalConfIdAudio, View.GONE);
        mContactDetailPersonalConfIdVideo = findViewById(R.id.hwmconf_contact_detail_personal_confid_video);
        initOnclickListener(mContactDetailPersonalConfIdAudio);
        initOnclickListener(mContactDetailPersonalConfIdVideo);

        mContactDetailMobileLayout = findViewById(R.id.hwmconf_contact_detail_mobile_layout);
        mContactDetailMobile = findViewById(R.id.hwmconf_contact_detail_mobile);
        mContactDetailMobileAudio = findViewById(R.id.hwmconf_contact_detail_mobile_audio);
        initOnclickListener(mContactDetailMobileAudio);

        mContactDetailEmailLayout = findViewById(R.id.hwmconf_contact_detail_email_layout);
        mContactDetailEmail = findViewById(R.id.hwmconf_contact_detail_email);

        mContactDetailAddressLayout = findViewById(R.id.hwmconf_contact_detail_address_layout);
        mContactDetailAddress = findViewById(R.id.hwmconf_contact_detail_address);

        mContactDetailCorpDivider = findViewById(R.id.hwmconf_contact_detail_corp_divider);
        mContactDetailCorpLayout = findViewById(R.id.hwmconf_contact_detail_corp_layout);
        mContactDetailCorp = findViewById(R.id.hwmconf_contact_detail_corp);

        mContactDetailDeptLayout = findViewById(R.id.hwmconf_contact_detail_dept_layout);
        mContactDetailDept = findViewById(R.id.hwmconf_contact_detail_dept);

        mContactDetailJobLayout = findViewById(R.id.hwmconf_contact_detail_job_layout);
        mContactDetailJob = findViewById(R.id.hwmconf_contact_detail_job);
    }

    /**
     * Fades the name first, then uses its alpha to switch the bar. An alpha of exactly 0 (name top
     * at or above the screen top) shows the name on a white bar; any other alpha keeps the bar
     * transparent and untitled.
     */
    private void calculatePosition() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        doCalculatePosition(mContactDetailName);
        if (navigationBar != null) {
            if (0.0f == mContactDetailName.getAlpha()) {
                navigationBar.setBackTextView(mContactDetailModel.getName());
                navigationBar.setBackgroundColor(R.color.hwmconf_white);
            } else {
                navigationBar.setBackgroundColor(R.color.hwmconf_transparent);
                navigationBar.setBackTextView("");
            }
        }
        doCalculatePosition(mContactDetailAvatar);
    }

    /**
     * Maps the view's on-screen top y in pixels to alpha: y=50 gives 0.5, y=0 gives 0, y=-20 gives
     * 0, y=100 or more gives 1.
     */
    private void doCalculatePosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[1] < 100 && location[1] >= 0) {
            view.setAlpha(location[1] / 100.0f);
        } else if (location[1] < 0) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(1.0f);
        }
    }

    /**
     * Picks the avatar source. Hard terminals get a "-" placeholder and the hard-terminal title on
     * the number row. Other contacts get a letter placeholder only while the image view is empty,
     * so a later refresh keeps an already loaded photo, and a photo download runs when an account
     * exists.
     */
    private void initAvatar() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        if (isHardTerminal) {
            CircleHeaderDefaultDrawable mAvatarHeadDrawable = new CircleHeaderDefaultDrawable(this, "-",
                mContactDetailModel.getName());
            setAvatarAndLayoutBg(mAvatarHeadDrawable);
            setViewText(mContactDetailSipNumberTitle, null, getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_hard_terminal_no));
        } else {
            if (mContactDetailAvatar.getDrawable() == null) {
                String pinyin;
                // The placeholder takes its text from the pinyin field when set, otherwise from
                // the name.
                if (TextUtils.isEmpty(mContactDetailModel.getPingYing())) {
                    pinyin = mContactDetailModel.getName();
                } else {
                    pinyin = mContactDetailModel.getPingYing();
                }
                CircleHeaderDefaultDrawable mAvatarHeadDrawable = new CircleHeaderDefaultDrawable(this, pinyin,
                    mContactDetailModel.getName());
                setAvatarAndLayoutBg(mAvatarHeadDrawable);
            }
            if (!TextUtils.isEmpty(mContactDetailModel.getAccount())) {
                setHeadPortrait();
            }
        }
    }

    /**
     * Copies the model into the rows and flags; called again after each refresh, and because
     * setViewText only ever shows rows, rows shown by an earlier model stay on screen.
     */
    private void initViewData() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        isExternalContact = mContactDetailModel.isExternalContact();
        isHardTerminal = mContactDetailModel.isHardTerminal();
        setViewText(mContactDetailName, mContactDetailName, mContactDetailModel.getName());
        setViewText(mContactDetailSipNumber, mContactDetailSipNumberLayout, mContactDetailModel.getBindNumber());
        // Skips formatting when the meeting id is the literal text "null"; setViewText would also
        // reject that text.
        if (!"null".equals(mContactDetailModel.getVmrId())) {
            setViewText(mContactDetailPersonalConfId, mContactDetailPersonalConfIdLayout,
                StringUtil.formatConfId(mContactDetailModel.getVmrId()));
        }
        setViewText(mContactDetailEmail, mContactDetailEmailLayout, mContactDetailModel.getEmail());
        setViewText(mContactDetailAddress, mContactDetailAddressLayout, mContactDetailModel.getAddress());
        setViewText(mContactDetailCorp, mContactDetailCorpLayout, mContactDetailModel.getCorpName());
        setViewText(mContactDetailJob, mContactDetailJobLayout, mContactDetailModel.getTitle());
        // Off the China site the department comes from getDeptNameEn and the mobile row is not
        // filled; on the China site the formatted mobile number and getDeptName are used.
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            setViewText(mContactDetailDept, mContactDetailDeptLayout, mContactDetailModel.getDeptNameEn());
        } else {
            setViewText(mContactDetailMobile, mContactDetailMobileLayout,
                PhoneNumUtil.formatPhoneNumber(this, mContactDetailModel.getMobile()));
            setViewText(mContactDetailDept, mContactDetailDeptLayout, mContactDetailModel.getDeptName());
        }
        if (isExternalContact) {
            ContactUtil.setViewVisibility(mContactDetailExternalLayout, View.VISIBLE);
            ContactUtil.setViewVisibility(mContactDetailExternalDivider, View.VISIBLE);
            // Only the enterprise external type gets this label text; other external types keep
            // the layout's text.
            if (ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType()
                .equals(mContactDetailModel.getExternalType())) {
                mContactDetailExternal
                    .setText(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_external));
            }
        }
        // Passes true off the China site so the divider check tests the same department field that
        // was displayed.
        doShowDivider(!HWMBizSdk.getPublicConfigApi().isChinaSite());
    }

    /**
     * Shows the divider under the company section only when there is work info and, besides it,
     * contact info or address/meeting-id info.
     */
    private void doShowDivider(boolean isDeptAdd) {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        if (isExternalContact) {
            ContactUtil.setViewVisibility(mContactDetailExternalDivider, View.VISIBLE);
        }
        // Starts from whichever department field is displayed on this site.
        boolean workInfo = isDeptAdd ? (!TextUtils.isEmpty(mContactDetailModel.getDeptNameEn()))
            : (!TextUtils.isEmpty(mContactDetailModel.getDeptName()));
        // Reduces to workInfo or a non-empty company or a non-empty title; for example, empty
        // department with company "X" gives true.
        workInfo = workInfo || !(TextUtils.isEmpty(mContactDetailModel.getCorpName())
            && !workInfo && TextUtils.isEmpty(mContactDetailModel.getTitle()));
        // True when at least one of bind number, mobile or email is non-empty.
        boolean connectInfo = !(TextUtils.isEmpty(mContactDetailModel.getBindNumber())
            && TextUtils.isEmpty(mContactDetailModel.getMobile())
            && TextUtils.isEmpty(mContactDetailModel.getEmail()));
        // True when the address or the meeting id is non-empty.
        boolean isShowAddress = !(TextUtils.isEmpty(mContactDetailModel.getAddress())
            && TextUtils.isEmpty(mContactDetailModel.getVmrId()));
        if (workInfo && (connectInfo || isShowAddress)) {
            ContactUtil.setViewVisibility(mContactDetailCorpDivider, View.VISIBLE);
        }
    }

    /**
     * Null-safe, so a view missing from the layout is skipped.
     */
    private void initOnclickListener(View typeView) {
        if (typeView != null) {
            typeView.setOnClickListener(this);
        }
    }

    /**
     * Dispatches by view id; every branch needs the model, hence the early return.
     */
    @Override
    public void onClick(View v) {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        if (v.getId() == R.id.hwmconf_contact_detail_mobile_audio) {
            doMobileClicked();
        } else if (v.getId() == R.id.hwmconf_contact_detail_personal_confid_audio
            || v.getId() == R.id.hwmconf_contact_detail_personal_confid_video) {
            // A true result from this check stops the join; the same guard is used before calls.
            if (ContactUtil.checkCallOrConfConnected(ContactDetailActivity.this)) {
                return;
            }
            joinConf(mContactDetailModel.getVmrId());
        } else if (v.getId() == R.id.hwmconf_contact_detail_sip_number_audio) {
            // Calling one's own number is refused with a toast; isMyself comes from doShowMyInfo.
            if (isMyself) {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_can_not_call_myself_number),
                    ContactDetailActivity.this);
                return;
            }
            // Audio goes through doStartCall, which may use click-to-dial; the video branch below
            // calls startCall directly.
            doStartCall(mContactDetailModel.getBindNumber());
        } else if (v.getId() == R.id.hwmconf_contact_detail_sip_number_video) {
            if (isMyself) {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_can_not_call_myself_number),
                    ContactDetailActivity.this);
                return;
            }
            startCall(true, mContactDetailModel.getBindNumber(), mContactDetailModel.getName());
        } else {
            HCLog.e(TAG, "unknown clicked");
        }
    }

    /**
     * Opens the mobile-number popup; the handler matches the chosen item's tag to dialing through
     * a meeting call or through the phone's dialer.
     */
    private void doMobileClicked() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        PopupWindowItemCallBack popupWindowItemCallBack = (item, position) -> {
            if ("CONTACT_DETAIL_DIAL_BY_MEETING".equals(item.getTag())) {
                    doCallByMeetingClicked();
            } else if ("CONTACT_DETAIL_DIAL_BY_MOBILE".equals(item.getTag())) {
                ContactUtil.doCallByMobileClicked(mContactDetailModel.getMobile(), this);
            } else {
                HCLog.d(TAG, "no matched item clicked");
            }
        };
        ContactUtil.doMobileClicked(true, mContactDetailRootView, this, popupWindowItemCallBack, mContactDetailModel);
    }

    /**
     * Meeting dial of the mobile number; checks for a busy call or meeting before handing the
     * number to doStartCall.
     */
    private void doCallByMeetingClicked() {

        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        if (ContactUtil.checkCallOrConfConnected(ContactDetailActivity.this)) {
            return;
        }
        doStartCall(mContactDetailModel.getMobile());
    }

    /**
     * Asks the click-to-dial config for the call type. Type 1 builds a fresh model holding only
     * number, name and account for a click-to-dial call; any other type starts a SIP audio call.
     * Errors are only logged.
     */
    private void doStartCall(String number) {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        HWMBizSdk.getCtdConfigApi().getCallType().observeOn(AndroidSchedulers.mainThread()).subscribe(callType -> {
            // 呼叫类型为1时走CTD呼叫
            boolean isByCtd = callType.intValue() == 1;
            if (isByCtd) {
                ContactDetailModel model = new ContactDetailModel();
                model.setMobile(number);
                model.setName(mContactDetailModel.getName());
                model.setAccount(mContactDetailModel.getAccount());
                ContactUtil.startCTDCall(model, this);
            } else {
                startCall(false, number, mContactDetailModel.getName());
            }
        }, e -> {
            HCLog.e(TAG, "start call failed: " + e.toString());
        });
    }

    /**
     * Needs a non-empty number and name. The loading indicator shown here is hidden in each of the
     * three callbacks.
     */
    private void startCall(boolean isVideo, String callNumber, String callName) {
        if (TextUtils.isEmpty(callNumber) || TextUtils.isEmpty(callName)) {
            HCLog.e(TAG, "startCall error callNumber or callName is empty");
            return;
        }
        if (ContactUtil.checkCallOrConfConnected(ContactDetailActivity.this)) {
            return;
        }
        showLoading(true);
        ContactUtil.startCall(isVideo, callNumber, callName, new HwmCancelableCallBack<Integer>() {
            @Override
            public void onCancel() {
                HCLog.w(TAG, "startCall onCancel");
                hideLoading();
            }

            @Override
            public void onSuccess(Integer object) {
                HCLog.i(TAG, "startCall onSuccess");
                hideLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                HCLog.e(TAG, "startCall onFailed retCode : " + errorCode);
                ContactUtil.showToast(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_sip_disconnect_start_call_error),
                    ContactDetailActivity.this);
                hideLoading();
            }
        });
    }

    /**
     * An empty id is ignored; the presenter gets the id and an empty string as its second
     * argument.
     */
    private void joinConf(String vmrId) {
        if (TextUtils.isEmpty(vmrId)) {
            HCLog.i(TAG, "joinConf error confId is empty");
            return;
        }
        confDetailJoinconfPresenter.startJoinconfById(vmrId, "");
    }

    /**
     * Type and string id are ignored; only the message is shown.
     */
    @Override
    public void showToast(String message, int type, int stringId) {
        ContactUtil.showToast(message, this);
    }

    /**
     * Reloads the model by one of three paths, then re-renders the rows, avatar and button.
     * Non-enterprise external contacts are looked up by contact id. Contacts with no account
     * render the intent model as is. Accounts are looked up by uuid in the database, falling back
     * to a server download on error.
     */
    private void refreshData() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        if (isExternalContact && !ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType()
            .equals(mContactDetailModel.getExternalType())) {
            // Found means favourite; if nothing is found the screen is not re-rendered from this
            // query.
            CorporateContactInfoDBImpl.getInstance(getApplication())
                .queryCorporateContactInfoByContactId(mContactDetailModel.getContactId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model != null) {
                        mContactDetailModel = new ContactDetailModel(model.getJSON());
                        isFavorites = true;
                        initViewData();
                        initAvatar();
                        setSureBtnResAndId();
                    }
                }, e -> {
                    HCLog.e(TAG, "queryAllCorporateContactInfoByUuid failed" + e.toString());
                });
            return;
        }
        String accountId = mContactDetailModel.getAccount();
        if (TextUtils.isEmpty(accountId)) {
            initViewData();
            initAvatar();
            setSureBtnResAndId();
            return;
        }
        List<String> accountIdList = new ArrayList<String>();
        accountIdList.add(accountId);
        CorporateContactInfoDBImpl.getInstance(getApplication()).queryAllCorporateContactInfoByUuid(accountId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> {
                // An empty or null list leaves the screen as it is; only the error path below
                // falls back to downloading.
                if (list != null && list.size() > 0) {
                    String contactId = "";
                    // Picks the first entry with a non-empty contactId, else the last entry. For
                    // [A(""), B("c1"), C("")] the model becomes B; for [A(""), C("")] it becomes C
                    // with contactId "".
                    for (CorporateContactInfoModel tempModel : list) {
                        // 以「contactId」不为空作为此uuid存在与通讯录的标记
                        contactId = tempModel.getContactId();
                        mContactDetailModel = new ContactDetailModel(tempModel.getJSON());
                        if (!TextUtils.isEmpty(contactId)) {
                            break;
                        }
                    }
                    // Favourite when marked collected or when a real contactId (non-empty and not
                    // the text "null") was found.
                    isFavorites = (mContactDetailModel.isCollected() || (!TextUtils.isEmpty(contactId)
                        && !"null".equals(contactId)));
                    initViewData();
                    initAvatar();
                    setSureBtnResAndId();
                    // The self check runs only on this database path, not after a download.
                    doShowMyInfo();
                }
            }, e -> {
                HCLog.e(TAG, "queryAllCorporateContactInfoByUuid failed" + e.toString());
                // Database failure falls back to the server's user detail; if that also fails, the
                // current model is rendered anyway.
                CorporateContactInfoImpl.getInstance(getApplication()).downloadUserDetail(accountId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tempModel -> {
                        ContactDetailModel contactDetailModel = new ContactDetailModel(tempModel.getJSON());
                        mContactDetailModel = contactDetailModel;
                        isFavorites = contactDetailModel.isCollected();
                        initViewData();
                        initAvatar();
                        setSureBtnResAndId();
                    }, exception -> {
                        initViewData();
                        initAvatar();
                        setSureBtnResAndId();
                        HCLog.e(TAG, "downloadUserDetail failed" + exception.toString());
                    });
            });
    }

    /**
     * Compares the shown account with the cached account of the signed-in user; on a match it
     * blanks the right button and sets isMyself. Hard terminals and external contacts are skipped.
     */
    private void doShowMyInfo() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        if (isHardTerminal || isExternalContact) {
            HCLog.e(TAG, "do not doShowMyInfo return");
            return;
        }
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(myInfoModel -> {
                if (null != myInfoModel) {
                    String myAccountInfo = myInfoModel.getAccount();
                    String accountInfo = mContactDetailModel.getAccount();
                    if (!TextUtils.isEmpty(accountInfo) && accountInfo.equals(myAccountInfo)
                        && navigationBar != null) {
                        isMyself = true;
                        navigationBar.getSureImgView().setId(ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getId());
                        navigationBar.setSureTextBgImg(
                            ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getResourcesId());
                    }
                }
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
            });
    }

    /**
     * Forces a fresh avatar download, then queries the photo off the main thread by account and
     * bind number. The photo and the header color are applied only when color picking succeeds; if
     * picking fails, the placeholder stays. A query error draws the letter placeholder.
     */
    private void setHeadPortrait() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        // Sets the download mode on ConfUI before the query that reads it.
        ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.FORCE_DOWNLOAD);
        Observable.fromCallable(
            () -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(mContactDetailModel.getAccount(), "",
                mContactDetailModel.getBindNumber()))
            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bitmap -> {
                ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer i) {
                        if (mContactDetailAvatar != null) {
                            mContactDetailAvatar.setImageBitmap(bitmap);
                        }
                        if (mContactDetailHeadLayout != null) {
                            mContactDetailHeadLayout.setColorStart(i);
                            mContactDetailHeadLayout.postInvalidate();
                        }
                    }

                    @Override
                    public void onFailed(int errorId, String errorMessage) {
                    }
                });
            }, throwable -> {
                HCLog.e(TAG, "setHeadPortrait : " + throwable.toString());
                String pinyin;
                if (TextUtils.isEmpty(mContactDetailModel.getPingYing())) {
                    pinyin = mContactDetailModel.getName();
                } else {
                    pinyin = mContactDetailModel.getPingYing();
                }
                CircleHeaderDefaultDrawable mAvatarHeadDrawable = new CircleHeaderDefaultDrawable(this, pinyin,
                    mContactDetailModel.getName());
                setAvatarAndLayoutBg(mAvatarHeadDrawable);
            });
    }

    /**
     * Puts the placeholder in the image view and uses its header color as the gradient start; null
     * drawables and missing views are skipped.
     */
    private void setAvatarAndLayoutBg(CircleHeaderDefaultDrawable drawable) {
        if (drawable == null) {
            return;
        }
        if (mContactDetailAvatar != null) {
            mContactDetailAvatar.setImageDrawable(drawable);
        }
        if (mContactDetailHeadLayout != null) {
            mContactDetailHeadLayout.setColorStart(drawable.getHeaderColor());
            mContactDetailHeadLayout.postInvalidate();
        }
    }

    /**
     * Decides the right button: external enterprise contacts show blank, other external contacts
     * show the menu, internal contacts with no department show blank, and the rest show favourite
     * or unfavourite by isFavorites. The id set on the view records the chosen kind.
     */
    private void setSureBtnResAndId() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        int afterId;
        int sureBgImageRes;
        if (isExternalContact) {
            // 外部联系人
            sureBgImageRes = ContactDetailSureBtnRes.RESOURCES_ID_MENU.getResourcesId();
            afterId = ContactDetailSureBtnRes.RESOURCES_ID_MENU.getId();
            if (ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType()
                .equals(mContactDetailModel.getExternalType())) {
                // 外部联系人 是企业联系人显示空
                sureBgImageRes = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getResourcesId();
                afterId = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getId();
            }
        } else if (TextUtils.isEmpty(mContactDetailModel.getDeptName())) {
            // 知名信息没有部门不显示收藏按钮
            sureBgImageRes = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getResourcesId();
            afterId = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getId();
        } else {
            // 非外部联系人且有部门时根据是否收藏显示
            sureBgImageRes = isFavorites ? ContactDetailSureBtnRes.RESOURCES_ID_FAVOURTITE.getResourcesId()
                : ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getResourcesId();
            afterId = isFavorites ? ContactDetailSureBtnRes.RESOURCES_ID_FAVOURTITE.getId()
                : ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getId();
        }
        if (navigationBar != null) {
            navigationBar.getSureImgView().setId(afterId);
            navigationBar.setSureTextBgImg(sureBgImageRes);
        }
    }

    /**
     * Sets text and shows the row only for a non-empty value other than "null"; it never hides a
     * row or clears text.
     */
    private void setViewText(TextView textView, View textViewLayout, String text) {
        if (textView != null && !TextUtils.isEmpty(text) && !text.equals("null")) {
            textView.setText(text);
            ContactUtil.setViewVisibility(textViewLayout, View.VISIBLE);
        }
    }

    @Override
    public void setPresenter() {
        // The presenter gets this activity as its view.
        confDetailJoinconfPresenter = new ContactDetailJoinConfPresenter(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK with an empty intent to the caller.
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a screen started here, such as the edit screen, closes this one too,
        // and finish() then reports OK upward.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * External contacts open the edit/delete menu; others ask before un-favouriting or collect at
     * once.
     */
    @Override
    public void onSureClicked() {
        if (isExternalContact) {
            doExternalMenuClicked();
        } else {
            if (isFavorites) {
                showDialogCancelCollect();
            } else {
                collectContact();
            }
        }
    }

    /**
     * Builds the external-contact menu: edit only on the China site, delete always. It then sizes
     * all items to one common width and drops the menu below the right button.
     */
    private void doExternalMenuClicked() {
        List<ViewGroup> itemTypeList = new ArrayList<>();
        if (HWMBizSdk.getPublicConfigApi().isChinaSite()){
            ViewGroup editGroup = initItemViewGroup("CONTACT_DETAIL_EDIT", R.drawable.hwmconf_contact_detail_edit,
                    getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_edit));
            itemTypeList.add(editGroup);
        }
        ViewGroup deleteGroup = initItemViewGroup("CONTACT_DETAIL_DELETE",
                R.drawable.hwmconf_contact_detail_delete,
                getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_delete));
        itemTypeList.add(deleteGroup);

        // Any tag other than the edit tag is treated as delete.
        PopupWindowViewCallBack popupWindowViewCallBack = (tag, position) -> {
            if ("CONTACT_DETAIL_EDIT".equals(tag)) {
                doEditExternalContact();
            } else {
                showDialogDelete();
            }
        };

        // Width limits: 400 to 700 px on tablets, 120 to 200 dp elsewhere.
        int maxWidth = LayoutUtil.isTablet(this) ? 700 : LayoutUtil.dip2px(this, 200.0f);
        int minWidth = LayoutUtil.isTablet(this) ? 400 : LayoutUtil.dip2px(this, 120.0f);
        int width = minWidth;
        for (ViewGroup viewGroup : itemTypeList) {
            // measure(0, 0) passes unspecified specs, giving the item's natural width; padding is
            // then added on.
            viewGroup.measure(0, 0);
            width = Math.max(viewGroup.getMeasuredWidth() + viewGroup.getPaddingStart() + viewGroup.getPaddingEnd(),
                width);
        }
        // Clamped to the maximum. For example, at 3x density the limits are 360 to 600 px; items
        // of 420 px give 420, and one of 650 px gives 600.
        width = Math.min(maxWidth, width);
        for (ViewGroup viewGroup : itemTypeList) {
            viewGroup.setMinimumWidth(width);
        }

        new PopupWindowBuilder(this).setViewList(itemTypeList)
            .setRightMark(true)
            .setPopupWindowViewCallBack(popupWindowViewCallBack)
            .setmWidth(width)
            .showAsDropDown(navigationBar.getSureImgView());
    }

    /**
     * Opens the edit screen with the current model under the same "contactDetail" key; its result
     * goes to onActivityResult.
     */
    private void doEditExternalContact() {
        Intent intent = new Intent(this, EditContactActivity.class);
        intent.putExtra("contactDetail", mContactDetailModel);
        intent.putExtra("isEditContact", true);
        startActivityForResult(intent, EDIT_CONTACT_REQUESTCODE);
    }

    /**
     * Inflates one menu row with the current activity's inflater; the tag set here is what the
     * popup callback receives.
     */
    private ViewGroup initItemViewGroup(String typeTag, int iconId, String subTitle) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(HCActivityManager.getInstance().getCurrentActivity())
            .inflate(R.layout.hwmconf_contact_detail_popupwindow_item, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setTag(typeTag);
        TextView tvPopwindowItem = itemView.findViewById(R.id.text);
        tvPopwindowItem.setText(subTitle);
        ImageView picture = itemView.findViewById(R.id.image);
        picture.setBackgroundResource(iconId);
        return itemView;
    }

    /**
     * Removes the favourite by account. A true result posts a reload; a false result shows a
     * failure toast, and both re-run refreshData. An error shows a toast without refreshing.
     */
    private void cancelCollectContact() {
        HCLog.i(TAG, "cancelCollectContact ");
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        CorporateContactInfoDBImpl.getInstance(getApplication())
            .deleteCorporateContactFriend(mContactDetailModel.getAccount())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                aBoolean -> {
                    if (aBoolean) {
                        EventBus.getDefault().post(new ServerMessage("reloadContactList", Sno.buildSno(), null));
                    } else {
                        ContactUtil.showToast(Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_operation_fail), this);
                    }
                    refreshData();
                },
                throwable -> {
                    ContactUtil.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_operation_fail), this);
                    HCLog.e(TAG, throwable.toString());
                });
    }

    /**
     * Downloads the user's details, stamps a new contactId from Sno.buildSno(), marks them
     * collected and saves them to the database. A null download gives false, so the failure toast
     * shows.
     */
    private void collectContact() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        CorporateContactInfoImpl.getInstance(getApplication()).downloadUserDetail(mContactDetailModel.getAccount())
            .flatMap(corporateContactInfoModel -> {
                if (null != corporateContactInfoModel) {
                    corporateContactInfoModel.setContactId(Sno.buildSno() + "");
                    corporateContactInfoModel.setCollected(true);
                    return CorporateContactInfoDBImpl.getInstance(getApplication())
                        .saveCorporateContactInfo(corporateContactInfoModel);
                } else {
                    return Observable.just(false);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(b -> {
                if (b) {
                    // 通知到通讯录刷新收藏列表
                    EventBus.getDefault().post(new ServerMessage("reloadContactList", Sno.buildSno(), null));
                    ContactUtil.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_already_collect),
                        this);
                } else {
                    ContactUtil.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_operation_fail), this);
                }
                // Refreshes after success or failure so the button reflects the stored state.
                refreshData();
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
            });
    }

    /**
     * Deletes on the server by contact id. On success it posts a reload, resets the button to
     * unfavourite, clears isFavorites and closes the screen. An HTTP 429 error gets its own toast;
     * other errors get the delete-failed toast.
     */
    private void deleteExternalContact(String contactId) {
        HCLog.i(TAG, "deleteExternalContact ");
        ExternalContactInfoImpl.getInstance(getApplication())
                .deleteExternalContact(contactId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean -> {
                            EventBus.getDefault().post(new ServerMessage("reloadContactList", Sno.buildSno(), null));
                            if (navigationBar != null) {
                                navigationBar.getSureImgView().setId(
                                        ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getId());
                                navigationBar.setSureTextBgImg(
                                        ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getResourcesId());
                            }
                            isFavorites = false;
                            ContactUtil.showToast(Utils.getResContext().getString(
                                    com.huawei.cloudlink.permission.R.string.hwmconf_delete_contact_success_tips), this);
                            finish();
                        },
                        throwable -> {
                            if (ServerException.isHttpError429(throwable)) {
                                ToastBuilder.getInstance().toast429();
                            } else {
                                ContactUtil.showToast(Utils.getResContext().getString(
                                        com.huawei.cloudlink.permission.R.string.hwmconf_delete_contact_fail_tips),
                                        this);
                            }
                            HCLog.e(TAG, "deleteExternalContact failed : " + throwable);
                        });
    }

    /**
     * Confirm dialog: cancel only dismisses; confirm dismisses and then removes the favourite.
     */
    private void showDialogCancelCollect() {
        new BaseDialogBuilder(this).setMessage(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_sure_cancel_collect))
            .setMessagePosition(Gravity.CENTER)
            .addAction(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_mine_cancel),
                    R.style.hwmconf_ClBtnGrayNoBg, (dialog, button, which) -> dialog.dismiss())
                .addAction(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_confirm),
                    R.style.hwmconf_ClBtnBlueNoBg, (baseDialog, button, which) -> {
                        baseDialog.dismiss();
                        cancelCollectContact();
                    })
        .show();
    }

    /**
     * Confirm dialog for deleting an external contact; the id is read from the model when the
     * button is pressed.
     */
    private void showDialogDelete() {
        if (null == mContactDetailModel) {
            HCLog.e(TAG, "contact detail model is null!");
            return;
        }
        new BaseDialogBuilder(this).setMessage(Utils.getResContext().getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_call_delete_contact))
                .setMessagePosition(Gravity.CENTER)
                .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mine_cancel),
                        R.style.hwmconf_ClBtnGrayNoBg,
                        (dialog, button, which) -> dialog.dismiss())
                .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_delete),
                        R.style.hwmconf_ClBtnBlueNoBg,
                        (baseDialog, button, which) -> {
                            baseDialog.dismiss();
                            deleteExternalContact(mContactDetailModel.getContactId());
                        })
                .show();
    }

    /**
     * Loading hooks called by the presenter, mapped onto the base activity's loader.
     */
    @Override
    public void showLoadingDialog() {
        showLoading(true);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * This screen shows no join form, so the presenter's form callbacks below do nothing.
     */
    @Override
    public void updateHistoryConfList(List<ConfInfoDaoModel> confHistoryList) {
    }

    @Override
    public void clearConfIdText() {
    }

    @Override
    public void setJoinConfBtnEnable(boolean enable) {
    }

    @Override
    public void setClearConfIdBtnVisibility(int visibility) {
    }

    @Override
    public void setConfHistoryBtnVisibility(int visibility) {
    }

    @Override
    public void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick confirmListener,
        String confirmText, ButtonParams.OnDialogButtonClick cancelListener) {

    }

    /**
     * Runs on the main thread for each posted portrait path; a path that decodes to null is
     * ignored, and the photo and header color change only after color picking succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath path) {
        final Bitmap bitmap = HeadPortraitUtil.decodeBitmapFromHeadPath(path);
        if (bitmap != null) {
            ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                @Override
                public void onFailed(int errorId, String errorMessage) {
                    HCLog.e(TAG, "pick theme color failed");
                }

                @Override
                public void onSuccess(Integer color) {
                    if (mContactDetailAvatar != null) {
                        mContactDetailAvatar.setImageBitmap(bitmap);
                    }
                    if (mContactDetailHeadLayout != null) {
                        mContactDetailHeadLayout.setColorStart(color);
                        mContactDetailHeadLayout.postInvalidate();
                    }
                }
            });
        }
    }
}
