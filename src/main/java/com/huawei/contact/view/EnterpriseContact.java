/*
 * A scrolling panel that browses one department of the organization tree or the full
 * external-contact list. It opens a contact's detail page on tap, and in add mode it adds or
 * removes attendees one at a time, by department, or all at once. showEnterprise fills a
 * department in stages. First it builds one row per child department, with a member count from its
 * own query. Then it loads people in pages of 200 as the user scrolls near the end, and stores the
 * result per department code in ContactUtil.DEPT_DATA_CACHE so a revisit skips the network.
 * showEnterpriseExternal loads every external contact in one call, sorts them, and drives a letter
 * side bar and section headers. The adapter renders enterpriseContacttModels, which holds
 * department rows first and then people; two sibling lists hold each kind separately, and
 * isInLoadingAll keeps page requests from overlapping.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.DepartmentTreeInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.component.SectionDecoration;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EnterpriseContact extends FrameLayout implements View.OnClickListener {
    public static final String TAG = EnterpriseContact.class.getSimpleName();

    public View enterprisePageBack;

    public ImageView enterprisePageBackImageView;

    public TextView enterprisePageBackText;

    public View enterprisePageSearch;

    public RecyclerView contactPageList;

    public View enterpriseContactPageSelectAll;

    public CheckBox enterpriseContactPageSelectAllCheck;

    public TextView contactPageEmpty;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Scope passed to every people-page query in searchEnterprise; the child-department count
     * queries always use NORMAL_USER whatever this holds.
     */
    public CorporateContactSearchConstant.CorporateContactSearchScope searchScope = CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER;

    /**
     * When true, the show methods turn pull-to-refresh off, show the select-all row and reset it
     * to unchecked; the adapter gets the same flag through setAddContact.
     */
    public boolean isAddContact;
    public boolean isSchedule;
    public boolean isScheduleAndSmsEnable;
    /**
     * True from the moment a page or a round of child-count queries starts until its result is
     * applied; onScrolled loads nothing while it is set, so the same offset is not requested
     * twice.
     */
    public boolean isInLoadingAll = false;

    /**
     * Department being browsed: the scope of people queries, the key under which results are
     * cached, and the target of select-all on the department page. clearData resets it to empty.
     */
    public String currentDeptCode = "";

    public ContactPageType pageType = ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE;

    /**
     * Attendees picked so far; the same instance is held by the adapter and handed to ContactUtil
     * for department add and remove, and setAddAttendeeModels swaps it in both places.
     */
    public List<ContactModel> mAddAttendeeModels = new ArrayList<>();

    public ContactViewListener mListener;

    public AddContactListItemAdapter enterpriseContactPageAdapter;
    /**
     * The instance the adapter renders (passed to it in init), so it is only ever cleared and
     * refilled in place; department rows sit at the head, people after them.
     */
    public List<ContactModel> enterpriseContacttModels = new ArrayList<>();
    /**
     * One slot per child department, indexed in child order; slots start null and are filled as
     * count replies arrive, and slots still null when the last reply lands are dropped.
     */
    public List<ContactModel> enterpriseContactDeptModels = new ArrayList<>();
    /**
     * People loaded so far for the current department; its size is the start offset of the next
     * page query.
     */
    public List<ContactModel> enterpriseContactDataModels = new ArrayList<>();

    public SideBar mSideBar;
    /**
     * Lets refreshSideBar highlight the first row's letter only on the first load that has rows;
     * later reloads leave the user's letter alone.
     */
    public boolean firstSetAlphabetArray = true;

    public BaseActivity mContext;
    public BreadCrumbsView deptCodesTabView;

    /**
     * Child department code to display name, replaced by the map from the latest department info
     * fetched on a cache miss.
     */
    public Map<String, String> deptNameMap = new HashMap<>();
    /**
     * Child department codes of the current department, in the order their rows will appear.
     */
    public List<String> enterpriseChinldDeptCodes = new ArrayList<>();
    public EnterpriseContactCallback callback;
    /**
     * Toggled before the select-all request runs and flipped back in onFailed, so the check box
     * ends on the last outcome.
     */
    public boolean selectAllChecked = false;

    /**
     * Attached once a department's first round of loading finishes (or by showEnterpriseExternal),
     * and removed when paging ends or the view is closed by clearData.
     */
    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mListener != null) {
                // Only the start of a drag in add mode is reported; settling and idle states are
                // ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isAddContact) {
                    mListener.onScroll();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager && mSideBar != null) {
                // On the external page the first visible row's letter is highlighted in the side
                // bar; the bounds check skips positions that no longer exist after the list was
                // cleared.
                if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
                    LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
                    int position = linearLayout.findFirstVisibleItemPosition();
                    if (position >= 0 && position < enterpriseContacttModels.size()) {
                        mSideBar.setChooseLetter(enterpriseContacttModels.get(position).getFirstLetter() + "");
                    }
                }
            }
            // Paging stops once pull-refresh is disabled on the adapter, which refreshSearchData
            // does at the end of the data and showEnterpriseExternal does from the start, so the
            // external page never pages.
            if (!enterpriseContactPageAdapter.isEnablePullRefresh()) {
                return;
            }
            // Only downward or zero scrolls trigger loading. The next page is requested when the
            // last visible row is within three of the end: with 200 rows, once the last visible
            // position reaches 197.
            if (layoutManager instanceof LinearLayoutManager && dy >= 0) {
                if (isInLoadingAll) {
                    return;
                }
                LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
                int totalCount = layoutManager.getItemCount();
                int lastPosition = linearLayout.findLastVisibleItemPosition();
                if (lastPosition + 3 >= totalCount) {
                    searchEnterprise();
                }
            }
        }
    };

    public AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener() {
        @Override
        public void onClickItem(ContactModel item) {
            if (item == null) {
                HCLog.e(TAG, "doOpenContactDetail error empty ContactModel");
                return;
            }
            try {
                // The detail page is built from the row's JSON; if parsing fails the error is
                // logged and nothing opens.
                ContactDetailModel model = new ContactDetailModel(item.getJSON());
                ContactUtil.doOpenContactDetail(mContext, model);
            } catch (JSONException e) {
                HCLog.e(TAG, "openContactDetail failed : " + e);
            }
        }

        @Override
        public void onDelDept(DeptItemModel item, HwmCallback callback) {
            if (item == null) {
                return;
            }
            // Passes false where onAddDept passes true, so ContactUtil removes the department's
            // members from the picked attendees instead of adding them, and reports through the
            // adapter's callback.
            ContactUtil.doDeptItemClickedContact(item.getDeptCode(), false, mListener, mAddAttendeeModels, callback);
        }

        @Override
        public void onDeleteAttendee(ContactModel item) {
            if (mListener != null) {
                mListener.onDeleteAddAttendee(item);
            }
        }

        @Override
        public void onClickDeptItem(DeptItemModel item) {
            // Entering a child department is handed to the host with its code; with no callback
            // set, the tap does nothing.
            if (callback != null && item != null) {
                callback.onItemClicked(item.getDeptCode());
            }
        }

        @Override
        public void onClickShowAll(ContactSearchResultItemType resultItemType) {

        }

        @Override
        public void onAddAttendee(ContactModel item) {
            if (mListener != null) {
                mListener.onClickAddAttendee(item);
            }
        }

        @Override
        public void onAddDept(DeptItemModel item, HwmCallback callback) {
            if (item == null) {
                return;
            }
            ContactUtil.doDeptItemClickedContact(item.getDeptCode(), true, mListener, mAddAttendeeModels, callback);
        }
    };


    /**
     * Each constructor defers to init, so the view is built the same way whether created in code
     * or inflated from XML.
     */
    public EnterpriseContact(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EnterpriseContact(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnterpriseContact(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EnterpriseContact(@NonNull Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(@NonNull Context context) {
        // If the context does not resolve to an activity, the layout is never inflated and every
        // view field stays null.
        mContext = ContactUtil.getActivity(context);
        if (mContext == null) {
            HCLog.e(TAG, "context Activity is null");
            // 上下文环境不正确
            return;
        }
        // Inflated without attaching, then added, so the layout's root becomes this frame's only
        // child.
        addView(LayoutInflater.from(context).inflate(com.huawei.hwmclink.R.layout.hwmconf_contact_enterprise_layout, this, false));

        swipeRefreshLayout = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_swiper);
        // Only the external page reloads on pull; the spinner is stopped at once rather than when
        // the reload finishes.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
                refreshAllCorpExternalFromUsg();
            }
            swipeRefreshLayout.setRefreshing(false);
        });

        enterprisePageBack = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back);
        enterprisePageBack.setOnClickListener(this);
        enterprisePageBackImageView = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back_view);
        enterprisePageBackText = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back_text);

        deptCodesTabView = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_bread_crumbs);
        deptCodesTabView.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onActivated(BreadCrumbsView.TabDept tabDept) {
                // Breadcrumb taps use the same callback as child-department rows, so moving up the
                // tree takes the same path as moving down.
                callback.onItemClicked(tabDept.getDepCode());
            }
        });

        enterpriseContactPageSelectAll = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_select_all);
        enterpriseContactPageSelectAllCheck = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_select_check);
        enterpriseContactPageSelectAllCheck.setChecked(false);
        enterpriseContactPageSelectAll.setOnClickListener(this);
        contactPageEmpty = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_list_empty);
        enterprisePageSearch = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back_search);
        enterprisePageSearch.setOnClickListener(this);

        contactPageList = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_list);
        contactPageList.setHasFixedSize(true);
        contactPageList.clearOnChildAttachStateChangeListeners();
        contactPageList.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter receives the list instance itself, which is why every later load mutates
        // enterpriseContacttModels rather than replacing it.
        enterpriseContactPageAdapter = new AddContactListItemAdapter(mContext, listener, enterpriseContacttModels);
        enterpriseContactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
        contactPageList.setAdapter(enterpriseContactPageAdapter);
    }

    @Override
    @Throttle
    public void onClick(View v) {
        if (mContext != null) {
            // The soft keyboard is hidden before any of the actions below.
            mContext.hideSoftInput();
        }
        int id = v.getId();
        if (id == com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back) {
            doCloseView();
            if (callback != null) {
                callback.onBackClicked();
            }
        } else if (id == com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back_search) {
            doSearch();
        } else if (id == com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_select_all) {
            // Optimistic toggle: the box flips at once. If adding fails, onFailed flips it back
            // and shows the limit message, so unchecked → click → checked → failure → unchecked
            // again.
            selectAllChecked = !selectAllChecked;
            enterpriseContactPageSelectAllCheck.setChecked(selectAllChecked);
            doSelectAllClicked(selectAllChecked, new HwmCallback() {
                @Override
                public void onSuccess(Object o) {
                    enterpriseContactPageSelectAllCheck.setChecked(selectAllChecked);
                }

                @Override
                public void onFailed(int stateCode, String errorCode) {
                    selectAllChecked = !selectAllChecked;
                    enterpriseContactPageSelectAllCheck.setChecked(selectAllChecked);
                    String errorStr = Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_exceed);
                    ContactUtil.showToast(errorStr, mContext);
                }
            });
        }
    }

    /**
     * The external page selects from the rows already loaded; the department page instead hands
     * the current department code to ContactUtil with the checked state.
     */
    private void doSelectAllClicked(boolean checked, HwmCallback callback) {
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            selectAllClicked(checked, callback);
        } else {
            ContactUtil.doDeptItemClickedContact(currentDeptCode, checked, mListener,
                mAddAttendeeModels, callback);
        }
    }

    private void doCloseView() {
        // Data is cleared before hiding; the overridden setVisibility then also empties the shown
        // list and hides the side bar.
        clearData();
        Animation exitAnimation = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_exit_right);
        startAnimation(exitAnimation);
        setVisibility(GONE);
    }

    public void onBackPressed() {
        doCloseView();
    }

    public void setAddContact(boolean addContact) {
        // The flag is kept here for the show methods and pushed to the adapter when one exists;
        // the adapter is missing only when init stopped early.
        isAddContact = addContact;
        if (enterpriseContactPageAdapter != null) {
            enterpriseContactPageAdapter.setAddContact(addContact);
        }
    }

    public void setSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
        if (enterpriseContactPageAdapter != null) {
            enterpriseContactPageAdapter.setSchedule(isSchedule);
        }
    }

    public void setScheduleAndSmsEnable(boolean scheduleAndSmsEnable) {
        isScheduleAndSmsEnable = scheduleAndSmsEnable;
        if (enterpriseContactPageAdapter != null) {
            enterpriseContactPageAdapter.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        }
    }

    public void setListener(ContactViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Turns pull-to-refresh on unless in add mode, adds a letter-section decoration and the scroll
     * listener, and loads the list; clearData later removes the decoration at index 0 and the
     * listener.
     */
    public void showEnterpriseExternal() {
        swipeRefreshLayout.setEnabled(true);
        if (isAddContact) {
            swipeRefreshLayout.setEnabled(false);
            enterpriseContactPageSelectAll.setVisibility(VISIBLE);
            selectAllChecked = false;
            enterpriseContactPageSelectAllCheck.setChecked(false);
        }
        enterprisePageBackText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_external);
        enterprisePageBackImageView.setBackgroundResource(com.huawei.hwmclink.R.drawable.hwmconf_ic_back);
        deptCodesTabView.setVisibility(GONE);
        // The lambda gives the group key of each row, its first letter as a string, and an empty
        // string for positions outside the list.
        final SectionDecoration decoration = new SectionDecoration(
                mContext, DensityUtil.dp2px(mContext, 30),
                DensityUtil.sp2px(mContext, 14.0F), DensityUtil.dp2px(mContext, 16),
                position -> {
                    if (position >= 0 && position <= enterpriseContacttModels.size() - 1) {
                        return enterpriseContacttModels.get(position).getFirstLetter() + "";
                    }
                    return "";
                });
        contactPageList.addItemDecoration(decoration);
        // The external list arrives whole in one call, so scroll paging is switched off.
        enterpriseContactPageAdapter.setEnablePullRefresh(false);
        contactPageList.addOnScrollListener(mOnScrollListener);
        refreshAllCorpExternalFromUsg();
    }

    /**
     * Replaces the list on the main thread with all external contacts converted by ContactUtil and
     * sorted by ContactModel's own compareTo; a null or empty reply leaves the list empty and
     * shows the empty state.
     */
    private void refreshAllCorpExternalFromUsg() {
        ExternalContactInfoImpl.getInstance(Utils.getApp()).queryAllCorpExternalContact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    enterpriseContacttModels.clear();
                    if (list != null && !list.isEmpty()) {
                        List<ContactModel> dataList =
                            ContactUtil.transCorpExternalToContactModel(list);
                        enterpriseContacttModels.addAll(dataList);
                        Collections.sort(enterpriseContacttModels);
                    }
                    enterpriseContactPageAdapter.notifyDataSetChanged();
                    // Select-all is hidden when there is nothing to select, and shown again only
                    // in add mode.
                    if (enterpriseContacttModels.isEmpty()) {
                        enterpriseContactPageSelectAll.setVisibility(GONE);
                    } else {
                        if (isAddContact) {
                            enterpriseContactPageSelectAll.setVisibility(VISIBLE);
                        }
                    }
                    contactPageEmpty.setVisibility(enterpriseContacttModels.size() == 0 ? VISIBLE : GONE);

                    refreshSideBar();
                }, error -> {
                    HCLog.e(TAG, error.toString());
                    if (enterpriseContacttModels.isEmpty()) {
                        enterpriseContactPageSelectAll.setVisibility(GONE);
                        contactPageEmpty.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * The back icon becomes a close icon on this page. Content and breadcrumbs load through
     * separate requests, and either can finish first.
     */
    public void showEnterprise(String deptCode) {
        swipeRefreshLayout.setEnabled(true);
        if (isAddContact) {
            swipeRefreshLayout.setEnabled(false);
            enterpriseContactPageSelectAll.setVisibility(VISIBLE);
            selectAllChecked = false;
            enterpriseContactPageSelectAllCheck.setChecked(false);
        }
        enterprisePageBackImageView.setBackgroundResource(
            com.huawei.hwmclink.R.drawable.hwmconf_contact_main_close);
        currentDeptCode = deptCode;

        enterprisePageBackText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_contact_organization);
        deptCodesTabView.setVisibility(VISIBLE);
        enterpriseContactPageAdapter.setEnablePullRefresh(true);

        updateDepartmentInfo(deptCode);
        updateDeptCodesTab(deptCode);
    }

    private void updateDepartmentInfo(String deptCode) {
        // Cache hit: on the main thread, the cached list, which holds department rows and people
        // as saved by refreshSearchData, is split back into the two sibling lists, and the next
        // page continues after the cached people.
        if (ContactUtil.DEPT_DATA_CACHE.containsKey(deptCode)) {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> {
                        List<ContactModel> cacheList = ContactUtil.DEPT_DATA_CACHE.get(deptCode);
                        enterpriseContacttModels.clear();
                        enterpriseContactDeptModels.clear();
                        enterpriseContactDataModels.clear();
                        for (int i = 0; i < cacheList.size(); i++) {
                            ContactModel item = cacheList.get(i);
                            // DeptItemModel is checked first because it is also a ContactModel;
                            // people get their expanded state reset so cached rows reopen
                            // collapsed.
                            if (item instanceof DeptItemModel) {
                                DeptItemModel deptItem = (DeptItemModel) item;
                                enterpriseContactDeptModels.add(deptItem);
                            } else if (item instanceof ContactModel) {
                                item.setExpanded(false);
                                enterpriseContactDataModels.add(item);
                            }
                        }
                        enterpriseContacttModels.addAll(cacheList);
                        if (enterpriseContacttModels.isEmpty()) {
                            enterpriseContactPageSelectAll.setVisibility(GONE);
                        }
                        contactPageEmpty.setVisibility(enterpriseContacttModels.size() == 0 ? VISIBLE : GONE);

                        enterpriseContactPageAdapter.notifyDataSetChanged();
                        // Pull-refresh was just enabled in showEnterprise, so re-attaching the
                        // listener lets paging continue past the cached rows.
                        contactPageList.addOnScrollListener(mOnScrollListener);
                    }, error -> {
                        HCLog.e(TAG, error.toString());
                    });
            return;
        }
        // Cache miss: child codes and names are stored inside flatMap, before observeOn, so on
        // whatever thread the department info is emitted.
        DepartmentTreeInfoCache.getInstance(Utils.getApp())
            .getDepartmentInfo(deptCode)
            .flatMap(deptInfo -> {
                enterpriseChinldDeptCodes.clear();
                if (deptInfo.getChildDeptsCode() != null) {
                    enterpriseChinldDeptCodes.addAll(deptInfo.getChildDeptsCode());
                }
                deptNameMap = deptInfo.getChildDeptsNameMap();
                return Observable.just(deptInfo);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(deptInfo -> {
                // Each child gets a null slot at index j and a count query of page size 1 (only
                // the total is used); mapPosition holds the codes still pending. With children A,
                // B, C: B replies 12 → slot 1 filled, A fails → slot 0 stays null, C replies → map
                // empty, nulls dropped, rows become B then C.
                int size = enterpriseChinldDeptCodes.size();
                enterpriseContacttModels.clear();
                enterpriseContactDeptModels.clear();
                enterpriseContactDataModels.clear();
                isInLoadingAll = true;
                // The emptied list is shown while counts load, and isInLoadingAll blocks paging
                // until onDeptCountAnswered starts the first page.
                enterpriseContactPageAdapter.notifyDataSetChanged();
                Map<String, Integer> mapPosition = new HashMap<>();
                for (int j = 0; j < size; j++) {
                    String childDeptCode = enterpriseChinldDeptCodes.get(j);
                    String childDeptName = deptNameMap.get(childDeptCode);
                    mapPosition.put(childDeptCode, j);
                    enterpriseContactDeptModels.add(null);
                    CorporateContactInfoImpl.getInstance(Utils.getApp())
                        .queryUserDetail(0, 1,
                            "", childDeptCode, true,
                            CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(info -> {
                            doDepartmentContact(info.getTotalCount(), mapPosition.get(childDeptCode), childDeptCode, childDeptName);
                            onDeptCountAnswered(mapPosition, childDeptCode);
                        }, error -> {
                            HCLog.e(TAG, error.toString());
                            onDeptCountAnswered(mapPosition, childDeptCode);
                        });
                }
                // With no child departments there are no count replies to wait for, so people load
                // straight away.
                if (size == 0) {
                    searchEnterprise();
                    contactPageList.addOnScrollListener(mOnScrollListener);
                }
            }, error -> {
                HCLog.e(TAG, error.toString());
            });
    }

    /**
     * Takes childDeptCode's count query off the pending ones. Only when every count reply has
     * arrived, answered or failed, are the department rows put at the head of the list, and the
     * first page of people is loaded after them.
     */
    private void onDeptCountAnswered(Map<String, Integer> mapPosition, String childDeptCode) {
        mapPosition.remove(childDeptCode);
        if (mapPosition.size() == 0) {
            // Removes every remaining null, which are the slots of children whose count query
            // failed.
            enterpriseContactDeptModels.removeAll(Collections.singleton(null));
            enterpriseContacttModels.addAll(0, enterpriseContactDeptModels);
            enterpriseContactPageAdapter.notifyDataSetChanged();
            searchEnterprise();
            contactPageList.addOnScrollListener(mOnScrollListener);
        }
    }

    /**
     * Writes the row into its own slot rather than appending, so rows keep the child order however
     * the replies interleave.
     */
    private void doDepartmentContact(int totalCount, int location, String childDeptCode, String childDeptName) {
        DeptItemModel enterpriseContactDeptModel = new DeptItemModel();
        enterpriseContactDeptModel.setType(ContactSearchResultItemType.ITEM_TYPE_DEPARTMENT);
        enterpriseContactDeptModel.setDeptName(childDeptName);
        enterpriseContactDeptModel.setName(childDeptName);
        enterpriseContactDeptModel.setDeptContactCount(totalCount);
        enterpriseContactDeptModel.setDeptCode(childDeptCode);
        // Marks whether the current user belongs to this child department, via ContactUtil.
        enterpriseContactDeptModel.setSelfDept(ContactUtil.isDeptContainSelf(childDeptCode));
        enterpriseContactDeptModels.set(location,enterpriseContactDeptModel);
    }

    /**
     * Rebuilds the breadcrumbs: ancestors are inserted starting from the direct parent and walking
     * up until a code or name is empty, reverseOrder is then applied, and the current department
     * is added as the last tab.
     */
    private void updateDeptCodesTab(String deptCode) {
        DepartmentTreeInfoCache.getInstance(Utils.getApp())
                .getDepartmentInfo(deptCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deptInfo -> {
                    deptCodesTabView.clearTab();
                    String tabParentDeptCode = deptInfo.getParentCode();
                    String tabParentDeptName = deptInfo.getParentName();
                    DepartmentInfoModel parentDeptInfo = deptInfo.getParentDeptInfoModel();
                    while (!TextUtils.isEmpty(tabParentDeptCode) && !TextUtils.isEmpty(tabParentDeptName)) {
                        deptCodesTabView.insertTab(tabParentDeptName, tabParentDeptCode);
                        tabParentDeptCode = parentDeptInfo.getParentCode();
                        tabParentDeptName = parentDeptInfo.getParentName();
                        parentDeptInfo = parentDeptInfo.getParentDeptInfoModel();
                    }
                    deptCodesTabView.reverseOrder();
                    deptCodesTabView.addTab(deptInfo.getDeptName(), deptCode);
                }, error -> {
                    HCLog.e(TAG, error.toString());
                });
    }

    /**
     * Only acts while this view is visible on the external page. The first character of letter is
     * looked up, so letter must not be empty; -1 means no row has that letter, otherwise the
     * matching row is scrolled to the top.
     */
    public void scrollToLetter(String letter) {
        if (getVisibility() == View.VISIBLE
                && pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            int position = enterpriseContactPageAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) contactPageList.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Replaces the shared picked-attendee list here and in the adapter; the adapter must already
     * exist.
     */
    public void setAddAttendeeModels(List<ContactModel> attendeeModels) {
        mAddAttendeeModels = attendeeModels;
        enterpriseContactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
    }

    public void setPageType(ContactPageType contactPageType) {
        pageType = contactPageType;
    }

    public void setCallback(EnterpriseContactCallback enterpriseContactCallback) {
        callback = enterpriseContactCallback;
    }

    public void setSideBar(SideBar mSideBar) {
        this.mSideBar = mSideBar;
    }

    public void notifyData() {
        if (enterpriseContactPageAdapter != null) {
            enterpriseContactPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding empties the rendered list and hides the side bar; the sibling lists and
     * currentDeptCode are reset only by clearData.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (GONE == visibility) {
            enterpriseContacttModels.clear();
            enterpriseContactPageAdapter.notifyDataSetChanged();
            if (mSideBar != null) {
                mSideBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The offset is the number of people already loaded and the page size is 200, so after 400
     * people the next query starts at 400. isInLoadingAll is cleared by refreshSearchData or by
     * the error handler.
     */
    private void searchEnterprise() {
        int start = enterpriseContactDataModels.size();
        isInLoadingAll = true;
        CorporateContactInfoImpl.getInstance(mContext.getApplication())
            .queryUserDetail(start, 200,
                "", currentDeptCode, false, searchScope)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(contactSearchResult -> refreshSearchData(contactSearchResult), error -> {
                HCLog.e(TAG, "refreshEnterprise failed");
                isInLoadingAll = false;
            });
    }

    private void refreshSearchData(CorporateContactInfoSearchResultModel contactSearchResult) {
        // The empty state is hidden first and shown again below only if the list is still empty.
        contactPageEmpty.setVisibility(View.GONE);
        if (contactSearchResult == null) {
            isInLoadingAll = false;
            return;
        }
        int totalCount = contactSearchResult.getTotalCount();
        List<CorporateContactInfoModel> list = contactSearchResult.getCorporateContactInfoModelList();
        // An empty page means the end of the data: paging is switched off and the listener
        // removed, and the empty state shows only when there are no department rows or people at
        // all.
        if (list == null || list.isEmpty()) {
            if (enterpriseContacttModels.isEmpty()) {
                enterpriseContactPageSelectAll.setVisibility(GONE);
                contactPageEmpty.setVisibility(VISIBLE);
            }
            enterpriseContactPageAdapter.setEnablePullRefresh(false);
            contactPageList.removeOnScrollListener(mOnScrollListener);
        } else {
            // Once every person is loaded, a further reply is dropped and paging ends. With a
            // total of 450, pages at 0, 200 and 400 bring 200, 200 and 50 people, and any later
            // non-empty reply is discarded.
            if (enterpriseContactDataModels.size() >= totalCount) {
                enterpriseContactPageAdapter.setEnablePullRefresh(false);
                contactPageList.removeOnScrollListener(mOnScrollListener);
                isInLoadingAll = false;
                return;
            }
            List<ContactModel> dataList = ContactUtil.transCorpContactToContactModel(true,list,false);
            enterpriseContactDataModels.addAll(dataList);
            enterpriseContacttModels.addAll(dataList);
        }
        enterpriseContactPageAdapter.notifyDataSetChanged();
        // The whole rendered list, department rows plus people, is cached under the current code,
        // which is what the cache-hit branch of updateDepartmentInfo splits back apart.
        ContactUtil.addDeptCache(currentDeptCode, enterpriseContacttModels);
        isInLoadingAll = false;
    }

    /**
     * Puts the view back to its unloaded state so the next show call starts from nothing.
     */
    private void clearData() {
        enterpriseContacttModels.clear();
        enterpriseContactDataModels.clear();
        enterpriseContactDeptModels.clear();
        selectAllChecked = false;
        enterpriseContactPageSelectAllCheck.setChecked(false);
        enterpriseContactPageAdapter.notifyDataSetChanged();
        currentDeptCode = "";
        // Only the first decoration is removed; it is the letter-section decoration added by
        // showEnterpriseExternal.
        if (contactPageList.getItemDecorationCount() > 0) {
            contactPageList.removeItemDecorationAt(0);
        }
        contactPageEmpty.setVisibility(View.GONE);
        contactPageList.removeOnScrollListener(mOnScrollListener);

        deptCodesTabView.clearTab();
    }

    /**
     * Collects each distinct first letter once, in list order, which follows the sort done in
     * refreshAllCorpExternalFromUsg. The letters are applied on the main thread, while visibility
     * is set at once from the count.
     */
    private void refreshSideBar() {
        if (mSideBar == null) {
            return;
        }
        List<String> alphabetArray = new ArrayList<String>();
        for (int i = 0; i < enterpriseContacttModels.size(); i++) {
            Character firstChar = enterpriseContacttModels.get(i).getFirstLetter();
            if (!alphabetArray.contains(firstChar + "")) {
                alphabetArray.add(firstChar + "");
            }
        }
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    mSideBar.setAlphabetArray(alphabetArray);
                    if (enterpriseContacttModels.size() > 0) {
                        if (firstSetAlphabetArray) {
                            firstSetAlphabetArray = false;
                            mSideBar.setChooseLetter(enterpriseContacttModels.get(0).getFirstLetter() + "");
                        }
                    }
        }, error -> {
            HCLog.e(TAG, error.toString());
        });
        mSideBar.setVisibility(alphabetArray.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Gathers the loaded rows that can be added or removed, skipping those buildAddContactModel
     * reports as handled and those already among the conference attendees. On check, 480 picked
     * plus 30 new gives 510, over 500, so onFailed fires and nothing is added. Unchecking removes
     * the same filtered set.
     */
    private void selectAllClicked(boolean checked, HwmCallback callback) {
        List<ContactModel> itemList = new ArrayList<>();
        List<AttendeeModel> sdkAttendeeList = AddAttendeeData.getAttendeeModels();
        for (int i = 0; i < enterpriseContacttModels.size(); i++) {
            ContactModel contactModel = enterpriseContacttModels.get(i);
            if (ContactUtil.buildAddContactModel(contactModel, itemList, isSchedule,
                isScheduleAndSmsEnable)) {
                continue;
            }
            if (ContactUtil.checkAlreadyContains(contactModel, sdkAttendeeList)) {
                continue;
            }
            itemList.add(contactModel);
        }
        if (checked) {
            if (mAddAttendeeModels.size() + itemList.size() > 500) {
                callback.onFailed(0, "");
                return;
            }
            mListener.onAddAllAttendees(itemList);
        } else {
            mListener.onDeleteAllAttendees(itemList);
        }
        callback.onSuccess(0);
    }

    private void doSearch() {
        // The title defaults to the organization search text and is replaced by the
        // external-contacts text on the external page.
        String title = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_enterprise);
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            title = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_enterprise);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            title = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_external);
        }
        // In add mode the host opens the search; otherwise the search screen is opened through
        // Router with the page type description and the URL-encoded title as query parameters.
        if (isAddContact) {
            if (mListener != null) {
                mListener.onClickSearch(pageType, title);
            }
        } else {
            String url = "cloudlink://hwmeeting/ContactSearchActivity?type=" + pageType.getTypeDesc() + "&title=" + Uri.encode(title);
            Router.openUrl(url);
        }
    }

    /**
     * Implemented by the host: onItemClicked receives codes from both child-department rows and
     * breadcrumb tabs, and onBackClicked fires after the view has already closed itself.
     */
    public interface EnterpriseContactCallback {
        /**
         * dept item clicked
         *
         * @param deptCode
         */
        void onItemClicked(String deptCode);

        /**
         * back clicked
         */
        void onBackClicked();
    }
}
