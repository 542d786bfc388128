/*
 * Shows a contacts home screen. It has a header with search and category entries, an optional
 * share button, and a list of members of the user's own department that loads once in initData.
 * The mode flags set by the setters are read when the view is built, so they take effect only if
 * set before that. In add-attendee mode, clicks go to a ContactViewListener; otherwise they open
 * pages through Router URLs. For admins, an approval entry is placed at the top of the list, and
 * its badge is driven by resumeData's query and by sticky HasNewInvitee events. After each list
 * change, setTopLayoutScrollFlags decides whether the top layout may scroll away.
 */
package com.huawei.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.cloudlink.permission.R;
import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.presenter.QueryCorpApplicantQueue;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.eventbus.HasNewInvitee;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupDialog;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.util.ConfShareUtils;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AdminType;
import com.huawei.hwmsdk.enums.CorpApplicantStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.QueryCorpApplicantListParam;
import com.huawei.hwmsdk.model.result.CorpApplicantList;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import app.model.KeyValuePair;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ContactMainFragment extends HCBaseFragment implements View.OnClickListener {
    public static final String TAG = ContactMainFragment.class.getSimpleName();

    /**
     * Start index passed to the department query in initLookingForContacts.
     */
    public static final int OFFSET = 0;

    /**
     * Page size for the pending-applicant query: only whether any applicant exists matters, so one
     * row is enough.
     */
    public static final int QUERY_DATA_NUMBER = 1;

    public TextView mSearchView;

    public View myFavouriteView;

    public View mPhoneView;

    public View mEnterpriseView;

    public View mHardTerminalView;

    public RecyclerView mLookingList;

    public AddContactListItemAdapter mLookingAdapter;

    /**
     * Attendees already chosen by the host; kept so initData can give them to an adapter created
     * later.
     */
    public List<ContactModel> mAddAttendeeModels;

    /**
     * Switches every category click between forwarding to mListener and routing to a page; it also
     * hides the approval entry and keeps the department code cache on destroy.
     */
    public boolean isAddAttendee = false;

    public boolean isConfAddContact = false;

    public boolean isScheduleAndSmsEnable;

    /**
     * Set by setScheduleAndSmsEnable and read in initData to hide the phone contact entry.
     */
    public boolean removePhoneContact;

    public boolean isSchedule;

    public LinearLayout mTopLayout;

    public ContactViewListener mListener;

    /**
     * Handed to the adapter in initData; initLookingForContacts refills it in place and then
     * notifies the adapter.
     */
    public List<ContactModel> contactModels = new ArrayList<>();

    /**
     * Held so that a repeated share first dismisses the popup that is already showing.
     */
    public SharePopupBuilder mSharePopupBuilder;

    public View backView;

    public View contactMainShare;

    public View titleView;

    /**
     * Rebuilds a ContactDetailModel from the model's JSON; a null model or a JSON parse failure is
     * only logged and no page opens.
     */
    private void doOpenContactDetail(final ContactModel addContactModel) {
        if (addContactModel == null) {
            HCLog.e(TAG, "doOpenContactDetail error empty ContactModel");
            return;
        }
        try {
            ContactUtil.doOpenContactDetail(getActivity(), new ContactDetailModel(addContactModel.getJSON()));
        } catch (JSONException e) {
            HCLog.e(TAG, "openContactDetail failed : " + e);
        }
    }

    /**
     * Reads the live meeting from the native SDK and returns without any UI when there is no
     * meeting or no share item.
     */
    private void doShareConf() {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (null == meetingInfo) {
            return;
        }
        final ConfInfo confInfo = ConfInfo.newInstance(meetingInfo);
        ShareTypeEnum shareTypeEnum = ShareTypeEnum.SHARE_IN_CONF;
        // Webinar shares blank the guest URI and password and use the audience share type.
        if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
            shareTypeEnum = ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE;
        }
        // A configured link handler runs after the webinar blanking, so its built link replaces
        // the guest URI in both cases.
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getConfLinkHandle() != null) {
            confInfo.setConfGuestUri(HWMBizSdk.getBizSdkConfig().getConfLinkHandle().buildConfLink(confInfo));
        }

        List<IShareModel> list = ConfUI.getShareHandle()
                .buildShareItems(getActivity(), confInfo, shareTypeEnum);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only one share popup exists at a time; the previous one is closed before the new one is
        // built.
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
            mSharePopupBuilder = null;
        }
        mSharePopupBuilder = new SharePopupBuilder(getActivity());
        mSharePopupBuilder.addShareItems(list);
        // Share tracking runs before each item's own action and uses the caller's current role in
        // the conference.
        mSharePopupBuilder.setSharePopupItemClickHook(new SharePopupDialog.SharePopupItemClickHook() {
            @Override
            public void beforeItemClick(IShareModel shareInfo) {
                ConfShareUtils.confShareTrack(shareInfo, confInfo, TAG, NativeSDK.getConfStateApi().getSelfRole());
            }
        });
        mSharePopupBuilder.show();
    }

    /**
     * True when the whole list fits on screen: at least one child, position 0 through itemCount-1
     * visible, and the list not scrolling. For example, 5 items with 0..4 visible while idle gives
     * true, and 0..3 visible gives false. An empty adapter, or no visible item (-1), also counts
     * as fitting. The cast relies on the LinearLayoutManager set in initData.
     */
    private boolean isAllItemVisible(RecyclerView mRecyclerView) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
        // 1.先获取可见子项的位置
        int lastVisibleItem = linearManager.findLastVisibleItemPosition();
        int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
        int childCount = linearManager.getChildCount();
        int itemCount = linearManager.getItemCount();
        int recyclerState = mRecyclerView.getScrollState();
        boolean isAllIn = childCount > 0
                && lastVisibleItem == itemCount - 1 && firstVisibleItem == 0;
        // 2.判断是否全部滚动完成
        if (isAllIn && recyclerState == RecyclerView.SCROLL_STATE_IDLE) {
            //全部滚动了
            return true;
        }
        // 3.判断item数目为0
        if (itemCount == 0 || lastVisibleItem == -1) {
            // 没有数据的时候应该是显示
            return true;
        }
        return false;
    }

    /**
     * Fetches up to 200 department members on a worker thread and handles them on the main thread.
     * A null result leaves the current list unchanged, and errors are only logged.
     */
    private void initLookingForContacts() {
        CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetailsMyDept(OFFSET, 200).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel -> {
                    if (corporateContactInfoSearchResultModel == null) {
                        return;
                    }
                    // Clearing before adding stops a repeated load from duplicating rows.
                    contactModels.clear();
                    contactModels.addAll(ContactUtil.transCorpContactToContactModel(false, corporateContactInfoSearchResultModel.getCorporateContactInfoModelList(), false));
                    // 查询审批人数据
                    CorpConfigParam configParam = NativeSDK.getLoginApi().getCorpConfigInfo();
                    // Admin means ADMIN_DEFAULT or ADMIN_NORMAL; a missing corp config counts as
                    // not admin.
                    boolean isAdmin = (configParam != null && (configParam.getAdminType() == AdminType.ADMIN_DEFAULT
                            || configParam.getAdminType() == AdminType.ADMIN_NORMAL));
                    HCLog.i(TAG, "isAdmin: " + isAdmin + " isAddAttendee: " + isAddAttendee);

                    // A synthetic row of type ITEM_TYPE_NEW_INVITEE_JOIN goes at index 0, and the
                    // item click handler sends it to the review page. It is left out while adding
                    // attendees.
                    if (isAdmin && !isAddAttendee) {
                        ContactModel contact = new ContactModel();
                        contact.setName(Utils.getResContext().getString(R.string.hwmconf_approve_title));
                        contact.setType(ContactSearchResultItemType.ITEM_TYPE_NEW_INVITEE_JOIN);
                        contact.setDeptName(Utils.getResContext().getString(R.string.hwmconf_approve_newapply));
                        contactModels.add(0, contact);
                    }
                    mLookingAdapter.notifyDataSetChanged();
                    setTopLayoutScrollFlags();
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
    }

    /**
     * Each category handler below follows the same pattern: in add-attendee mode the host listener
     * handles it inside the flow; otherwise a contact page opens with contactType set to that
     * category's type description.
     */
    private void onClickEnterprise() {
        if (isAddAttendee) {
            mListener.onClickEnterprise();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE.getTypeDesc());
        }
    }

    private void onClickHardTerminal() {
        if (isAddAttendee) {
            mListener.onClickHardTerminal();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL.getTypeDesc());
        }
    }

    private void onClickMyFavourite() {
        if (isAddAttendee) {
            mListener.onClickMyFavourite();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE.getTypeDesc());
        }
    }

    private void onClickPhoneContact() {
        if (isAddAttendee) {
            mListener.onClickPhoneContact();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT.getTypeDesc());
        }
    }

    /**
     * In add-attendee mode the search starts across all contact types with an empty query.
     */
    private void onClickSearch() {
        if (isAddAttendee) {
            mListener.onClickSearch(ContactPageType.CONTACT_PAGE_TYPE_ALL, "");
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactSearchActivity");
        }
    }

    /**
     * Queries page one, size one, of applicants in APPLY_APPLICANT status. A count above zero sets
     * the adapter's new-invitee flag, and zero clears it. A null result, an adapter not yet built,
     * or a failure leaves the flag as it was.
     */
    private void queryPendingReviewData() {
        HCLog.i(TAG, "start queryPendingReviewData");
        QueryCorpApplicantListParam param = new QueryCorpApplicantListParam();
        param.setOffset(0);
        param.setLimit(QUERY_DATA_NUMBER);      // 分页查询，只需要查询出一条数据

        param.setStatus(CorpApplicantStatus.APPLY_APPLICANT);       // 查询未审批的
        QueryCorpApplicantQueue.getInstance().queryCorpApplicantList(param, new SdkCallback<CorpApplicantList>() {
            @Override
            public void onSuccess(CorpApplicantList corpApplicantList) {
                if (corpApplicantList == null || mLookingAdapter == null) {
                    return;
                }
                HCLog.i(TAG, "queryPendingReviewList success, count: " + corpApplicantList.getCount());
                mLookingAdapter.setHasNewInvitee(corpApplicantList.getCount() > 0);
                mLookingAdapter.notifyDataSetChanged();
                setTopLayoutScrollFlags();
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.i(TAG, "queryPendingReviewList failed: " + error);
            }
        });
    }

    /**
     * When the list fits, flags 0 pin the top layout; otherwise SCROLL_FLAG_SCROLL lets it
     * collapse with the list. The layout params must be AppBarLayout params, and setting them
     * again applies the change. This runs after every data change because whether the list fits
     * depends on the item count.
     */
    private void setTopLayoutScrollFlags() {
        if (mTopLayout != null && mLookingList != null) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mTopLayout.getLayoutParams();
            layoutParams.setScrollFlags(isAllItemVisible(mLookingList) ? 0 : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            mTopLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds every header view; the isAddAttendee and isConfAddContact flags must already be set
     * here.
     */
    @Override
    public void initViewAndEventListeners(View view) {
        titleView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_title);
        backView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_title_back);
        contactMainShare = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_share);
        mSearchView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_search_edit);
        myFavouriteView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_my_favourite);
        mPhoneView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_phone_contact);
        mEnterpriseView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_enterprise);
        mHardTerminalView = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_hard_terminal);
        mLookingList = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_looking_list);
        mTopLayout = view.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_top_layout);

        // In add-attendee mode the host receives the list's scroll events and the search box shows
        // a different hint.
        if (isAddAttendee) {
            ContactUtil.addOnScrollListener(mListener, mLookingList);
            mSearchView.setHint(R.string.hwmconf_contact_add_search_hint);
        }

        // The share button's visibility is changed only in conference add-contact mode, where it
        // shows only if share invite is supported; in other modes its layout default stays.
        if (isConfAddContact) {
            contactMainShare.setVisibility(ConfUI.isSupportShareInvite() ? View.VISIBLE : View.GONE);
        }

        // The phone entry shows only on the China site; initData can still hide it through
        // removePhoneContact.
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            mPhoneView.setVisibility(View.GONE);
        } else {
            mPhoneView.setVisibility(View.VISIBLE);
        }
        // All clickable header views share onClick, which tells them apart by view id.
        backView.setOnClickListener(this);
        contactMainShare.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        myFavouriteView.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);
        mEnterpriseView.setOnClickListener(this);
        mHardTerminalView.setOnClickListener(this);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getLayoutResId() {
        return com.huawei.hwmclink.R.layout.hwmconf_contact_main_view;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Runs after view binding, because it uses mLookingList. It sets the LinearLayoutManager that
     * isAllItemVisible casts to, then builds the adapter with the mode flags.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mLookingList.setHasFixedSize(true);
        mLookingList.clearOnChildAttachStateChangeListeners();
        mLookingList.setLayoutManager(new LinearLayoutManager(getContext()));

        AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener() {
            @Override
            public void onClickItem(ContactModel addContactModel) {
                if (null == addContactModel) {
                    HCLog.e(TAG, "addContactModel is null");
                    return;
                }
                // The synthetic approval row is recognised by its item type, not by its name.
                if (addContactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_NEW_INVITEE_JOIN) {
                    // 跳转审批人页面
                    HCLog.i(TAG, "goRouterReviewApplicantActivity");
                    Router.openUrl("cloudlink://hwmeeting/ReviewApplicantActivity");
                } else {
                    doOpenContactDetail(addContactModel);
                }
            }

            // Show-all and department callbacks have no effect on this screen.
            @Override
            public void onClickShowAll(ContactSearchResultItemType type) {
            }

            @Override
            public void onClickDeptItem(DeptItemModel deptItemModel) {
            }

            @Override
            public void onDelDept(DeptItemModel addDeptItemModel, HwmCallback<Boolean> callback) {
            }

            @Override
            public void onAddDept(DeptItemModel addDeptItemModel, HwmCallback<Boolean> callback) {
            }

            // Add and delete are passed to the host only when a listener has been set.
            @Override
            public void onAddAttendee(ContactModel addContactModel) {
                if (mListener != null) {
                    mListener.onClickAddAttendee(addContactModel);
                }
            }

            @Override
            public void onDeleteAttendee(ContactModel addContactModel) {
                if (mListener != null) {
                    mListener.onDeleteAddAttendee(addContactModel);
                }
            }
        };
        mLookingAdapter = new AddContactListItemAdapter(getActivity(), listener, this.contactModels);
        // Starts with an empty selection, replaced below when setAddAttendeeModels ran before the
        // adapter existed.
        mLookingAdapter.setAddAttendeeModels(new ArrayList<>());
        mLookingList.setAdapter(mLookingAdapter);
        mLookingAdapter.setAddContact(this.isAddAttendee);
        mLookingAdapter.setScheduleAndSmsEnable(this.isScheduleAndSmsEnable);
        mLookingAdapter.setSchedule(this.isSchedule);
        if (removePhoneContact) {
            mPhoneView.setVisibility(View.GONE);
        }

        if (mAddAttendeeModels != null) {
            mLookingAdapter.setAddAttendeeModels(mAddAttendeeModels);
        }
        // The load starts only after the adapter exists, because its result handler notifies
        // mLookingAdapter.
        initLookingForContacts();
    }

    /**
     * Repeated fast taps are dropped, and the soft keyboard is hidden before any action, including
     * going back.
     */
    @Override
    public void onClick(View view) {
        if (FastClickJudge.isFastClick()) {
            return;
        }
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideSoftInput();
        }

        int i = view.getId();
        if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_title_back) {
            // The EventBus post comes before onBackClick, so it is sent while this fragment is
            // still active.
            EventBus.getDefault().post(new KeyValuePair(0, ""));
            onBackClick();
        } else if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_share) {
            doShareConf();
        } else if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_search_edit) {
            onClickSearch();
        } else if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_my_favourite) {
            onClickMyFavourite();
        } else if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_enterprise) {
            onClickEnterprise();
        } else if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_phone_contact) {
            onClickPhoneContact();
        } else if (i == com.huawei.hwmclink.R.id.hwmconf_contact_main_hard_terminal) {
            onClickHardTerminal();
        } else {
            //do nothing
        }
    }

    /**
     * The arguments bundle is empty; the mode is configured through the setters instead.
     */
    public static ContactMainFragment newInstance() {
        Bundle args = new Bundle();
        ContactMainFragment fragment = new ContactMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The sticky subscriber at the end of this class receives events only while the fragment is
     * registered on EventBus.
     */
    @Override
    public Boolean needEventBus() {
        return true;
    }

    /**
     * Redraws the list and recomputes the scroll flags; before initData it does nothing.
     */
    public void notifyData() {
        if (mLookingAdapter != null) {
            mLookingAdapter.notifyDataSetChanged();
            setTopLayoutScrollFlags();
        }
    }

    /**
     * The department code cache is cleared only outside add-attendee mode.
     */
    @Override
    public void onDestroy() {
        HCLog.i(TAG, " start onDestroy clearCache " + !isAddAttendee);
        if (!isAddAttendee) {
            ContactUtil.clearDeptCodeCache();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * In add-attendee mode the title bar is forced visible on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAddAttendee) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a successful login check, admins refresh the pending-applicant badge. For non-admins,
     * or when the check fails, only a log line is written.
     */
    @Override
    public void resumeData() {
        HCLog.i(TAG, "resumeData");
        PreMeetingCheck.getInstance().checkLoginStatus(Utils.getApp(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // 查询审批人数据
                CorpConfigParam configParam = NativeSDK.getLoginApi().getCorpConfigInfo();
                boolean isAdmin = (configParam != null && (configParam.getAdminType() == AdminType.ADMIN_DEFAULT
                        || configParam.getAdminType() == AdminType.ADMIN_NORMAL));
                if (isAdmin) {
                    queryPendingReviewData();
                }
            }

            @Override
            public void onFailed(int error, String reason) {
                HCLog.i("TAG", "not login: " + error);
            }
        });
    }

    public void resetState() {
    }

    /**
     * Read in initViewAndEventListeners, initData, initLookingForContacts and onDestroy, so it
     * should be set before the view is created.
     */
    public void setAddAttendee(boolean addAttendee) {
        this.isAddAttendee = addAttendee;
    }

    /**
     * Stores the selection for a later initData, and applies it at once when the adapter already
     * exists.
     */
    public void setAddAttendeeModels(List<ContactModel> addAttendeeModels) {
        mAddAttendeeModels = addAttendeeModels;
        if (mLookingAdapter != null) {
            mLookingAdapter.setAddAttendeeModels(addAttendeeModels);
            mLookingAdapter.notifyDataSetChanged();
            setTopLayoutScrollFlags();
        }
    }

    public void setConfAddContact(boolean confAddContact) {
        isConfAddContact = confAddContact;
    }

    public void setListener(ContactViewListener listener) {
        mListener = listener;
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }

    /**
     * The phone entry is removed only when schedule/SMS and PSTN are both off. For example, false
     * with PSTN off removes it, and false with PSTN on keeps it. This setter never sets the flag
     * back to false.
     */
    public void setScheduleAndSmsEnable(boolean scheduleAndSmsEnable) {
        isScheduleAndSmsEnable = scheduleAndSmsEnable;
        if (!isScheduleAndSmsEnable && !ContactUtil.isEnablePstn()) {
            this.removePhoneContact = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list may have changed while the page was hidden, so the flags are recomputed when it
        // becomes visible.
        if (isVisibleToUser) {
            setTopLayoutScrollFlags();
        }
    }

    // 接收订阅消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberHasNewInvitee(HasNewInvitee hasNewInvitee) {
        // Sticky delivery means the last posted event also arrives when the fragment registers.
        // Any non-null event turns the badge on, and the event's own value is only logged.
        if (hasNewInvitee == null) {
            HCLog.e(TAG, "hasNewInvitee is null");
            return;
        }
        HCLog.i(TAG, "hasNewInvitee " + hasNewInvitee.isHasNewInvitee());
        if (mLookingAdapter == null) {
            return;
        }
        mLookingAdapter.setHasNewInvitee(true);
        mLookingAdapter.notifyDataSetChanged();
        setTopLayoutScrollFlags();
    }
}
