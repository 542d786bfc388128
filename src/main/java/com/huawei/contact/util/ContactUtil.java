/*
 * Static helpers for the contact screens. They turn corporate, enterprise-external and phone-book
 * records into list, search, detail and attendee models, and they decide which number or email an
 * attendee keeps. They also start calls (system dialer, call through the meeting service, or a
 * two-party callback booking), open the detail and edit screens, build popup menus, and split
 * phone numbers into country code and local part. Selecting a whole department runs
 * doDeptItemClickedContact, then checkSelectContact, then doAddOrDeleteDept, with the download
 * result handled on the main thread. Two static fields hold shared state: DEPT_DATA_CACHE, the
 * department lists written by addDeptCache and emptied by clearDeptCodeCache, and
 * mPopupWindowBuilder, the one mobile-action popup currently shown.
 */
package com.huawei.contact.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.ContactDetailActivity;
import com.huawei.contact.EditContactActivity;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.presenter.ExternalContactType;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.DepartmentInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.ActivityUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.Email;
import com.huawei.hwmfoundation.utils.contact.PhoneNumber;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.ConfCommonParam;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.CreateConfResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ContactUtil {
    /**
     * Request code passed to startActivityForResult by startEditContactActivity, so the caller's
     * onActivityResult can tell a result from the edit screen.
     */
    public static final int REQUEST_CODE_EDIT_CONTACT = 10000;

    /**
     * Request code used by doOpenContactDetail when it launches the detail screen, kept distinct
     * from REQUEST_CODE_EDIT_CONTACT.
     */
    public static final int REQUEST_CODE_CONTACT_DETAIL = 10001;

    public static final String TAG = "ContactUtil";

    /**
     * Process-wide map from a department key to a copy of that department's loaded contacts. Only
     * addDeptCache writes to it and only clearDeptCodeCache empties it.
     */
    public static final Map<String, List<ContactModel>> DEPT_DATA_CACHE = new HashMap<>();

    /**
     * The last popup built by doMobileClicked. It is kept static so the next call can dismiss it
     * first, which means at most one such popup is open at a time.
     */
    public static PopupWindowBuilder mPopupWindowBuilder;

    /**
     * Prefix assumed for numbers that have no leading "+", both when splitting numbers and when
     * normalising numbers for lookup.
     */
    public static final String CHINA_COUNTRY_CODE = "+86";

    /**
     * Sends the detail model as the "contactDetail" extra and starts the screen for a result. A
     * null activity or model only logs, and nothing is launched.
     */
    public static void doOpenContactDetail(Activity activity, ContactDetailModel contactDetail) {
        if (activity == null || contactDetail == null) {
            HCLog.e(TAG, "doOpenContactDetail failed activity or contactDetailModel empty");
            return;
        }
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        intent.putExtra("contactDetail", contactDetail);
        activity.startActivityForResult(intent, REQUEST_CODE_CONTACT_DETAIL);
    }

    /**
     * Opens the system dialer with the number already filled in. It does not place the call
     * itself.
     */
    public static void doCallByMobileClicked(String mobile, Activity activity) {
        if (TextUtils.isEmpty(mobile) || activity == null) {
            HCLog.e(TAG, "doCallByMobileClicked error some Params is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        // When no app can handle ACTION_DIAL (for example a device with no phone app), the user
        // sees a toast instead and nothing is launched.
        if (!ActivityUtil.isIntentAvailable(activity, intent)) {
            String notSupportMsg = Utils.getResContext().getString(R.string.hwmconf_contact_dial_not_supported);
            showToast(notSupportMsg, activity);
            return;
        }
        // NEW_TASK lets the dialer start in its own task. The catch still covers the case where a
        // handler disappears between the check and the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HCLog.e(TAG, "activity not found:" + e);
        }
    }

    /**
     * Starts an asynchronous download of a department's members and passes them to
     * checkSelectContact. The outcome arrives through hwmCallback and the listener, not through a
     * return value.
     */
    public static void doDeptItemClickedContact(@NonNull String deptCode, boolean isAdd,
        @NonNull ContactViewListener mListener, @NonNull List<ContactModel> attendees,
        @NonNull HwmCallback hwmCallback) {
        int level = 1;
        // Downloads the whole department subtree with scope ALL. The result is handled on the main
        // thread because the listener updates the UI. On error a log is written and
        // hwmCallback reports the failure.
        DepartmentInfoImpl.getInstance(Utils.getApp()).
            downloadDepartmentContactInfo(deptCode, true, level,
                CorporateContactSearchConstant.CorporateContactSearchScope.ALL).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(departmentContactInfoModel ->
                    checkSelectContact(departmentContactInfoModel, isAdd, mListener, attendees, hwmCallback),
                throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    hwmCallback.onFailed(-1, throwable.toString());
                });
    }

    /**
     * Turns each corporate record of the department into a ContactModel carrying one dial number,
     * filters the list, and hands it to doAddOrDeleteDept. A record is skipped when it is null,
     * when it has no bind number, mobile or short phone, when it is already in attendees (add mode
     * only, using ContactModel equality), or when checkAlreadyContains finds it among the models
     * in AddAttendeeData. That last filter applies in delete mode too.
     */
    public static void checkSelectContact(DepartmentContactInfoModel departmentContactInfoModel, boolean isAdd,
        ContactViewListener mListener, List<ContactModel> attendees, @NonNull HwmCallback hwmCallback) {
        List<CorporateContactInfoModel> corporateLists = departmentContactInfoModel.getAllLevelTotalList();
        List<ContactModel> actualAttendeeList = new ArrayList<>();
        for (int index = 0; index < corporateLists.size(); index++) {
            CorporateContactInfoModel corporateContactInfoModel = corporateLists.get(index);
            if (corporateContactInfoModel == null) {
                continue;
            }
            ContactModel attendee = new ContactModel();
            attendee.setName(corporateContactInfoModel.getName());
            attendee.setAccount(corporateContactInfoModel.getAccount());
            attendee.setDeptCodes(corporateContactInfoModel.getDeptCodes());
            // The bind number is tried first and wins over mobile, which wins over short phone.
            // Bind and short numbers go into the SIP field and a mobile goes into the mobile
            // field. For example, a record with an empty bind number and mobile "138..." becomes a
            // mobile-only model.
            if (!StringUtil.isEmptyOrNullStr(corporateContactInfoModel.getBindNum())) {
                attendee.setSipNumber(corporateContactInfoModel.getBindNum());
            } else if (!StringUtil.isEmptyOrNullStr(corporateContactInfoModel.getMobile())) {
                attendee.setMobileNumber(corporateContactInfoModel.getMobile());
            } else if (!StringUtil.isEmptyOrNullStr(corporateContactInfoModel.getShortPhone())) {
                attendee.setSipNumber(corporateContactInfoModel.getShortPhone());
            } else {
                continue;
            }
            if (isAdd && attendees.contains(attendee)) {
                continue;
            }
            if (checkAlreadyContains(attendee, AddAttendeeData.getAttendeeModels())) {
                continue;
            }
            actualAttendeeList.add(attendee);
        }
        doAddOrDeleteDept(isAdd, actualAttendeeList, mListener, attendees, hwmCallback);
    }

    /**
     * Enforces a cap of 500 on the selection, for adds only. For example, 480 existing attendees
     * plus 30 new ones gives 510, so onFailed(0, "") is reported and the listener is not called.
     * Deleting has no cap and always reports onSuccess(0).
     */
    public static void doAddOrDeleteDept(boolean isAdd, List<ContactModel> actualAttendeeList,
        ContactViewListener mListener, List<ContactModel> attendees, HwmCallback hwmCallback) {
        int maxAttendees = 500;
        if (isAdd) {
            if (attendees.size() + actualAttendeeList.size() > maxAttendees) {
                hwmCallback.onFailed(0, "");
                return;
            }
            mListener.onAddAllAttendees(actualAttendeeList);
        } else {
            mListener.onDeleteAllAttendees(actualAttendeeList);
        }
        hwmCallback.onSuccess(0);
    }

    /**
     * Shows a toast with the application context, posted through runOnUiThread so it can be called
     * from SDK or Rx callbacks on other threads. Empty text or a null activity is only logged.
     */
    public static void showToast(String toastMagStr, Activity activity) {
        if (TextUtils.isEmpty(toastMagStr) || activity == null) {
            HCLog.e(TAG, "showToast error some Params is empty");
            return;
        }

        activity.runOnUiThread(
            () -> ToastBuilder.getInstance().setmContextReference(activity.getApplicationContext())
                .setmText(toastMagStr)
                .showToast());
    }

    /**
     * Builds a bottom popup of actions for a contact's number. Its tags
     * ("CONTACT_DETAIL_ADD_CONTACT", "CONTACT_DETAIL_DIAL_BY_MEETING",
     * "CONTACT_DETAIL_DIAL_BY_MOBILE") tell mCallBack which item was picked.
     */
    public static void doMobileClicked(boolean hideAddContact, View view, Context mContext, PopupWindowItemCallBack mCallBack,
        ContactDetailModel mContactDetailModel) {
        if (view == null || mContext == null || mCallBack == null || mContactDetailModel == null) {
            HCLog.e(TAG, "doMobileClicked error some Params is empty");
            return;
        }
        List<PopWindowItem> mDatas = new ArrayList<>();
        // 添加外部联系人-联系人支持外部联系人
        if (!hideAddContact && HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            PopWindowItem itemAddExternalContact = new PopWindowItem(mContext,
                Utils.getResContext().getString(R.string.hwmconf_app_add_external_contact));
            itemAddExternalContact.setTag("CONTACT_DETAIL_ADD_CONTACT");
            mDatas.add(itemAddExternalContact);
        }
        // The meeting-call item is always built but added only when PSTN is enabled for the
        // corporation, so with PSTN off the popup may contain just the dial item or nothing at
        // all.
        PopWindowItem callByMeeting = new PopWindowItem(mContext,
            Utils.getResContext().getString(R.string.hwmconf_contact_detail_call_by_conf));
        callByMeeting.setTag("CONTACT_DETAIL_DIAL_BY_MEETING");
        callByMeeting.setStrData(mContactDetailModel.getMobile());
        if (isEnablePstn()) {
            mDatas.add(callByMeeting);
        }
        final String mobile = mContactDetailModel.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            // The label shows the formatted number, while setStrData keeps the raw mobile, so the
            // callback gets the unformatted number to dial.
            String showMobile = PhoneNumUtil.formatPhoneNumber(view.getContext(), mobile);
            PopWindowItem item = new PopWindowItem(mContext,
                Utils.getResContext().getString(R.string.hwmconf_contact_detail_dial_by_mobile) + showMobile);
            item.setTag("CONTACT_DETAIL_DIAL_BY_MOBILE");
            item.setStrData(mobile);
            mDatas.add(item);
        }
        // Dismisses any popup still open from an earlier call before the static field is replaced.
        // Without this the old window would stay on screen with no reference left to close it.
        if (mPopupWindowBuilder != null) {
            mPopupWindowBuilder.dismissPop();
        }
        mPopupWindowBuilder = new PopupWindowBuilder(mContext);
        mPopupWindowBuilder.setItemList(mDatas)
            .setPopupWindowItemCallBack(mCallBack)
            .setmWidth(WindowManager.LayoutParams.MATCH_PARENT)
            .setmHeight(WindowManager.LayoutParams.MATCH_PARENT)
            .setHasHeadLayout(true)
            .setHeadStr(mContactDetailModel.getName())
            .setHasRootLayout(true)
            .setOutsideDark(true)
            .showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Null-tolerant wrapper around setVisibility, so callers can pass views that may not exist in
     * the current layout.
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Reads the configured call type on the main thread. A value of 1 selects the callback booking
     * path, and any other value places a voice-only call to the contact's mobile through the
     * meeting SDK. The RxJava error path maps to onFailed(-1, message).
     */
    public static void doCallByMeetingClicked(Activity context, ContactDetailModel model, HwmCancelableCallBack hwmCallback) {
        Observable<Integer> callTypeObservable =
            HWMBizSdk.getCtdConfigApi().getCallType().observeOn(AndroidSchedulers.mainThread());
        callTypeObservable.subscribe(ctdCallType -> {
            boolean isCTDCall = ctdCallType == 1;
            if (isCTDCall) {
                startCTDCall(model, context);
                // Success is reported as soon as booking is requested, not when it completes.
                // Booking failures are reported with a toast inside startCTDCall.
                hwmCallback.onSuccess(0);
            } else {
                // If the mobile is empty, startCall logs and returns without calling the callback
                // it is given, so hwmCallback gets no result on this path.
                startCall(false, model.getMobile(), model.getName(), new HwmCancelableCallBack<Integer>() {
                    @Override
                    public void onFailed(int retCode, String retDesc) {
                        // A failure both shows the "start call error" toast and is passed up.
                        // Cancel is passed up with no toast.
                        HCLog.e(TAG, "startCall onFailed retCode : " + retCode);
                        showToast(Utils.getResContext().
                            getString(R.string.hwmconf_sip_disconnect_start_call_error), context);
                        hwmCallback.onFailed(retCode, retDesc);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        HCLog.i(TAG, "startCall onSuccess");
                        hwmCallback.onSuccess(0);
                    }

                    @Override
                    public void onCancel() {
                        HCLog.w(TAG, "startCall onCancel");
                        hwmCallback.onCancel();
                    }
                });
            }
        }, (throwable -> {
            HCLog.e(TAG, "doCallByMeetingClicked failed: " + throwable.toString());
            hwmCallback.onFailed(-1, throwable.toString());
        }));
    }

    /**
     * 外呼
     *
     * @param isVideo 是否是视频
     */
    public static void startCall(boolean isVideo, String number, String nickname, HwmCancelableCallBack callBack) {
        if (TextUtils.isEmpty(number) || callBack == null) {
            HCLog.e(TAG, "startCall error some Params is empty");
            return;
        }
        CallParam callParam = new CallParam().setVideo(isVideo);
        callParam.setNumber(number);
        callParam.setNickName(nickname);
        HWMSdk.getOpenApi(Utils.getApp()).startCall(callParam, callBack);
    }

    /**
     * Books a two-party conference in which the current user is host, reached at the configured
     * callback number, and the contact is the attendee, reached at their mobile. The service then
     * calls both parties. An empty mobile ends the call quietly.
     */
    public static void startCTDCall(ContactDetailModel model, Activity mContext) {
        if (model == null || mContext == null) {
            HCLog.e(TAG, " startCTDCall error some Params is empty");
            return;
        }
        final String mobile = model.getMobile();
        final String account = model.getAccount();
        final String name = model.getName();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // zip waits for both the cached own-user record and the callback number, then combines
        // them once into a BookConfParam. If either source fails, only the error handler at the
        // end runs.
        Observable<BookConfParam> zip = Observable.zip(MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock(),
            HWMBizSdk.getCtdConfigApi().getCallbackNumber(),
            (corporateContactInfoModel, callbackNumber) -> {
                List<AttendeeBaseInfo> attendeeBaseInfos = new ArrayList<>();
                AttendeeBaseInfo attendeeBaseInfo = new AttendeeBaseInfo();
                attendeeBaseInfo.setIsMute(false);
                attendeeBaseInfo.setName(name);
                attendeeBaseInfo.setSms("");
                attendeeBaseInfo.setNumber(mobile);
                attendeeBaseInfo.setEmail("");
                attendeeBaseInfo.setRole(ConfRole.ROLE_ATTENDEE);
                attendeeBaseInfo.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
                attendeeBaseInfo.setAccountId("");
                attendeeBaseInfo.setUserUuid(account);

                AttendeeBaseInfo hostInfo = new AttendeeBaseInfo();
                hostInfo.setIsMute(false);
                hostInfo.setName(corporateContactInfoModel.getName());
                hostInfo.setSms("");
                hostInfo.setNumber(callbackNumber);
                hostInfo.setEmail(corporateContactInfoModel.getEmail());
                hostInfo.setRole(ConfRole.ROLE_HOST);
                hostInfo.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
                hostInfo.setAccountId(corporateContactInfoModel.getAccount());
                hostInfo.setUserUuid("");

                // The host must be added first: the success handler reads the number of attendee 0
                // to tell the user which phone will ring. Reversing the order would show the
                // contact's mobile instead.
                attendeeBaseInfos.add(hostInfo);
                attendeeBaseInfos.add(attendeeBaseInfo);

                BookConfParam hwmBookConf = new BookConfParam();
                ConfCommonParam hwmBookConfInfo = new ConfCommonParam();
                // The count of 2 matches the two entries just added, the host and the contact.
                hwmBookConfInfo.setNumOfAttendee(2);
                hwmBookConfInfo.setAttendees(attendeeBaseInfos);
                hwmBookConf.setConfCommonParam(hwmBookConfInfo);
                return hwmBookConf;
            });
        zip.observeOn(AndroidSchedulers.mainThread()).subscribe(hwmBookConfInfo -> {
            // The booking result is reported only by toast. A failure shows the generic call
            // error, and a success shows the formatted callback number inserted into the
            // hwmconf_ctd_callbak_toast format string.
            PrivateNativeSDK.getPrivateConfMgrApi().bookCtdConf(hwmBookConfInfo, new SdkCallback<CreateConfResult>() {
                @Override
                public void onFailed(SDKERR sdkerr) {
                    HCLog.i(TAG, "bookCtdConf fail,retCode " + sdkerr);
                    showToast(Utils.getResContext().
                        getString(R.string.hwmconf_sip_disconnect_start_call_error), mContext);
                }

                @Override
                public void onSuccess(CreateConfResult createConfResult) {
                    HCLog.i(TAG, "bookCtdConf success");
                    String callbackMobile = hwmBookConfInfo.getConfCommonParam().getAttendees().get(0).getNumber();
                    callbackMobile = PhoneNumUtil.formatPhoneNumber(Utils.getApp(), callbackMobile);
                    String toastMessage = Utils.getResContext().getString(R.string.hwmconf_ctd_callbak_toast);
                    toastMessage = String.format(toastMessage, callbackMobile);
                    showToast(toastMessage, mContext);
                }
            });
        }, (throwable -> HCLog.e(TAG, " startCTDCall error: " + throwable.toString())));
    }

    /**
     * Stores a new ArrayList holding the same elements, so later adds or removes on the caller's
     * list do not change the cached entry. A repeated key replaces the earlier entry. Empty or
     * null lists are never stored.
     */
    public static void addDeptCache(String deptKey, List<ContactModel> contactModels) {
        if (TextUtils.isEmpty(deptKey) || contactModels == null || contactModels.isEmpty()) {
            return;
        }
        List<ContactModel> departmentContactInfoModels = new ArrayList<>();
        departmentContactInfoModels.addAll(contactModels);
        // 部门加载完毕后，需要做缓存
        DEPT_DATA_CACHE.put(deptKey, departmentContactInfoModels);
    }

    /**
     * Empties the whole department cache in one step. No per-key removal is offered.
     */
    public static void clearDeptCodeCache() {
        if (DEPT_DATA_CACHE != null) {
            DEPT_DATA_CACHE.clear();
        }
    }

    /**
     * Maps corporate records to list content items. isGroupChat leaves the department name unset.
     * With removeSelf false every record is kept. With removeSelf true a record is kept only when
     * its contactId is non-empty and then either its non-empty account differs from the signed-in
     * user's account (which needs the user's own cached info) or it is an external contact with
     * external type 0.
     */
    public static List<ContactModel> transCorpContactToContactModel(boolean isGroupChat,
        List<CorporateContactInfoModel> corpContactModels, boolean removeSelf) {
        List<ContactModel> contactModels = new ArrayList<>();
        if (corpContactModels == null) {
            HCLog.e(TAG, "transCorpContactToContactModel corpContactModels empty");
            return contactModels;
        }
        for (CorporateContactInfoModel corpContactModel : corpContactModels) {
            String bindNum = corpContactModel.getBindNum();
            ContactModel contactModel = new ContactModel();
            contactModel.setId(corpContactModel.getId());
            contactModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            contactModel.setName(corpContactModel.getName());
            if (!isGroupChat) {
                contactModel.setDeptName(corpContactModel.getDeptName());
            }
            // The mobile field comes from getMobileNumber, so it may hold an office or short
            // phone, while the bind number goes into the SIP field unchanged.
            contactModel.setMobileNumber(getMobileNumber(corpContactModel));
            contactModel.setSipNumber(bindNum);
            contactModel.setAccount(corpContactModel.getAccount());
            contactModel.setDeptCodes(corpContactModel.getDeptCodes());
            contactModel.setEmail(corpContactModel.getEmail());
            // The integer hard-terminal flag becomes a boolean: only 1 counts as a hard terminal.
            contactModel.setHardTerminal(corpContactModel.getHardTerminal() == 1);
            contactModel.setContactId(corpContactModel.getContactId());
            contactModel.setPinYin(corpContactModel.getPinYin());
            contactModel.setShowAccount(corpContactModel.getShowAccount());
            contactModel.setExternalContact(corpContactModel.isExternalContact());
            contactModel.setExternalType(corpContactModel.getExternalType() + "");
            contactModel.setTitle(corpContactModel.getTitle());
            contactModel.setAddress(corpContactModel.getAddress());
            contactModel.setCompany(corpContactModel.getCorpName());
            contactModel.setHwmAttendeeType(getHwmAttendeeType(corpContactModel.getType().getType()));
            if (!removeSelf) {
                contactModels.add(contactModel);
            } else if (!TextUtils.isEmpty(corpContactModel.getContactId())) {
                // The own-user cache is read again for every record that reaches this branch.
                CorporateContactInfoModel myInfo = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
                // 过滤掉自己
                if (myInfo != null && !TextUtils.isEmpty(corpContactModel.getAccount()) && !corpContactModel.getAccount()
                    .equals(myInfo.getAccount())) {
                    contactModels.add(contactModel);
                } else if (corpContactModel.isExternalContact() && corpContactModel.getExternalType() == 0) {
                    contactModels.add(contactModel);
                }
            }
        }
        return contactModels;
    }

    /**
     * Maps a contact type string to an attendee type. "HARD_TERMINAL" gives terminal and
     * "HW_VISION_MEMBER" gives HWVISION. Anything else, including null (the literal's equals
     * handles it), stays normal.
     */
    public static HwmAttendeeType getHwmAttendeeType(String queryString) {
        HwmAttendeeType hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_NORMAL;
        if ("HARD_TERMINAL".equals(queryString)) {
            hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_TERMINAL;
        } else if ("HW_VISION_MEMBER".equals(queryString)) {
            hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_HWVISION;
        }
        return hwmAttendeeType;
    }

    /**
     * Falls back from mobile to office phone to short phone and returns "" when all three are
     * empty. For example, a record with an empty mobile and office phone "0755..." returns the
     * office phone.
     */
    public static String getMobileNumber(CorporateContactInfoModel corpContactModel) {
        if (!TextUtils.isEmpty(corpContactModel.getMobile())) {
            return corpContactModel.getMobile();
        } else if (!TextUtils.isEmpty(corpContactModel.getOfficePhone())) {
            return corpContactModel.getOfficePhone();
        } else if (!TextUtils.isEmpty(corpContactModel.getShortPhone())) {
            return corpContactModel.getShortPhone();
        }
        return "";
    }

    /**
     * Maps enterprise-external records to content items, skipping any whose type is "0". Every
     * kept item is marked external with type "1" and has the outside attendee type.
     */
    public static List<ContactModel> transCorpExternalToContactModel(List<ExternalContactInfoModel> corpContactModels) {
        List<ContactModel> contactModels = new ArrayList<>();
        if (corpContactModels == null || corpContactModels.isEmpty()) {
            HCLog.e(TAG, "transExternalToContactModel externalContactInfoModels empty");
            return contactModels;
        }
        for (ExternalContactInfoModel corpContactModel : corpContactModels) {
            if ("0".equals(corpContactModel.getType())) {
                continue;
            }
            ContactModel contactModel = new ContactModel();
            contactModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            contactModel.setName(corpContactModel.getName());
            contactModel.setDeptName(corpContactModel.getDeptName());
            if (!TextUtils.isEmpty(corpContactModel.getPhone())) {
                contactModel.setMobileNumber(corpContactModel.getPhone());
            }
            // The custom number becomes the SIP number and the phone becomes the mobile. Values
            // that StringUtil.isEmptyOrNullStr reports as empty are stored as "" for SIP,
            // department and company.
            contactModel.setSipNumber(StringUtil.isEmptyOrNullStr(corpContactModel.getCustomNumber()) ? "" :
                corpContactModel.getCustomNumber());
            contactModel.setEmail(corpContactModel.getEmail());
            contactModel.setHardTerminal(false);
            contactModel.setContactId(corpContactModel.getId());
            String deptNameStr = StringUtil.isEmptyOrNullStr(corpContactModel.getDeptName()) ? "" :
                corpContactModel.getDeptName();
            contactModel.setDeptName(deptNameStr);
            contactModel.setExternalContact(true);
            contactModel.setExternalType("1");
            contactModel.setTitle(corpContactModel.getPosition());
            contactModel.setAddress(corpContactModel.getAddress());
            contactModel.setCompany(StringUtil.isEmptyOrNullStr(corpContactModel.getCorpName()) ? "" :
                corpContactModel.getCorpName());
            contactModel.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_OUTSIDE);
            // 企业外部联系人
            contactModels.add(contactModel);
        }
        return contactModels;
    }

    /**
     * Trims the model to the one channel used to invite it and returns true when it cannot be
     * added. A SIP number wins and clears the mobile and email. Without SIP, a mobile is kept
     * (email cleared) when PSTN is on or this is a multi-call. Otherwise the email is kept (mobile
     * cleared) only under isWelink. A model with neither SIP nor a usable mobile needs both an
     * email and isWelink, or true is returned. A null contact or list also returns true.
     */
    public static boolean buildAddContactModel(ContactModel contactModel, List<ContactModel> attendees,
        boolean isWelink, boolean isMultiCall) {
        if (contactModel == null || attendees == null) {
            return true;
        }
        String sipNumber = contactModel.getSipNumber();
        String mobileNumber = contactModel.getMobileNumber();
        String email = contactModel.getEmail();
        boolean isSipExist = !TextUtils.isEmpty(sipNumber);
        boolean isMobileExist = !TextUtils.isEmpty(mobileNumber);
        boolean isEmailExist = !TextUtils.isEmpty(email);
        if (isSipExist) {
            contactModel.setMobileNumber("");
            contactModel.setEmail("");
        } else {
            if (isMobileExist) {
                if (isEnablePstn() || isMultiCall) {
                    contactModel.setEmail("");
                } else if (isEmailExist && isWelink) {
                    contactModel.setMobileNumber("");
                } else {
                    return true;
                }
            } else if (!isEmailExist || !isWelink) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the login API has no corporation config yet, so PSTN-based options stay
     * hidden until the config is available.
     */
    public static boolean isEnablePstn() {
        CorpConfigParam corpConfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
        return corpConfigInfo != null && corpConfigInfo.getEnablePstn();
    }

    /**
     * Removes every attendee that shares any non-empty SIP number, mobile or email with the given
     * model. For example, deleting a model with mobile "123" and email "a@b" removes both an
     * attendee with mobile "123" and a different one with email "a@b". Empty fields never match,
     * so a model with all three empty removes nothing.
     */
    public static void deleteContactModel(ContactModel contactModel, List<ContactModel> attendees) {
        if (contactModel == null || attendees == null || attendees.isEmpty()) {
            return;
        }
        // The iterator's remove is used because removing from the list during a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<ContactModel> iterator = attendees.iterator();
        String mobileNumber = contactModel.getMobileNumber();
        String sipNumber = contactModel.getSipNumber();
        String email = contactModel.getEmail();
        while (iterator.hasNext()) {
            ContactModel cacheModel = iterator.next();
            boolean isEqualSip = !TextUtils.isEmpty(sipNumber) && sipNumber.equals(cacheModel.getSipNumber());
            boolean isEqualMobile = !TextUtils.isEmpty(mobileNumber) && mobileNumber.equals(cacheModel.getMobileNumber());
            boolean isEqualEmail = !TextUtils.isEmpty(email) && email.equals(cacheModel.getEmail());
            // 和列表内的联系人，任一一项属性相同，便移除listItem
            if (isEqualSip || isEqualMobile || isEqualEmail) {
                iterator.remove();
            }
        }
    }

    /**
     * Builds one search section: a title row, then contacts, then a footer row whose type is the
     * section's "show all" type. The caller's modelList gets the title inserted at index 0. In the
     * long case the footer is also inserted into it through the subList view. Only the four known
     * section types give the title a name.
     */
    public static List<ContactModel> doAddContactLogic(List<ContactModel> modelList, ContactSearchResultItemType type) {
        List<ContactModel> contactModels = new ArrayList<>();
        if (modelList == null || modelList.isEmpty()) {
            return contactModels;
        }
        // 只显示4个
        int contentLimit = 4;
        ContactModel model = new ContactModel();
        model.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            String enterpriseContact = Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise);
            model.setName(enterpriseContact);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL) {
            String enterpriseExternalContact = Utils.getResContext().getString(R.string.hwmconf_contact_detail_external);
            model.setName(enterpriseExternalContact);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            String mineContact = Utils.getResContext().getString(R.string.hwmconf_contact_search_mine);
            model.setName(mineContact);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL) {
            String meetingTerminal = Utils.getResContext().getString(R.string.hwmconf_device);
            model.setName(meetingTerminal);
        }
        modelList.add(0, model);
        ContactModel detailModel = new ContactModel();
        detailModel.setType(type);
        detailModel.setShowDividerBottom(true);
        // The size now includes the title. For 3 contacts the list is 4 long and is not over the
        // limit, so title, 3 contacts and a plain footer are returned. For 5 contacts it is 6
        // long, so subList(0, 4) keeps the title and the first 3 contacts, and a "see all" footer
        // with a top divider is appended, 5 rows in total.
        if (modelList.size() > contentLimit) {
            // 大于4条，需要添加查看全部
            List<ContactModel> subModelList = modelList.subList(0, contentLimit);
            detailModel.setShowDividerTop(true);
            detailModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            subModelList.add(detailModel);
            contactModels.addAll(subModelList);
        } else {
            modelList.add(detailModel);
            contactModels.addAll(modelList);
            HCLog.e(TAG, "get my contact ie empty");
        }
        return contactModels;
    }

    /**
     * Compares the account with the signed-in user's cached account. It is false when the cache is
     * not loaded or the own account is empty, so an unknown state is never treated as self.
     */
    public static boolean isSelfContact(String account) {
        CorporateContactInfoModel selfInfo = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        if (selfInfo == null) {
            return false;
        }
        String selfAccount = selfInfo.getAccount();
        if (!TextUtils.isEmpty(selfAccount)) {
            return selfAccount.equals(account);
        }
        return false;
    }

    /**
     * Returns true and shows an "in call" toast when a call or conference is active. Callers
     * should then stop the action. Returns false when the activity is null.
     */
    public static boolean checkCallOrConfConnected(@NonNull Activity activity) {
        if (activity == null) {
            HCLog.e(TAG, "checkCallOrConfConnected empty activity");
            return false;
        }
        boolean inCall = PrivateNativeSDK.getPrivateCallApi().isInCall();
        boolean inConf = NativeSDK.getConfMgrApi().isInConf();
        if (inCall || inConf) {
            showToast(Utils.getResContext().getString(R.string.hwmconf_contact_detail_in_calling), activity);
            return true;
        }
        return false;
    }

    /**
     * Same sectioning as doAddContactLogic, but for search-result models: the title text goes into
     * setTitle, the footer text into setDescription, and the caller's list is changed in the same
     * way.
     */
    public static List<ContactSearchResultModel> doContactLogic(List<ContactSearchResultModel> modelList,
        ContactSearchResultItemType type) {
        List<ContactSearchResultModel> contactModels = new ArrayList<>();
        if (modelList == null || modelList.isEmpty()) {
            return contactModels;
        }
        // 只显示4个
        int contentLimit = 4;
        ContactSearchItemTitleModel model = new ContactSearchItemTitleModel();
        model.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            String enterpriseContact = Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise);
            model.setTitle(enterpriseContact);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL) {
            String enterpriseExternalContact = Utils.getResContext().getString(R.string.hwmconf_contact_detail_external);
            model.setTitle(enterpriseExternalContact);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            String mineContact = Utils.getResContext().getString(R.string.hwmconf_contact_search_mine);
            model.setTitle(mineContact);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL) {
            String meetingTerminal = Utils.getResContext().getString(R.string.hwmconf_device);
            model.setTitle(meetingTerminal);
        }
        modelList.add(0, model);
        ContactSearchItemRootModel detailModel = new ContactSearchItemRootModel();
        detailModel.setType(type);
        detailModel.setShowDividerBottom(true);
        // The threshold again counts the title, so with more than 3 results only the first 3 are
        // shown, followed by the "see all" footer.
        if (modelList.size() > contentLimit) {
            // 大于4条，需要添加查看全部
            List<ContactSearchResultModel> subModelList = modelList.subList(0, contentLimit);
            detailModel.setShowDividerTop(true);
            detailModel.setDescription(Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            subModelList.add(detailModel);
            contactModels.addAll(subModelList);
        } else {
            modelList.add(detailModel);
            contactModels.addAll(modelList);
        }
        return contactModels;
    }

    /**
     * Converts the list model to a detail model and opens the detail screen. A null contact is
     * only logged.
     */
    public static void openContactDetail(Activity activity, ContactModel contactDetail) {
        if (contactDetail == null) {
            HCLog.e(TAG, "openContactDetail error empty contactDetail");
            return;
        }
        final ContactDetailModel detailModel = transAddModelToDetailModel(contactDetail);
        final String account = contactDetail.getAccount();
        List<String> accountList = new ArrayList<>();
        accountList.add(account);
        // This database query subscribes with no scheduler, and the detail screen below is opened
        // right away without waiting for it.
        CorporateContactInfoDBImpl.getInstance(activity.getApplication())
            .queryCorporateContactInfoByAccountList(accountList).subscribe(modelList -> {
            if (modelList != null) {
                for (CorporateContactInfoModel model : modelList) {
                    if (!TextUtils.isEmpty(model.getContactId())) {
                        break;
                    }
                }
            }
        }, throwable -> {
            HCLog.e(TAG, "queryCorporateContactInfoByAccountList failed" + throwable.toString());
        });
        doOpenContactDetail(activity, detailModel);
    }

    /**
     * Unwraps nested ContextWrapper layers until it reaches a BaseActivity. It returns null when
     * the chain ends first, for example for the application context, whose base context is not a
     * wrapper.
     */
    public static BaseActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Calls mListener.onScroll only at the moment the user starts dragging the list, not for
     * flings, settling or each scroll step. Callers can use it, for example, to hide a keyboard.
     */
    public static void addOnScrollListener(ContactViewListener mListener, RecyclerView rlvContactList) {
        if (mListener == null || rlvContactList == null) {
            HCLog.e(TAG, "addOnScrollListener failed");
            return;
        }
        rlvContactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mListener != null && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mListener.onScroll();
                }
            }
        });
    }

    /**
     * Converts selected contacts into meeting attendees that are invited automatically with the
     * attendee role. The number is the SIP number if present, otherwise the mobile. The SMS field
     * is set only when the mobile is used, and the user UUID is set only when an account exists.
     */
    public static List<AttendeeModel> tranContactModelToAttendee(List<ContactModel> delegates) {
        List<AttendeeModel> attendeeList = new ArrayList<>();
        for (ContactModel attendee : delegates) {
            AttendeeModel attendeeModel = new AttendeeModel();
            attendeeModel.setNumber(TextUtils.isEmpty(attendee.getSipNumber()) ? attendee.getMobileNumber() :
                attendee.getSipNumber());
            attendeeModel.setName(attendee.getName());
            attendeeModel.setAccountId(attendee.getAccount());
            attendeeModel.setEmail(attendee.getEmail());
            if (!TextUtils.isEmpty(attendee.getSipNumber())) {
                attendeeModel.setNumber(attendee.getSipNumber());
            } else if (!TextUtils.isEmpty(attendee.getMobileNumber())) {
                attendeeModel.setNumber(attendee.getMobileNumber());
                attendeeModel.setSms(attendee.getMobileNumber());
            }
            if (!TextUtils.isEmpty(attendee.getAccount())) {
                attendeeModel.setAccountId(attendee.getAccount());
                attendeeModel.setUserUuid(attendee.getAccount());
            }
            attendeeModel.setType(attendee.getHwmAttendeeType());
            attendeeModel.setIsAutoInvite(true);
            attendeeModel.setRole(com.huawei.hwmconf.sdk.model.conf.entity.ConfRole.ATTENDEE);
            attendeeList.add(attendeeModel);
        }
        return attendeeList;
    }

    /**
     * Copies a list model into a detail model. The single department name fills the corp name and
     * both language variants, because the list model has only one such field.
     */
    public static ContactDetailModel transAddModelToDetailModel(@NonNull ContactModel corpContactModel) {
        ContactDetailModel contactDetailModel = new ContactDetailModel();
        contactDetailModel.setAccount(corpContactModel.getAccount());
        contactDetailModel.setBindNumber(corpContactModel.getSipNumber());
        contactDetailModel.setContactId(corpContactModel.getContactId());
        contactDetailModel.setCorpName(corpContactModel.getDeptName());
        contactDetailModel.setDeptName(corpContactModel.getDeptName());
        contactDetailModel.setDeptNameEn(corpContactModel.getDeptName());
        contactDetailModel.setDeptNameCN(corpContactModel.getDeptName());
        contactDetailModel.setEmail(corpContactModel.getEmail());
        contactDetailModel.setMobile(corpContactModel.getMobileNumber());
        contactDetailModel.setName(corpContactModel.getName());
        contactDetailModel.setPingYing(corpContactModel.getPinYin());
        contactDetailModel.setShowAccount(corpContactModel.getShowAccount());
        return contactDetailModel;
    }

    /**
     * Same mapping from a corporate record, with the bind number as SIP number, plus the external
     * flag and the external type turned into text. A null record gives an empty detail model
     * instead of an exception.
     */
    public static ContactDetailModel transCorpContactInfoToDetailModel(@NonNull CorporateContactInfoModel corpContactModel) {
        ContactDetailModel contactDetailModel = new ContactDetailModel();
        if (corpContactModel != null) {
            contactDetailModel.setAccount(corpContactModel.getAccount());
            contactDetailModel.setBindNumber(corpContactModel.getBindNum());
            contactDetailModel.setContactId(corpContactModel.getContactId());
            contactDetailModel.setCorpName(corpContactModel.getDeptName());
            contactDetailModel.setDeptName(corpContactModel.getDeptName());
            contactDetailModel.setDeptNameEn(corpContactModel.getDeptName());
            contactDetailModel.setDeptNameCN(corpContactModel.getDeptName());
            contactDetailModel.setEmail(corpContactModel.getEmail());
            contactDetailModel.setMobile(corpContactModel.getMobile());
            contactDetailModel.setName(corpContactModel.getName());
            contactDetailModel.setPingYing(corpContactModel.getPinYin());
            contactDetailModel.setShowAccount(corpContactModel.getShowAccount());
            contactDetailModel.setExternalContact(corpContactModel.isExternalContact());
            contactDetailModel.setExternalType(corpContactModel.getExternalType() + "");
        }
        return contactDetailModel;
    }

    /**
     * Builds search rows for enterprise-external contacts with an attached detail model marked as
     * enterprise external. The row description is the department name, or the company name when
     * that is empty, or "" when both are. For example, an empty department with company "X Ltd"
     * shows "X Ltd".
     */
    public static List<ContactSearchResultModel> transCorpExternalToSearchModel(List<ExternalContactInfoModel> corpContactModels) {
        List<ContactSearchResultModel> contactModels = new ArrayList<>();
        if (corpContactModels == null || corpContactModels.isEmpty()) {
            HCLog.e(TAG, "transCorpExternalToSearchModel corpContactModels empty");
            return contactModels;
        }
        for (ExternalContactInfoModel corpContactModel : corpContactModels) {
            ContactSearchItemContentModel contactModel = new ContactSearchItemContentModel();
            contactModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            String deptName = corpContactModel.getDeptName();
            String corpName = corpContactModel.getCorpName();
            if (StringUtil.isEmptyOrNullStr(deptName)) {
                deptName = StringUtil.isEmptyOrNullStr(corpName) ? "" : corpName;
            }
            contactModel.setName(corpContactModel.getName());
            contactModel.setDescription(deptName);

            ContactDetailModel detailModel = new ContactDetailModel();
            detailModel.setBindNumber(corpContactModel.getCustomNumber());
            detailModel.setHardTerminal(false);
            detailModel.setDeptName(deptName);
            detailModel.setDeptNameEn(deptName);
            detailModel.setDeptNameCN(deptName);
            detailModel.setEmail(corpContactModel.getEmail());
            detailModel.setMobile(corpContactModel.getPhone());
            detailModel.setName(corpContactModel.getName());
            detailModel.setTitle(corpContactModel.getPosition());
            detailModel.setExternalContact(true);
            detailModel.setExternalType(ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType());
            contactModel.setmContactDetail(detailModel);
            // 企业外部联系人
            contactModels.add(contactModel);
        }
        return contactModels;
    }

    /**
     * Creates one row per phone-number entry, so a phone-book contact with two numbers gives two
     * rows with the same name. A contact with no numbers gives no rows. Each number is trimmed
     * with trimPhoneNumber, and an empty entry still gives a row with no mobile. Every row gets
     * the contact's first non-empty email and the mobile attendee type.
     */
    public static List<ContactModel> transContactToSearchResultModel(List<Contact> contacts) {
        List<ContactModel> contactModelList = new ArrayList<>();
        if (contacts == null || contacts.isEmpty()) {
            return contactModelList;
        }
        for (Contact contact : contacts) {
            List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();
            List<String> numbers = new ArrayList<>();
            for (PhoneNumber number : phoneNumbers) {
                ContactModel result = new ContactModel();
                result.setName(contact.getDisplayName());
                result.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT);
                String itemNumber = number.getNumber();
                if (!TextUtils.isEmpty(itemNumber)) {
                    itemNumber = StringUtil.trimPhoneNumber(itemNumber);
                    if (TextUtils.isEmpty(result.getMobileNumber())) {
                        result.setMobileNumber(itemNumber);
                    }
                    numbers.add(itemNumber);
                }
                List<Email> emails = contact.getEmails();
                for (Email email : emails) {
                    if (!TextUtils.isEmpty(email.getAddress())) {
                        result.setEmail(email.getAddress());
                        break;
                    }
                }
                result.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_MOBILE);
                contactModelList.add(result);
            }
        }
        return contactModelList;
    }

    /**
     * Returns a three-element array: country code, local number, and country name. A number
     * without "+" is treated as Chinese and returned whole with "+86". Otherwise each resource
     * entry of the form name*code is checked, and the longest code the number starts with wins.
     * For example, if both "+1" and "+1264" match "+12645551234", "+1264" is chosen.
     */
    public static String[] splitCountryCodeAndNumber(String phoneNumWithAreaCode) {
        if (TextUtils.isEmpty(phoneNumWithAreaCode)) {
            return new String[]{"", "", ""};
        }
        String tempCode = "";
        String tempCountry = "";
        int maxLength = 0;
        //号码不带 “+” 默认国家代码 +86，国家: 中国
        if (!phoneNumWithAreaCode.startsWith("+")) {
            return new String[]{CHINA_COUNTRY_CODE, phoneNumWithAreaCode,
                Utils.getResContext().getString(R.string.hwmconf_edit_contact_china)};
        }
        String[] countryAreaList = Utils.getApp().getResources().getStringArray(R.array.hwmconf_country_code_list_js);
        for (String countryAreaCode : countryAreaList) {
            // Entries with fewer than two "*"-separated fields are ignored instead of causing an
            // index error.
            String[] split = countryAreaCode.split("\\*");
            if (split.length >=2) {
                String code = split[1].trim();
                String country = split[0].trim();
                // 遍历出匹配度最高的国家代码
                if (phoneNumWithAreaCode.startsWith(code) && maxLength < code.length()) {
                    maxLength = code.length();
                    tempCode = code;
                    tempCountry = country;
                }
            }

        }
        return new String[]{tempCode, phoneNumWithAreaCode.replace(tempCode, ""), tempCountry};
    }

    /**
     * Looks for the resource entry whose second "*" field equals countryCode and returns its first
     * field. An empty code or no match gives "chinaPR".
     */
    public static String countryCodeToCountryStr(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "chinaPR";
        }
        String[] countryArea = Utils.getApp().getResources().getStringArray(R.array.hwmconf_country_code_list_js);
        for (String code : countryArea) {
            String[] strings = code.split("\\*");
            if (strings.length >= 2) {
                String country = strings[1].trim();
                String areaCode = strings[0].trim();
                if (countryCode.equals(country)) {
                    return areaCode;
                }
            }
        }
        return "chinaPR";
    }

    /**
     * Queries the device address book through AddressBookUtil and forwards the result or failure
     * to the cancelable callback. Only a null search string is rejected, so an empty string is
     * passed through to the query.
     */
    public static void queryPhoneContact(Activity activity, String mSearchContent, boolean isFilterSpecial,
        HwmCancelableCallBack<List<Contact>> hwmCancelableCallBack) {
        if (mSearchContent == null || hwmCancelableCallBack == null || activity == null) {
            HCLog.e(TAG, "queryPhoneContact failed param is empty");
            return;
        }
        AddressBookUtil addressBookUtil = new AddressBookUtil();
        addressBookUtil.query(activity, mSearchContent, isFilterSpecial, true, new HwmCallback<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> contacts) {
                HCLog.i(TAG, "query contact result size:" + contacts.size());
                hwmCancelableCallBack.onSuccess(contacts);
            }

            @Override
            public void onFailed(int retCode, String failMsg) {
                HCLog.i(TAG, "query contact fail");
                hwmCancelableCallBack.onFailed(retCode, failMsg);
            }
        });
    }

    /**
     * Finds a saved external contact with exactly the same name and normalised phone, and emits
     * one model. When nothing matches, when the list is null, or when the input is empty, it emits
     * a new empty ExternalContactInfoModel. A query error becomes a generic Throwable.
     */
    public static Observable<ExternalContactInfoModel> getSavedExternalContact(String contactName,
        String contactNumber) {
        if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactNumber)) {
            HCLog.e(TAG, "contactName or contactNumber is empty");
            return Observable.just(new ExternalContactInfoModel());
        }
        // A number counts as having a country code only if it starts with "+" and
        // splitCountryCodeAndNumber finds a matching code. For example, "+86 138-0000" becomes
        // "+861380000", while "0755 1234" becomes "+8607551234". A "+" number with no known code
        // also gets "+86" in front of its digits.
        boolean hasCountryCode = contactNumber.startsWith("+") &&
            !(splitCountryCodeAndNumber(contactNumber)[0].length() <= 0);
        String contactNumberFinal = (hasCountryCode ? "+" : CHINA_COUNTRY_CODE) +
            contactNumber.replaceAll("[^\\d]", "");
        return Observable.create(emitter -> ExternalContactInfoDBImpl.getInstance(Utils.getApp())
            .queryAllExternalContact()
            .subscribe(externalContactInfoModels -> {
                    ExternalContactInfoModel needRetModel = new ExternalContactInfoModel();
                    if (externalContactInfoModels != null) {
                        for (ExternalContactInfoModel model : externalContactInfoModels) {
                            if (contactName.equals(model.getName()) && contactNumberFinal.equals(model.getPhone())) {
                                needRetModel = model;
                                break;
                            }
                        }
                    }
                    emitter.onNext(needRetModel);
                },
                throwable -> emitter.onError(new Throwable(" failed to getSavedExternalContact. "))));
    }

    /**
     * Opens the edit screen with the detail model and the isEditContact flag. The same screen is
     * used both to edit and to create from a detail, and the result returns under
     * REQUEST_CODE_EDIT_CONTACT.
     */
    public static void startEditContactActivity(Activity mContext, ContactDetailModel detail, boolean isEditContact) {
        if (mContext == null || detail == null) {
            HCLog.e(TAG, "activity or contactDetailModel is empty return");
            return;
        }
        Intent intent = new Intent(mContext, EditContactActivity.class);
        intent.putExtra("contactDetail", detail);
        intent.putExtra("isEditContact", isEditContact);
        mContext.startActivityForResult(intent, REQUEST_CODE_EDIT_CONTACT);
    }

    /**
     * 显示添加外部联系人及邀请企业成员选项
     *
     * @param addViewItem       要设置popupWindow 的View
     * @param showInviteMembers 是否显示邀请企业联系人
     * @param popupCallBack     popupWindow 回调
     */
    public static void showAddMembersPopupWindow(final View addViewItem, boolean showInviteMembers,
        final PopupWindowViewCallBack popupCallBack) {
        // Inflates with the current activity when there is one, so theme attributes resolve.
        // Otherwise it falls back to the application context.
        Context mContext = HCActivityManager.getInstance().getCurrentActivity();
        if (mContext == null) {
            mContext = Utils.getApp();
        }
        final int popupWindowMaxWidthTablet = 714;
        final int popupWindowMaxWidthDefault = 238;
        // On tablets the bounds are the raw pixel values 714 and 450. On phones 238 dp and 150 dp
        // are converted to pixels. For example, at density 3 a phone gets a minimum of 450 px and
        // a maximum of 714 px.
        int popupWindowMaxWidth = LayoutUtil.isTablet(Utils.getApp()) ?
            popupWindowMaxWidthTablet : DensityUtil.dp2px(Utils.getApp(), popupWindowMaxWidthDefault);

        final int popupWindowMinWidthTablet = 450;
        final int popupWindowMinWidthDefault = 150;
        int popupWindowMinWidth = LayoutUtil.isTablet(Utils.getApp()) ?
            popupWindowMinWidthTablet : DensityUtil.dp2px(Utils.getApp(), popupWindowMinWidthDefault);

        List<ViewGroup> mItemList = new ArrayList<>();

        ViewGroup addContact = getViewGroupItem(mContext, com.huawei.hwmclink.R.id.hwmconf_add_external_contacts,
            com.huawei.hwmclink.R.string.hwmconf_app_add_external_contact,
            "CONTACT_DETAIL_ADD_CONTACT");
        mItemList.add(addContact);
        if (showInviteMembers) {
            ViewGroup inviteMembers = getViewGroupItem(mContext,
                com.huawei.hwmclink.R.id.hwmconf_invite_enterprise_members,
                com.huawei.hwmclink.R.string.hwmconf_invite_member, "CONTACT_DETAIL_INVITE_ENTERPRISE_MEMBERS");
            mItemList.add(inviteMembers);
        }

        // The width is the widest measured item plus its start and end padding, at least the
        // minimum and at most the maximum. With 450 to 714 px bounds, an item measuring 600 gives
        // 600 and one measuring 800 gives 714. Every item then gets this minimum width so the rows
        // line up.
        int itemWidth = popupWindowMinWidth;
        for (ViewGroup view : mItemList) {
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so getMeasuredWidth reports
            // the natural width of the text before any limit.
            view.measure(0, 0);
            itemWidth = Math.max(view.getMeasuredWidth() + view.getPaddingStart() +
                view.getPaddingEnd(), itemWidth);
        }
        itemWidth = Math.min(popupWindowMaxWidth, itemWidth);
        for (ViewGroup view : mItemList) {
            view.setMinimumWidth(itemWidth);
        }
        new PopupWindowBuilder(mContext).setViewList(mItemList)
            .setOutsideCancel(true)
            .setPopupWindowViewCallBack(popupCallBack)
            .setmWidth(itemWidth)
            .showAsDropDown(addViewItem);
    }

    /**
     * Inflates one popup row and sets its tag and id so the popup callback can tell rows apart.
     * The red dot is shown only on the invite-members row, and only until the
     * "is_click_invite_enterprise_members" preference becomes true.
     */
    public static ViewGroup getViewGroupItem(Context context, @IdRes int id, @StringRes int title, String tag) {
        ViewGroup group = (ViewGroup)LayoutInflater.from(context)
            .inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_more_popwindow_item_default, null);
        boolean isClickInviteEnterpriseMembers =
            PreferenceUtils.read("mjet_preferences", "is_click_invite_enterprise_members", false,
                Utils.getApp());
        View redPoint = group.findViewById(com.huawei.hwmclink.R.id.hwmconf_popwindow_item_red_point);
        if (!isClickInviteEnterpriseMembers && tag.equals("CONTACT_DETAIL_INVITE_ENTERPRISE_MEMBERS")) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
        group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        group.setTag(tag);
        group.setId(id);
        TextView textView = group.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_text);
        String text = Utils.getResContext().getString(title);
        textView.setText(text);
        return group;
    }

    /**
     * Returns true when any existing attendee's non-empty number equals the contact's mobile or
     * SIP number, or when an attendee's non-empty email equals the contact's email. Empty attendee
     * fields never match, and a null or empty list returns false.
     */
    public static boolean checkAlreadyContains(ContactModel contactModel, List<AttendeeModel> attendees) {
        if (contactModel == null || attendees == null || attendees.isEmpty()) {
            return false;
        }
        String mobileNumber = contactModel.getMobileNumber();
        String sipPhone = contactModel.getSipNumber();
        String email = contactModel.getEmail();
        for (int index = 0; index < attendees.size(); index++) {
            AttendeeModel attendeeModel = attendees.get(index);
            String number = attendeeModel.getNumber();
            String mail = attendeeModel.getEmail();
            if (!TextUtils.isEmpty(number) && (number.equals(mobileNumber) || number.equals(sipPhone))) {
                return true;
            }
            if (!TextUtils.isEmpty(mail) && (mail.equals(email))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether deptCode appears anywhere in the JSON text of the signed-in user's department
     * codes. It returns false when the own-user cache or its codes are missing.
     */
    public static boolean isDeptContainSelf(String deptCode) {
        CorporateContactInfoModel corporateContactInfoModel =
            MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        if (corporateContactInfoModel != null) {
            JSONArray deptCodes = corporateContactInfoModel.getDeptCodes();
            if (deptCodes != null) {
                return deptCodes.toString().contains(deptCode);
            }
        }
        return false;
    }

    /**
     * Decides whether a contact can be listed for adding. On a China site in WeLink or multi-call
     * mode any SIP number, mobile or email is enough. In every other case a SIP number is
     * required. For example, a mobile-only contact qualifies only in the first case.
     */
    public static boolean isAddContactList(ContactModel contactModel, boolean isWelink, boolean isMultiCall) {
        if (contactModel == null) {
            return false;
        }
        String sipNumber = contactModel.getSipNumber();
        String mobileNumber = contactModel.getMobileNumber();
        String email = contactModel.getEmail();
        boolean isSipExist = !TextUtils.isEmpty(sipNumber);
        boolean isMobileExist = !TextUtils.isEmpty(mobileNumber);
        boolean isEmailExist = !TextUtils.isEmpty(email);
        boolean isChinaSite = HWMBizSdk.getPublicConfigApi().isChinaSite();
        if (isChinaSite && (isWelink || isMultiCall)) {
            return isSipExist || isMobileExist || isEmailExist;
        } else {
            return isSipExist;
        }
    }
}
