/*
 * A FrameLayout panel that lists contacts for one page type: favourites, phone contacts, hard
 * terminals or the enterprise directory, either for browsing or for picking meeting attendees.
 * refreshData chooses the data source from pageType and fills contactModels, which the adapter,
 * the section headers and the side bar all read. An enterprise page loads in three steps: it finds
 * the user's department, queries a contact count for each child department, puts the department
 * rows on top, and then pages in contacts as the list nears its end. Tapping a department pushes
 * an EnterpriseContact sub page onto a stack drawn above the root layout, and back handling pops
 * those pages. Clicks pass through UiHook around advice by way of the closure classes before
 * onClickBody or onItemClickedBody runs.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.cloudlink.permission.R;
import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.DepartmentTreeInfoCache;
import com.huawei.hwmbiz.contact.cache.ExternalContactsCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.component.SectionDecoration;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Child 0 is always the inflated root layout and later children are sub pages. Back and department
 * clicks from those sub pages arrive here through EnterpriseContactCallback.
 */
public class ContactPageView extends FrameLayout implements View.OnClickListener,
        EnterpriseContact.EnterpriseContactCallback {

    /**
     * Page size of the only hard-terminal query. Only offset 0 is ever requested, so at most this
     * many terminals are listed.
     */
    public static final int HARD_TERMINAL_CONTACT_PAGE_SIZE = 500;

    /**
     * Static join point parts, built once by initJoinPoints in the static block and shared by
     * every instance. Each call wraps one of them into a per-call JoinPoint.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;

    public static JoinPoint.StaticPart onItemClickedJoinPoint;

    public static final String TAG = ContactPageView.class.getSimpleName();

    static {
        initJoinPoints();
    }

    /**
     * Called before doCloseView when the title back button is tapped. It may be null.
     */
    public CloseCallback mCloseCallback;

    /**
     * Receives attendee add, delete, search and scroll events. Select-all and add-mode search call
     * it without a null check, so it must be set before those paths run.
     */
    public ContactViewListener mListener;

    public View rootView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView contactPageList;

    public AddContactListItemAdapter contactPageAdapter;

    public TextView contactPageEmpty;

    public TextView contactPageBackText;

    public View contactPageBack;

    public View contactPageAddExternal;

    public View contactPageEnterpriseExternal;

    public View contactPageDeptTree;

    public View contactPageSearch;

    public View contactPageSelectAll;

    public CheckBox contactPageSelectAllCheck;

    public BaseActivity mContext;

    /**
     * The rows the adapter shows. The list is edited in place and never reassigned. On enterprise
     * pages it holds department rows first, then paged contacts.
     */
    public List<ContactModel> contactModels = new ArrayList<>();

    /**
     * When true, rows get add and delete controls, the select-all row is shown, and drag starts
     * are reported to the listener.
     */
    public boolean isAddAttendee = false;

    /**
     * Set by doSlideRefresh and cleared when a page result or an error arrives. While it is set,
     * onScrolled requests no further page.
     */
    public boolean isInLoadingAll = false;

    /**
     * The attendee selection handed to the adapter and to every sub page created after it is set.
     */
    public List<ContactModel> mAddAttendeeModels = new ArrayList<>();

    /**
     * The default type. The attribute constructor can switch it to enterprise, and setPageType can
     * change it before refreshData.
     */
    public ContactPageType pageType = ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE;

    /**
     * Keeps repeated refreshData calls from stacking a second section decoration on the list.
     */
    public boolean addedItemDecoration = false;

    public SideBar mSideBar;

    /**
     * Lets refreshSideBar highlight the first row's letter only on the first non-empty fill, so
     * later refreshes keep the user's chosen letter.
     */
    public boolean firstSetAlphabetArray = true;

    public CorporateContactSearchConstant.CorporateContactSearchScope searchScope =
            CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER;

    /**
     * Filled by initEnterprise. Used for contact paging, the my-department row and enterprise
     * select-all.
     */
    public String myDeptCode = "";
    public String myDeptName = "";
    public int myDeptContactCount = 0;

    public TextView myDeptNameText;
    public TextView myDeptCountText;
    public View myDeptView;

    /**
     * Maps child department codes to names. updateMyDeptInfo replaces the whole map.
     */
    public Map<String, String> deptNameMap = new HashMap<>();
    public List<String> childDeptCodes = new ArrayList<>();

    /**
     * Flipped on each select-all tap before the result is known, and flipped back on failure.
     */
    public boolean selectAllChecked = false;
    /**
     * Department rows kept in the order of childDeptCodes. Each slot stays null until its count
     * answer arrives.
     */
    public List<ContactModel> deptModels = new ArrayList<>();

    /**
     * Holds only the paged contacts, without department rows. Its size is the offset of the next
     * enterprise page.
     */
    public List<ContactModel> contactDataModels = new ArrayList<>();

    /**
     * The external-contacts sub page. scrollToLetter forwards to it on enterprise pages.
     */
    public EnterpriseContact subContactPage;

    /**
     * Sub pages shown above the root layout. The top entry is the visible page and the one that
     * receives notifyData.
     */
    public Stack<EnterpriseContact> subPageViewStack = new Stack<>();

    public boolean isSchedule;

    public boolean isScheduleAndSmsEnable;

    /**
     * Keeps the side bar on the letter of the first visible row. When pull refresh is enabled, it
     * also requests the next page as the end of the list comes into view.
     */
    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mListener != null) {
                // Only the start of a user drag counts, and only in add-attendee mode.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isAddAttendee) {
                    mListener.onScroll();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager && mSideBar != null &&
                    pageType != ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
                int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 for an empty list, and this bounds check
                // drops that case.
                if (firstItem >= 0 && firstItem < contactModels.size()) {
                    mSideBar.setChooseLetter("" + contactModels.get(firstItem).getFirstLetter());
                }
            }

            // Pull refresh is enabled only on enterprise pages, and it is switched off once paging
            // reaches the end.
            if (!contactPageAdapter.isEnablePullRefresh()) {
                return;
            }
            // dy >= 0 ignores upward scrolls. The loading flag blocks a second request while one
            // is still pending.
            if (layoutManager instanceof LinearLayoutManager && dy >= 0 && !isInLoadingAll) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int totalItem = layoutManager.getItemCount();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                int autoRefreshThreshold = 3;
                // Example: with 50 items and item 47 the last visible, 47 + 3 >= 50, so the next
                // page loads. With item 46 last visible, 49 < 50 and nothing happens.
                if (lastItem + autoRefreshThreshold >= totalItem) {
                    doSlideRefresh();
                }
            }
        }
    };

    /**
     * Adapter callbacks. Attendee add and delete go to mListener, department taps open a sub page,
     * and item taps open either a detail page or a phone popup.
     */
    public AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener() {
        @Override
        public void onAddAttendee(ContactModel contactModel) {
            if (mListener != null) {
                mListener.onClickAddAttendee(contactModel);
            }
        }

        @Override
        public void onDeleteAttendee(ContactModel contactModel) {
            if (mListener != null) {
                mListener.onDeleteAddAttendee(contactModel);
            }
        }

        // The show-all action does nothing on this page.
        @Override
        public void onClickShowAll(ContactSearchResultItemType type) {
        }

        @Override
        public void onClickDeptItem(DeptItemModel deptItemModel) {
            doShowEnterprise(deptItemModel.getDeptCode());
        }

        @Override
        public void onClickItem(ContactModel contactSearchResultModel) {
            // A phone contact not yet marked as external is first looked up among saved external
            // contacts by name and mobile number.
            if (contactSearchResultModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT
                    && !contactSearchResultModel.isExternalContact()) {
                ContactUtil.getSavedExternalContact(contactSearchResultModel.getName(),
                        contactSearchResultModel.getMobileNumber())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(externalContact -> {
                            // A saved match with a name turns the row into an external contact
                            // with that id, and the detail page opens. A missing name or a failed
                            // lookup opens the phone popup instead.
                            if (!StringUtil.isEmptyOrNullStr(externalContact.getName())) {
                                contactSearchResultModel.setExternalContact(true);
                                contactSearchResultModel.setContactId(externalContact.getId());
                                doOpenContactDetail(contactSearchResultModel);
                            } else {
                                doMobileClicked(contactSearchResultModel);
                            }
                        }, throwable -> {
                            doMobileClicked(contactSearchResultModel);
                            HCLog.e(TAG, throwable.toString());
                        });
            } else {
                doOpenContactDetail(contactSearchResultModel);
            }
        }

        @Override
        public void onAddDept(DeptItemModel deptModel, HwmCallback callback) {
            // A null department is ignored, and the callback is never invoked.
            if (deptModel == null) {
                return;
            }
            // true adds the department's contacts to the selection. onDelDept below passes false
            // to remove them.
            ContactUtil.doDeptItemClickedContact(deptModel.getDeptCode(), true, mListener,
                    mAddAttendeeModels, callback);
        }

        @Override
        public void onDelDept(DeptItemModel deptModel, HwmCallback callback) {
            if (deptModel == null) {
                return;
            }
            ContactUtil.doDeptItemClickedContact(deptModel.getDeptCode(), false, mListener,
                    mAddAttendeeModels, callback);
        }
    };

    /**
     * The plain constructors keep the favourite page type. Only the attribute constructor reads
     * the page-type flag.
     */
    public ContactPageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ContactPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Read before init. A true flag makes this an enterprise page; false or an absent
        // attribute keeps the default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.huawei.hwmclink.R.styleable.hwmconf_contact_ContactPageView);
        if (typedArray.getBoolean(
                com.huawei.hwmclink.R.styleable.hwmconf_contact_ContactPageView_hwmconf_contact_page_type, false)) {
            pageType = ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE;
        }
        typedArray.recycle();
        init(context);
    }

    public ContactPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ContactPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // Builds the join point static parts used by the woven click handlers.
    public static void initJoinPoints() {
        // Runs once per class load. The two method-execution parts describe onClick and
        // onItemClicked for the UiHook advice.
        Factory factory = new Factory("ContactPageView.java", ContactPageView.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.contact.view.ContactPageView", "android.view.View", "v", "",
                        "void"), 782);
        onItemClickedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.view.ContactPageView", "java.lang.String",
                        "deptCode", "", "void"), 979);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view drops every loaded row and the select-all state, so the next refreshData
        // starts from empty lists. Other visibility values keep the data.
        if (View.GONE == visibility) {
            contactModels.clear();
            deptModels.clear();
            contactDataModels.clear();
            selectAllChecked = false;
            contactPageSelectAllCheck.setChecked(false);
            contactPageAdapter.notifyDataSetChanged();
            if (mSideBar != null) {
                mSideBar.setVisibility(GONE);
            }
        }
    }

    private void init(Context context) {
        // Resolves the hosting activity. Without one, nothing is inflated and every view field
        // stays null.
        mContext = ContactUtil.getActivity(context);
        if (mContext == null) {
            HCLog.e(TAG, "context Activity is null");
            return;
        }
        // Inflated without attaching and then added, so the root layout is child 0. onBackClicked
        // relies on this to remove only the sub pages.
        rootView = LayoutInflater.from(context)
                .inflate(com.huawei.hwmclink.R.layout.hwmconf_contact_my_favourite_layout, this, false);
        addView(rootView);
        swipeRefreshLayout = rootView.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_container);
        contactPageBack = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back);
        contactPageBackText = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back_text);
        contactPageAddExternal = findViewById(
                com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back_add_external);
        // The add-external button is hidden outside the China site. refreshData shows it again
        // only under the same check.
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            ContactUtil.setViewVisibility(contactPageAddExternal, GONE);
        }
        contactPageDeptTree = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_dept_tree);
        contactPageEnterpriseExternal = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_external);
        contactPageSearch = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back_search);
        myDeptView = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_dept);
        myDeptNameText = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_dept_name);
        myDeptCountText = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_dept_count);
        initOnclickListener(contactPageBack);
        initOnclickListener(contactPageAddExternal);
        initOnclickListener(contactPageDeptTree);
        initOnclickListener(contactPageEnterpriseExternal);
        initOnclickListener(contactPageSearch);
        contactPageSelectAll = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_select_all);
        contactPageSelectAllCheck = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_select_check);
        contactPageSelectAllCheck.setChecked(false);
        initOnclickListener(contactPageSelectAll);
        contactPageList = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_list);
        contactPageList.setHasFixedSize(true);
        contactPageList.clearOnChildAttachStateChangeListeners();
        contactPageList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives contactModels and the selection list. The rest of this class edits
        // contactModels in place and then calls notifyDataSetChanged.
        contactPageAdapter = new AddContactListItemAdapter(mContext, listener, contactModels);
        contactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
        contactPageList.setAdapter(contactPageAdapter);
        contactPageEmpty = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_list_empty);
    }

    private void initOnclickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Loads the list for the current pageType. Set the page type, add mode, listener and side bar
     * first, because each branch below reads them.
     */
    public void refreshData() {
        mContext.showLoading(true);
        // Section headers show each row's first letter and are added only once. Enterprise pages
        // get no headers.
        if (pageType != ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE && !addedItemDecoration) {
            contactPageList.addItemDecoration(
                    new SectionDecoration(mContext, DensityUtil.dp2px(mContext, 30), DensityUtil.sp2px(mContext, 14),
                            DensityUtil.dp2px(mContext, 16), pos -> {
                        // A position outside the list gets an empty header.
                        if (pos >= 0 && pos <= contactModels.size() - 1) {
                            return "" + contactModels.get(pos).getFirstLetter();
                        } else {
                            return "";
                        }
                    }));
            addedItemDecoration = true;
        }
        contactPageAdapter.setAddContact(isAddAttendee);
        if (isAddAttendee) {
            ContactUtil.setViewVisibility(contactPageSelectAll, VISIBLE);
            contactPageSelectAllCheck.setChecked(false);
        }
        // Pull-to-refresh and the scroll listener are reset first, so each branch adds the
        // listener only once, even when refreshData runs again.
        swipeRefreshLayout.setEnabled(false);
        contactPageList.removeOnScrollListener(mOnScrollListener);
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE) {
            // The add-external button appears only when browsing, not when picking attendees.
            if (!isAddAttendee && HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                ContactUtil.setViewVisibility(contactPageAddExternal, VISIBLE);
            }
            contactPageBackText.setText(R.string.hwmconf_contact_search_mine);
            contactPageAdapter.setEnablePullRefresh(false);
            contactPageList.addOnScrollListener(mOnScrollListener);
            // Swipe refresh only reloads external contacts through ExternalContactsCache. It stops
            // the spinner immediately without waiting, and the rows shown here are not rebuilt.
            swipeRefreshLayout.setEnabled(!isAddAttendee);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                refreshAllPersonalExternalFromUsg();
                swipeRefreshLayout.setRefreshing(false);
            });
            initMyFavouriteContacts();
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT) {
            contactPageBackText.setText(R.string.hwmconf_contact_search_phone_contact);
            contactPageAdapter.setEnablePullRefresh(false);
            contactPageList.addOnScrollListener(mOnScrollListener);
            // Phone contacts offer no select-all.
            ContactUtil.setViewVisibility(contactPageSelectAll, GONE);
            initPhoneContacts();
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL) {
            contactPageBackText.setText(R.string.hwmconf_device);
            contactPageEmpty.setText(R.string.hwmconf_hard_terminal_empty);
            contactPageAdapter.setEnablePullRefresh(false);
            contactPageList.addOnScrollListener(mOnScrollListener);
            initHardTerminalContacts();
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            contactPageEnterpriseExternal.setVisibility(VISIBLE);
            contactPageDeptTree.setVisibility(VISIBLE);
            contactPageBackText.setText(R.string.hwmconf_contact_search_enterprise);
            contactPageAdapter.setEnablePullRefresh(true);
            initEnterprise();
        }
    }

    private void initEnterprise() {
        // First step of the enterprise load: fetch the user's department code, then run
        // updateMyDeptInfo. On error, only the loading indicator is hidden.
        DepartmentTreeInfoCache.getInstance(Utils.getApp()).getMyDepartmentCode().subscribe(myDeptCode -> {
            this.myDeptCode = myDeptCode;
            updateMyDeptInfo();
        }, throwable -> {
            mContext.hideLoading();
            HCLog.e(TAG, throwable.toString());
        });
    }

    // Routes the click through the UiHook around advice before the body runs.
    @Override
    @Throttle
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Builds a join point for this click and gives the UiHook around advice a closure. When
        // the advice proceeds, the closure runs onClickAspect with the same view and join point.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            AroundClosure closure = new ContactPageViewOnClickAspectClosure(state);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(proceedingJoinPoint);
                // unlink runs on both the normal path and the throwing path, so the closure's
                // stack link is always released.
                closure.unlink();
            } catch (Throwable throwable) {
                closure.unlink();
                // The click is reported to Sensors tracking whether the advice throws or returns.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                throw throwable;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves this method unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    // Applies the click throttle before running the click body.
    public static final void onClickAspect(ContactPageView view, View v, JoinPoint joinPoint) {
        // throttleClickAround proceeds through ContactPageViewOnClickBodyClosure into onClickBody.
        // If the advice does not proceed, the click has no effect.
        try {
            UiHook hook = UiHook.aspectOf();
            Object[] state = {view, v, joinPoint};
            AroundClosure closure = new ContactPageViewOnClickBodyClosure(state);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.throttleClickAround(proceedingJoinPoint);
                closure.unlink();
                return;
            } catch (Throwable throwable) {
                closure.unlink();
                throw throwable;
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Dispatches on the clicked view's id. Any click first hides the soft keyboard when the
     * context is a BaseActivity.
     */
    public static final void onClickBody(ContactPageView view, View v, JoinPoint joinPoint) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideSoftInput();
        }
        // Back runs the close callback first, then the exit animation and the hide, and the hide
        // clears the data.
        if (v.getId() == com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back) {
            if (view.mCloseCallback != null) {
                view.mCloseCallback.onClickClose();
            }
            view.doCloseView();
        } else if (v.getId() == com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back_search) {
            view.doSearch();
        } else if (v.getId() == com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_external) {
            view.doShowEnterpriseExternal();
        } else if (v.getId() == com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back_add_external) {
            ContactUtil.startEditContactActivity(view.mContext, new ContactDetailModel(), false);
        } else if (v.getId() == com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_dept_tree) {
            // Opens an enterprise sub page for department code "1".
            view.doShowEnterprise("1");
        } else if (v.getId() == com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_select_all) {
            // The flag flips before the work starts. onSuccess copies it to the checkbox; onFailed
            // flips it back and shows the over-limit toast.
            view.selectAllChecked = !view.selectAllChecked;
            view.doSelectAllCLick(view.selectAllChecked, new HwmCallback() {
                @Override
                public void onSuccess(Object obj) {
                    view.contactPageSelectAllCheck.setChecked(view.selectAllChecked);
                }

                @Override
                public void onFailed(int errCode, String description) {
                    view.selectAllChecked = !view.selectAllChecked;
                    view.contactPageSelectAllCheck.setChecked(view.selectAllChecked);
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_contact_add_exceed),
                            view.mContext);
                }
            });
        }
    }

    /**
     * Favourites and terminals select the rows on this page, while enterprise pages select the
     * user's whole department by myDeptCode. For any other type, neither callback is called.
     */
    private void doSelectAllCLick(boolean checked, HwmCallback callback) {
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE ||
                pageType == ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL) {
            selectAllMyFavouriteOrHardTerminal(checked, callback);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            ContactUtil.doDeptItemClickedContact(myDeptCode, checked, mListener, mAddAttendeeModels,
                    callback);
        }
    }

    /**
     * Collects the rows that pass buildAddContactModel and are not already attendees, then adds or
     * removes them in a single listener call.
     */
    private void selectAllMyFavouriteOrHardTerminal(boolean select, HwmCallback callback) {
        List<ContactModel> list = new ArrayList<>();
        // The current attendees, used to skip rows that were already added.
        List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
        for (int i = 0; i < contactModels.size(); i++) {
            ContactModel contactModel = contactModels.get(i);
            // A true result skips this row.
            boolean isInvalidEmail = ContactUtil.buildAddContactModel(contactModel, list,
                    isSchedule, isScheduleAndSmsEnable);
            if (isInvalidEmail) {
                continue;
            }
            // 如果已经存在，跳过
            if (ContactUtil.checkAlreadyContains(contactModel, attendeeModels)) {
                continue;
            }
            list.add(contactModel);
        }
        if (select) {
            // 如果当前个数+已添加个数>500
            if (mAddAttendeeModels.size() + list.size() > 500) {
                callback.onFailed(0, "");
                return;
            }
            mListener.onAddAllAttendees(list);
        } else {
            mListener.onDeleteAllAttendees(list);
        }
        // Reached after either the add or the remove.
        callback.onSuccess(0);
    }

    /**
     * Creates a sub page that shares the selection, listener and flags, pushes it, and adds it
     * above the current children with an enter animation.
     */
    private void showSubPageView(String deptCode, ContactPageType pageType) {
        Animation animation = AnimationUtils.loadAnimation(mContext, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
        EnterpriseContact subPageView = new EnterpriseContact(getContext());
        subPageView.setAddAttendeeModels(mAddAttendeeModels);
        subPageView.setListener(mListener);
        subPageView.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        subPageView.setSchedule(isSchedule);
        subPageView.setAddContact(isAddAttendee);
        // The stack top is the page that onBackPressed pops and notifyData refreshes.
        subPageViewStack.push(subPageView);
        subPageView.setPageType(pageType);
        // The sub page's back and department clicks come back here through onBackClicked and
        // onItemClicked.
        subPageView.setCallback(this);
        addView(subPageView);
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            subPageView.showEnterprise(deptCode);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            // Only the external page gets the side bar, and it becomes subContactPage for
            // scrollToLetter.
            subPageView.setSideBar(mSideBar);
            subContactPage = subPageView;
            subPageView.showEnterpriseExternal();
        }
        subPageView.startAnimation(animation);
        ContactUtil.setViewVisibility(subPageView, VISIBLE);
    }

    private void doShowEnterprise(String deptCode) {
        showSubPageView(deptCode, ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
    }

    private void doShowEnterpriseExternal() {
        showSubPageView("", ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL);
    }

    /**
     * The title follows the page type. Any other type gets an empty title.
     */
    private void doSearch() {
        String title;
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL) {
            title = Utils.getResContext().getString(R.string.hwmconf_device);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_mine);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact);
        } else {
            title = "";
        }
        // In add-attendee mode, search is handed to the listener. Otherwise a search activity
        // opens through the router URL.
        if (isAddAttendee) {
            mListener.onClickSearch(pageType, title);
            return;
        }
        // Uri.encode escapes the title, so spaces or symbols in it cannot break the query string.
        String url = "cloudlink://hwmeeting/ContactSearchActivity?type=" + pageType.getTypeDesc() + "&title=" +
                Uri.encode(title);
        Router.openUrl(url);
    }

    @Override
    public void onItemClicked(String deptCode) {
        // Department clicks from a sub page pass through the same around advice as onClick, but
        // with no throttle layer and no click tracking. onItemClickedBody then opens that
        // department.
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickedJoinPoint, this, this, deptCode);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, deptCode, joinPoint};
            hook.aroundJoinClickPoint(
                    new ContactPageViewOnItemClickedBodyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void onItemClickedBody(ContactPageView view, String deptCode, JoinPoint joinPoint) {
        // Each department click opens a new sub page on top of the stack.
        view.doShowEnterprise(deptCode);
    }

    private void initPhoneContacts() {
        final ContactPageView me = this;
        // Queries phone contacts with an empty filter. On success, results are applied on the UI
        // thread, sorted, and the side bar is rebuilt from them.
        ContactUtil.queryPhoneContact(mContext, "", true, new HwmCancelableCallBack<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> contactList) {
                // The list is changed only on the UI thread, where the adapter reads it.
                mContext.runOnUiThread(() -> {
                    contactModels.clear();
                    // A null or empty result leads to the empty view.
                    if (contactList != null && !contactList.isEmpty()) {
                        contactModels.addAll(ContactUtil.transContactToSearchResultModel(contactList));
                        Collections.sort(contactModels);
                        refreshSideBar();
                        contactPageEmpty.setVisibility(GONE);
                        contactPageAdapter.notifyDataSetChanged();
                        mContext.hideLoading();
                    } else {
                        contactPageAdapter.notifyDataSetChanged();
                        mContext.hideLoading();
                        me.showEmptyView();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String description) {
                // Failure and cancel both end in the empty view.
                HCLog.e(TAG, "queryPhoneContact onFailed");
                mContext.hideLoading();
                me.showEmptyView();
            }

            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                mContext.hideLoading();
                me.showEmptyView();
            }
        });
    }

    /**
     * Makes a single query at offset 0 for up to HARD_TERMINAL_CONTACT_PAGE_SIZE terminals. Pull
     * refresh is already off, so no later page is requested.
     */
    private void initHardTerminalContacts() {
        contactModels.clear();
        contactPageAdapter.notifyDataSetChanged();
        // Results go through refreshSearchData with false. It refreshes the side bar there because
        // pageType is not enterprise.
        CorporateContactInfoImpl.getInstance(mContext.getApplication()).queryHardTerminal(0,
                HARD_TERMINAL_CONTACT_PAGE_SIZE, "").observeOn(AndroidSchedulers.mainThread()).subscribe(
                corporateContactSearchResultModel -> refreshSearchData(corporateContactSearchResultModel, false),
                throwable -> {
                    mContext.hideLoading();
                    HCLog.e(TAG, "queryHardTerminal failed");
                    isInLoadingAll = false;
                });
    }

    private void initMyFavouriteContacts() {
        // Reads all saved corporate contacts from the local database on a worker thread and
        // applies them on the main thread.
        CorporateContactInfoDBImpl.getInstance(Utils.getApp()).queryAllCorporateContactInfo()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(corporateContactInfos -> {
            // A null result keeps the previous rows.
            if (corporateContactInfos != null) {
                contactModels.clear();
                contactModels.addAll(ContactUtil.transCorpContactToContactModel(false,
                        corporateContactInfos, true));
                Collections.sort(contactModels);
                refreshSideBar();
                contactPageAdapter.notifyDataSetChanged();
            }
            if (contactModels.isEmpty()) {
                contactPageSelectAll.setVisibility(GONE);
            }
            contactPageEmpty.setVisibility(contactModels.isEmpty() ? VISIBLE : GONE);
            mContext.hideLoading();
        }, throwable -> {
            HCLog.e(TAG, throwable.toString());
            mContext.hideLoading();
            showEmptyView();
        });
    }

    /**
     * Fetches the department details and the department's total contact count together. The zip
     * function stores both in fields, and the value it returns is ignored.
     */
    private void updateMyDeptInfo() {
        Observable.zip(DepartmentTreeInfoCache.getInstance(Utils.getApp()).getDepartmentInfo(myDeptCode),
                CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetail(0, 1, "",
                        myDeptCode, true, CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER),
                (DepartmentInfoModel departmentInfoModel, CorporateContactInfoSearchResultModel corporateContactInfoSearchResultModel) -> {
                    // Cleared first, so a repeated load does not keep old child codes.
                    childDeptCodes.clear();
                    if (departmentInfoModel.getChildDeptsCode() != null) {
                        childDeptCodes.addAll(departmentInfoModel.getChildDeptsCode());
                    }
                    myDeptName = departmentInfoModel.getDeptName();
                    deptNameMap = departmentInfoModel.getChildDeptsNameMap();
                    // The count query asks for a single row; only its total count is used.
                    myDeptContactCount = corporateContactInfoSearchResultModel.getTotalCount();
                    return Observable.empty();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            // The title changes to the company name when the login config has a non-empty one.
            CorpConfigParam corpConfig = NativeSDK.getLoginApi().getCorpConfigInfo();
            if ((corpConfig != null) && !TextUtils.isEmpty(corpConfig.getCorpName())) {
                contactPageBackText.setText(corpConfig.getCorpName());
            }

            // Rows are cleared before the department rows and contact pages are added again.
            contactModels.clear();
            contactPageAdapter.notifyDataSetChanged();
            myDeptNameText.setText(myDeptName);
            myDeptCountText.setText("" + myDeptContactCount);
            myDeptView.setVisibility(VISIBLE);
            // Tapping the own-department row opens it as a sub page and records the click.
            myDeptView.setOnClickListener(v -> {
                doShowEnterprise(myDeptCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            updateDepartmentInfo();
        }, error -> {
            mContext.hideLoading();
            HCLog.e(TAG, error.toString());
        });
    }

    /**
     * Takes deptCode's count query off the pending ones. After the last, answered or failed, the
     * department rows go to the top of contactModels and contact paging starts; returns whether
     * that happened.
     */
    private boolean onDeptCountAnswered(Map<String, Integer> deptIndexMap, String deptCode) {
        deptIndexMap.remove(deptCode);
        if (deptIndexMap.size() != 0) {
            return false;
        }
        // Departments whose query failed keep a null slot and are dropped here. Example: for [a,
        // b, c] with b failing, [A, null, C] becomes [A, C].
        deptModels.removeAll(Collections.singleton(null));
        // Departments go above any contacts. Paging starts next, and the scroll listener is added
        // only after that.
        contactModels.addAll(0, deptModels);
        contactPageAdapter.notifyDataSetChanged();
        doSlideRefresh();
        contactPageList.addOnScrollListener(mOnScrollListener);
        return true;
    }

    /**
     * Starts one count query per child department. Answers can arrive in any order and fill
     * deptModels at their original index.
     */
    private void updateDepartmentInfo() {
        final int departCount = childDeptCodes.size();

        deptModels.clear();
        contactDataModels.clear();
        Map<String, Integer> deptIndexMap = new HashMap<>();
        for (int deptIndex = 0; deptIndex < departCount; deptIndex++) {
            String deptName;
            final String deptCode = childDeptCodes.get(deptIndex);
            deptName = deptNameMap.get(deptCode);
            // The map tracks which departments are still pending, while the null slot keeps the
            // row order fixed.
            deptIndexMap.put(deptCode, deptIndex);
            deptModels.add(null);
            CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetail(0, 1, "",
                    deptCode, true, CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(corporateContactSearchResultModel -> {
                int count = corporateContactSearchResultModel.getTotalCount();
                DeptItemModel deptItemModel = new DeptItemModel();
                deptItemModel.setType(ContactSearchResultItemType.ITEM_TYPE_DEPARTMENT);
                deptItemModel.setDeptName(deptName);
                deptItemModel.setName(deptName);
                deptItemModel.setDeptContactCount(count);
                deptItemModel.setSelfDept(ContactUtil.isDeptContainSelf(deptCode));
                deptItemModel.setDeptCode(deptCode);
                // Example: for children [a, b, c], if c answers first it lands in slot 2 and two
                // queries remain pending.
                deptModels.set(deptIndexMap.get(deptCode), deptItemModel);
                // Loading is hidden when the last answer completes the list.
                if (onDeptCountAnswered(deptIndexMap, deptCode)) {
                    mContext.hideLoading();
                }
            }, error -> {
                HCLog.e(TAG, error.toString());
                onDeptCountAnswered(deptIndexMap, deptCode);
                // On error, loading is hidden at once, even if other queries are still pending.
                mContext.hideLoading();
            });
        }
        // With no child departments, no answer would ever start paging, so it starts here.
        if (departCount == 0) {
            doSlideRefresh();
            contactPageList.addOnScrollListener(mOnScrollListener);
        }
    }

    private void doSlideRefresh() {
        // Only enterprise pages fetch a further page. For other types this only sets the flag.
        isInLoadingAll = true;
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            searchEnterprise();
        }
    }

    private void searchEnterprise() {
        final int size = contactDataModels.size();
        final int perItemCountForInitEnterprise = 200;
        // The next offset is contactDataModels.size(). Example: after 400 contacts, the query asks
        // for the next 200 rows starting at 400 within myDeptCode.
        CorporateContactInfoImpl.getInstance(mContext.getApplication()).queryUserDetail(size,
                perItemCountForInitEnterprise, "", myDeptCode, false, searchScope).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                corporateContactSearchResultModel -> refreshSearchData(corporateContactSearchResultModel, true),
                throwable -> {
                    HCLog.e(TAG, "refreshEnterprise failed");
                    mContext.hideLoading();
                    isInLoadingAll = false;
                });
    }

    private void refreshSearchData(CorporateContactInfoSearchResultModel corporateContactSearchResultModel, boolean isEnterpriseSearch) {
        // A null result only clears the loading flag, at the end.
        if (corporateContactSearchResultModel != null) {
            int totalCount = corporateContactSearchResultModel.getTotalCount();
            List<CorporateContactInfoModel> infoModels = corporateContactSearchResultModel.getCorporateContactInfoModelList();
            if (infoModels != null && !infoModels.isEmpty()) {
                // Example: with totalCount 350 and 350 rows already loaded, a further non-empty
                // page is discarded and paging stops by removing the scroll listener.
                if (contactDataModels.size() >= totalCount) {
                    contactPageAdapter.setEnablePullRefresh(false);
                    contactPageList.removeOnScrollListener(mOnScrollListener);
                    return;
                } else {
                    List<ContactModel> pageModels = ContactUtil.transCorpContactToContactModel(isEnterpriseSearch,
                            infoModels, false);
                    contactDataModels.addAll(pageModels);
                    // Each page is added to both lists: contactDataModels for the offset, and
                    // contactModels for display after the department rows.
                    contactModels.addAll(pageModels);
                    if (pageType != ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
                        refreshSideBar();
                    }
                    contactPageEmpty.setVisibility(GONE);
                    mContext.hideLoading();
                }
            } else {
                // An empty page ends paging. The empty view appears only when no row at all,
                // department or contact, is shown.
                if (contactModels.isEmpty()) {
                    showEmptyView();
                }
                contactPageAdapter.setEnablePullRefresh(false);
                contactPageList.removeOnScrollListener(mOnScrollListener);
                mContext.hideLoading();
            }
            contactPageAdapter.notifyDataSetChanged();
        }
        // Reached on every path except the early return above.
        isInLoadingAll = false;
    }

    @Override
    public void onBackClicked() {
        // A sub page's back button closes every sub page at once: the stack is cleared and all
        // children after the root layout at index 0 are removed.
        subPageViewStack.clear();
        this.removeViews(1, getChildCount() - 1);
    }

    private void refreshSideBar() {
        if (mSideBar != null) {
            // Builds the letter index from each row's first letter in list order, without
            // duplicates. For example, rows A, A, C give [A, C].
            List<String> mAlphabet = new ArrayList<>();
            for (int i = 0; i < contactModels.size(); i++) {
                char firstLetter = contactModels.get(i).getFirstLetter();
                if (!mAlphabet.contains("" + firstLetter)) {
                    mAlphabet.add("" + firstLetter);
                }
            }
            // The alphabet is applied through a main-thread emission, while the visibility below
            // is set right away.
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    aBoolean -> {
                        mSideBar.setAlphabetArray(mAlphabet);
                        if (contactModels.size() > 0 && firstSetAlphabetArray) {
                            firstSetAlphabetArray = false;
                            mSideBar.setChooseLetter("" + contactModels.get(0).getFirstLetter());
                        }
                    }, throwable -> HCLog.e(TAG, throwable.toString()));
            mSideBar.setVisibility(mAlphabet.size() > 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Clears the rows and the side bar and shows the empty text. Select-all is hidden too, since
     * nothing is left to select.
     */
    private void showEmptyView() {
        contactModels.clear();
        refreshSideBar();
        contactPageAdapter.notifyDataSetChanged();
        contactPageEmpty.setVisibility(VISIBLE);
        contactPageSelectAll.setVisibility(GONE);
    }

    /**
     * Refreshes this list and only the top sub page, which is the visible one.
     */
    public void notifyData() {
        if (contactPageAdapter != null) {
            contactPageAdapter.notifyDataSetChanged();
        }
        if (subPageViewStack.size() > 0) {
            subPageViewStack.peek().notifyData();
        }
    }

    public void setPageType(ContactPageType pageType) {
        this.pageType = pageType;
    }

    public void setAddAttendee(boolean addAttendee) {
        isAddAttendee = addAttendee;
    }

    public void setAddAttendeeModels(List<ContactModel> addAttendeeModels) {
        // Sub pages already open keep the list they were given. Only pages opened after this call
        // receive the new one.
        mAddAttendeeModels = addAttendeeModels;
        contactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
    }

    public void setListener(ContactViewListener listener) {
        this.mListener = listener;
    }

    public void setSideBar(SideBar sideBar) {
        this.mSideBar = sideBar;
    }

    public boolean onBackPressed() {
        // Returns true when no sub page is open, so the caller handles back itself. Otherwise it
        // pops the top page, lets it handle back, and refreshes the page now on top.
        boolean isBack = true;
        if (subPageViewStack.size() > 0) {
            isBack = false;
            subPageViewStack.pop().onBackPressed();
            if (!subPageViewStack.isEmpty()) {
                subPageViewStack.peek().notifyData();
            }
        }
        return isBack;
    }

    public void doCloseView() {
        // The exit animation starts, then GONE triggers the data clearing in setVisibility.
        Animation animation = AnimationUtils.loadAnimation(Utils.getApp(), com.mapp.hccommonui.R.anim.hwmconf_exit_right);
        startAnimation(animation);
        setVisibility(GONE);
    }

    public void setMarginBottom(int bottom) {
        // Requires a RelativeLayout parent; with any other layout params, this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }

    private void refreshAllPersonalExternalFromUsg() {
        // Only logs the result; the rows shown here are not rebuilt from it.
        ExternalContactsCache.getInstance(Utils.getApp()).loadFromUSG().subscribe(
                externalContactInfoModels -> HCLog.i(TAG, "refreshAllPersonalExternalFromUsg result" + externalContactInfoModels),
                throwable -> HCLog.e(TAG, "refreshAllPersonalExternalFromUsg throwable" + throwable.toString()));
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
        // The adapter is null when init found no activity.
        if (contactPageAdapter != null) {
            contactPageAdapter.setSchedule(schedule);
        }
    }

    public void setScheduleAndSmsEnable(boolean scheduleAndSmsEnable) {
        isScheduleAndSmsEnable = scheduleAndSmsEnable;
        if (contactPageAdapter != null) {
            contactPageAdapter.setScheduleAndSmsEnable(scheduleAndSmsEnable);
        }
    }

    /**
     * Shows a phone-number popup whose actions add the number as a contact, call the mobile
     * number, or call through a meeting.
     */
    private void doMobileClicked(ContactModel contactSearchResultModel) {
        if (contactSearchResultModel == null) {
            HCLog.e(TAG, "doMobileClicked contactSearchResultModel is null");
            return;
        }
        ContactDetailModel contactDetailModel = new ContactDetailModel();
        contactDetailModel.setMobile(contactSearchResultModel.getMobileNumber());
        contactDetailModel.setName(contactSearchResultModel.getName());
        contactDetailModel.setMobilePhones(contactSearchResultModel.getMobilePhones());
        PopupWindowItemCallBack onItemClickedAction = (item, position) -> {
            if ("CONTACT_DETAIL_ADD_CONTACT".equals(item.getTag())) {
                ContactUtil.startEditContactActivity(mContext, contactDetailModel, false);
            } else if ("CONTACT_DETAIL_DIAL_BY_MOBILE".equals(item.getTag())) {
                String strData = item.getStrData();
                if (!TextUtils.isEmpty(strData)) {
                    ContactUtil.doCallByMobileClicked(strData, mContext);
                }
            } else if ("CONTACT_DETAIL_DIAL_BY_MEETING".equals(item.getTag())) {
                // A true result ends the action without calling.
                if (ContactUtil.checkCallOrConfConnected(mContext)) {
                    return;
                }
                // The loading shown here is hidden by every callback outcome: success, failure or
                // cancel.
                mContext.showLoading(true);
                ContactUtil.doCallByMeetingClicked(mContext, contactDetailModel,
                        new HwmCancelableCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                mContext.hideLoading();
                            }

                            @Override
                            public void onFailed(int errorCode, String description) {
                                mContext.hideLoading();
                            }

                            @Override
                            public void onCancel() {
                                mContext.hideLoading();
                            }
                        });
            } else {
                HCLog.d(TAG, "no matched item clicked");
            }
        };
        // Whether a saved external contact with a name exists decides the first argument of the
        // popup call. A failed lookup counts as not saved.
        ContactUtil.getSavedExternalContact(
                contactDetailModel.getName(), contactDetailModel.getMobile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContact -> ContactUtil.doMobileClicked(!StringUtil
                                .isEmptyOrNullStr(externalContact.getName()), getRootView(), mContext,
                        onItemClickedAction, contactDetailModel),
                        throwable -> {
                            ContactUtil.doMobileClicked(false, getRootView(), mContext,
                                    onItemClickedAction, contactDetailModel);
                            HCLog.e(TAG, "doMobileClicked failed " + throwable);
                        });
    }

    private void doOpenContactDetail(ContactModel contactSearchResultModel) {
        if (contactSearchResultModel == null) {
            HCLog.e(TAG, "doOpenContactDetail error empty ContactModel");
            return;
        }
        try {
            // The detail page gets a ContactDetailModel built from the row's JSON. A JSON error is
            // only logged, and nothing opens.
            ContactUtil.doOpenContactDetail(mContext,
                    new ContactDetailModel(contactSearchResultModel.getJSON()));
        } catch (JSONException e) {
            HCLog.e(TAG, "openContactDetail failed : " + e);
        }
    }

    public void setmCloseCallback(CloseCallback closeCallback) {
        this.mCloseCallback = closeCallback;
    }

    public void scrollToLetter(String letter) {
        // Does nothing while the view is hidden. Enterprise pages forward to the external sub page
        // if one was opened; other pages scroll so the first row with that letter sits at the top.
        // The letter must be non-empty, because charAt(0) is read.
        if (this.getVisibility() == VISIBLE) {
            if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
                if (subContactPage != null) {
                    subContactPage.scrollToLetter(letter);
                }
            } else {
                int letterPosition = contactPageAdapter.getPositionForSection(letter.charAt(0));
                // -1 means no row starts with that letter.
                if (letterPosition != -1) {
                    ((LinearLayoutManager) contactPageList.getLayoutManager())
                            .scrollToPositionWithOffset(letterPosition, 0);
                }
            }
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to T lets the throw compile with no throws clause. The
        // RuntimeException return type lets callers write throw rethrowUnchecked(t).
        throw (T) thrown;
    }

    /**
     * Told when the user taps the title back button, before the view closes.
     */
    public interface CloseCallback {
        void onClickClose();
    }
}
