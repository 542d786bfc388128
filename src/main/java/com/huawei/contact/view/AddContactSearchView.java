/*
 * A search panel for picking meeting attendees: each edit of the search box goes to a
 * ContactSearchOperate, and its ISearchListener callback getKeyword stores the key and starts a
 * search chosen by the page type. A search queries some of these sources: the local favourites
 * database, the corporate directory, hard terminals, external contacts and the phone address book.
 * Each search posts its results to the UI thread, where they are dropped unless mSearchKey still
 * equals the key they were made for. Matches fill globalContactList as a summary. A show-all row
 * replaces showAllContactList with one full category and slides that panel in from the right,
 * paging the corporate directory as the user scrolls. Both adapters share the selected-attendee
 * list, and clicks reach handleClick through UiHook and OnClickClosure.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactSearchOperate;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmcommonui.utils.CustomSelectionActionModeCallback;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * Must be created from a context that ContactUtil.getActivity resolves to a BaseActivity.
 * Otherwise init stops early, no layout is inflated and the view fields stay null, so later calls
 * that use them would fail.
 */
public class AddContactSearchView extends FrameLayout implements View.OnClickListener, ContactSearchOperate.ISearchListener
{

    public static final String TAG = AddContactSearchView.class.getSimpleName();

    public View mContactSearchRootView;

    public View mContactSearchBack;

    public MultifunctionEditText mContactSearchEdit;

    public View mAddContactSearchGlobalLayout;

    public View mAddContactSearchGlobalEmptyLayout;

    public RecyclerView mAddContactSearchGlobalList;

    public View mAddContactSearchShowAllLayout;

    public RecyclerView mAddContactSearchShowAllList;

    /**
     * Latest key received in getKeyword. Every result callback compares its own key against it, so
     * answers for an older query are thrown away. Empty means no search, and clearSearch resets it
     * to empty.
     */
    public String mSearchKey = "";

    public ContactSearchOperate mAddContactSearchOperate;

    public AddContactListItemAdapter mAddContactGlobalAdapter;

    public AddContactListItemAdapter mAddContactShowAllAdapter;

    public ContactViewListener mContactView;

    public BaseActivity mContext;

    public ContactPageType mPageType;

    public boolean isSchedule;

    public boolean isScheduleAndSmsEnable;

    public String title;

    /**
     * True while doSlideRefresh waits for a page, which stops the scroll listener from requesting
     * another page at the same time. Every exit path of doSlideRefresh sets it back to false.
     */
    public boolean isInLoadingAll;

    /**
     * Next corporate-directory page to fetch for the show-all panel. showEnterprise and
     * doCloseAllView reset it to 0, and each non-empty page raises it by one.
     */
    public int pageIndex = 0;

    /**
     * Backing list of the show-all adapter. It is final and only changed in place, because the
     * adapter was handed this instance in initData and sees only changes made to it, followed by a
     * notify call.
     */
    public final List<ContactModel> showAllContactList = new ArrayList<>();


    /**
     * Backing list of the summary adapter, kept the same way: it is cleared and refilled on the UI
     * thread, then the adapter is notified.
     */
    public final List<ContactModel> globalContactList = new ArrayList<>();

    /**
     * Selected attendees, shared by reference with both adapters, so a row added or removed in one
     * list shows the same state in the other. setAddAttendeeModels swaps the reference in both
     * adapters at once.
     */
    public List<ContactModel> mAddAttendeeModels = new ArrayList<>();

    public AddContactSearchView(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    public AddContactSearchView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public AddContactSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddContactSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this frame, wires the search box, both lists and the click targets,
     * then calls initData. The text watcher uses mAddContactSearchOperate, which initData creates
     * last, so the text must not change before init returns.
     */
    private void init(Context context)
    {
        mContext = ContactUtil.getActivity(context);
        if (mContext == null)
        {
            HCLog.e(TAG, "context Activity is null");
            return;
        }
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(
                com.huawei.hwmclink.R.layout.hwmconf_activity_contact_search_layout, this, false);
        addView(rootView);
        mContactSearchRootView = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_container);
        mContactSearchRootView.setOnClickListener(this);
        mContactSearchBack = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_back);
        mContactSearchBack.setOnClickListener(this);
        mContactSearchEdit = (MultifunctionEditText) findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_edit);
        mContactSearchEdit.setHint(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_search_hint);
        mContactSearchEdit.setCustomSelectionActionModeCallback(new CustomSelectionActionModeCallback());
        mContactSearchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Every edit, including the empty text that clearSearch sets, is handed to the
                // search operation object. This view is registered as its listener in initData,
                // and the key comes back through getKeyword.
                mAddContactSearchOperate.optionSearch(editable.toString());
            }
        });
        mAddContactSearchGlobalLayout = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_layout);
        mAddContactSearchGlobalEmptyLayout = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_empty);
        mAddContactSearchGlobalEmptyLayout.setOnClickListener(this);
        mAddContactSearchGlobalList = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_list);
        mAddContactSearchGlobalList.setHasFixedSize(true);
        mAddContactSearchGlobalList.setLayoutManager(new LinearLayoutManager(context));
        // Touching either list hides the keyboard. Returning false leaves the touch unconsumed, so
        // scrolling and row clicks still work.
        mAddContactSearchGlobalList.setOnTouchListener((v, event) ->
        {
            hideSoftInput();
            return false;
        });
        mAddContactSearchShowAllLayout = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_show_all_contact_layout);
        mAddContactSearchShowAllList = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_show_all_contact_list);
        mAddContactSearchShowAllList.setHasFixedSize(true);
        mAddContactSearchShowAllList.setLayoutManager(new LinearLayoutManager(Utils.getApp()));
        mAddContactSearchShowAllList.setOnTouchListener((v, event) ->
        {
            hideSoftInput();
            return false;
        });
        initData(context);
    }

    private void hideSoftInput()
    {
        Context context = getContext();
        if (context instanceof BaseActivity)
        {
            ((BaseActivity) context).hideSoftInput();
        }
    }

    /**
     * Builds one listener for both adapters, so rows behave alike in the summary and in the
     * show-all panel. Show-all rows go to doShowAllClicked, and the other actions are forwarded to
     * mContactView only when it is set. The department callbacks do nothing here.
     */
    private void initData(Context context)
    {
        AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener()
        {
            @Override
            public void onClickShowAll(ContactSearchResultItemType itemType)
            {
                doShowAllClicked(itemType);
            }

            @Override
            public void onClickItem(ContactModel item)
            {
                if (mContactView != null)
                {
                    mContactView.onOpenContactDetail(item);
                }
            }

            @Override
            public void onAddAttendee(ContactModel item)
            {
                if (mContactView != null)
                {
                    mContactView.onClickAddAttendee(item);
                }
            }

            @Override
            public void onDeleteAttendee(ContactModel item)
            {
                if (mContactView != null)
                {
                    mContactView.onDeleteAddAttendee(item);
                }
            }

            @Override
            public void onClickDeptItem(DeptItemModel dept)
            {

            }

            @Override
            public void onAddDept(DeptItemModel dept, HwmCallback<Boolean> callback)
            {

            }

            @Override
            public void onDelDept(DeptItemModel dept, HwmCallback<Boolean> callback)
            {

            }
        };
        mAddContactGlobalAdapter = new AddContactListItemAdapter(mContext, listener, globalContactList);
        mAddContactShowAllAdapter = new AddContactListItemAdapter(mContext, listener, showAllContactList);
        mAddContactGlobalAdapter.setAddContact(true);
        mAddContactShowAllAdapter.setAddContact(true);
        mAddContactGlobalAdapter.setAddAttendeeModels(mAddAttendeeModels);
        mAddContactShowAllAdapter.setAddAttendeeModels(mAddAttendeeModels);
        mAddContactSearchGlobalList.setAdapter(mAddContactGlobalAdapter);
        mAddContactSearchShowAllList.setAdapter(mAddContactShowAllAdapter);
        mAddContactSearchShowAllList.clearOnChildAttachStateChangeListeners();
        // Scrolling the show-all list near its end loads the next corporate-directory page. This
        // happens only while the show-all adapter has pull refresh enabled, which doShowAllView
        // sets only for normal-user enterprise results.
        mAddContactSearchShowAllList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                if (!mAddContactShowAllAdapter.isEnablePullRefresh())
                {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // dy >= 0 skips upward scrolls, and the isInLoadingAll check stops a second
                // request while one is still in flight.
                if (layoutManager instanceof LinearLayoutManager && dy >= 0 && !isInLoadingAll)
                {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int totalCount = layoutManager.getItemCount();

                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // load the next page when close to the end of the list
                    if (lastVisibleItem + 3 >= totalCount)
                    {
                        // Example: with a title row plus 200 contacts, totalCount is 201. Once row
                        // 198 is the last visible, 198 + 3 >= 201 and page pageIndex is appended.
                        // Appended pages always use the normal-user scope, which matches the only
                        // case where pull refresh is on.
                        doSlideRefresh(pageIndex, true, false);
                    }
                }
            }
        });
        // Created with the looper of the thread that builds the view.
        mAddContactSearchOperate = new ContactSearchOperate(Looper.myLooper());
        mAddContactSearchOperate.setListener(this);

    }

    /**
     * Maps a show-all row type to the query that fills the result list. Enterprise and
     * meeting-terminal rows both go to showEnterprise and differ only in scope. External-contact
     * rows rerun doExternalSearchContact with the current key.
     */
    private void doShowAllClicked(ContactSearchResultItemType itemType)
    {
        if (itemType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT)
        {
            showMyFavourite();
        }
        else if (itemType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT)
        {
            showEnterprise(false);
        }
        else if (itemType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT)
        {
            showPhoneContact();
        }
        else if (itemType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL)
        {
            doExternalSearchContact(mSearchKey);
        }
        else if (itemType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL)
        {
            showEnterprise(true);
        }
        else
        {
            HCLog.e(TAG, "unknown type");
        }
    }

    /**
     * Reruns the favourites database query for the current key. Only if something matches does it
     * replace the show-all list with a title row plus all matches and open the panel, with paging
     * off. No match leaves the panel closed, and errors are only logged.
     */
    private void showMyFavourite()
    {
        List<ContactModel> collectionResults = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(Utils.getApp())
                .queryCorporateContactInfoByKey(mSearchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContacts ->
                {
                    if (!corporateContacts.isEmpty())
                    {
                        collectionResults.addAll(
                                ContactUtil.transCorpContactToContactModel(false, corporateContacts, true));
                    }
                    if (!collectionResults.isEmpty())
                    {
                        ContactModel titleItem = new ContactModel();
                        titleItem.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                        titleItem.setName(
                                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_mine));
                        collectionResults.add(0, titleItem);
                        showAllContactList.clear();
                        showAllContactList.addAll(collectionResults);
                        doShowAllView(false);
                    }
                }, throwable ->
                {
                    HCLog.e(TAG, "throwable " + throwable);
                });
    }

    /**
     * Restarts paging from the first page. doSlideRefresh raises pageIndex to 1 after that page
     * arrives, so the first scroll-triggered load asks for page 1.
     */
    private void showEnterprise(boolean isHardTerminal)
    {
        pageIndex = 0;
        doSlideRefresh(0, false, isHardTerminal);
    }

    /**
     * Searches the address book by both name and number. On a non-empty result it replaces the
     * show-all list with a title plus every contact. The success callback may run off the UI
     * thread, so the list work is posted to it; cancel and failure only log.
     */
    private void showPhoneContact()
    {
        queryPhoneContact(mSearchKey, true, true, new HwmCancelableCallBack<List<Contact>>()
        {
            @Override
            public void onCancel()
            {
                HCLog.e(TAG, "queryPhoneContact onCancel");
            }

            @Override
            public void onFailed(int code, String msg)
            {
                HCLog.e(TAG, "queryPhoneContact onFailed");
            }

            @Override
            public void onSuccess(List<Contact> list)
            {
                mContext.runOnUiThread(() ->
                {
                    if (list == null || list.isEmpty())
                    {
                        return;
                    }
                    List<ContactModel> phone = new ArrayList<>();
                    ContactModel titleItem = new ContactModel();
                    titleItem.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                    titleItem.setName(
                            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_phone_contact));
                    phone.add(0, titleItem);
                    phone.addAll(ContactUtil.transContactToSearchResultModel(list));
                    showAllContactList.clear();
                    showAllContactList.addAll(phone);
                    doShowAllView(false);
                });
            }
        });
    }

    /**
     * Fetches one page of up to 200 corporate-directory entries at offset page * 200, so page 2
     * starts at 400. Page 0 gets a title row naming the scope. With isAdd the page is appended to
     * the open panel; otherwise it replaces the list and opens the panel. A null or empty page
     * leaves pageIndex unchanged, so a later scroll asks for the same page again.
     */
    private void doSlideRefresh(int page, boolean isAdd, boolean isHardTerminal)
    {
        // Set before the key check so the guard is held for the whole call. Each early return
        // below clears it again.
        isInLoadingAll = true;
        if (TextUtils.isEmpty(mSearchKey))
        {
            isInLoadingAll = false;
            return;
        }
        CorporateContactSearchConstant.CorporateContactSearchScope scope = isHardTerminal
                ? CorporateContactSearchConstant.CorporateContactSearchScope.HARD_TERMINAL
                : CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER;
        CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetail(page * 200, 200, mSearchKey, "", true,
                scope).observeOn(AndroidSchedulers.mainThread()).subscribe(corporateContactInfoSearchResultModel ->
        {
            if (corporateContactInfoSearchResultModel == null)
            {
                isInLoadingAll = false;
                return;
            }
            List<CorporateContactInfoModel> enterpriseList = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
            if (enterpriseList == null || enterpriseList.isEmpty())
            {
                isInLoadingAll = false;
                return;
            }
            List<ContactModel> currentList = ContactUtil.transCorpContactToContactModel(false, enterpriseList, false);
            if (page == 0)
            {
                ContactModel titleItem = new ContactModel();
                titleItem.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleItem.setName(scope == CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER
                        ? Utils.getResContext().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_enterprise)
                        : Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_device));
                currentList.add(0, titleItem);
            }
            // Raised only after a non-empty page, so pageIndex names the next page to request.
            pageIndex++;
            if (isAdd)
            {
                showAllContactList.addAll(currentList);
                mAddContactShowAllAdapter.notifyDataSetChanged();
            }
            else
            {
                showAllContactList.clear();
                showAllContactList.addAll(currentList);
                // Replacing the list opens the panel. Hard-terminal results get paging off, so the
                // scroll listener, whose appended pages always use the normal-user scope, never
                // adds to them.
                doShowAllView(!isHardTerminal);
            }
            isInLoadingAll = false;
        }, throwable ->
        {
            HCLog.e(TAG, "doRefresh " + throwable);
            isInLoadingAll = false;
            ContactUtil.showToast(Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_operation_fail),
                    mContext);
        });

    }

    /**
     * Hides all three result areas and empties the summary list. It runs when a result arrives
     * after the key has been cleared.
     */
    private void showEmptySearchKeyView()
    {
        ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout, View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.GONE);
        globalContactList.clear();
        mAddContactGlobalAdapter.notifyDataSetChanged();
    }

    /**
     * Favourites-page search. It queries the local database and hands the matches, or an empty
     * list on error, to the two-argument notifyGlobalListChanged, which adds the page title. The
     * activity's loading indicator is hidden on both paths.
     */
    private void doCollectionSearchContact(@NonNull String searchKey)
    {
        List<ContactModel> collectionResults = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(Utils.getApp())
                .queryCorporateContactInfoByKey(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContacts ->
                {
                    mContext.hideLoading();
                    if (!corporateContacts.isEmpty())
                    {
                        collectionResults.addAll(
                                ContactUtil.transCorpContactToContactModel(false, corporateContacts, true));
                    }
                    notifyGlobalListChanged(collectionResults, searchKey);
                }, throwable ->
                {
                    mContext.hideLoading();
                    notifyGlobalListChanged(collectionResults, searchKey);
                });
    }

    /**
     * Phone-contact page search by name and number. Failure and an empty answer still pass an
     * empty list to notifyGlobalListChanged so the empty view appears. Cancel only hides the
     * loading indicator.
     */
    private void doPhoneSearchContact(@NonNull String searchKey)
    {
        List<ContactModel> phoneResults = new ArrayList<>();
        queryPhoneContact(searchKey, true, true, new HwmCancelableCallBack<List<Contact>>()
        {
            @Override
            public void onCancel()
            {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                mContext.hideLoading();
            }

            @Override
            public void onFailed(int code, String msg)
            {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                mContext.hideLoading();
                notifyGlobalListChanged(phoneResults, searchKey);
            }

            @Override
            public void onSuccess(List<Contact> list)
            {
                mContext.hideLoading();
                if (list == null || list.isEmpty())
                {
                    notifyGlobalListChanged(phoneResults, searchKey);
                    return;
                }
                phoneResults.addAll(ContactUtil.transContactToSearchResultModel(list));
                notifyGlobalListChanged(phoneResults, searchKey);
            }
        });
    }

    /**
     * Enterprise page search for the first 200 normal-user entries that match the key. A non-empty
     * result gets pull refresh enabled in notifyGlobalListChanged, because the page type is
     * enterprise.
     */
    private void doEnterpriseSearchContact(@NonNull String searchKey)
    {
        List<ContactModel> enterpriseResults = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(Utils.getApp())
                .queryUserDetail(0, 200, searchKey, "", true,
                        CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel ->
                {
                    List<CorporateContactInfoModel> enterpriseList = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                    if (enterpriseList != null && !enterpriseList.isEmpty())
                    {
                        enterpriseResults.addAll(
                                ContactUtil.transCorpContactToContactModel(false, enterpriseList, false));
                    }
                    HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                    notifyGlobalListChanged(enterpriseResults, searchKey);
                    mContext.hideLoading();
                }, throwable ->
                {
                    mContext.hideLoading();
                    notifyGlobalListChanged(enterpriseResults, searchKey);
                });
    }

    /**
     * Looks up external contacts for the key and shows them in the summary list. The list is empty
     * on error or when nothing matches.
     */
    private void doExternalSearchContact(@NonNull String searchKey)
    {
        List<ContactModel> externalResults = new ArrayList<>();
        ExternalContactInfoImpl.getInstance(Utils.getApp())
                .queryCorpExternalContact(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactInfoModelList ->
                {
                    if (externalContactInfoModelList != null && !externalContactInfoModelList.isEmpty())
                    {
                        externalResults.addAll(ContactUtil.transCorpExternalToContactModel(externalContactInfoModelList));
                    }
                    notifyGlobalListChanged(externalResults, searchKey);
                    mContext.hideLoading();
                }, throwable ->
                {
                    notifyGlobalListChanged(externalResults, searchKey);
                    mContext.hideLoading();
                });
    }

    /**
     * Hard-terminal page search through queryHardTerminal for the first 200 entries. The result is
     * shown in the summary list in the same way.
     */
    private void doHardTerminalSearchContact(@NonNull String searchKey)
    {
        List<ContactModel> hardTerminalResults = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(Utils.getApp())
                .queryHardTerminal(0, 200, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel ->
                {
                    List<CorporateContactInfoModel> hardTerminalList = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                    if (hardTerminalList != null && !hardTerminalList.isEmpty())
                    {
                        hardTerminalResults.addAll(
                                ContactUtil.transCorpContactToContactModel(false, hardTerminalList, false));
                    }
                    notifyGlobalListChanged(hardTerminalResults, searchKey);
                    mContext.hideLoading();
                }, throwable ->
                {
                    mContext.hideLoading();
                    notifyGlobalListChanged(hardTerminalResults, searchKey);
                });
    }

    /**
     * Wraps AddressBookUtil.query for the activity. An empty target or a missing callback is
     * logged and no callback runs, so the caller never hears back in that case. Only onFailed and
     * onSuccess are forwarded; onCancel is never invoked from here.
     */
    private void queryPhoneContact(String targetContact, boolean searchName, boolean searchPhone,
            HwmCancelableCallBack<List<Contact>> callBack)
    {
        if (TextUtils.isEmpty(targetContact) || callBack == null)
        {
            HCLog.e(TAG, "queryPhoneContact failed param is empty");
            return;
        }
        AddressBookUtil addressBookUtil = new AddressBookUtil();
        addressBookUtil.query(mContext, targetContact, searchName, searchPhone, new HwmCallback<List<Contact>>()
        {
            @Override
            public void onFailed(int code, String msg)
            {
                HCLog.i(TAG, "query contact fail");
                callBack.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<Contact> list)
            {
                HCLog.i(TAG, "query contact result size:" + list.size());
                callBack.onSuccess(list);
            }
        });
    }

    /**
     * Builds clickJoinPoint when the class loads, so onClick never sees it null.
     */
    static
    {
        initJoinPoints();
    }

    /**
     * Builds a join point for this click and passes a closure holding this view, the clicked view
     * and that join point to UiHook.aroundJoinClickPoint. The closure's run method is what calls
     * handleClick. The analytics helper then records the click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        try
        {
            // the click is dispatched through the UI hook aspect before handleClick runs
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        catch (Throwable throwable)
        {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, since
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The actual click handling. The keyboard is hidden first for every click, and nothing else
     * happens until a ContactViewListener is set. Back closes the show-all panel if it is open and
     * otherwise tells the listener. Tapping the empty-result view only drops focus from the search
     * box, and other ids fall through with no action.
     */
    public static final void handleClick(AddContactSearchView searchView, View v, JoinPoint joinPoint)
    {
        searchView.hideSoftInput();
        if (searchView.mContactView == null)
        {
            return;
        }
        int id = v.getId();
        if (id == com.huawei.hwmclink.R.id.hwmconf_contact_search_back)
        {
            if (searchView.mAddContactSearchShowAllLayout.getVisibility() == View.VISIBLE)
            {
                searchView.doCloseAllView();
                return;
            }
            searchView.mContactView.onClickSearchBack();
        }
        else if (id == com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_empty)
        {
            searchView.mContactSearchEdit.clearFocus();
        }
    }

    /**
     * Search for the all-contacts page. It builds the leading phone-number and email rows from the
     * typed key, then runs the chained global search, which places these rows first.
     */
    private void doSearchContact(@NonNull String searchKey)
    {
        List<ContactModel> models = new ArrayList<>();
        // Phone-number rows appear only on the China site, and only when PSTN or schedule-with-SMS
        // is enabled.
        if (HWMBizSdk.getPublicConfigApi().isChinaSite() && (ContactUtil.isEnablePstn() || isScheduleAndSmsEnable))
        {
            // Example: "+8" strips to "8", is all digits and has length 2 with a plus, so it
            // qualifies. "12" has no plus and length 2, so it does not. "123" qualifies by its
            // length of 3.
            String phoneDigits = searchKey.startsWith("+") ? searchKey.replace("+", "") : searchKey;
            if (TextUtils.isDigitsOnly(phoneDigits) && ((
                    searchKey.startsWith("+") && searchKey.length() == 2) || searchKey.length() >= 3))
            {
                ContactModel phoneTitle = new ContactModel();
                phoneTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                phoneTitle.setName(
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hint_phone_number));
                // Three rows are built: a title, an item that carries the key as its name and
                // mobile number and is typed as a telephone attendee, and a trailing row with a
                // bottom divider.
                models.add(0, phoneTitle);

                ContactModel phoneItem = new ContactModel();
                phoneItem.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER);
                phoneItem.setName(searchKey);
                phoneItem.setMobileNumber(searchKey);
                phoneItem.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_TELEPHONE);
                models.add(phoneItem);

                ContactModel phoneAll = new ContactModel();
                phoneAll.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER);
                phoneAll.setShowDividerBottom(true);
                models.add(phoneAll);
            }
        }

        doSearchEmail(models, searchKey);
        doGlobalSearchContact(searchKey, models);
    }

    /**
     * When scheduling, appends a title, an email item that uses the raw key as its address with
     * the outside-attendee type, and a closing row with a bottom divider. The key is not checked
     * here for being an email address.
     */
    private void doSearchEmail(List<ContactModel> results, String searchKey)
    {
        if (results == null || TextUtils.isEmpty(searchKey))
        {
            HCLog.e(TAG, "doSearchEmail return");
            return;
        }
        if (isSchedule)
        {
            ContactModel emailTitle = new ContactModel();
            emailTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            emailTitle.setName(Utils.getResContext().getString(R.string.hwmconf_mine_email));
            results.add(emailTitle);
            ContactModel emailItem = new ContactModel();
            emailItem.setType(ContactSearchResultItemType.ITEM_TYPE_EMAIL);
            emailItem.setName(searchKey);
            emailItem.setEmail(searchKey);
            emailItem.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_OUTSIDE);
            results.add(emailItem);
            ContactModel emailAll = new ContactModel();
            emailAll.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER);
            emailAll.setShowDividerBottom(true);
            results.add(emailAll);
        }
    }

    /**
     * Runs five lookups one after another, each filling its own list: favourites from the
     * database, the first 20 normal-user entries, the first 5 hard-terminal entries, external
     * contacts, then phone contacts by name. An error at any step shows what was collected so far.
     * The phone lookup is skipped unless the site is China and PSTN is on.
     */
    private void doGlobalSearchContact(@NonNull String searchKey, @NonNull List<ContactModel> phoneNumberResults)
    {
        List<ContactModel> mineResults = new ArrayList<>();
        List<ContactModel> enterpriseResults = new ArrayList<>();
        List<ContactModel> phoneContactResults = new ArrayList<>();
        List<ContactModel> hardTerminalResults = new ArrayList<>();
        List<ContactModel> externalResults = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(Utils.getApp())
                .queryCorporateContactInfoByKey(searchKey)
                .flatMap(corporateContactModels ->
                {
                    if (!corporateContactModels.isEmpty())
                    {
                        mineResults.addAll(ContactUtil.transCorpContactToContactModel(false, corporateContactModels,
                                true));
                    }
                    // Each flatMap step returns the next query, so the steps run in order and the
                    // chain stops at the first error.
                    return CorporateContactInfoImpl.getInstance(Utils.getApp())
                            .queryUserDetail(0, 20, searchKey, "", true,
                                    CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(corporateContactInfoSearchResultModel ->
                {
                    List<CorporateContactInfoModel> enterpriseList = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                    if (enterpriseList != null && !enterpriseList.isEmpty())
                    {
                        enterpriseResults.addAll(
                                ContactUtil.transCorpContactToContactModel(false, enterpriseList, false));
                    }
                    return CorporateContactInfoImpl.getInstance(Utils.getApp())
                            .queryUserDetail(0, 5, searchKey, "", true,
                                    CorporateContactSearchConstant.CorporateContactSearchScope.HARD_TERMINAL);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(corporateContactInfoSearchResultModel ->
                {
                    List<CorporateContactInfoModel> hardTerminalList = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                    if (hardTerminalList != null && !hardTerminalList.isEmpty())
                    {
                        hardTerminalResults.addAll(
                                ContactUtil.transCorpContactToContactModel(false, hardTerminalList, false));
                    }
                    return ExternalContactInfoImpl.getInstance(Utils.getApp())
                            .queryCorpExternalContact(searchKey);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactInfoModels ->
                {
                    if (externalContactInfoModels != null && !externalContactInfoModels.isEmpty())
                    {
                        externalResults.addAll(ContactUtil.transCorpExternalToContactModel(externalContactInfoModels));
                    }
                    // This condition differs from the one in doSearchContact: schedule-with-SMS
                    // alone does not enable the address-book lookup.
                    if (!HWMBizSdk.getPublicConfigApi().isChinaSite() || !ContactUtil.isEnablePstn())
                    {
                        HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                        notifyGlobalListChanged(phoneNumberResults, mineResults, enterpriseResults, externalResults,
                                hardTerminalResults, phoneContactResults, searchKey);
                        return;
                    }
                    // searchPhone is false, so the address book is matched by name only here,
                    // unlike in the phone-page search.
                    queryPhoneContact(searchKey, true, false, new HwmCancelableCallBack<List<Contact>>()
                    {
                        @Override
                        public void onCancel()
                        {
                            HCLog.e(TAG, "queryPhoneContact onCancel");
                        }

                        @Override
                        public void onFailed(int code, String msg)
                        {
                            HCLog.e(TAG, "queryPhoneContact onFailed");
                            notifyGlobalListChanged(phoneNumberResults, mineResults, enterpriseResults,
                                    externalResults, hardTerminalResults, phoneContactResults, searchKey);
                        }

                        @Override
                        public void onSuccess(List<Contact> list)
                        {
                            if (list == null || list.isEmpty())
                            {
                                notifyGlobalListChanged(phoneNumberResults, mineResults, enterpriseResults,
                                        externalResults, hardTerminalResults, phoneContactResults, searchKey);
                                return;
                            }
                            phoneContactResults.addAll(ContactUtil.transContactToSearchResultModel(list));
                            notifyGlobalListChanged(phoneNumberResults, mineResults, enterpriseResults, externalResults,
                                    hardTerminalResults, phoneContactResults, searchKey);
                        }
                    });
                }, throwable -> notifyGlobalListChanged(phoneNumberResults, mineResults, enterpriseResults,
                        externalResults, hardTerminalResults, phoneContactResults, searchKey));
    }

    /**
     * Shows the results of a single-category page search on the UI thread. An empty current key
     * clears everything, and a key that no longer matches drops the result, so a slow answer
     * cannot overwrite a newer one. Non-empty results get the page title as their first row, and
     * only the enterprise page turns on pull refresh.
     */
    private void notifyGlobalListChanged(List<ContactModel> allResults, String currentSearchKey)
    {
        mContext.runOnUiThread(() ->
        {
            if (TextUtils.isEmpty(mSearchKey))
            {
                showEmptySearchKeyView();
                return;
            }
            if (!mSearchKey.equals(currentSearchKey))
            {
                HCLog.i(TAG, "searchKey change");
                return;
            }
            boolean isEmpty = allResults.isEmpty();
            ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout, isEmpty ? View.VISIBLE : View.GONE);
            ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.VISIBLE);
            boolean isEnablePullRefresh = false;
            if (!isEmpty)
            {
                ContactModel global = new ContactModel();
                global.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                global.setName(title);
                // The title is inserted into the caller's own list before it is copied into
                // globalContactList.
                allResults.add(0, global);
                if (mPageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE)
                {
                    isEnablePullRefresh = true;
                }
            }
            globalContactList.clear();
            globalContactList.addAll(allResults);
            mAddContactGlobalAdapter.setmSearchKey(currentSearchKey);
            mAddContactGlobalAdapter.setEnablePullRefresh(isEnablePullRefresh);
            mAddContactGlobalAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Merges the global-search categories on the UI thread after the same key checks. When exactly
     * one category has rows and there are no phone-number or email rows, that category is shown in
     * full under its own title. Otherwise the phone-number rows come first, then each category in
     * turn, shaped by ContactUtil.doAddContactLogic or doPhoneContactLogic.
     */
    final void notifyGlobalListChanged(List<ContactModel> phoneNumberResults, List<ContactModel> mineResults,
            List<ContactModel> enterpriseResults, List<ContactModel> externalResults,
            List<ContactModel> hardTerminalResults, List<ContactModel> phoneContactResults,
            String currentSearchKey)
    {
        mContext.runOnUiThread(() ->
        {
            if (TextUtils.isEmpty(mSearchKey))
            {
                showEmptySearchKeyView();
                return;
            }
            if (!mSearchKey.equals(currentSearchKey))
            {
                HCLog.i(TAG, "mSearchKey change");
                return;
            }
            List<ContactModel> allResults = new ArrayList<>();
            boolean isPhoneNumberEmpty = phoneNumberResults.isEmpty();
            boolean isMineEmpty = mineResults.isEmpty();
            boolean isEnterpriseEmpty = enterpriseResults.isEmpty();
            boolean isExternalEmpty = externalResults.isEmpty();
            boolean isHardTerminalEmpty = hardTerminalResults.isEmpty();
            boolean isPhoneContactEmpty = phoneContactResults.isEmpty();
            // The empty view is shown only when every list, including the phone-number rows, is
            // empty. The & operators evaluate all the flags, which makes no difference for plain
            // booleans.
            ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout,
                    (isPhoneNumberEmpty & isEnterpriseEmpty & isPhoneContactEmpty & isMineEmpty & isExternalEmpty
                            & isHardTerminalEmpty) ? View.VISIBLE : View.GONE);
            ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.VISIBLE);
            boolean isEnablePullRefresh = false;
            // Each isOnly flag needs its own list non-empty and all five others empty, so at most
            // one flag can be true. Example: 3 favourites and nothing else give isOnlyMine, a
            // title plus 3 rows. Adding a phone-number row makes every flag false.
            boolean isOnlyEnterprise = !isEnterpriseEmpty
                    && (isPhoneNumberEmpty & isMineEmpty & isPhoneContactEmpty & isExternalEmpty
                    & isHardTerminalEmpty);
            boolean isOnlyPhoneContact = !isPhoneContactEmpty
                    && (isPhoneNumberEmpty & isMineEmpty & isEnterpriseEmpty & isExternalEmpty
                    & isHardTerminalEmpty);
            boolean isOnlyExternalEnterprise = !isExternalEmpty
                    && (isPhoneNumberEmpty & isMineEmpty & isEnterpriseEmpty & isPhoneContactEmpty
                    & isHardTerminalEmpty);
            boolean isOnlyHardTerminal = !isHardTerminalEmpty
                    && (isPhoneNumberEmpty & isMineEmpty & isEnterpriseEmpty & isPhoneContactEmpty
                    & isExternalEmpty);
            boolean isOnlyMine = !isMineEmpty
                    && (isPhoneNumberEmpty & isPhoneContactEmpty & isEnterpriseEmpty & isExternalEmpty
                    & isHardTerminalEmpty);
            if (isOnlyMine)
            {
                ContactModel mineTitle = new ContactModel();
                mineTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                mineTitle.setName(
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_mine));
                allResults.add(0, mineTitle);
                allResults.addAll(mineResults);
            }
            else if (isOnlyHardTerminal)
            {
                ContactModel meetingTerminalTitle = new ContactModel();
                meetingTerminalTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                meetingTerminalTitle.setName(Utils.getResContext()
                        .getString(R.string.hwmconf_device));
                allResults.add(0, meetingTerminalTitle);
                allResults.addAll(hardTerminalResults);
            }
            else if (isOnlyEnterprise)
            {
                ContactModel enterpriseTitle = new ContactModel();
                enterpriseTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                enterpriseTitle.setName(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_enterprise));
                allResults.add(0, enterpriseTitle);
                allResults.addAll(enterpriseResults);
                // Only an enterprise-only result enables pull refresh in the summary list.
                isEnablePullRefresh = true;
            }
            else if (isOnlyExternalEnterprise)
            {
                ContactModel external = new ContactModel();
                external.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                external.setName(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_external));
                allResults.add(0, external);
                allResults.addAll(externalResults);
            }
            else if (isOnlyPhoneContact)
            {
                ContactModel phoneContactTitle = new ContactModel();
                phoneContactTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                phoneContactTitle.setName(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_phone_contact));
                allResults.add(0, phoneContactTitle);
                allResults.addAll(phoneContactResults);
            }
            else
            {
                // Mixed results: the phone-number and email rows keep their own titles. Each
                // helper call passes the show-all row type that doShowAllClicked later maps back
                // to a query.
                allResults.addAll(phoneNumberResults);
                allResults.addAll(
                        ContactUtil.doAddContactLogic(mineResults, ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT));
                allResults.addAll(ContactUtil.doAddContactLogic(enterpriseResults,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT));
                allResults.addAll(ContactUtil.doAddContactLogic(externalResults,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL));
                allResults.addAll(ContactUtil.doAddContactLogic(hardTerminalResults,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL));
                allResults.addAll(doPhoneContactLogic(phoneContactResults));
            }
            globalContactList.clear();
            globalContactList.addAll(allResults);
            mAddContactGlobalAdapter.setmSearchKey(currentSearchKey);
            mAddContactGlobalAdapter.setEnablePullRefresh(isEnablePullRefresh);
            mAddContactGlobalAdapter.notifyDataSetChanged();
            // Jumping to the top keeps a new result set from opening at the scroll position of the
            // old one.
            mAddContactSearchGlobalList.scrollToPosition(0);
        });
    }

    /**
     * Builds the phone-contact block for the mixed summary. Empty input gives an empty list;
     * otherwise it returns a title and the contacts, cut to 4 rows with a show-all row added.
     * Example: 5 contacts make 6 rows, which become the title, 3 contacts and the show-all row.
     */
    private List<ContactModel> doPhoneContactLogic(List<ContactModel> phoneContacts)
    {
        List<ContactModel> models = new ArrayList<>();
        if (phoneContacts.isEmpty())
        {
            return models;
        }
        models.addAll(phoneContacts);
        ContactModel phoneContactTitle = new ContactModel();
        phoneContactTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        phoneContactTitle.setName(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_phone_contact));
        models.add(0, phoneContactTitle);
        if (models.size() > 4)
        {
            // subList returns a view backed by the full list. Adding to the view inserts into the
            // backing list at the view's end, so the returned view holds 5 rows.
            models = models.subList(0, 4);
            ContactModel showAll = new ContactModel();
            showAll.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT);
            showAll.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            showAll.setShowDividerTop(true);
            models.add(showAll);
        }
        return models;
    }

    /**
     * Clears the key before clearing the box, so results still in flight see an empty key and
     * reset the view. Setting the text also fires the watcher with an empty string.
     */
    public void clearSearch()
    {
        mSearchKey = "";
        mContactSearchEdit.setText("");
        notifyData();
    }

    /**
     * Sets the page type that getKeyword uses to pick a search, and the title placed above
     * single-page results. The all-contacts page keeps the generic hint, and other pages show the
     * title as the hint.
     */
    public void setPageTypeAndTitle(ContactPageType pageType, String title)
    {
        this.mPageType = pageType;
        this.title = title;
        if (pageType != null && pageType == ContactPageType.CONTACT_PAGE_TYPE_ALL)
        {
            mContactSearchEdit.setHint(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_search_hint);
        }
        else
        {
            mContactSearchEdit.setHint(title);
        }
    }

    /**
     * This view must sit in a RelativeLayout and already have layout params, since the params are
     * cast to RelativeLayout.LayoutParams.
     */
    public void setMarginBottom(int margin)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = margin;
        setLayoutParams(layoutParams);
    }

    /**
     * The flag also enables the email rows in doSearchEmail. The adapters are null-checked because
     * init may stop before creating them.
     */
    public void setSchedule(boolean schedule)
    {
        this.isSchedule = schedule;
        if (mAddContactGlobalAdapter != null)
        {
            mAddContactGlobalAdapter.setSchedule(this.isSchedule);
        }
        if (mAddContactShowAllAdapter != null)
        {
            mAddContactShowAllAdapter.setSchedule(this.isSchedule);
        }
    }

    /**
     * set schedule and sms is enable flag
     *
     * @param isScheduleAndSms schedule and sms is enable
     */
    public void setScheduleAndSmsEnable(boolean isScheduleAndSms)
    {
        // This flag also allows the phone-number rows in doSearchContact when PSTN is off, but not
        // the address-book lookup in doGlobalSearchContact.
        this.isScheduleAndSmsEnable = isScheduleAndSms;
        if (mAddContactGlobalAdapter != null)
        {
            mAddContactGlobalAdapter.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        }
        if (mAddContactShowAllAdapter != null)
        {
            mAddContactShowAllAdapter.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        }
    }

    /**
     * Also hands both lists, together with the new listener, to ContactUtil.addOnScrollListener.
     */
    public void setListener(ContactViewListener listener)
    {
        this.mContactView = listener;
        ContactUtil.addOnScrollListener(mContactView, mAddContactSearchGlobalList);
        ContactUtil.addOnScrollListener(mContactView, mAddContactSearchShowAllList);
    }

    /**
     * Opens the show-all panel with a slide-in from the right, refreshing its adapter with the
     * current key and paging flag. With an empty key it closes the panel instead, so a panel
     * requested for a cleared search never appears.
     */
    private void doShowAllView(boolean isEnablePullRefresh)
    {
        if (TextUtils.isEmpty(mSearchKey))
        {
            doCloseAllView();
            return;
        }
        mContext.runOnUiThread(() ->
        {
            Animation animation = AnimationUtils.loadAnimation(Utils.getApp(),
                    com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddContactSearchShowAllLayout.startAnimation(animation);
            ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.VISIBLE);
            mAddContactShowAllAdapter.setEnablePullRefresh(isEnablePullRefresh);
            mAddContactShowAllAdapter.setmSearchKey(mSearchKey);
            mAddContactShowAllAdapter.notifyDataSetChanged();
            mAddContactSearchShowAllList.scrollToPosition(0);
        });

    }

    /**
     * Slides the panel out, resets paging to the first page and empties the show-all adapter. The
     * work is posted to the UI thread, so this can be called from result callbacks.
     */
    public void doCloseAllView()
    {
        mContext.runOnUiThread(() ->
        {
            Animation animation = AnimationUtils.loadAnimation(Utils.getApp(),
                    com.mapp.hccommonui.R.anim.hwmconf_exit_right);
            mAddContactSearchShowAllLayout.startAnimation(animation);
            ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.GONE);
            pageIndex = 0;
            mAddContactShowAllAdapter.clearContactList();
            mAddContactShowAllAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Redraws both lists without changing their data; clearSearch uses it after resetting the key.
     */
    public void notifyData()
    {
        if (mAddContactGlobalAdapter != null)
        {
            mAddContactGlobalAdapter.notifyDataSetChanged();
        }
        if (mAddContactShowAllAdapter != null)
        {
            mAddContactShowAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * get input box edit text
     *
     * @return edit text
     */
    public MultifunctionEditText getmContactSearchEdit()
    {
        return mContactSearchEdit;
    }

    /**
     * set add attendee model list
     *
     * @param addAttendeeModels addAttendeeModels
     */
    public void setAddAttendeeModels(List<ContactModel> addAttendeeModels)
    {
        // Takes the caller's list by reference, so later changes the caller makes to it reach both
        // adapters on their next redraw.
        this.mAddAttendeeModels = addAttendeeModels;
        mAddContactGlobalAdapter.setAddAttendeeModels(this.mAddAttendeeModels);
        mAddContactShowAllAdapter.setAddAttendeeModels(this.mAddAttendeeModels);
    }

    /**
     * Entry point for each new key. It hides every result area, stores the key and, for a
     * non-empty key, starts the search for the current page type. An empty key only empties the
     * summary, and a null page type starts nothing, so setPageTypeAndTitle must be called before
     * the first search.
     */
    @Override
    public void getKeyword(String searchKey)
    {
        ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.GONE);
        this.mSearchKey = searchKey;
        ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout, View.GONE);
        if (TextUtils.isEmpty(mSearchKey))
        {
            globalContactList.clear();
            mAddContactGlobalAdapter.notifyDataSetChanged();
            return;
        }
        if (mPageType == null)
        {
            return;
        }
        switch (mPageType)
        {
            case CONTACT_PAGE_TYPE_PHONE_CONTACT:
                doPhoneSearchContact(mSearchKey);
                break;
            case CONTACT_PAGE_TYPE_ENTERPRISE:
                doEnterpriseSearchContact(mSearchKey);
                break;
            case CONTACT_PAGE_TYPE_MY_FAVOURITE:
                doCollectionSearchContact(mSearchKey);
                break;
            case CONTACT_PAGE_TYPE_HARD_TERMINAL:
                doHardTerminalSearchContact(mSearchKey);
                break;
            case CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL:
                doExternalSearchContact(mSearchKey);
                break;
            case CONTACT_PAGE_TYPE_ALL:
                doSearchContact(mSearchKey);
                break;
            default:
                break;
        }
    }

    /**
     * Static description of the onClick signature, filled once by initJoinPoints and passed to
     * Factory.makeJP on every click.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    public static void initJoinPoints()
    {
        Factory factory = new Factory(
                "AddContactSearchView.java", AddContactSearchView.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.contact.view.AddContactSearchView",
                        "android.view.View", "v",
                        "",
                        "void"), 1017);
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
